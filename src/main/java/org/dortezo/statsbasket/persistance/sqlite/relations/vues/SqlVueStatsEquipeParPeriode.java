package org.dortezo.statsbasket.persistance.sqlite.relations.vues;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * Gives one row per match and period with the team's figures, the players' rows of
 * stats_periode_calculees summed, and the opponent's score at the end of that period from
 * score_par_periode_view.
 */
public class SqlVueStatsEquipeParPeriode extends RelationsBuilderHelper {

	public static final String VIEW = "stats_equipe_par_periode";

	/**
	 * The columns of stats_equipe_par_match, in the same order, followed by index_periode.
	 */
	public static final String[] PROJECTION = Arrays.copyOf(SqlVueStatsEquipeParMatch.PROJECTION,
			SqlVueStatsEquipeParMatch.PROJECTION.length + 1);

	static {
		PROJECTION[PROJECTION.length - 1] = "index_periode";
	}

	public static interface INDEXES {
		public static final int ID_MATCH = Arrays.asList(PROJECTION).indexOf("id_match");
		public static final int ID_EQUIPE = Arrays.asList(PROJECTION).indexOf("id_equipe");
		public static final int NOM_EQUIPE = Arrays.asList(PROJECTION).indexOf("nom_equipe");
		public static final int TIMESTAMP_MATCH = Arrays.asList(PROJECTION).indexOf("timestamp");
		public static final int ADVERSAIRE = Arrays.asList(PROJECTION).indexOf("adversaire");
		public static final int SCORE_ADVERSAIRE = Arrays.asList(PROJECTION).indexOf("score_adversaire");
		public static final int DEUX_PTS_MARQUES = Arrays.asList(PROJECTION).indexOf("deux_pts_marques");
		public static final int DEUX_PTS_RATES = Arrays.asList(PROJECTION).indexOf("deux_pts_rates");
		public static final int TOTAL_TIRS_2PTS = Arrays.asList(PROJECTION).indexOf("total_tirs_deux_points");
		public static final int TROIS_PTS_MARQUES = Arrays.asList(PROJECTION).indexOf("trois_pts_marques");
		public static final int TROIS_PTS_RATES = Arrays.asList(PROJECTION).indexOf("trois_pts_rates");
		public static final int TOTAL_TIRS_3PTS = Arrays.asList(PROJECTION).indexOf("total_tirs_trois_points");
		public static final int LANCERS_FRANCS_MARQUES = Arrays.asList(PROJECTION).indexOf("lancers_marques");
		public static final int LANCERS_FRANCS_RATES = Arrays.asList(PROJECTION).indexOf("lancers_rates");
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
		public static final int INDEX_PERIODE = Arrays.asList(PROJECTION).indexOf("index_periode");
	}

	public static final String CREATE = SqlVueStatsEquipeParMatch.creation(VIEW, PROJECTION,
			SqlVueStatsPeriodePrecalc.VIEW, SqlVueScorePeriode.VIEW, "index_periode");
}
