package org.dortezo.statsbasket.persistance.exceptions;

/**
 * A checked exception, so callers must catch or declare it.
 */
public class PersistanceException extends Exception {

	/**
	 * Constructeur de l'exception
	 * 
	 * @param message le message résumant à l'exception connue
	 */
	public PersistanceException(String message) {
		super(message);
	}
}
