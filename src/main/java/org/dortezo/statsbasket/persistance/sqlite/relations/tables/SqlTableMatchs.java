/*
 * Declares the matchs table, one row per game of a team against a named opponent, with its clock,
 * current period and period settings. CREATE is built from the helper fragments, PROJECTION_MATCHS
 * sets the order rows are read in, and INDEXES maps each column to its position there. The score
 * and stats tables point at matchs._id with cascade, so deleting a match also deletes its rows in
 * both.
 */
package org.dortezo.statsbasket.persistance.sqlite.relations.tables;

import android.provider.BaseColumns;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * La table contenant les matchs que l'on joue.
 */
public class SqlTableMatchs extends RelationsBuilderHelper {

    public static final String ADVERSAIRE = "adversaire";
    /**
     * Plain INTEGER with no default, like the timestamp, so both stay NULL unless the insert
     * supplies them.
     */
    public static final String CHRONO = "chrono";
    public static final String DUREE_PERIODE = "duree_periode";
    public static final String DUREE_PROLONGATION = "duree_prolongation";
    /**
     * CREATE ties it to equipes._id with cascade on delete and update; removing a team removes its
     * matches and, through their own cascades, the scores and stats of those matches.
     */
    public static final String ID_EQUIPE = "id_equipe";
    public static final String ID_MATCH = BaseColumns._ID;
    public static final String INDICE_PERIODE = "indice_periode";
    public static final String NOMBRE_PERIODES = "nombre_periodes";
    /**
     * Handicap points for each side; both default to 0 in CREATE.
     */
    public static final String SCORE_ADVERSAIRE_HANDICAP = "score_adversaire_handicap";
    public static final String SCORE_EQUIPE_HANDICAP = "score_equipe_handicap";
    public static final String TABLE = "matchs";
    public static final String TIMESTAMP_MATCH = "timestamp";
    /**
     * Lock flag kept as TEXT, defaulting to the string 'false'.
     */
    public static final String VERROUILLE = "verrouille";
    /**
     * Defaults when an insert omits them: indice_periode 0, nombre_periodes 4, duree_periode 10,
     * duree_prolongation 5; getDefaultNumber writes these unquoted while getDefaultString quotes
     * 'false'.
     */
    public static final String CREATE = CREATE_TABLE + TABLE + "(" + ID_MATCH + ID_PRIMARY_KEY +
            VIRGULE + TIMESTAMP_MATCH + INTEGER + VIRGULE + ID_EQUIPE + INTEGER +
            getReferenceCascade(SqlTableEquipes.TABLE, SqlTableEquipes.ID_EQUIPE) + VIRGULE +
            ADVERSAIRE + TEXT + VIRGULE + SCORE_EQUIPE_HANDICAP + INTEGER_ZERO + VIRGULE +
            SCORE_ADVERSAIRE_HANDICAP + INTEGER_ZERO + VIRGULE + CHRONO + INTEGER + VIRGULE +
            INDICE_PERIODE + INTEGER_ZERO + VIRGULE + NOMBRE_PERIODES + INTEGER +
            getDefaultNumber("4") + VIRGULE + DUREE_PERIODE + INTEGER +
            getDefaultNumber("10") + VIRGULE + DUREE_PROLONGATION + INTEGER +
            getDefaultNumber("5") + VIRGULE + VERROUILLE + TEXT + getDefaultString("false") +
            ");";
    /**
     * Order differs from CREATE: chrono and verrouille come right after adversaire, so CHRONO is 4
     * and VERROUILLE 5 here although they sit further along in the table definition.
     */
    public static final String[] PROJECTION_MATCHS = {ID_MATCH, TIMESTAMP_MATCH, ID_EQUIPE,
            ADVERSAIRE, CHRONO, VERROUILLE, INDICE_PERIODE, SCORE_EQUIPE_HANDICAP,
            SCORE_ADVERSAIRE_HANDICAP, NOMBRE_PERIODES, DUREE_PERIODE, DUREE_PROLONGATION};

    /**
     * Classe contenant les constantes donnant l'index dans ::PROJECTION_MATCHS::
     * des colonnes de la table "matchs".
     *
     * @see #PROJECTION_MATCHS
     */
    public interface INDEXES {
        /**
         * Each constant is indexOf on PROJECTION_MATCHS, not on the table layout, so it only
         * matches cursors queried with that array; an absent name yields -1.
         */
        int ADVERSAIRE = Arrays.asList(PROJECTION_MATCHS).indexOf(SqlTableMatchs.ADVERSAIRE);
        int CHRONO = Arrays.asList(PROJECTION_MATCHS).indexOf(SqlTableMatchs.CHRONO);
        int DUREE_PERIODE = Arrays.asList(PROJECTION_MATCHS).indexOf(SqlTableMatchs.DUREE_PERIODE);
        int DUREE_PROLONGATION = Arrays.asList(PROJECTION_MATCHS)
                .indexOf(SqlTableMatchs.DUREE_PROLONGATION);
        int ID_EQUIPE = Arrays.asList(PROJECTION_MATCHS).indexOf(SqlTableMatchs.ID_EQUIPE);
        int ID_MATCH = Arrays.asList(PROJECTION_MATCHS).indexOf(SqlTableMatchs.ID_MATCH);
        int INDICE_PERIODE =
                Arrays.asList(PROJECTION_MATCHS).indexOf(SqlTableMatchs.INDICE_PERIODE);
        int NOMBRE_PERIODES =
                Arrays.asList(PROJECTION_MATCHS).indexOf(SqlTableMatchs.NOMBRE_PERIODES);
        int SCORE_ADVERSAIRE_HANDICAP =
                Arrays.asList(PROJECTION_MATCHS).indexOf(SqlTableMatchs.SCORE_ADVERSAIRE_HANDICAP);
        int SCORE_EQUIPE_HANDICAP =
                Arrays.asList(PROJECTION_MATCHS).indexOf(SqlTableMatchs.SCORE_EQUIPE_HANDICAP);
        int TIMESTAMP_MATCH =
                Arrays.asList(PROJECTION_MATCHS).indexOf(SqlTableMatchs.TIMESTAMP_MATCH);
        int VERROUILLE = Arrays.asList(PROJECTION_MATCHS).indexOf(SqlTableMatchs.VERROUILLE);
    }
}
