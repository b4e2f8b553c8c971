/*
 * A checked exception that carries only a message, handed to Exception.
 */
package org.dortezo.metier.exceptions;

import java.io.Serializable;

public class JoueurException
extends Exception
implements Serializable
{
	/**
	 * Constructeur
	 */
	public JoueurException(String message)
	{
		super(message);
	}
}
