package org.dortezo.enums;

/** Modes de saisies possibles. Ce sont des modes qui sont mutuellement exclusifs : on ne peut pas en avoir 2 à la fois.<br/>
	La valeur par défaut est {@link #CATEGORIES}. */
public enum ModesSaisie {

	/** Mode de saisie en colonne et par catégories. On saisit les tirs, remplacements et autres en choisissant la
		catégorie puis en sélectionnant le joueur. */
	CATEGORIES,

	/** Mode de saisie affiché totalement, qui prend peu de place,
		qui permet de trouver rapidement le joueur souhaité (puisqu'on choisit d'abord le joueur puis la catégorie). */
	COMPLET;

}
