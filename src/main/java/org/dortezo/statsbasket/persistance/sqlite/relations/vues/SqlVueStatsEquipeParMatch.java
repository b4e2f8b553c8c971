/*
 * Declares the team-per-match view and holds creation, the builder SqlVueStatsEquipeParPeriode
 * also calls with its own projection, sources and a period column. creation sorts each projection
 * name by its position relative to score_adversaire: names before it are copied from the source
 * view, score_adversaire is read from the joined score view, and names after it are summed. When a
 * period column is given, it is copied rather than summed and is added to both the join condition
 * and the grouping. INDEXES maps every name to its cursor position.
 */
package org.dortezo.statsbasket.persistance.sqlite.relations.vues;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * Gives one row per match with the team's figures, the players' rows of stats_match summed, and
 * the opponent's score from score_view.
 */
public class SqlVueStatsEquipeParMatch extends RelationsBuilderHelper {

	public static final String VIEW = "stats_equipe_par_match";

	/**
	 * Names before score_adversaire are copied unaggregated under a GROUP BY on the match, so they
	 * must be the same on every player row of a match; every name after it is summed.
	 */
	public static final String[] PROJECTION = new String[] {
		"id_match",
		"id_equipe",
		"nom_equipe",
		"timestamp",
		"adversaire",
		"score_adversaire",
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
		"evaluation"
	};

	/**
	 * Positions are looked up by name, and SqlVueStatsEquipeParPeriode inherits them, which holds
	 * because its projection starts with these names in this order.
	 */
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
	}

	/**
	 * With an empty periode, the view reads stats_match, joins score_view on id_match only and
	 * groups by id_match alone, giving one row per match.
	 */
	public static final String CREATE = creation(VIEW, PROJECTION, SqlVueStatsMatch.VIEW, SqlVueScoreMatch.VIEW, "");

	/**
	 * Builds a team view over a player view: the columns before score_adversaire are the same on
	 * every player row of a group, score_adversaire comes from the score view joined on the match
	 * (and on the period when one is given), and the counters are summed.
	 *
	 * @param periode "index_periode" to group by period as well, or "" for the whole match.
	 */
	static String creation(final String vue, final String[] projection, final String source,
						   final String vueScore, final String periode) {
		final StringBuilder sb = new StringBuilder(CREATE_VIEW + vue + AS_SELECT);
		// The score view is always matched on the match; the period condition below is added only
		// when grouping by period.
		final StringBuilder jointure = new StringBuilder(getColonne(vueScore, "id_match") + EGAL + getColonne(source, "id_match"));
		final StringBuilder groupes = new StringBuilder(getColonne(source, "id_match"));
		// Without the period in the join, each player row would meet every period row of its match
		// in the score view, multiplying the sums and making score_adversaire ambiguous.
		if (!periode.isEmpty()) {
			jointure.append(AND).append(getColonne(vueScore, periode)).append(EGAL).append(getColonne(source, periode));
			groupes.append(VIRGULE).append(getColonne(source, periode));
		}
		// For both projections that use this builder this is 5; there, index_periode sits last at
		// 29 and would fall into the summed branch without the equals(periode) test.
		final int scoreAdversaire = Arrays.asList(projection).indexOf("score_adversaire");
		for (int i = 0; i < projection.length; i++) {
			if (i > 0) {
				sb.append(VIRGULE);
			}
			// Example: i = 3 (timestamp) is copied, i = 5 takes the opponent's score from the
			// score view, i = 6 (deux_pts_marques) is summed.
			if (i == scoreAdversaire) {
				sb.append(getColonne(vueScore, projection[i]));
			} else if (i < scoreAdversaire || projection[i].equals(periode)) {
				sb.append(getColonne(source, projection[i]));
			} else {
				sb.append(getSum(source, projection[i], projection[i]));
			}
		}
		// The LEFT JOIN keeps a match that has no score row, with score_adversaire then NULL.
		return sb.append(FROM).append(source).append(LEFT_JOIN).append(vueScore).append(ON).append(jointure)
				.append(GROUP_BY).append(groupes).append(";").toString();
	}
}
