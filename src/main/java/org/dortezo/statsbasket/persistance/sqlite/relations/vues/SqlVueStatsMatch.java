package org.dortezo.statsbasket.persistance.sqlite.relations.vues;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * Gives one row per player and match: the rows of stats_periode_calculees summed over the periods.
 * Every player present at the match has a period row from its start, so players who have not
 * played yet are here too (they fill the bench lists).
 */
public class SqlVueStatsMatch extends RelationsBuilderHelper {

	public static final String VIEW = "stats_match";

	/**
	 * The columns of stats_periode_calculees, in the same order, without index_periode.
	 */
	public static final String[] PROJECTION = Arrays.copyOf(SqlVueStatsPeriodePrecalc.PROJECTION,
			SqlVueStatsPeriodePrecalc.PROJECTION.length - 1);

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
	}

	/**
	 * The first columns describe the player and the match and are the same on every period row;
	 * the counters after them are summed. A SUM has no type affinity, so the fouls are cast to
	 * INTEGER: the callers compare them with a bound value, which SQLite would otherwise keep as
	 * text, and any number is less than any text.
	 */
	public static final String CREATE = creation();

	private static String creation() {
		final String source = SqlVueStatsPeriodePrecalc.VIEW;
		final int premierCompteur = Arrays.asList(PROJECTION).indexOf("deux_pts_marques");
		final StringBuilder sb = new StringBuilder(CREATE_VIEW + VIEW + AS_SELECT);
		for (int i = 0; i < PROJECTION.length; i++) {
			if (i > 0) {
				sb.append(VIRGULE);
			}
			if (i < premierCompteur) {
				sb.append(getColonne(source, PROJECTION[i]));
			} else if (PROJECTION[i].startsWith("fautes_")) {
				sb.append(" CAST(").append(getSum(source, PROJECTION[i])).append(" AS INTEGER) ").append(getAlias(PROJECTION[i]));
			} else {
				sb.append(getSum(source, PROJECTION[i], PROJECTION[i]));
			}
		}
		return sb.append(FROM).append(source).append(GROUP_BY).append(getColonne(source, "_id")).append(";").toString();
	}
}
