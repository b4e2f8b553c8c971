/*
 * Turns the current row of an Android Cursor into domain objects built through FabriqueMetier, one
 * static method per kind of row: team, player, shot, and a match read from a view that also
 * carries its team. Each method reads columns by the fixed positions in the matching INDEXES
 * constants, so the cursor must already sit on a row and must have been queried with its columns
 * in that order. Flags stored as text are read back with Boolean.valueOf, which gives true only
 * for the text true in any letter case. Null or any other text gives false.
 */
package org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor;

import android.database.Cursor;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.ITir;
import org.dortezo.metier.donnees.impl.FabriqueMetier;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableEquipes;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableJoueurs;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableTirs;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueMatchs;

public class InterpretationCursor {



	public static IEquipe interpretationCursorEquipe(Cursor c){

		IEquipe equipe = FabriqueMetier.createEquipe();
		equipe.setId(c.getLong(SqlTableEquipes.INDEXES.ID_EQUIPE));
		equipe.setNom(c.getString(SqlTableEquipes.INDEXES.NOM_EQUIPE));
		equipe.setCouleurMaillot(c.getInt(SqlTableEquipes.INDEXES.COULEUR_EQUIPE));

		return equipe;

	}


	/**
	 * The declared JoueurException is not caught here, so any failure from the player setters
	 * reaches the caller. Presence and on-court flags use the text form written by
	 * CreationContentValues.getContentValuesJoueur.
	 */
	public static IJoueur interpretationCursorJoueur(Cursor c) throws JoueurException{

		IJoueur joueur = FabriqueMetier.createJoueur();
		joueur.setId(c.getLong(SqlTableJoueurs.INDEXES.ID_JOUEUR));
		joueur.setNom(c.getString(SqlTableJoueurs.INDEXES.NOM_JOUEUR));
		joueur.setPrenom(c.getString(SqlTableJoueurs.INDEXES.PRENOM_JOUEUR));
		joueur.setNumero(c.getInt(SqlTableJoueurs.INDEXES.NUMERO_JOUEUR));
		joueur.setSurLeTerrain(Boolean.valueOf(c.getString(SqlTableJoueurs.INDEXES.SUR_LE_TERRAIN)));
		joueur.setPresentAuMatch(Boolean.valueOf(c.getString(SqlTableJoueurs.INDEXES.PRESENT_AU_MATCH)));

		return joueur;

	}

	/**
	 * One row of the joined match view fills both the match and a fresh team object, which becomes
	 * the match's team. Nothing else needs to be loaded.
	 */
	public static IMatch interpretationCursorMatchView(Cursor c){

		IMatch match = FabriqueMetier.createMatch();
		IEquipe equipe = FabriqueMetier.createEquipe();

		match.setId(c.getLong(SqlVueMatchs.INDEXES.ID_MATCH));
		match.setTimeStamp(c.getLong(SqlVueMatchs.INDEXES.TIMESTAMP_MATCH));
		match.setChrono(c.getLong(SqlVueMatchs.INDEXES.CHRONO));
		match.setAdversaire(c.getString(SqlVueMatchs.INDEXES.ADVERSAIRE));
		match.setVerrouille(Boolean.valueOf(c.getString(SqlVueMatchs.INDEXES.VERROUILLE)));
		match.setIndexPeriode(c.getShort(SqlVueMatchs.INDEXES.INDICE_PERIODE));
		match.setNombrePeriodes(c.getShort(SqlVueMatchs.INDEXES.NOMBRE_PERIODES));
		match.setDureePeriode(c.getShort(SqlVueMatchs.INDEXES.DUREE_PERIODE));
		match.setDureeProlongation(c.getShort(SqlVueMatchs.INDEXES.DUREE_PROLONGATION));
		match.setScoreEquipeHandicap(c.getShort(SqlVueMatchs.INDEXES.SCORE_EQUIPE_HANDICAP));
		match.setScoreAdversaireHandicap(c.getShort(SqlVueMatchs.INDEXES.SCORE_ADVERSAIRE_HANDICAP));
		// The scores are read from the view, although getContentValuesMatch never writes them into
		// the match row.
		match.setScoreAdversaire(c.getInt(SqlVueMatchs.INDEXES.SCORE_ADVERSAIRE));
		match.setScoreEquipe(c.getInt(SqlVueMatchs.INDEXES.SCORE_EQUIPE));

		equipe.setId(c.getLong(SqlVueMatchs.INDEXES.ID_EQUIPE));
		equipe.setNom(c.getString(SqlVueMatchs.INDEXES.NOM_EQUIPE));
		equipe.setNom(c.getString(SqlVueMatchs.INDEXES.NOM_EQUIPE));
		equipe.setCouleurMaillot(c.getInt(SqlVueMatchs.INDEXES.COULEUR_EQUIPE));

		match.setEquipe(equipe);

		return match;

	}

	/**
	 * The shot's position is read as two doubles. Its link to a statistics row and its period are
	 * not read into the object.
	 */
	public static ITir interpretationCursorTir(Cursor c){
		ITir tir = FabriqueMetier.createTir();

		tir.setId(c.getLong(SqlTableTirs.INDEXES.ID_TIRS));
		tir.setxTir(c.getDouble(SqlTableTirs.INDEXES.XTIR));
		tir.setyTir(c.getDouble(SqlTableTirs.INDEXES.YTIR));
		tir.setMarque(Boolean.valueOf(c.getString(SqlTableTirs.INDEXES.MARQUE)));


		return tir;

	}

}
