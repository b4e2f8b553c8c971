/*
 * Declares the entrees_en_jeu schema as string constants: the CREATE statement, built from the
 * shared SQL fragments, and the column list used to read rows.
 */
package org.dortezo.statsbasket.persistance.sqlite.relations.tables;

import android.provider.BaseColumns;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

/**
 * La table contenant les entrées sur le terrain pour un match donné.
 */
public class SqlTableEntreesEnJeu extends RelationsBuilderHelper {

    public static final String ENTREE = "entree_en_jeu";
    public static final String ID = BaseColumns._ID;
    public static final String ID_STATS_PERIODE = "id_stats";
    public static final String SORTIE = "sortie_du_jeu";
    public static final String TABLE = "entrees_en_jeu";
    public static final String[] PROJECTION = {ID, ID_STATS_PERIODE, ENTREE, SORTIE};
    /**
     * Each row belongs to a stats_periode row through id_stats with cascade on delete and update;
     * entry and exit are REAL and hold -1 until a value is written.
     */
    public static final String CREATE = CREATE_TABLE + TABLE + "(" + ID + ID_PRIMARY_KEY +
            VIRGULE + ID_STATS_PERIODE + INTEGER + getReferenceCascade("stats_periode", "_id") +
            VIRGULE + ENTREE + REAL_MOINS_UN + VIRGULE + SORTIE + REAL_MOINS_UN + ");";

}
