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

	public static interface INDEXES {
		public static final int ID_STATS = Arrays.asList(PROJECTION).indexOf("_id");
		public static final int ID_MATCH = Arrays.asList(PROJECTION).indexOf("id_match");
		public static final int ID_EQUIPE = Arrays.asList(PROJECTION).indexOf("id_equipe");
		public static final int NOM_EQUIPE = Arrays.asList(PROJECTION).indexOf("nom_equipe");
		public static final int TIMESTAMP_MATCH = Arrays.asList(PROJECTION).indexOf("timestamp");
		public static final int ADVERSAIRE = Arrays.asList(PROJECTION).indexOf("adversaire");
		public static final int NUMERO_JOUEUR = Arrays.asList(PROJECTION).indexOf("numero_joueur");
		public static final int NOM_JOUEUR = Arrays.asList(PROJECTION).indexOf("nom_joueur");
		public static final int PRENOM_JOUEUR = Arrays.asList(PROJECTION).indexOf("prenom_joueur");
		public static final int SUR_LE_TERRAIN = Arrays.asList(PROJECTION).indexOf("sur_le_terrain");
		public static final int TIMESTAMP_ENTREE_EN_JEU = Arrays.asList(PROJECTION).indexOf("timestamp_entree_en_jeu");
		public static final int DEUX_PTS_MARQUES = Arrays.asList(PROJECTION).indexOf("deux_pts_marques");
		public static final int DEUX_PTS_RATES = Arrays.asList(PROJECTION).indexOf("deux_pts_rates");
		public static final int TOTAL_TIRS_2PTS = Arrays.asList(PROJECTION).indexOf("total_tirs_deux_points");
		public static final int TROIS_PTS_MARQUES = Arrays.asList(PROJECTION).indexOf("trois_pts_marques");
		public static final int TROIS_PTS_RATES = Arrays.asList(PROJECTION).indexOf("trois_pts_rates");
		public static final int TOTAL_TIRS_3PTS = Arrays.asList(PROJECTION).indexOf("total_tirs_trois_points");
		public static final int LANCERS_MARQUES = Arrays.asList(PROJECTION).indexOf("lancers_marques");
		public static final int LANCERS_RATES = Arrays.asList(PROJECTION).indexOf("lancers_rates");
		public static final int TOTAL_TIRS_LANCERS_FRANCS = Arrays.asList(PROJECTION).indexOf("total_tirs_lancers_fra");
		public static final int TOTAL_TIRS_MARQUES = Arrays.asList(PROJECTION).indexOf("total_tirs_marques");
		public static final int TOTAL_TIRS_TENTES = Arrays.asList(PROJECTION).indexOf("total_tirs_tentes");
		public static final int REBONDS_OFFENSIFS = Arrays.asList(PROJECTION).indexOf("rebonds_off");
		public static final int REBONDS_DEFENSIFS = Arrays.asList(PROJECTION).indexOf("rebonds_def");
		public static final int TOTAL_REBONDS = Arrays.asList(PROJECTION).indexOf("total_rebonds");
		public static final int CONTRES_REALISES = Arrays.asList(PROJECTION).indexOf("contres_realises");
		public static final int CONTRES_SUBIS = Arrays.asList(PROJECTION).indexOf("contres_subis");
		public static final int PASSES_DECISIVES = Arrays.asList(PROJECTION).indexOf("passes_decisives");
		public static final int INTERCEPTIONS = Arrays.asList(PROJECTION).indexOf("interceptions");
		public static final int BALLES_PERDUES = Arrays.asList(PROJECTION).indexOf("balles_perdues");
		public static final int FAUTES_COMMISES = Arrays.asList(PROJECTION).indexOf("fautes_commises");
		public static final int FAUTES_PROVOQUEES = Arrays.asList(PROJECTION).indexOf("fautes_provoquees");
		public static final int TOTAL_POINTS = Arrays.asList(PROJECTION).indexOf("total_points");
		public static final int EVALUATION = Arrays.asList(PROJECTION).indexOf("evaluation");
		public static final int TEMPS_DE_JEU = Arrays.asList(PROJECTION).indexOf("temps_de_jeu");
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
