/*
 * Defines match_view, which joins each matchs row with its team in equipes and its scores in
 * score_view, so a single query returns the match settings, the team name and colour, and both
 * scores. PROJECTION names the view's columns for queries and INDEXES maps each name to its
 * position in that array, which is what cursor readers rely on.
 */
package org.dortezo.statsbasket.persistance.sqlite.relations.vues;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

public class SqlVueMatchs extends RelationsBuilderHelper {

	public static final String VIEW = "match_view";

	public static final String ID_EQUIPE = "id_equipe";

	/**
	 * This order is not the SELECT order in CREATE: score_equipe sits at 3 here but at 14 in the
	 * view, so the INDEXES values hold only for cursors queried with this array.
	 */
	public static final String[] PROJECTION = new String[] {
		"_id",
		"timestamp",
		"adversaire",
		"score_equipe",
		"score_adversaire",
		"chrono",
		"verrouille",
		"indice_periode",
		"nombre_periodes",
		"duree_periode",
		"duree_prolongation",
		"score_equipe_handicap",
		"score_adversaire_handicap",
		ID_EQUIPE,
		"nom_equipe",
		"couleur_equipe"
	};

	/**
	 * Worked values: ID_MATCH 0, SCORE_EQUIPE 3, ID_EQUIPE 13, COULEUR_EQUIPE 15; a string here
	 * that differs from its PROJECTION entry by one letter would quietly yield -1.
	 */
	public static interface INDEXES {
		public static final int ID_MATCH = Arrays.asList(PROJECTION).indexOf("_id");
		public static final int TIMESTAMP_MATCH = Arrays.asList(PROJECTION).indexOf("timestamp");
		public static final int ADVERSAIRE = Arrays.asList(PROJECTION).indexOf("adversaire");
		public static final int VERROUILLE = Arrays.asList(PROJECTION).indexOf("verrouille");
		public static final int CHRONO = Arrays.asList(PROJECTION).indexOf("chrono");
		public static final int INDICE_PERIODE = Arrays.asList(PROJECTION).indexOf("indice_periode");
		public static final int NOMBRE_PERIODES = Arrays.asList(PROJECTION).indexOf("nombre_periodes");
		public static final int DUREE_PERIODE = Arrays.asList(PROJECTION).indexOf("duree_periode");
		public static final int DUREE_PROLONGATION = Arrays.asList(PROJECTION).indexOf("duree_prolongation");
		public static final int SCORE_EQUIPE_HANDICAP = Arrays.asList(PROJECTION).indexOf("score_equipe_handicap");
		public static final int SCORE_ADVERSAIRE_HANDICAP = Arrays.asList(PROJECTION).indexOf("score_adversaire_handicap");
		public static final int ID_EQUIPE = Arrays.asList(PROJECTION).indexOf(SqlVueMatchs.ID_EQUIPE);
		public static final int NOM_EQUIPE = Arrays.asList(PROJECTION).indexOf("nom_equipe");
		public static final int COULEUR_EQUIPE = Arrays.asList(PROJECTION).indexOf("couleur_equipe");
		public static final int SCORE_EQUIPE = Arrays.asList(PROJECTION).indexOf("score_equipe");
		public static final int SCORE_ADVERSAIRE = Arrays.asList(PROJECTION).indexOf("score_adversaire");
	}

	/**
	 * The comma-separated FROM with WHERE conditions is an inner join, so a match whose id_equipe
	 * has no equipes row, or that has no score_view row with its id_match, is left out of the
	 * view, and two score_view rows for one match would list it twice. The id_equipe column is
	 * built with ID_EQUIPE as a third argument, the same constant PROJECTION asks for.
	 */
	public static final String CREATE = "CREATE VIEW " + VIEW + " AS SELECT " +

		getColonne("matchs", "_id") + " , " +
		getColonne("matchs", "timestamp") + " , " +
		getColonne("matchs", "id_equipe", ID_EQUIPE) + " , " +
		getColonne("matchs", "adversaire") + " , " +
		getColonne("matchs", "chrono") + " , " +
		getColonne("matchs", "verrouille") + " , " +
		getColonne("matchs", "nombre_periodes") + " , " +
		getColonne("matchs", "duree_periode") + " , " +
		getColonne("matchs", "duree_prolongation") + " , " +
		getColonne("matchs", "indice_periode") + " , " +
		getColonne("matchs", "score_equipe_handicap") + " , " +
		getColonne("matchs", "score_adversaire_handicap") + " , " +
		getColonne("equipes", "nom_equipe") + " , " +
		getColonne("equipes", "couleur_equipe") + " , " +
		getColonne("score_view", "score_equipe") + " , " +
		getColonne("score_view", "score_adversaire") + " " +

		" FROM matchs" +
		" , equipes" +
		" , score_view " +
		" WHERE " +

		getColonne("matchs",     "id_equipe") + " = " +
		getColonne("equipes",       "_id") + " AND " +

		getColonne("matchs",      "_id") + " = " +
		getColonne("score_view", "id_match") + " ; ";
}
