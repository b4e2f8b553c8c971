package org.dortezo.statsbasket.persistance.sqlite.relations.vues;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * Gives, per match and period, the score at the end of that period. Scores only grow within a
 * match (the score trigger deletes the higher rows an undo leaves behind), so the end of a period
 * is its highest row. The handicap of a match is its score row of period -1.
 */
public class SqlVueScorePeriode extends RelationsBuilderHelper {

	public static final String VIEW = "score_par_periode_view";

	public static final String[] PROJECTION = new String[] {
		"id_match",
		"index_periode",
		"score_equipe",
		"score_adversaire"
	};

	public static interface INDEXES {
		public static final int ID_MATCH = Arrays.asList(PROJECTION).indexOf("id_match");
		public static final int INDEX_PERIODE = Arrays.asList(PROJECTION).indexOf("index_periode");
		public static final int SCORE_EQUIPE = Arrays.asList(PROJECTION).indexOf("score_equipe");
		public static final int SCORE_ADVERSAIRE = Arrays.asList(PROJECTION).indexOf("score_adversaire");
	}

	public static final String CREATE = CREATE_VIEW + VIEW + AS_SELECT +

		getColonne("score", "id_match") + VIRGULE +
		getColonne("score", "index_periode") + VIRGULE +
		getMaximum("score", "score_equipe", "score_equipe") + VIRGULE +
		getMaximum("score", "score_adversaire", "score_adversaire") +

		FROM + "score" +

		GROUP_BY + getColonne("score", "id_match") + VIRGULE + getColonne("score", "index_periode") + ";";
}
