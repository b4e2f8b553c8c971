/*
 * Defines the tirs table, one row per shot tied to a stats row through id_stats, holding x and y
 * values, a marque flag and a period index, plus the PROJECTION and INDEXES used to read it back.
 */
package org.dortezo.statsbasket.persistance.sqlite.relations.tables;

import java.util.Arrays;

import android.provider.BaseColumns;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

public class SqlTableTirs extends RelationsBuilderHelper {

	public static final String TABLE = "tirs";

	public static final String ID = BaseColumns._ID;

	public static final String ID_STATS = "id_stats";

	public static final String XTIR = "x_tir";

	public static final String YTIR = "y_tir";

	public static final String MARQUE = "marque";

	public static final String INDEX_PERIODE = "index_periode";

	public static final String[] PROJECTION = new String[] {
		ID,
		ID_STATS,
		XTIR,
		YTIR,
		MARQUE,
		INDEX_PERIODE
	};
	
	/**
	 * Positions follow PROJECTION, not the CREATE column order, where index_periode comes before
	 * marque: MARQUE is 4 and INDEX_PERIODE 5 only for cursors queried with PROJECTION.
	 */
	public static interface INDEXES {
		public static final int ID_TIRS = Arrays.asList(PROJECTION).indexOf(ID);
		public static final int ID_STATS = Arrays.asList(PROJECTION).indexOf(SqlTableTirs.ID_STATS);
		public static final int XTIR = Arrays.asList(PROJECTION).indexOf(SqlTableTirs.XTIR);
		public static final int YTIR = Arrays.asList(PROJECTION).indexOf(SqlTableTirs.YTIR);
		public static final int MARQUE = Arrays.asList(PROJECTION).indexOf(SqlTableTirs.MARQUE);
		public static final int INDEX_PERIODE = Arrays.asList(PROJECTION).indexOf(SqlTableTirs.INDEX_PERIODE);
	}
	
	/**
	 * index_periode has no default, so an insert that omits it stores NULL; marque is TEXT, so its
	 * value, defaulted through getDefaultString("true"), is read back as a string, not a number.
	 */
	public static final String CREATE = "CREATE TABLE " + TABLE + "(" +
		ID                 + " INTEGER PRIMARY KEY AUTOINCREMENT  , " +
		ID_STATS           + " INTEGER " + getReferenceCascade("stats", "_id") + " , " +
		XTIR               + " REAL DEFAULT 0  , " +
		YTIR               + " REAL DEFAULT 0  , " +
		INDEX_PERIODE      + " INTEGER  , " +
		MARQUE             + " TEXT " + getDefaultString("true") + ");";
}
