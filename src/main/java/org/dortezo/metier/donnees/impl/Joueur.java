/*
 * Represents a player with an id, a jersey number, a surname and a first name, plus two flags for
 * attendance and for being on court, which isSurLeTerrain combines. Players sort by number, then
 * by surname, then by first name, ignoring case for the names. Their filter text is the same
 * string as toString.
 */
package org.dortezo.metier.donnees.impl;

import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.exceptions.JoueurException;

class Joueur implements IJoueur
{
	// //////////// Attributs /////////////////////////////////////////////////

	private long id = -1;

	private int numero;

	private String nom;

	private String prenom;

	/**
	 * Starts true, so a new player counts as present until marked otherwise.
	 */
	private boolean presentAuMatch = true;

	private boolean surLeTerrain = false;

	// //////////// Constructeurs /////////////////////////////////////////////

	/**
	 * Constructeur par défaut.
	 */
	public Joueur()
	{
		// Rien à initialiser
	}

	/**
	 * Constructeur avec numéro, nom et prénom.
	 * 
	 * @param pNumero
	 *            le numéro du joueur
	 * @param pNom
	 *            le nom du joueur
	 * @param pPrenom
	 *            le prénom du joueur
	 */
	public Joueur(final int pNumero, final String pNom, final String pPrenom)
	{
		numero = pNumero;
		nom = pNom;
		prenom = pPrenom;
	}

	// //////////// Accesseurs ////////////////////////////////////////////////

	
	public long getId()
	{
		return id;
	}

	
	public void setId(final long pId)
	{
		id = pId;
	}
	
	
	public int getNumero()
	{
		return numero;
	}

	
	public void setNumero(final int pNumero) throws JoueurException
	{
		// Zero is accepted and only negatives are refused. The constructor assigns the number
		// without this check.
		if (pNumero < 0)
		{
			throw new JoueurException("Insufficient jersey number");
		}
		numero = pNumero;
	}

	
	public String getNom()
	{
		return nom;
	}

	
	public void setNom(final String pNom)
	{
		nom = pNom;
	}

	
	public String getPrenom()
	{
		return prenom;
	}

	
	public void setPrenom(final String pPrenom)
	{
		prenom = pPrenom;
	}

	
	public boolean isPresentAuMatch()
	{
		return presentAuMatch;
	}

	
	public void setPresentAuMatch(final boolean pPresentAuMatch)
	{
		presentAuMatch = pPresentAuMatch;
	}

	
	public boolean isSurLeTerrain()
	{
		// Presence gates being on court: with presentAuMatch false this returns false whatever
		// surLeTerrain holds, and setting presence back to true brings back the stored value.
		return presentAuMatch && surLeTerrain;
	}

	
	public void setSurLeTerrain(final boolean pSurLeTerrain)
	{
		surLeTerrain = pSurLeTerrain;
	}

	// //////////// Redéfinitions /////////////////////////////////////////////

	
	@Override
	public String toString()
	{
		// Number, surname and first name separated by single spaces, so 7, "A", "B" gives "7 A B".
		// A null name prints as null.
		return numero + " " + nom + " " + prenom;
	}

	
	public int compareTo(final IJoueur autre)
	{
		int retour = 0;
		// The difference of the numbers gives the sign: 7 against 12 returns -5, so lower numbers
		// sort first.
		if (getNumero() != autre.getNumero())
		{
			retour = getNumero() - autre.getNumero();
		}
		else if (!getNom().equalsIgnoreCase(autre.getNom()))
		{
			// Equal numbers fall back to case-insensitive surname order, and equal surnames fall
			// back to the first name. The method returns 0 only when all three match.
			retour = getNom().compareToIgnoreCase(autre.getNom());
		}
		else if (!getPrenom().equalsIgnoreCase(autre.getPrenom()))
		{
			retour = getPrenom().compareToIgnoreCase(autre.getPrenom());
		}
		return retour;
	}

	
	public String getTexteFiltre()
	{
		return toString();
	}
}
