package org.dortezo.statsbasket.persistance.sqlite.relations.vues;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * Gives one row per match with its current score: the highest row of the score table, which only
 * grows within a match. match_view joins it, so a match must never get two rows here.
 */
public class SqlVueScoreMatch extends RelationsBuilderHelper {

	public static final String VIEW = "score_view";

	public static final String[] PROJECTION = new String[] {
		"id_match",
		"score_equipe",
		"score_adversaire"
	};

	public static interface INDEXES {
		public static final int ID_MATCH = Arrays.asList(PROJECTION).indexOf("id_match");
		public static final int SCORE_EQUIPE = Arrays.asList(PROJECTION).indexOf("score_equipe");
		public static final int SCORE_ADVERSAIRE = Arrays.asList(PROJECTION).indexOf("score_adversaire");
	}

	public static final String CREATE = CREATE_VIEW + VIEW + AS_SELECT +

		getColonne("score", "id_match") + VIRGULE +
		getMaximum("score", "score_equipe", "score_equipe") + VIRGULE +
		getMaximum("score", "score_adversaire", "score_adversaire") +

		FROM + "score" +

		GROUP_BY + getColonne("score", "id_match") + ";";
}
