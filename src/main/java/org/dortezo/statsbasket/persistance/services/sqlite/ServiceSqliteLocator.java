package org.dortezo.statsbasket.persistance.services.sqlite;

/**
 * Service permettant de localiser les différents services d'accès à la base de données SQLite.
 */
public interface ServiceSqliteLocator {
    /**
     * The restore calls this on its worker thread, just before the tables are emptied.
     */
    IServiceSqlite getServiceSqlite();
}
