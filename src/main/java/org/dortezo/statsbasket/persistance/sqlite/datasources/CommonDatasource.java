package org.dortezo.statsbasket.persistance.sqlite.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs the basic operations against the one table given at construction, so each instance serves a
 * single table.
 */
public class CommonDatasource implements IDatasource{

	private String tableName;

	public CommonDatasource(String tableName) {

		this.tableName = tableName;

	}

	/* (non-Javadoc)
	 * @see org.dortezo.statsbasket.persistance.sqlite.datasources.IDatasource#query(android.database.sqlite.SQLiteDatabase, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	public Cursor query(SQLiteDatabase pReadableDatabase,String[] colonnesVoulues,  String selection,
			String[] selectionArgs, String orderBy) {
		
		// No grouping or having clause is applied, so callers can only filter and sort.
		return pReadableDatabase.query(tableName, colonnesVoulues, selection, selectionArgs, null, null, orderBy);
	}

	/* (non-Javadoc)
	 * @see org.dortezo.statsbasket.persistance.sqlite.datasources.IDatasource#insert(android.database.sqlite.SQLiteDatabase, android.content.ContentValues)
	 */
	@Override
	public long insert(SQLiteDatabase pWritableDatabase,
			ContentValues contentValues) {

		// Returns the new row id. A constraint failure (a second team with the same name, say)
		// throws SQLiteConstraintException, which the services turn into a PersistanceException.
		return pWritableDatabase.insertOrThrow(tableName, null, contentValues);
	}

	/* (non-Javadoc)
	 * @see org.dortezo.statsbasket.persistance.sqlite.datasources.IDatasource#delete(android.database.sqlite.SQLiteDatabase, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(SQLiteDatabase pWritableDatabase, String where,
			String[] whereArgs) {

		// A null where clause removes every row of the table.
		return pWritableDatabase.delete(tableName, where, whereArgs);
	}

	/* (non-Javadoc)
	 * @see org.dortezo.statsbasket.persistance.sqlite.datasources.IDatasource#update(android.database.sqlite.SQLiteDatabase, android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(SQLiteDatabase pWritableDatabase,
			ContentValues contentValues, String where, String[] whereArgs) {

		// Returns the number of rows changed. A null where clause updates them all.
		return pWritableDatabase.update(tableName, contentValues, where, whereArgs);
	}

}
