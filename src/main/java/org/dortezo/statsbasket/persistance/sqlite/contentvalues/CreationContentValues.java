/*
 * Builds the ContentValues maps that the SQLite layer writes, one static method per kind of row:
 * team, player, match, per-match player statistics, score snapshot, per-period statistics and
 * shot. Keys are column names written as literals. An id of -1 counts as unset and is left out of
 * the map, so an insert does not supply it, while any other id is written. Booleans are stored as
 * the text from String.valueOf, the form InterpretationCursor reads back.
 */
package org.dortezo.statsbasket.persistance.sqlite.contentvalues;

import android.content.ContentValues;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.ITir;

public class CreationContentValues {

	public static ContentValues getContentValuesEquipe(IEquipe equipe){
		ContentValues cv = new ContentValues();

		if (equipe.getId() != -1){
			cv.put("_id", equipe.getId());
		}

		cv.put("nom_equipe", equipe.getNom());
		cv.put("couleur_equipe", equipe.getCouleurMaillot());

		return cv;

	}

	/**
	 * The player row carries a foreign key to the team only when a team is given. With a null
	 * team, equipes_id is left out of the map.
	 */
	public static ContentValues getContentValuesJoueur(IJoueur joueur, IEquipe equipe){
		ContentValues cv = new ContentValues();

		if (joueur.getId() != -1){
			cv.put("_id", joueur.getId());
		}

		cv.put("numero_joueur", joueur.getNumero());
		cv.put("nom_joueur", joueur.getNom());
		cv.put("prenom_joueur", joueur.getPrenom());
		cv.put("present_au_match", String.valueOf(joueur.isPresentAuMatch()));
		cv.put("sur_le_terrain", String.valueOf(joueur.isSurLeTerrain()));

		// L'équipe peut etre nulle
		if (equipe != null){
			cv.put("equipes_id", equipe.getId());
		}

		return cv;

	}

	/**
	 * The match row holds only the identity, timing, opponent, lock flag and period and handicap
	 * settings. The running scores are not written here; getContentValuesScore writes them as
	 * separate snapshots.
	 */
	public static ContentValues getContentValuesMatch(IMatch aMatch){
		ContentValues cv = new ContentValues();

		if (aMatch.getId() != -1){
			cv.put("_id", aMatch.getId());
		}

		// A timestamp of -1 is treated as unset, like the ids, and is left out.
		if (aMatch.getTimeStamp() != -1){
			cv.put("timestamp", aMatch.getTimeStamp());
		}
		//le chrono
		cv.put("chrono", aMatch.getChrono());

		//foreignkey vers l'equipe
		IEquipe equipe = aMatch.getEquipe();
		if (equipe != null){
			cv.put("id_equipe", equipe.getId());
		}

		cv.put("adversaire", aMatch.getAdversaire());
		cv.put("verrouille", String.valueOf(aMatch.isVerrouille()));

		// les parametres de temps et d'handicap
		cv.put("indice_periode", aMatch.getIndexPeriode());
		cv.put("nombre_periodes", aMatch.getNombrePeriodes());
		cv.put("duree_periode", aMatch.getDureePeriode());
		cv.put("duree_prolongation", aMatch.getDureeProlongation());
		cv.put("score_equipe_handicap", aMatch.getScoreEquipeHandicap());
		cv.put("score_adversaire_handicap", aMatch.getScoreAdversaireHandicap());

		return cv;

	}

	/**
	 * Delegates using the match's id, so the match must already have one. Otherwise -1 is stored
	 * as id_match.
	 */
	public static ContentValues getContentValuesStats(IStatistiques stats, IMatch aMatch){
		return getContentValuesStats(stats, aMatch.getId());
	}

	public static ContentValues getContentValuesStats(IStatistiques stats, long idMatch){
		ContentValues cv = new ContentValues();

		if (stats.getId() != -1){
			cv.put("_id", stats.getId());
		}

		//foreignkey vers le match
		cv.put("id_match", idMatch);

		// The player's number, names and on-court flag are copied into the statistics row rather
		// than linked through a player id. Later edits to the player therefore do not reach rows
		// already written.
		cv.put("numero_joueur", stats.getJoueur().getNumero());
		cv.put("nom_joueur", stats.getJoueur().getNom());
		cv.put("prenom_joueur", stats.getJoueur().getPrenom());
		cv.put("sur_le_terrain", String.valueOf(stats.getJoueur().isSurLeTerrain()));

		return cv;
	}

	/**
	 * No _id is put, only the match key, the given timestamp, both scores and the current period.
	 * Each map therefore describes one score state of the match at that time. This row uses the
	 * column index_periode, while the match row uses indice_periode.
	 */
	public static ContentValues getContentValuesScore (IMatch aMatch, long currentTimeStamp){
		ContentValues cv = new ContentValues();

		cv.put("id_match", aMatch.getId());
		cv.put("timestamp", currentTimeStamp);
		cv.put("score_equipe", aMatch.getScoreEquipe());
		cv.put("score_adversaire", aMatch.getScoreAdversaire());
		cv.put("index_periode", aMatch.getIndexPeriode());

		return cv;
	}

	/**
	 * Unlike the other builders, -1 here drops the id_stats foreign key, not _id. Every counter is
	 * written for the given period.
	 */
	public static ContentValues getContentValuesStatsPeriode(IStatistiques stats, long idStats,int indicePeriode){
		ContentValues cv = new ContentValues();

		if (idStats != -1){
			cv.put("id_stats", idStats);
		}

		cv.put("index_periode", indicePeriode);
		cv.put("deux_pts_marques", stats.getPaniersDeuxPts());
		cv.put("deux_pts_marques", stats.getPaniersDeuxPts());
		cv.put("deux_pts_rates", stats.getTirsDeuxPtsRates());
		cv.put("trois_pts_marques", stats.getPaniersTroisPts());
		cv.put("trois_pts_rates", stats.getTirsTroisPtsRates());
		cv.put("lancers_marques", stats.getLancersFrancsMarques());
		cv.put("lancers_rates", stats.getLancersFrancsRates());
		cv.put("rebonds_off", stats.getRebondsOffensifs());
		cv.put("rebonds_def", stats.getRebondsDefensifs());
		cv.put("passes_decisives", stats.getPassesDecisives());
		cv.put("balles_perdues", stats.getPertesBalles());
		cv.put("interceptions", stats.getInterceptions());
		cv.put("contres_realises", stats.getContres());
		cv.put("contres_subis", stats.getContresSubis());
		cv.put("fautes_commises", stats.getFautes());
		cv.put("fautes_provoquees", stats.getFautesProvoquees());

		return cv;
	}

	/**
	 * Both the statistics link and the period are optional. A null stats object or a period of -1
	 * leaves that column out, while the coordinates and the scored flag are always written.
	 */
	public static ContentValues creationContentValuesTir(ITir tir, IStatistiques stats, int indexPeriode) {

		ContentValues cv = new ContentValues();
		if (tir.getId() != -1){
			cv.put("_id", tir.getId());
		}
		if (stats!= null){
			cv.put("id_stats", stats.getId());
		}
		cv.put("x_tir", tir.getxTir());
		cv.put("y_tir", tir.getyTir());
		cv.put("marque", String.valueOf(tir.isMarque()));

		if (indexPeriode != -1){
			cv.put("index_periode", indexPeriode);
		}

		return cv;

	}

}
