package org.dortezo.metier.donnees;

/**
 * Adds the player and the mean playing time to the per-match averages and totals inherited from
 * IStatistiquesMoyennes.
 */
public interface IStatistiquesMoyennesJoueur extends IStatistiquesMoyennes {

	/** @return le joueur sur lequel les statistiques sont fournies. */
	public abstract IJoueur getJoueur();

	/** @param joueur sur le joueur sur lequel les statistiques sont fournies. */
	public abstract void setJoueur(final IJoueur joueur);

	/** @return temps de jeu effectif moyen du joueur. */
	public abstract double getMoyenneTempsDeJeu();

	/** @param moyenneTempsDeJeu sur la valeur moyenne sur les matchs du temps de jeu effectif du joueur. */
	public abstract void setMoyenneTempsDeJeu(final double moyenneTempsDeJeu);

}
