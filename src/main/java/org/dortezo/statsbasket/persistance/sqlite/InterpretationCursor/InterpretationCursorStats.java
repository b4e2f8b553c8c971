package org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor;

import android.database.Cursor;

import com.matt.logginglibrary.MyLogger;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.IStatistiquesMoyennesJoueur;
import org.dortezo.metier.donnees.impl.FabriqueMetier;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableStats;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueMoyennesJoueursParMatch;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueStatsEquipeParMatch;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueStatsEquipeParPeriode;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueStatsMatch;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueStatsPeriodePrecalc;

/**
 * Interprétation des curseurs contenant les données de type Stats.
 */
public class InterpretationCursorStats {

	/**
	 * A partir d'un curseur donné en paramètre, reconstitue les statistiques.<br>
	 * Les statistiques doivent être liées à un match donné.<br>
	 * Cette fonction doit servir à interpréter le curseur des statistiques liées à un match donné et des informations
	 * générales associées (Joueur)
	 * 
	 * @param cursor
	 *            curseur SQLITE à interpréter
	 * @return statistiques liées à un match dont l'id est renseignée mais pas encore associées au match
	 * @throws StatistiquesException
	 * @throws JoueurException
	 *             si erreur lors de la construction/affectation des données associées à un joueur
	 */
	public static IStatistiques interpretationCursorIdentiteStats(Cursor cursor) throws StatistiquesException,
			JoueurException {
		// This reads only the current row. The caller positions the cursor and keeps ownership,
		// since nothing here moves or closes it. Column positions come from SqlTableStats.INDEXES
		// and must follow the column order of the query that built the cursor. No match is
		// attached here, so the caller must link the returned statistics to one.
		IStatistiques statistiques = FabriqueMetier.createStatistiques();
		statistiques.setId(cursor.getLong(SqlTableStats.INDEXES.ID_STATS));
		IJoueur joueur = FabriqueMetier.createJoueur();
		joueur.setNom(cursor.getString(SqlTableStats.INDEXES.NOM_JOUEUR));
		joueur.setPrenom(cursor.getString(SqlTableStats.INDEXES.PRENOM_JOUEUR));
		joueur.setNumero(cursor.getInt(SqlTableStats.INDEXES.NUMERO_JOUEUR));
		// Boolean.valueOf returns true only for the text "true", in any letter case. A null
		// column, "1" or "yes" all read as false, so the SUR_LE_TERRAIN column must hold the words
		// "true" or "false".
		joueur.setSurLeTerrain(Boolean.valueOf(cursor.getString(SqlTableStats.INDEXES.SUR_LE_TERRAIN)));
		// Presence is not read from the cursor; every row is taken as a player present at the
		// match.
		joueur.setPresentAuMatch(true);
		statistiques.setJoueur(joueur);
		return statistiques;
	}

