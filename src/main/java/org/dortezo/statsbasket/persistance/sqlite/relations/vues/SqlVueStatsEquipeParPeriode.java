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

	/**
	 * The positions of SqlVueStatsEquipeParMatch, whose columns come first in the same order, and the
	 * period.
	 */
	public static interface INDEXES extends SqlVueStatsEquipeParMatch.INDEXES {
		public static final int INDEX_PERIODE = Arrays.asList(PROJECTION).indexOf("index_periode");
	}

	public static final String CREATE = SqlVueStatsEquipeParMatch.creation(VIEW, PROJECTION,
			SqlVueStatsPeriodePrecalc.VIEW, SqlVueScorePeriode.VIEW, "index_periode");
}
