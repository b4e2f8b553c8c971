/*
 * Holds the schema of the stats_periode table as string constants: one column name per counter, a
 * PROJECTION array listing them for queries, an INDEXES interface turning each name into its
 * position in that array, and the CREATE statement that builds the table. Rows hang off a stats
 * row through id_stats, carry an index_periode, and store one integer per counter. Cursor code
 * reading a query run with PROJECTION can use the INDEXES values directly, so the three lists have
 * to be kept in step when a column is added, removed or renamed.
 */
package org.dortezo.statsbasket.persistance.sqlite.relations.tables;

import java.util.Arrays;

import android.provider.BaseColumns;

import org.dortezo.statsbasket.persistance.sqlite.relations.RelationsBuilderHelper;

public class SqlTableStatsPeriode extends RelationsBuilderHelper {

	public static final String TABLE = "stats_periode";

	/**
	 * Uses the Android BaseColumns _id name, the row key column that Android cursor adapters look
	 * for.
	 */
	public static final String ID = BaseColumns._ID;

	public static final String ID_STATS = "id_stats";

	public static final String INDEX_PERIODE = "index_periode";

	public static final String DEUX_PTS_MARQUES = "deux_pts_marques";

    public static final String DEUX_PTS_RATES = "deux_pts_rates";

    public static final String TROIS_PTS_MARQUES = "trois_pts_marques";

    public static final String TROIS_PTS_RATES = "trois_pts_rates";

    public static final String LANCERS_FRANCS_MARQUES = "lancers_marques";

    public static final String LANCERS_FRANCS_RATES = "lancers_rates";

    public static final String REBONDS_OFFENSIFS = "rebonds_off";

    public static final String REBONDS_DEFENSIFS = "rebonds_def";

    public static final String CONTRES_REALISES = "contres_realises";

    public static final String CONTRES_SUBIS = "contres_subis";

    public static final String PASSES_DECISIVES = "passes_decisives";

    public static final String INTERCEPTIONS = "interceptions";

    public static final String BALLES_PERDUES = "balles_perdues";

    public static final String FAUTES_COMMISES = "fautes_commises";

    public static final String FAUTES_PROVOQUEES = "fautes_provoquees";

	/**
	 * Column order for queries: every INDEXES value is a position in this array, so moving an
	 * entry shifts those values, for example moving INDEX_PERIODE away from position 2 changes
	 * what every cursor read through INDEXES.INDEX_PERIODE returns.
	 */
	public static final String[] PROJECTION = new String[] {
		ID,
		ID_STATS,
		INDEX_PERIODE,
		DEUX_PTS_MARQUES,
		DEUX_PTS_RATES,
		TROIS_PTS_MARQUES,
		TROIS_PTS_RATES,
		LANCERS_FRANCS_MARQUES,
		LANCERS_FRANCS_RATES,
		REBONDS_OFFENSIFS,
		REBONDS_DEFENSIFS,
		CONTRES_REALISES,
		CONTRES_SUBIS,
		PASSES_DECISIVES,
		INTERCEPTIONS,
		BALLES_PERDUES,
		FAUTES_COMMISES,
		FAUTES_PROVOQUEES
	};

	/**
	 * Each value is computed once, when the interface is first used, by looking the name up in
	 * PROJECTION: ID is 0, INDEX_PERIODE 2, FAUTES_PROVOQUEES 17. A name missing from PROJECTION
	 * gives -1 here instead of failing at this point.
	 */
	public static interface INDEXES {
		public static final int ID = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.ID);
		public static final int ID_STATS = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.ID_STATS);
		public static final int INDEX_PERIODE = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.INDEX_PERIODE);
		public static final int DEUX_PTS_MARQUES = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.DEUX_PTS_MARQUES);
		public static final int DEUX_PTS_RATES = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.DEUX_PTS_RATES);
		public static final int TROIS_PTS_MARQUES = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.TROIS_PTS_MARQUES);
		public static final int TROIS_PTS_RATES = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.TROIS_PTS_RATES);
		public static final int LANCERS_FRANCS_MARQUES = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.LANCERS_FRANCS_MARQUES);
		public static final int LANCERS_FRANCS_RATES = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.LANCERS_FRANCS_RATES);
		public static final int REBONDS_OFFENSIFS = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.REBONDS_OFFENSIFS);
		public static final int REBONDS_DEFENSIFS = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.REBONDS_DEFENSIFS);
		public static final int CONTRES_REALISES = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.CONTRES_REALISES);
		public static final int CONTRES_SUBIS = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.CONTRES_SUBIS);
		public static final int PASSES_DECISIVES = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.PASSES_DECISIVES);
		public static final int INTERCEPTIONS = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.INTERCEPTIONS);
		public static final int BALLES_PERDUES = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.BALLES_PERDUES);
		public static final int FAUTES_COMMISES = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.FAUTES_COMMISES);
		public static final int FAUTES_PROVOQUEES = Arrays.asList(PROJECTION).indexOf(SqlTableStatsPeriode.FAUTES_PROVOQUEES);
	}

	/**
	 * Every counter defaults to 0, so inserting a row with only id_stats and index_periode gives a
	 * period with all counters at zero. _id uses AUTOINCREMENT, so SQLite does not hand out the id
	 * of a deleted row again. id_stats is typed INTEGER followed by whatever getReferenceCascade
	 * builds for the stats table's _id column.
	 */
	public static final String CREATE = "CREATE TABLE " + TABLE + "(" +
		ID                 + " INTEGER PRIMARY KEY AUTOINCREMENT  , " +
		ID_STATS           + " INTEGER " + getReferenceCascade("stats", "_id") + " , " +
		INDEX_PERIODE      + " INTEGER DEFAULT 0  , " +
		DEUX_PTS_MARQUES+ " INTEGER DEFAULT 0  , " +
		DEUX_PTS_RATES+ " INTEGER DEFAULT 0  , " +
		TROIS_PTS_MARQUES+ " INTEGER DEFAULT 0  , " +
		TROIS_PTS_RATES+ " INTEGER DEFAULT 0  , " +
		LANCERS_FRANCS_MARQUES+ " INTEGER DEFAULT 0  , " +
		LANCERS_FRANCS_RATES+ " INTEGER DEFAULT 0  , " +
		REBONDS_OFFENSIFS+ " INTEGER DEFAULT 0  , " +
		REBONDS_DEFENSIFS+ " INTEGER DEFAULT 0  , " +
		CONTRES_REALISES+ " INTEGER DEFAULT 0  , " +
		CONTRES_SUBIS+ " INTEGER DEFAULT 0  , " +
		PASSES_DECISIVES+ " INTEGER DEFAULT 0  , " +
		INTERCEPTIONS+ " INTEGER DEFAULT 0  , " +
		BALLES_PERDUES+ " INTEGER DEFAULT 0  , " +
		FAUTES_COMMISES+ " INTEGER DEFAULT 0  , " +
		FAUTES_PROVOQUEES+ " INTEGER DEFAULT 0 );";
}
