/*
 * Builds, once when the class loads, the CREATE VIEW statement for per-player figures over
 * stats_match, deriving the SQL of each column from its name and position in PROJECTION. creation
 * walks PROJECTION in order: nombre_matchs_joues becomes a count of id_match, names before
 * deux_pts_marques are copied as they are, names from there up to just before rebonds_off are
 * summed, and the rest are averaged. INDEXES turns each name into its cursor position, so the
 * order of PROJECTION is what both the SQL and its readers depend on.
 */
package org.dortezo.statsbasket.persistance.sqlite.relations.vues;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * Gives one row per player of a team, over that player's rows of stats_match: the number of
 * matches played, the shot counts summed (made, missed and attempted, 2 points, 3 points, free
 * throws and all shots), and every other figure averaged per match.
 */
public class SqlVueMoyennesJoueursParMatch extends RelationsBuilderHelper {

	public static final String VIEW = "stats_moyennes_by_match";

	/**
	 * It sits among the copied columns by position but is computed, so creation tests for it by
	 * name before the position tests.
	 */
	public static final String NOMBRE_MATCHS_JOUES = "nombre_matchs_joues";

	/**
	 * The order decides each column's treatment in creation: moving a name across deux_pts_marques
	 * or rebonds_off changes whether it is copied, summed or averaged.
	 */
	public static final String[] PROJECTION = new String[] {
		"id_equipe",
		"numero_joueur",
		"nom_joueur",
		"prenom_joueur",
		"nombre_matchs_joues",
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
		"temps_de_jeu"
	};

	/**
	 * Each position is found by name at class load, so it follows any reordering of PROJECTION; a
	 * name absent from PROJECTION gives -1.
	 */
	public static interface INDEXES {
		public static final int ID_EQUIPE = Arrays.asList(PROJECTION).indexOf("id_equipe");
		public static final int NUMERO_JOUEUR = Arrays.asList(PROJECTION).indexOf("numero_joueur");
		public static final int NOM_JOUEUR = Arrays.asList(PROJECTION).indexOf("nom_joueur");
		public static final int PRENOM_JOUEUR = Arrays.asList(PROJECTION).indexOf("prenom_joueur");
		public static final int NOMBRE_MATCHS_JOUES = Arrays.asList(PROJECTION).indexOf("nombre_matchs_joues");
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
		public static final int TEMPS_DE_JEU = Arrays.asList(PROJECTION).indexOf("temps_de_jeu");
	}

	/**
	 * Static fields initialise top to bottom, so PROJECTION is already filled when creation runs
	 * here.
	 */
	public static final String CREATE = creation();

	private static String creation() {
		final String source = SqlVueStatsMatch.VIEW;
		// With this PROJECTION premierCompteur is 5 and premiereMoyenne is 16, so indexes 5 to 15
		// are summed and 16 to 28 are averaged.
		final int premierCompteur = Arrays.asList(PROJECTION).indexOf("deux_pts_marques");
		final int premiereMoyenne = Arrays.asList(PROJECTION).indexOf("rebonds_off");
		final StringBuilder sb = new StringBuilder(CREATE_VIEW + VIEW + AS_SELECT);
		for (int i = 0; i < PROJECTION.length; i++) {
			// A separator goes before every column except the first, so the list has no trailing
			// comma.
			if (i > 0) {
				sb.append(VIRGULE);
			}
			// Index 4 is below premierCompteur and would otherwise be copied; counting id_match
			// gives the number of stats_match rows of the player, one per match. Examples: i = 2
			// (nom_joueur) is copied, i = 7 (total_tirs_deux_points) is summed, i = 28
			// (temps_de_jeu) is averaged.
			if (PROJECTION[i].equals(NOMBRE_MATCHS_JOUES)) {
				sb.append(getCount(source, "id_match", NOMBRE_MATCHS_JOUES));
			} else if (i < premierCompteur) {
				sb.append(getColonne(source, PROJECTION[i]));
			} else if (i < premiereMoyenne) {
				sb.append(getSum(source, PROJECTION[i], PROJECTION[i]));
			} else {
				sb.append(getAverage(source, PROJECTION[i], PROJECTION[i]));
			}
		}
		// A player is identified by team, last name and first name; numero_joueur is not grouped,
		// so SQLite returns it from one of the grouped rows.
		return sb.append(FROM).append(source).append(GROUP_BY).append(getColonne(source, "id_equipe")).append(VIRGULE)
				.append(getColonne(source, "nom_joueur")).append(VIRGULE).append(getColonne(source, "prenom_joueur")).append(";").toString();
	}
}
