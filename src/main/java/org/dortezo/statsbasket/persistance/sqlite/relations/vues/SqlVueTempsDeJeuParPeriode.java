package org.dortezo.statsbasket.persistance.sqlite.relations.vues;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * Gives the playing time of each stats_periode row, summed over its entrees_en_jeu rows. The clock
 * counts down, so each interval is its entry time minus its exit time.
 */
public class SqlVueTempsDeJeuParPeriode extends RelationsBuilderHelper {

	public static final String VIEW = "temps_de_jeu_par_periode";

	public static final String ID_STATS_PERIODE = "id_stats_periode";

	public static final String TEMPS_DE_JEU = "temps_de_jeu";

	public static final String[] PROJECTION = new String[] {
		ID_STATS_PERIODE,
		TEMPS_DE_JEU
	};

	public static interface INDEXES {
		public static final int ID_STATS_PERIODE = Arrays.asList(PROJECTION).indexOf(SqlVueTempsDeJeuParPeriode.ID_STATS_PERIODE);
		public static final int TEMPS_DE_JEU = Arrays.asList(PROJECTION).indexOf(SqlVueTempsDeJeuParPeriode.TEMPS_DE_JEU);
	}

	public static final String CREATE = CREATE_VIEW + VIEW + AS_SELECT +

		getColonne("entrees_en_jeu", "id_stats", ID_STATS_PERIODE) + VIRGULE +
		getSum(getColonne("entrees_en_jeu", "entree_en_jeu") + " - " + getColonne("entrees_en_jeu", "sortie_du_jeu")) + getAlias(TEMPS_DE_JEU) +

		FROM + "entrees_en_jeu" +

		GROUP_BY + getColonne("entrees_en_jeu", "id_stats") + ";";
}
