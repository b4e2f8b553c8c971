package org.dortezo.statsbasket.persistance.sqlite.relations;

/**
 * Holds only constants and is abstract, so it cannot be instantiated itself.
 */
public abstract class ConstantsSql {

    /** Le nom du fichier de la base de données. */
    public static final String DATABASE_NAME = "basket.db";

    /** La version de la base de données. */
    public static final int DATABASE_VERSION = 4;

}
