package org.dortezo.statsbasket.persistance.donnees;

/**
 * Four value kinds: text, long integer, integer and double.
 */
public enum DataTypes {

	/**
	 * Type texte
	 */
	STRING,

	/**
	 * Type entier long
	 */
	LONG,

	/**
	 * Type entier
	 */
	INTEGER,

	/**
	 * Type double
	 */
	DOUBLE;
}
