package org.dortezo.metier.exceptions;

import java.io.Serializable;

/**
 * Exception utilisée pour les {@link org.dortezo.metier.donnees.IStatistiques}
 */
public class StatistiquesException
extends Exception
implements Serializable
{
	/**
	 * Constructeur
	 */
	public StatistiquesException(String message)
	{
		// The message is passed unchanged to Exception and returned by getMessage.
		super(message);
	}
}
