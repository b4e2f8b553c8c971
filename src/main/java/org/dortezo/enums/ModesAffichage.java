package org.dortezo.enums;

/** Modes d'affichage de la fenêtre principale de l'appli. */
public enum ModesAffichage {

	/** Mode principal. */
	PRINCIPAL,
	/** Mode de gestion. */
	GESTION,
	/** Mode récapitulatif du match. */
	RECAPITULATIF;

}
