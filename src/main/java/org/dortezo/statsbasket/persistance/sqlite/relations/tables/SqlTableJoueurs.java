/*
 * Declares the joueurs table, each player row tied to a team in equipes. CREATE assembles the DDL
 * from the helper fragments, PROJECTION fixes the read order, and INDEXES turns that order into
 * column positions.
 */
package org.dortezo.statsbasket.persistance.sqlite.relations.tables;

import android.provider.BaseColumns;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * La table contenant les joueurs de chaque équipe.
 */
public class SqlTableJoueurs extends RelationsBuilderHelper {

    /**
     * CREATE makes this column reference equipes._id with cascade on delete and update, so
     * deleting a team deletes its players.
     */
    public static final String ID_EQUIPE_JOUEUR = "equipes_id";
    public static final String ID_JOUEUR = BaseColumns._ID;
    public static final String NOM_JOUEUR = "nom_joueur";
    public static final String NUMERO_JOUEUR = "numero_joueur";
    public static final String PRENOM_JOUEUR = "prenom_joueur";
    /**
     * Kept as TEXT and given the default string 'true' in CREATE, not an integer.
     */
    public static final String PRESENT_AU_MATCH = "present_au_match";
    public static final String SUR_LE_TERRAIN = "sur_le_terrain";
    public static final String TABLE = "joueurs";
    /**
     * Same order as the columns in CREATE; INDEXES reads positions from here, so NUMERO_JOUEUR is
     * 1 and SUR_LE_TERRAIN is 6.
     */
    public static final String[] PROJECTION = {ID_JOUEUR, NUMERO_JOUEUR, PRENOM_JOUEUR, NOM_JOUEUR,
            ID_EQUIPE_JOUEUR, PRESENT_AU_MATCH, SUR_LE_TERRAIN};
    /**
     * The trailing table constraint makes the triple of id, last name and first name unique;
     * numero_joueur has no default, so it stays NULL when an insert omits it.
     */
    public static final String CREATE = CREATE_TABLE + TABLE + "(" + ID_JOUEUR + ID_PRIMARY_KEY +
            VIRGULE + NUMERO_JOUEUR + INTEGER + VIRGULE + PRENOM_JOUEUR + TEXT + VIRGULE +
            NOM_JOUEUR + TEXT + VIRGULE + ID_EQUIPE_JOUEUR + INTEGER +
            getReferenceCascade(SqlTableEquipes.TABLE, SqlTableEquipes.ID_EQUIPE) + VIRGULE +
            PRESENT_AU_MATCH + TEXT + getDefaultString("true") + VIRGULE + SUR_LE_TERRAIN + TEXT +
            getDefaultString("true") + VIRGULE + UNIQUE + " (" + ID_JOUEUR + ", " + NOM_JOUEUR +
            ", " + PRENOM_JOUEUR + "));";

    /**
     * Classe contenant les constantes donnant l'index dans ::PROJECTION::
     * des colonnes de la table "joueurs".
     *
     * @see #PROJECTION
     */
    public interface INDEXES {

        /**
         * Resolved by indexOf when the interface initializes; NOM_JOUEUR is 3 because PROJECTION
         * lists id, number, first name, then last name. A column dropped from PROJECTION would
         * yield -1.
         */
        int ID_EQUIPE_JOUEUR = Arrays.asList(PROJECTION).indexOf(SqlTableJoueurs.ID_EQUIPE_JOUEUR);
        int ID_JOUEUR = Arrays.asList(PROJECTION).indexOf(SqlTableJoueurs.ID_JOUEUR);
        int NOM_JOUEUR = Arrays.asList(PROJECTION).indexOf(SqlTableJoueurs.NOM_JOUEUR);
        int NUMERO_JOUEUR = Arrays.asList(PROJECTION).indexOf(SqlTableJoueurs.NUMERO_JOUEUR);
        int PRENOM_JOUEUR = Arrays.asList(PROJECTION).indexOf(SqlTableJoueurs.PRENOM_JOUEUR);
        int PRESENT_AU_MATCH = Arrays.asList(PROJECTION).indexOf(SqlTableJoueurs.PRESENT_AU_MATCH);
        int SUR_LE_TERRAIN = Arrays.asList(PROJECTION).indexOf(SqlTableJoueurs.SUR_LE_TERRAIN);
    }
}
