package org.dortezo.statsbasket.persistance.sqlite.relations.vues;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * Gives one row per player and period: the counters of stats_periode, the player from stats, the
 * team and the match, the playing time of the period and the derived totals. _id is the id of the
 * stats row, not of the period row. A period with no playing time yet shows 0.
 */
public class SqlVueStatsPeriodePrecalc extends RelationsBuilderHelper {

	public static final String VIEW = "stats_periode_calculees";

	/**
	 * The same columns in the same order as SqlVueStatsMatch, followed by index_periode, so that
	 * the two INDEXES classes give the same positions.
	 */
	public static final String[] PROJECTION = new String[] {
		"_id",
		"id_match",
		"id_equipe",
		"nom_equipe",
		"timestamp",
		"adversaire",
		"numero_joueur",
		"nom_joueur",
		"prenom_joueur",
		"sur_le_terrain",
		"timestamp_entree_en_jeu",
		"deux_pts_marques",
		"deux_pts_rates",
		"total_tirs_deux_points",
		"trois_pts_marques",
		"trois_pts_rates",
		"total_tirs_trois_points",
		"lancers_marques",
		"lancers_rates",
		"total_tirs_lancers_fra",
		"total_tirs_marques",
		"total_tirs_tentes",
		"rebonds_off",
		"rebonds_def",
		"total_rebonds",
		"contres_realises",
		"contres_subis",
		"passes_decisives",
		"interceptions",
		"balles_perdues",
		"fautes_commises",
		"fautes_provoquees",
		"total_points",
		"evaluation",
		"temps_de_jeu",
		"index_periode"
	};

	/**
	 * The positions of SqlVueStatsMatch, whose columns come first in the same order, and the
	 * period.
	 */
	public static interface INDEXES extends SqlVueStatsMatch.INDEXES {
		public static final int INDEX_PERIODE = Arrays.asList(PROJECTION).indexOf("index_periode");
	}

	private static final String SP = "stats_periode.";

	/**
	 * Points count 1 a free throw, 2 a two-point basket and 3 a three-point basket. The evaluation
	 * is the one of ServiceStatistiques.getEvaluation: points, rebounds, steals, blocks and assists,
	 * less missed shots of every kind and turnovers.
	 */
	private static final String POINTS = "(" + SP + "lancers_marques + 2 * " + SP + "deux_pts_marques + 3 * " + SP + "trois_pts_marques)";

	public static final String CREATE = CREATE_VIEW + VIEW + AS_SELECT +

		getColonne("stats", "_id") + VIRGULE +
		getColonne("stats", "id_match") + VIRGULE +
		getColonne("matchs", "id_equipe") + VIRGULE +
		getColonne("equipes", "nom_equipe") + VIRGULE +
		getColonne("matchs", "timestamp") + VIRGULE +
		getColonne("matchs", "adversaire") + VIRGULE +
		getColonne("stats", "numero_joueur") + VIRGULE +
		getColonne("stats", "nom_joueur") + VIRGULE +
		getColonne("stats", "prenom_joueur") + VIRGULE +
		getColonne("stats", "sur_le_terrain") + VIRGULE +
		getColonne("stats", "timestamp_entree_en_jeu") + VIRGULE +
		getColonne("stats_periode", "deux_pts_marques") + VIRGULE +
		getColonne("stats_periode", "deux_pts_rates") + VIRGULE +
		SP + "deux_pts_marques + " + SP + "deux_pts_rates" + getAlias("total_tirs_deux_points") + VIRGULE +
		getColonne("stats_periode", "trois_pts_marques") + VIRGULE +
		getColonne("stats_periode", "trois_pts_rates") + VIRGULE +
		SP + "trois_pts_marques + " + SP + "trois_pts_rates" + getAlias("total_tirs_trois_points") + VIRGULE +
		getColonne("stats_periode", "lancers_marques") + VIRGULE +
		getColonne("stats_periode", "lancers_rates") + VIRGULE +
		SP + "lancers_marques + " + SP + "lancers_rates" + getAlias("total_tirs_lancers_fra") + VIRGULE +
		SP + "deux_pts_marques + " + SP + "trois_pts_marques" + getAlias("total_tirs_marques") + VIRGULE +
		SP + "deux_pts_marques + " + SP + "deux_pts_rates + " + SP + "trois_pts_marques + " + SP + "trois_pts_rates" + getAlias("total_tirs_tentes") + VIRGULE +
		getColonne("stats_periode", "rebonds_off") + VIRGULE +
		getColonne("stats_periode", "rebonds_def") + VIRGULE +
		SP + "rebonds_off + " + SP + "rebonds_def" + getAlias("total_rebonds") + VIRGULE +
		getColonne("stats_periode", "contres_realises") + VIRGULE +
		getColonne("stats_periode", "contres_subis") + VIRGULE +
		getColonne("stats_periode", "passes_decisives") + VIRGULE +
		getColonne("stats_periode", "interceptions") + VIRGULE +
		getColonne("stats_periode", "balles_perdues") + VIRGULE +
		getColonne("stats_periode", "fautes_commises") + VIRGULE +
		getColonne("stats_periode", "fautes_provoquees") + VIRGULE +
		POINTS + getAlias("total_points") + VIRGULE +
		POINTS + " + " + SP + "rebonds_off + " + SP + "rebonds_def + " + SP + "interceptions + " + SP + "contres_realises + " + SP + "passes_decisives" +
			" - " + SP + "deux_pts_rates - " + SP + "trois_pts_rates - " + SP + "lancers_rates - " + SP + "balles_perdues" + getAlias("evaluation") + VIRGULE +
		getCoalesce("temps_de_jeu_par_periode", "temps_de_jeu", 0, "temps_de_jeu") + VIRGULE +
		getColonne("stats_periode", "index_periode") +

		FROM + "stats_periode" +
		JOIN + "stats" + ON + getColonne("stats_periode", "id_stats") + EGAL + getColonne("stats", "_id") +
		JOIN + "matchs" + ON + getColonne("stats", "id_match") + EGAL + getColonne("matchs", "_id") +
		JOIN + "equipes" + ON + getColonne("matchs", "id_equipe") + EGAL + getColonne("equipes", "_id") +
		LEFT_JOIN + "temps_de_jeu_par_periode" + ON + getColonne("temps_de_jeu_par_periode", "id_stats_periode") + EGAL + getColonne("stats_periode", "_id") + ";";
}
