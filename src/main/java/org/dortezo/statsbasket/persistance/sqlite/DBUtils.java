/*
 * Static helpers that log a CREATE statement at debug level, run it with execSQL, then log success
 * at info level. An SQLException from execSQL propagates before the success log, so the info line
 * appears only when creation worked.
 */
package org.dortezo.statsbasket.persistance.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.matt.logginglibrary.MyLogger;

public abstract class DBUtils  {

	public static void creationTable(	final SQLiteDatabase db, final String nomTable, final String createTable){

		MyLogger.getLog().debug(createTable);

		db.execSQL(createTable);

		MyLogger.getLog().info("Création de la table " + nomTable + " OK");
	}

	public static void creationVue(		final SQLiteDatabase db, 
								final String nomVue, 
								final String createView){

		MyLogger.getLog().debug(createView);

		db.execSQL(createView);

		MyLogger.getLog().info("Création de la vue " + nomVue + " OK");
	}
}
