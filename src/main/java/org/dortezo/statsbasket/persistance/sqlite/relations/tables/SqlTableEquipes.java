/*
 * Declares the equipes table: CREATE builds the DDL, PROJECTION fixes the column order used to
 * read rows, and INDEXES derives each column's position from that order.
 */
package org.dortezo.statsbasket.persistance.sqlite.relations.tables;

import android.provider.BaseColumns;

import java.util.Arrays;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * La table contenant nos équipes de basket.
 */
public class SqlTableEquipes extends RelationsBuilderHelper {

    public static final String COULEUR_EQUIPE = "couleur_equipe";
    /**
     * The qualified names below compile despite being declared later because they are constant
     * strings; nom_equipe is UNIQUE, so a second team with the same name is rejected, and
     * couleur_equipe defaults to 0.
     */
    public static final String CREATE = CREATE_TABLE + SqlTableEquipes.TABLE + "(" +
            SqlTableEquipes.ID_EQUIPE + ID_PRIMARY_KEY + VIRGULE + SqlTableEquipes.NOM_EQUIPE +
            TEXT + UNIQUE + VIRGULE + COULEUR_EQUIPE + INTEGER_ZERO + ");";
    public static final String ID_EQUIPE = BaseColumns._ID;
    public static final String NOM_EQUIPE = "nom_equipe";
    public static final String TABLE = "equipes";
    public static final String[] PROJECTION = {ID_EQUIPE, NOM_EQUIPE, COULEUR_EQUIPE};

    /**
     * Classe contenant les constantes donnant l'index dans ::PROJECTION:: des colonnes de la table :;equipes::.
     *
     * @see #PROJECTION
     */
    public interface INDEXES {

        /**
         * Computed once at class initialization with indexOf, so reordering PROJECTION moves these
         * with it; a name missing from PROJECTION gives -1. Here COULEUR_EQUIPE is 2.
         */
        int COULEUR_EQUIPE = Arrays.asList(PROJECTION).indexOf(SqlTableEquipes.COULEUR_EQUIPE);
        int ID_EQUIPE = Arrays.asList(PROJECTION).indexOf(SqlTableEquipes.ID_EQUIPE);
        int NOM_EQUIPE = Arrays.asList(PROJECTION).indexOf(SqlTableEquipes.NOM_EQUIPE);
    }
}
