/*
 * Hands database backup and restore to task objects built on each call, both drawing on the SQLite
 * locator given at construction.
 */
package org.dortezo.statsbasket.persistance.services.sauvegardeBdd;

import android.app.Activity;

import org.dortezo.statsbasket.persistance.services.sauvegardeBdd.async.AsyncDumpBdd;
import org.dortezo.statsbasket.persistance.services.sauvegardeBdd.async.AsyncRestoreBdd;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.services.sqlite.ServiceSqliteLocator;

public class ServiceSauvegardeBdd implements IServiceSauvegardeBdd {

	private final ServiceSqliteLocator serviceSqLiteLocator;

	public ServiceSauvegardeBdd(ServiceSqliteLocator serviceSqLiteLocator) {
		this.serviceSqLiteLocator = serviceSqLiteLocator;
	}

	@Override
	public void sauvegarder(Activity parent, int versionBdd) {

		// The service is resolved here, at call time, and given to the dump task with the version
		// number.
		IServiceSqlite serviceSqlite = serviceSqLiteLocator.getServiceSqlite();

		AsyncDumpBdd f = new AsyncDumpBdd(parent, serviceSqlite, versionBdd);
		f.execute();
	}

	@Override
	public void restaurer(Activity parent) {

		// Restore gets the locator itself, not a resolved service, leaving the lookup to the task.
		AsyncRestoreBdd f = new AsyncRestoreBdd(parent, serviceSqLiteLocator);
		f.execute();
	}

}
