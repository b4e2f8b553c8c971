/*
 * Holds a player's average statistics: the averages inherited from AbstractStatistiquesMoyennes,
 * plus the player they describe and an average playing time. Both added fields are stored and
 * returned without checks.
 */
package org.dortezo.metier.donnees.impl;

import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IStatistiquesMoyennesJoueur;

public class StatistiquesMoyennesJoueur
extends AbstractStatistiquesMoyennes
implements IStatistiquesMoyennesJoueur
{
	private IJoueur joueur;

	/**
	 * Moyenne du temps de jeu
	 */
	private double moyenneTempsDeJeu;

	public IJoueur getJoueur()
	{
		return joueur;
	}
	
	public void setJoueur(IJoueur joueur)
	{
		this.joueur = joueur;
	}

	public double getMoyenneTempsDeJeu()
	{
		return this.moyenneTempsDeJeu;
	}

	public void setMoyenneTempsDeJeu(double moyenneTempsDeJeu)
	{
		this.moyenneTempsDeJeu = moyenneTempsDeJeu;
	}
}
