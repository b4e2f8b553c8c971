/*
 * Describes a team as an id, a name and a jersey colour stored as an int. The no-argument
 * constructor gives the placeholder name "Nom", and the other constructor takes the name as given.
 */
package org.dortezo.metier.donnees.impl;

import org.dortezo.metier.donnees.IEquipe;

class Equipe implements IEquipe
{
	// //////////// Attributs /////////////////////////////////////////////////

	private long id = -1;

	private String nom;

	/**
	 * Neither constructor sets this, so a team keeps colour 0 until setCouleurMaillot is called.
	 */
	private int couleurMaillot;

	// //////////// Constructeurs /////////////////////////////////////////////

	/**
	 * Constructeur par défaut.
	 */
	public Equipe()
	{
		nom = "Nom";
	}

	/**
	 * Constructeur avec le nom de l'équipe.
	 * 
	 * @param pNom
	 *            Le nom de l'équipe
	 */
	public Equipe(final String pNom)
	{
		nom = pNom;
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

	
	public String getNom()
	{
		return nom;
	}

	
	public void setNom(final String pNom)
	{
		nom = pNom;
	}

	
	public int getCouleurMaillot()
	{
		return couleurMaillot;
	}

	
	public void setCouleurMaillot(final int couleurMaillot)
	{
		this.couleurMaillot = couleurMaillot;
	}

}
