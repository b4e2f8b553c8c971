/*
 * Defines a view that reduces the per-match team statistics in stats_equipe_par_match to one row
 * per team: the number of matches, the team name, and an aggregate built through getAverage for
 * each counter, shot total, rebound total, points and evaluation. PROJECTION lists the view's
 * columns in the order callers query them and INDEXES maps each name to its position there. The
 * view reads stats_equipe_par_match, so that relation has to exist with every column named here
 * before the view is queried.
 */
package org.dortezo.statsbasket.persistance.sqlite.relations.vues;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

public class SqlVueMoyennesEquipes extends RelationsBuilderHelper {

	public static final String VIEW = "stats_moyennes_equipes_by_match";

	/**
	 * Name of the column that getCount builds over id_match; PROJECTION, INDEXES and CREATE all
	 * use this constant, so the name cannot differ between them.
	 */
	public static final String NOMBRE_MATCHS_JOUES = "nombre_matchs_joues";

	/**
	 * The order differs from CREATE, which selects the match count before nom_equipe; here
	 * nom_equipe is 1 and the count 2, and cursor readers get those positions only when they query
	 * with this array.
	 */
	public static final String[] PROJECTION = new String[] {
		"id_equipe",
		"nom_equipe",
		NOMBRE_MATCHS_JOUES,
		"deux_pts_marques",
		"deux_pts_rates",
		"total_tirs_deux_points",
		"trois_pts_marques",
		"trois_pts_rates",
		"total_tirs_trois_points",
		"total_tirs_marques",
		"total_tirs_tentes",
		"lancers_marques",
		"lancers_rates",
		"total_tirs_lancers_fra",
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
		"evaluation"
	};
	
	/**
	 * Each position is found by string lookup, so declaration order here does not matter:
	 * EVALUATION is 25 and TOTAL_POINTS 24. The short names TOTAL_TIRS_2PTS, TOTAL_TIRS_3PTS and
	 * TOTAL_TIRS_LANCERS_FRANCS point at total_tirs_deux_points (5), total_tirs_trois_points (8)
	 * and total_tirs_lancers_fra (13).
	 */
	public static interface INDEXES {
		public static final int NOM_EQUIPE = Arrays.asList(PROJECTION).indexOf("nom_equipe");
		public static final int ID_EQUIPE = Arrays.asList(PROJECTION).indexOf("id_equipe");
		public static final int NOMBRE_MATCHS_JOUES = Arrays.asList(PROJECTION).indexOf(SqlVueMoyennesEquipes.NOMBRE_MATCHS_JOUES);
		public static final int DEUX_PTS_MARQUES = Arrays.asList(PROJECTION).indexOf("deux_pts_marques");
		public static final int DEUX_PTS_RATES = Arrays.asList(PROJECTION).indexOf("deux_pts_rates");
		public static final int TOTAL_TIRS_2PTS = Arrays.asList(PROJECTION).indexOf("total_tirs_deux_points");
		public static final int TROIS_PTS_MARQUES = Arrays.asList(PROJECTION).indexOf("trois_pts_marques");
		public static final int TROIS_PTS_RATES = Arrays.asList(PROJECTION).indexOf("trois_pts_rates");
		public static final int TOTAL_TIRS_3PTS = Arrays.asList(PROJECTION).indexOf("total_tirs_trois_points");
		public static final int TOTAL_TIRS_MARQUES = Arrays.asList(PROJECTION).indexOf("total_tirs_marques");
		public static final int TOTAL_TIRS_TENTES = Arrays.asList(PROJECTION).indexOf("total_tirs_tentes");
		public static final int LANCERS_FRANCS_MARQUES = Arrays.asList(PROJECTION).indexOf("lancers_marques");
		public static final int LANCERS_FRANCS_RATES = Arrays.asList(PROJECTION).indexOf("lancers_rates");
		public static final int TOTAL_TIRS_LANCERS_FRANCS = Arrays.asList(PROJECTION).indexOf("total_tirs_lancers_fra");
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
		public static final int EVALUATION = Arrays.asList(PROJECTION).indexOf("evaluation");
		public static final int TOTAL_POINTS = Arrays.asList(PROJECTION).indexOf("total_points");
	}

	/**
	 * GROUP BY id_equipe collapses all of a team's per-match rows into one: a team with three rows
	 * yields one row whose aggregates span those three. nom_equipe is neither grouped nor
	 * aggregated, so SQLite takes it from one row of each group, which matches every row only if
	 * all of a team's rows carry the same name. Each getAverage call repeats the source column
	 * name as its third argument, the name PROJECTION asks for, and total_points and evaluation
	 * are aggregated from their own columns like the raw counters.
	 */
	public static final String CREATE = "CREATE VIEW " + VIEW + " AS SELECT " +

		getColonne("stats_equipe_par_match", "id_equipe") + " , " +
		getCount(  "stats_equipe_par_match", "id_match", NOMBRE_MATCHS_JOUES) + " , " +
		getColonne("stats_equipe_par_match", "nom_equipe") + " , " +
		getAverage("stats_equipe_par_match", "deux_pts_marques", "deux_pts_marques") + " , " +
		getAverage("stats_equipe_par_match", "deux_pts_rates", "deux_pts_rates") + " , " +
		getAverage("stats_equipe_par_match", "total_tirs_deux_points", "total_tirs_deux_points") + " , " +
		getAverage("stats_equipe_par_match", "trois_pts_marques", "trois_pts_marques") + " , " +
		getAverage("stats_equipe_par_match", "trois_pts_rates", "trois_pts_rates") + " , " +
		getAverage("stats_equipe_par_match", "total_tirs_trois_points", "total_tirs_trois_points") + " , " +
		getAverage("stats_equipe_par_match", "total_tirs_marques", "total_tirs_marques") + " , " +
		getAverage("stats_equipe_par_match", "total_tirs_tentes", "total_tirs_tentes") + " , " +
		getAverage("stats_equipe_par_match", "lancers_marques", "lancers_marques") + " , " +
		getAverage("stats_equipe_par_match", "lancers_rates", "lancers_rates") + " , " +
		getAverage("stats_equipe_par_match", "total_tirs_lancers_fra", "total_tirs_lancers_fra") + " , " +
		getAverage("stats_equipe_par_match", "rebonds_off", "rebonds_off") + " , " +
		getAverage("stats_equipe_par_match", "rebonds_def", "rebonds_def") + " , " +
		getAverage("stats_equipe_par_match", "total_rebonds", "total_rebonds") + " , " +
		getAverage("stats_equipe_par_match", "contres_realises", "contres_realises") + " , " +
		getAverage("stats_equipe_par_match", "contres_subis", "contres_subis") + " , " +
		getAverage("stats_equipe_par_match", "passes_decisives", "passes_decisives") + " , " +
		getAverage("stats_equipe_par_match", "interceptions", "interceptions") + " , " +
		getAverage("stats_equipe_par_match", "balles_perdues", "balles_perdues") + " , " +
		getAverage("stats_equipe_par_match", "fautes_commises", "fautes_commises") + " , " +
		getAverage("stats_equipe_par_match", "fautes_provoquees", "fautes_provoquees") + " , " +
		getAverage("stats_equipe_par_match", "total_points", "total_points") + " , " +
		getAverage("stats_equipe_par_match", "evaluation", "evaluation") +

		" FROM stats_equipe_par_match" +

		" GROUP BY " + getColonne("stats_equipe_par_match", "id_equipe") + ";";
}
