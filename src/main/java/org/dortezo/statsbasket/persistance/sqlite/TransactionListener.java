/*
 * Logs at info level each transaction event it is registered for (begin, commit and rollback)
 * without changing the transaction. It only receives callbacks once passed to a listener-taking
 * begin-transaction call.
 */
package org.dortezo.statsbasket.persistance.sqlite;

import android.database.sqlite.SQLiteTransactionListener;

import com.matt.logginglibrary.MyLogger;

public class TransactionListener implements SQLiteTransactionListener {

	@Override
	public void onRollback() {
		MyLogger.getLog().info("Rolling back transaction, something went wrong");
	}
	
	@Override
	public void onCommit() {
		MyLogger.getLog().info("Committing transaction");
	}
	
	@Override
	public void onBegin() {
		MyLogger.getLog().info("Begin transaction");
	}
}
