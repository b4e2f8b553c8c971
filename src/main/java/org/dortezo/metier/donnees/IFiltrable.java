package org.dortezo.metier.donnees;

/**
 * IJoueur and IMatch implement this; getTexteFiltre returns the single text that filtering matches
 * against.
 */
public interface IFiltrable {

	/** Permet de connaître le texte à utiliser lors de filtres. Ce doit être un libellé le plus complet possible.<br/>
		Par exemple pour un match, ce pourrait être la date et l'adversaire ; pour un joueur ce serait son n°, nom et prénom ; pour une équipe, ce serait son nom...
		@return une chaîne de caractères regroupant les informations importantes pour pouvoir les trouver facilement, en un champ. */
	public String getTexteFiltre();

}