	/**
	 * A partir d'un curseur donné en paramètre, reconstitue les statistiques précalculées pour un match.<br>
	 * Cette fonction doit servir à interpréter le curseur des statistiques liées à un match donné et des informations
	 * générales associées (Equipe, Joueur)
	 * 
	 * @param cursor
	 *            curseur SQLITE à interpréter
	 * @return statistiques dont l'id est renseignée, associées au match et au joueur
	 * @throws StatistiquesException
	 * @throws JoueurException
	 *             si erreur lors de la construction/affectation des données associées à un joueur
	 */
	public static IStatistiques interpretationCursorStatsMatchPreCalculees(Cursor cursor) throws StatistiquesException,
			JoueurException {
		MyLogger.getLog().debug("InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees");
		// Every position comes from SqlVueStatsMatch.INDEXES. Indexes are positional, so reading a
		// cursor from another view with them mixes fields without any error. Only the current row
		// is read, and the cursor is neither moved nor closed.
		IStatistiques statistiques = FabriqueMetier.createStatistiques();
		statistiques.setId(cursor.getLong(SqlVueStatsMatch.INDEXES.ID_STATS));

		// Recréation du match
		IEquipe equipe = FabriqueMetier.createEquipe();
		// The team is rebuilt from its name only, and the match from its timestamp and opponent
		// only. Neither one is given an id.
		equipe.setNom(cursor.getString(SqlVueStatsMatch.INDEXES.NOM_EQUIPE));
		IMatch match = FabriqueMetier.createMatch();
		match.setEquipe(equipe);
		match.setTimeStamp(cursor.getLong(SqlVueStatsMatch.INDEXES.TIMESTAMP_MATCH));
		match.setAdversaire(cursor.getString(SqlVueStatsMatch.INDEXES.ADVERSAIRE));
		statistiques.setMatch(match);

		IJoueur joueur = FabriqueMetier.createJoueur();
		joueur.setNom(cursor.getString(SqlVueStatsMatch.INDEXES.NOM_JOUEUR));
		joueur.setPrenom(cursor.getString(SqlVueStatsMatch.INDEXES.PRENOM_JOUEUR));
		joueur.setNumero(cursor.getInt(SqlVueStatsMatch.INDEXES.NUMERO_JOUEUR));
		// The on-court flag follows the same text rule as the identity reader. Only "true",
		// ignoring case, marks the player as on the court; anything else, null included, reads as
		// off.
		joueur.setSurLeTerrain(Boolean.valueOf(cursor.getString(SqlVueStatsMatch.INDEXES.SUR_LE_TERRAIN)));
		joueur.setPresentAuMatch(true);
		statistiques.setJoueur(joueur);
		// Each counter maps one column to one setter. Pointing a setter at the wrong INDEXES
		// constant swaps two statistics silently, since every column here is read as an int.
		statistiques.setTirsDeuxPtsRates(cursor.getInt(SqlVueStatsMatch.INDEXES.DEUX_PTS_RATES));
		statistiques.setPaniersDeuxPts(cursor.getInt(SqlVueStatsMatch.INDEXES.DEUX_PTS_MARQUES));
		statistiques.setTotalTirsDeuxPts(cursor.getInt(SqlVueStatsMatch.INDEXES.TOTAL_TIRS_2PTS));
		statistiques.setTirsTroisPtsRates(cursor.getInt(SqlVueStatsMatch.INDEXES.TROIS_PTS_RATES));
		statistiques.setPaniersTroisPts(cursor.getInt(SqlVueStatsMatch.INDEXES.TROIS_PTS_MARQUES));
		statistiques.setTotalTirsTroisPts(cursor.getInt(SqlVueStatsMatch.INDEXES.TOTAL_TIRS_3PTS));
		statistiques.setLancersFrancsRates(cursor.getInt(SqlVueStatsMatch.INDEXES.LANCERS_RATES));
		statistiques.setLancersFrancsMarques(cursor.getInt(SqlVueStatsMatch.INDEXES.LANCERS_MARQUES));
		statistiques.setTotalTirsLancersFrancs(cursor.getInt(SqlVueStatsMatch.INDEXES.TOTAL_TIRS_LANCERS_FRANCS));
		statistiques.setRebondsOffensifs(cursor.getInt(SqlVueStatsMatch.INDEXES.REBONDS_OFFENSIFS));
		statistiques.setRebondsDefensifs(cursor.getInt(SqlVueStatsMatch.INDEXES.REBONDS_DEFENSIFS));
		statistiques.setTotalRebonds(cursor.getInt(SqlVueStatsMatch.INDEXES.TOTAL_REBONDS));
		statistiques.setPassesDecisives(cursor.getInt(SqlVueStatsMatch.INDEXES.PASSES_DECISIVES));
		statistiques.setContres(cursor.getInt(SqlVueStatsMatch.INDEXES.CONTRES_REALISES));
		statistiques.setContresSubis(cursor.getInt(SqlVueStatsMatch.INDEXES.CONTRES_SUBIS));
		statistiques.setInterceptions(cursor.getInt(SqlVueStatsMatch.INDEXES.INTERCEPTIONS));
		statistiques.setPertesBalles(cursor.getInt(SqlVueStatsMatch.INDEXES.BALLES_PERDUES));
		statistiques.setFautes(cursor.getInt(SqlVueStatsMatch.INDEXES.FAUTES_COMMISES));
		statistiques.setFautesProvoquees(cursor.getInt(SqlVueStatsMatch.INDEXES.FAUTES_PROVOQUEES));
		statistiques.setTotalTirsMarques(cursor.getInt(SqlVueStatsMatch.INDEXES.TOTAL_TIRS_MARQUES));
		statistiques.setTotalTirsTentes(cursor.getInt(SqlVueStatsMatch.INDEXES.TOTAL_TIRS_TENTES));
		statistiques.setTotalPoints(cursor.getInt(SqlVueStatsMatch.INDEXES.TOTAL_POINTS));
		statistiques.setEvaluation(cursor.getInt(SqlVueStatsMatch.INDEXES.EVALUATION));
		// Playing time and the entry timestamp are read as long, unlike the integer counters
		// above.
		statistiques.setTempsDeJeu(cursor.getLong(SqlVueStatsMatch.INDEXES.TEMPS_DE_JEU));
		statistiques.setTimeStampEntreeEnJeu(cursor.getLong(SqlVueStatsMatch.INDEXES.TIMESTAMP_ENTREE_EN_JEU));
		return statistiques;
	}

