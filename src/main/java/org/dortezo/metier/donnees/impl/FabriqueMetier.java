/*
 * Static factory that builds the domain objects and returns them as their interfaces. This lets
 * code outside this package obtain Equipe, Joueur and Match instances even though those classes
 * are package-private. Each call returns a new object; nothing is cached or shared between calls.
 */
package org.dortezo.metier.donnees.impl;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.IStatistiquesMoyennesJoueur;
import org.dortezo.metier.donnees.ITir;

public abstract class FabriqueMetier
{
	public static IEquipe createEquipe()
	{
		return new Equipe();
	}

	public static IEquipe createEquipe(final String pNom)
	{
		return new Equipe(pNom);
	}

	public static IJoueur createJoueur()
	{
		return new Joueur();
	}

	public static IJoueur createJoueur(final int pNumero, final String pNom, final String pPrenom)
	{
		return new Joueur(pNumero, pNom, pPrenom);
	}

	/**
	 * Uses the no-argument constructor, so the new match is stamped with the current time.
	 */
	public static IMatch createMatch()
	{
		return new Match();
	}

	public static IStatistiques createStatistiques()
	{
		return new Statistiques();
	}
	
	public static IStatistiquesMoyennesJoueur createStatistiquesMoyennesJoueur()
	{
		return new StatistiquesMoyennesJoueur();
	}

	public static ITir createTir()
	{
		return new Tir();
	}

	/**
	 * Passes the position, the canvas size and the made flag through unchanged.
	 */
	public static ITir createTir(final double x, final double y, final double canvaWidth, final double canvaHeight, final boolean panierMarque)
	{
		return new Tir(x, y, canvaWidth, canvaHeight, panierMarque);
	}
}
