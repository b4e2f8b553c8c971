package org.dortezo.statsbasket.persistance.sqlite.relations.tables;

import android.provider.BaseColumns;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * Table contenant les scores du match.
 */
public class SqlTableScore extends RelationsBuilderHelper {

    public static final String ID_MATCH = "id_match";
    public static final String ID_SCORE = BaseColumns._ID;
    public static final String INDEX_PERIODE = "index_periode";
    public static final String SCORE_ADVERSAIRE = "score_adversaire";
    public static final String SCORE_EQUIPE = "score_equipe";
    public static final String TABLE = "score";
    public static final String TIMESTAMP_SCORE = "timestamp";
    /**
     * Example of the trigger: with 10-8 stored, inserting 9-12 deletes that row because 10 > 9,
     * while a stored 9-12 stays. Equal scores are kept. If a new score is NULL, its comparison is
     * NULL and that side deletes nothing.
     */
    public static final String TRIGGER_SUPPR_SCORES_SUPERIEURS = "TRIGGER_SUPPR_SCORES_SUPERIEURS";
    /**
     * Deleting a match deletes its scores. Both scores default to 0 when not given.
     */
    public static final String CREATE = "CREATE TABLE " + TABLE + " (" + ID_SCORE + ID_PRIMARY_KEY +
            VIRGULE + TIMESTAMP_SCORE + INTEGER + VIRGULE + INDEX_PERIODE + INTEGER + VIRGULE +
            ID_MATCH + INTEGER + getReferenceCascade(SqlTableMatchs.TABLE, SqlTableMatchs.ID_MATCH) +
            VIRGULE + SCORE_EQUIPE + INTEGER_ZERO + VIRGULE + SCORE_ADVERSAIRE + INTEGER_ZERO +
            ");";
    /**
     * Requête SQL qui supprime les scores déjà présents en DB dont les valeurs de score_equipe
     * ou score_adversaire sont supérieures à celles du nouveau score inséré, et qui appartiennent
     * au même match.
     */
    public static final String CREATE_TRIGGER_SUPPR_SCORES_SUPERIEURS =
            CREATE_TRIGGER + TRIGGER_SUPPR_SCORES_SUPERIEURS + " BEFORE INSERT ON " + TABLE +
            BEGIN + " DELETE FROM " + TABLE + " WHERE " + " (" + SCORE_EQUIPE + " > new." +
            SCORE_EQUIPE + OR + SCORE_ADVERSAIRE + " > new." + SCORE_ADVERSAIRE + ") " + AND +
            ID_MATCH + " = new." + ID_MATCH + ";" + END;
    /**
     * This is the same order as the CREATE columns, so INDEXES also match the column positions of
     * the table.
     */
    public static final String[] PROJECTION = {ID_SCORE, TIMESTAMP_SCORE, INDEX_PERIODE, ID_MATCH,
            SCORE_EQUIPE, SCORE_ADVERSAIRE};

    /**
     * Classe contenant les constantes donnant l'index dans ::PROJECTION::
     * des colonnes de la table "score".
     *
     * @see #PROJECTION
     */
    public interface INDEXES {

        int ID_MATCH = Arrays.asList(PROJECTION).indexOf(SqlTableScore.ID_MATCH);
        int ID_SCORE = Arrays.asList(PROJECTION).indexOf(SqlTableScore.ID_SCORE);
        int INDEX_PERIODE = Arrays.asList(PROJECTION).indexOf(SqlTableScore.INDEX_PERIODE);
        int TIMESTAMP_SCORE = Arrays.asList(PROJECTION).indexOf(SqlTableScore.TIMESTAMP_SCORE);
        int SCORE_EQUIPE = Arrays.asList(PROJECTION).indexOf(SqlTableScore.SCORE_EQUIPE);
        int SCORE_ADVERSAIRE = Arrays.asList(PROJECTION).indexOf(SqlTableScore.SCORE_ADVERSAIRE);
    }

}