	/**
	 * A partir d'un curseur donné en paramètre, reconstitue les statistiques précalculées pour une période.<br>
	 * Cette fonction doit servir à interpréter le curseur des statistiques liées à un match donné et des informations
	 * générales associées (Equipe, Joueur)
	 * 
	 * @param cursor
	 *            curseur SQLITE à interpréter
	 * @return statistiques dont l'id est renseignée, associées au match et au joueur
	 * @throws StatistiquesException
	 * @throws JoueurException
	 *             si erreur lors de la construction/affectation des données associées à un joueur
	 */
	public static IStatistiques interpretationCursorStatsPeriodePreCalculees(Cursor cursor)
			throws StatistiquesException, JoueurException {
		// This uses the same field mapping as the per-match reader but with
		// SqlVueStatsPeriodePrecalc.INDEXES. The two index classes are interchangeable only if
		// both views list the same columns in the same order.
		IStatistiques statistiques = FabriqueMetier.createStatistiques();
		statistiques.setId(cursor.getLong(SqlVueStatsPeriodePrecalc.INDEXES.ID_STATS));

		// Recréation du match
		IEquipe equipe = FabriqueMetier.createEquipe();
		equipe.setNom(cursor.getString(SqlVueStatsPeriodePrecalc.INDEXES.NOM_EQUIPE));
		IMatch match = FabriqueMetier.createMatch();
		match.setEquipe(equipe);
		match.setTimeStamp(cursor.getLong(SqlVueStatsPeriodePrecalc.INDEXES.TIMESTAMP_MATCH));
		match.setAdversaire(cursor.getString(SqlVueStatsPeriodePrecalc.INDEXES.ADVERSAIRE));
		statistiques.setMatch(match);

		IJoueur joueur = FabriqueMetier.createJoueur();
		joueur.setNom(cursor.getString(SqlVueStatsPeriodePrecalc.INDEXES.NOM_JOUEUR));
		joueur.setPrenom(cursor.getString(SqlVueStatsPeriodePrecalc.INDEXES.PRENOM_JOUEUR));
		joueur.setNumero(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.NUMERO_JOUEUR));
		// Only the text "true", ignoring case, sets the player on the court here. A null value or
		// a numeric flag reads as false.
		joueur.setSurLeTerrain(Boolean.valueOf(cursor.getString(SqlVueStatsPeriodePrecalc.INDEXES.SUR_LE_TERRAIN)));
		joueur.setPresentAuMatch(true);
		statistiques.setJoueur(joueur);
		statistiques.setTirsDeuxPtsRates(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.DEUX_PTS_RATES));
		statistiques.setPaniersDeuxPts(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.DEUX_PTS_MARQUES));
		statistiques.setTotalTirsDeuxPts(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.TOTAL_TIRS_2PTS));
		statistiques.setTirsTroisPtsRates(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.TROIS_PTS_RATES));
		statistiques.setPaniersTroisPts(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.TROIS_PTS_MARQUES));
		statistiques.setTotalTirsTroisPts(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.TOTAL_TIRS_3PTS));
		statistiques.setLancersFrancsRates(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.LANCERS_RATES));
		statistiques.setLancersFrancsMarques(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.LANCERS_MARQUES));
		statistiques.setTotalTirsLancersFrancs(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.TOTAL_TIRS_LANCERS_FRANCS));
		statistiques.setRebondsOffensifs(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.REBONDS_OFFENSIFS));
		statistiques.setRebondsDefensifs(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.REBONDS_DEFENSIFS));
		statistiques.setTotalRebonds(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.TOTAL_REBONDS));
		statistiques.setPassesDecisives(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.PASSES_DECISIVES));
		statistiques.setContres(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.CONTRES_REALISES));
		statistiques.setContresSubis(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.CONTRES_SUBIS));
		statistiques.setInterceptions(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.INTERCEPTIONS));
		statistiques.setPertesBalles(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.BALLES_PERDUES));
		statistiques.setFautes(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.FAUTES_COMMISES));
		statistiques.setFautesProvoquees(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.FAUTES_PROVOQUEES));
		statistiques.setTotalTirsMarques(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.TOTAL_TIRS_MARQUES));
		statistiques.setTotalTirsTentes(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.TOTAL_TIRS_TENTES));
		statistiques.setTotalPoints(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.TOTAL_POINTS));
		statistiques.setEvaluation(cursor.getInt(SqlVueStatsPeriodePrecalc.INDEXES.EVALUATION));
		statistiques.setTempsDeJeu(cursor.getLong(SqlVueStatsPeriodePrecalc.INDEXES.TEMPS_DE_JEU));
		statistiques.setTimeStampEntreeEnJeu(cursor.getLong(SqlVueStatsPeriodePrecalc.INDEXES.TIMESTAMP_ENTREE_EN_JEU));
		return statistiques;
	}

	/**
	 * A partir d'un curseur donné en paramètre, reconstitue les statistiques pour une équipe<br>
	 * Cette fonction doit servir à interpréter le curseur des statistiques liées à un match donné et des informations
	 * générales associées (Equipe, Match)
	 * 
	 * @param cursor
	 *            curseur SQLITE à interpréter
	 * @return statistiques de l'équipe associées au match
	 * @throws StatistiquesException
	 */
	public static IStatistiques interpretationCursorStatsEquipe(Cursor cursor) throws StatistiquesException {
		// Team totals get no statistics id and no player. Playing time and entry time are not
		// read, so they keep whatever the factory sets.
		IStatistiques statistiques = FabriqueMetier.createStatistiques();

		// Equipe pour laquelle les stats sont consolidées
		IEquipe equipe = FabriqueMetier.createEquipe();
		equipe.setNom(cursor.getString(SqlVueStatsEquipeParMatch.INDEXES.NOM_EQUIPE));

		// Recréation du match
		IMatch match = FabriqueMetier.createMatch();
		match.setEquipe(equipe);
		match.setTimeStamp(cursor.getLong(SqlVueStatsEquipeParMatch.INDEXES.TIMESTAMP_MATCH));
		match.setAdversaire(cursor.getString(SqlVueStatsEquipeParMatch.INDEXES.ADVERSAIRE));
		match.setScoreAdversaire(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.SCORE_ADVERSAIRE));
		// The team score is read from the same TOTAL_POINTS column as the points total set further
		// down, so both values are always equal for a row read here.
		match.setScoreEquipe(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.TOTAL_POINTS));
		statistiques.setMatch(match);

		// Données statistiques
		statistiques.setTirsDeuxPtsRates(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.DEUX_PTS_RATES));
		statistiques.setPaniersDeuxPts(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.DEUX_PTS_MARQUES));
		statistiques.setTotalTirsDeuxPts(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.TOTAL_TIRS_2PTS));
		statistiques.setTirsTroisPtsRates(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.TROIS_PTS_RATES));
		statistiques.setPaniersTroisPts(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.TROIS_PTS_MARQUES));
		statistiques.setTotalTirsTroisPts(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.TOTAL_TIRS_3PTS));
		// This view names its free-throw columns LANCERS_FRANCS_*, where the player views use
		// LANCERS_*. Each constant must come from the INDEXES class of the view being read.
		statistiques.setLancersFrancsRates(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.LANCERS_FRANCS_RATES));
		statistiques.setLancersFrancsMarques(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.LANCERS_FRANCS_MARQUES));
		statistiques
				.setTotalTirsLancersFrancs(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.TOTAL_TIRS_LANCERS_FRANCS));
		statistiques.setRebondsOffensifs(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.REBONDS_OFFENSIFS));
		statistiques.setRebondsDefensifs(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.REBONDS_DEFENSIFS));
		statistiques.setTotalRebonds(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.TOTAL_REBONDS));
		statistiques.setPassesDecisives(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.PASSES_DECISIVES));
		statistiques.setContres(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.CONTRES_REALISES));
		statistiques.setContresSubis(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.CONTRES_SUBIS));
		statistiques.setInterceptions(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.INTERCEPTIONS));
		statistiques.setPertesBalles(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.BALLES_PERDUES));
		statistiques.setFautes(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.FAUTES_COMMISES));
		statistiques.setFautesProvoquees(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.FAUTES_PROVOQUEES));
		statistiques.setTotalTirsMarques(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.TOTAL_TIRS_MARQUES));
		statistiques.setTotalTirsTentes(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.TOTAL_TIRS_TENTES));
		statistiques.setTotalPoints(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.TOTAL_POINTS));
		statistiques.setEvaluation(cursor.getInt(SqlVueStatsEquipeParMatch.INDEXES.EVALUATION));
		return statistiques;
	}

	/**
	 * A partir d'un curseur donné en paramètre, reconstitue les statistiques pour une équipe sur une période<br>
	 * Cette fonction doit servir à interpréter le curseur des statistiques liées à un match donné et des informations
	 * générales associées (Equipe, Match)
	 * 
	 * @param cursor
	 *            curseur SQLITE à interpréter
	 * @return statistiques de l'équipe associées au match
	 * @throws StatistiquesException
	 */
	public static IStatistiques interpretationCursorStatsEquipeParPeriode(Cursor cursor) throws StatistiquesException {
		// This is the same mapping as the per-match team reader, with positions taken from
		// SqlVueStatsEquipeParPeriode.INDEXES. No id, player or playing time is set.
		IStatistiques statistiques = FabriqueMetier.createStatistiques();

		// Equipe pour laquelle les stats sont consolidées
		IEquipe equipe = FabriqueMetier.createEquipe();
		equipe.setNom(cursor.getString(SqlVueStatsEquipeParPeriode.INDEXES.NOM_EQUIPE));

		// Recréation du match
		IMatch match = FabriqueMetier.createMatch();
		match.setEquipe(equipe);
		match.setTimeStamp(cursor.getLong(SqlVueStatsEquipeParPeriode.INDEXES.TIMESTAMP_MATCH));
		match.setAdversaire(cursor.getString(SqlVueStatsEquipeParPeriode.INDEXES.ADVERSAIRE));
		match.setScoreAdversaire(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.SCORE_ADVERSAIRE));
		// The team score and the points total both come from TOTAL_POINTS, so they are always
		// equal for a row read here.
		match.setScoreEquipe(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.TOTAL_POINTS));
		statistiques.setMatch(match);

		// Données statistiques
		statistiques.setTirsDeuxPtsRates(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.DEUX_PTS_RATES));
		statistiques.setPaniersDeuxPts(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.DEUX_PTS_MARQUES));
		statistiques.setTotalTirsDeuxPts(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.TOTAL_TIRS_2PTS));
		statistiques.setTirsTroisPtsRates(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.TROIS_PTS_RATES));
		statistiques.setPaniersTroisPts(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.TROIS_PTS_MARQUES));
		statistiques.setTotalTirsTroisPts(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.TOTAL_TIRS_3PTS));
		statistiques.setLancersFrancsRates(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.LANCERS_FRANCS_RATES));
		statistiques.setLancersFrancsMarques(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.LANCERS_FRANCS_MARQUES));
		statistiques.setTotalTirsLancersFrancs(cursor
				.getInt(SqlVueStatsEquipeParPeriode.INDEXES.TOTAL_TIRS_LANCERS_FRANCS));
		statistiques.setRebondsOffensifs(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.REBONDS_OFFENSIFS));
		statistiques.setRebondsDefensifs(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.REBONDS_DEFENSIFS));
		statistiques.setTotalRebonds(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.TOTAL_REBONDS));
		statistiques.setPassesDecisives(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.PASSES_DECISIVES));
		statistiques.setContres(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.CONTRES_REALISES));
		statistiques.setContresSubis(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.CONTRES_SUBIS));
		statistiques.setInterceptions(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.INTERCEPTIONS));
		statistiques.setPertesBalles(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.BALLES_PERDUES));
		statistiques.setFautes(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.FAUTES_COMMISES));
		statistiques.setFautesProvoquees(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.FAUTES_PROVOQUEES));
		statistiques.setTotalTirsMarques(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.TOTAL_TIRS_MARQUES));
		statistiques.setTotalTirsTentes(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.TOTAL_TIRS_TENTES));
		statistiques.setTotalPoints(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.TOTAL_POINTS));
		statistiques.setEvaluation(cursor.getInt(SqlVueStatsEquipeParPeriode.INDEXES.EVALUATION));
		return statistiques;
	}

	/**
	 * A partir d'un curseur donné en paramètre, reconstitue les statistiques moyennes pour un joueur de la vue :
	 * SqlVueMoyennesJoueursParMatch
	 * 
	 * @param cursor
	 *            le curseur à interpréter
	 * @return les statistiques moyennes correspondantes
	 * @throws JoueurException
	 *             si erreur avec l'enregistrement du joueur
	 * @throws StatistiquesException
	 *             si erreur avec l'enregistrement des statistiques
	 */
	public static IStatistiquesMoyennesJoueur interpretationCursorStatsMoyennes(Cursor cursor) throws JoueurException,
			StatistiquesException {
		// The result mixes two kinds of values. Shot counts are totals over all matches, while
		// rebounds, assists, blocks, steals, turnovers, fouls, points, rating and playing time are
		// per-match averages.
		IStatistiquesMoyennesJoueur statistiques = FabriqueMetier.createStatistiquesMoyennesJoueur();

		// récupération du joueur et du nombre total de match
		IJoueur joueur = FabriqueMetier.createJoueur();
		joueur.setNumero(cursor.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.NUMERO_JOUEUR));
		joueur.setNom(cursor.getString(SqlVueMoyennesJoueursParMatch.INDEXES.NOM_JOUEUR));
		joueur.setPrenom(cursor.getString(SqlVueMoyennesJoueursParMatch.INDEXES.PRENOM_JOUEUR));
		// Every row of this view is taken as a player who played. The on-court flag is not read
		// and keeps the value the factory gives it.
		joueur.setPresentAuMatch(true);
		statistiques.setJoueur(joueur);
		statistiques.setNombreMatchsJoues(cursor.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.NOMBRE_MATCHS_JOUES));

		// Totaux et moyennes pour tous les matchs
		statistiques.setTotalTirsDeuxPtsRates(cursor.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.DEUX_PTS_RATES));
		statistiques.setTotalPaniersDeuxPts(cursor.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.DEUX_PTS_MARQUES));
		statistiques.setTotalTirsDeuxPts(cursor.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.TOTAL_TIRS_2PTS));
		statistiques.setTotalTirsTroisPtsRates(cursor.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.TROIS_PTS_RATES));
		statistiques.setTotalPaniersTroisPts(cursor.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.TROIS_PTS_MARQUES));
		statistiques.setTotalTirsTroisPts(cursor.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.TOTAL_TIRS_3PTS));
		statistiques
				.setTotalLancersFrancsRates(cursor.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.LANCERS_FRANCS_RATES));
		statistiques.setTotalLancersFrancsMarques(cursor
				.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.LANCERS_FRANCS_MARQUES));
		statistiques.setTotalTirsLancersFrancs(cursor
				.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.TOTAL_TIRS_LANCERS_FRANCS));
		// Averages are read with getDouble while the shot counts above stay integers. A player
		// with 7 offensive rebounds over 2 matches keeps 3.5 here, where an integer read would
		// give 3.
		statistiques.setMoyenneRebondsOffensifs(cursor
				.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.REBONDS_OFFENSIFS));
		statistiques.setMoyenneRebondsDefensifs(cursor
				.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.REBONDS_DEFENSIFS));
		statistiques.setMoyenneTotalRebonds(cursor.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.TOTAL_REBONDS));
		statistiques
				.setMoyennePassesDecisives(cursor.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.PASSES_DECISIVES));
		statistiques.setMoyenneContres(cursor.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.CONTRES_REALISES));
		statistiques.setMoyenneContresSubis(cursor.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.CONTRES_SUBIS));
		statistiques
				.setMoyenneInterceptions(cursor.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.INTERCEPTIONS));
		statistiques.setMoyennePertesBalles(cursor.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.BALLES_PERDUES));
		statistiques.setMoyenneFautes(cursor.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.FAUTES_COMMISES));
		statistiques.setMoyenneFautesProvoquees(cursor
				.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.FAUTES_PROVOQUEES));
		// Overall shots made and attempted are totals read as integers, not averages, even though
		// the values around them are averages.
		statistiques.setTotalTirsMarques(cursor.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.TOTAL_TIRS_MARQUES));
		statistiques.setTotalTirsTentes(cursor.getInt(SqlVueMoyennesJoueursParMatch.INDEXES.TOTAL_TIRS_TENTES));
		statistiques.setMoyenneTotalPoints(cursor.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.TOTAL_POINTS));
		statistiques.setMoyenneEvaluation(cursor.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.EVALUATION));
		// Playing time here is an average read as a double, whereas the per-match readers read it
		// as a long.
		statistiques.setMoyenneTempsDeJeu(cursor.getDouble(SqlVueMoyennesJoueursParMatch.INDEXES.TEMPS_DE_JEU));

		return statistiques;
	}

}
