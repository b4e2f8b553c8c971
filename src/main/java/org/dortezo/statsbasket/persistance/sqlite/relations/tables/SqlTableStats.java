/*
 * Declares the stats table, one row per player per match. Its player columns reuse the names from
 * SqlTableJoueurs, so the same constants address both tables, but the values are stored in stats
 * itself with no foreign key to joueurs. CREATE builds the DDL, PROJECTION fixes read order and
 * INDEXES maps names to positions.
 */
package org.dortezo.statsbasket.persistance.sqlite.relations.tables;

import android.provider.BaseColumns;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * La table contenant les statistiques des joueurs pour chaque match.
 */
public class SqlTableStats extends RelationsBuilderHelper {

    /**
     * Same column name as in the score table; CREATE references matchs._id with cascade, so a
     * deleted match deletes its stats rows.
     */
    public static final String ID_MATCH = "id_match";
    public static final String ID_STATS = BaseColumns._ID;
    public static final String TABLE = "stats";
    public static final String TIMESTAMP_ENTREE_EN_JEU = "timestamp_entree_en_jeu";
    /**
     * Defaults: numero_joueur and timestamp_entree_en_jeu 0, sur_le_terrain the string 'true';
     * first and last name have none and stay NULL if omitted.
     */
    public static final String CREATE = CREATE_TABLE + TABLE + "(" + ID_STATS + ID_PRIMARY_KEY +
            VIRGULE + ID_MATCH + INTEGER + getReferenceCascade(SqlTableMatchs.TABLE,
            SqlTableMatchs.ID_MATCH) + VIRGULE + SqlTableJoueurs.NUMERO_JOUEUR + INTEGER_ZERO +
            VIRGULE + SqlTableJoueurs.PRENOM_JOUEUR + TEXT + VIRGULE + SqlTableJoueurs.NOM_JOUEUR +
            TEXT + VIRGULE + TIMESTAMP_ENTREE_EN_JEU + INTEGER_ZERO + VIRGULE +
            SqlTableJoueurs.SUR_LE_TERRAIN + TEXT + getDefaultString("true") + ");";

    /**
     * Last name precedes first name here, the reverse of CREATE, so NOM_JOUEUR is 3 and
     * PRENOM_JOUEUR 4.
     */
    public static final String[] PROJECTION = {ID_STATS, ID_MATCH, SqlTableJoueurs.NUMERO_JOUEUR,
            SqlTableJoueurs.NOM_JOUEUR, SqlTableJoueurs.PRENOM_JOUEUR, SqlTableJoueurs.SUR_LE_TERRAIN,
            TIMESTAMP_ENTREE_EN_JEU};

    /**
     * Classe contenant les constantes donnant l'index dans ::PROJECTION::
     * des colonnes de la table "stats".
     *
     * @see #PROJECTION
     */
    public interface INDEXES {

        /**
         * Shared names are looked up with the SqlTableJoueurs constants, the same strings placed
         * in PROJECTION; TIMESTAMP_ENTREE_EN_JEU resolves to 6.
         */
        int ID_MATCH = Arrays.asList(PROJECTION).indexOf(SqlTableStats.ID_MATCH);
        int ID_STATS = Arrays.asList(PROJECTION).indexOf(SqlTableStats.ID_STATS);
        int NOM_JOUEUR = Arrays.asList(PROJECTION).indexOf(SqlTableJoueurs.NOM_JOUEUR);
        int NUMERO_JOUEUR = Arrays.asList(PROJECTION).indexOf(SqlTableJoueurs.NUMERO_JOUEUR);
        int PRENOM_JOUEUR = Arrays.asList(PROJECTION).indexOf(SqlTableJoueurs.PRENOM_JOUEUR);
        int TIMESTAMP_ENTREE_EN_JEU =
                Arrays.asList(PROJECTION).indexOf(SqlTableStats.TIMESTAMP_ENTREE_EN_JEU);
        int SUR_LE_TERRAIN = Arrays.asList(PROJECTION).indexOf(SqlTableJoueurs.SUR_LE_TERRAIN);
    }
}
