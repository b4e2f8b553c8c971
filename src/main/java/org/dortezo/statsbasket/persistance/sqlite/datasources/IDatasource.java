/*
 * Table-level read and write contract over an SQLiteDatabase passed in on each call. The table is
 * not a parameter, so each implementation decides which table query, insert, delete and update act
 * on.
 */
package org.dortezo.statsbasket.persistance.sqlite.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface IDatasource {


	Cursor query(SQLiteDatabase pReadableDatabase,String[] colonnesVoulues,  String selection,
			String[] selectionArg,String orderBy);
	
	long insert(SQLiteDatabase pWritableDatabase,ContentValues contentValues);
	
	int delete(SQLiteDatabase pWritableDatabase, String where, String[] whereArgs);
	
	int update(SQLiteDatabase pWritableDatabase,ContentValues contentValues, String where, String[] whereArgs);
}
