package org.dortezo.metier;

/** Constantes pour l'application et le métier. */
public interface Constantes {

	/** Facteur de conversion des minutes en millisecondes. */
	public static final long MINUTES_TO_MILLIS = 1000 * 60L;

	/** Tag de base pour le logger. */
	public static final String TAG_APPLI = "Basket";
	
	/** Nombre de joueurs en piste pour composer l'équipe. */
	public static final int NOMBRE_JOUEURS_EN_JEU = 5;
	
	/** Nombre minimum pour les stats. */
	public static final int MINIMUM_STAT = 0;

	/** Numéro minimal possible d'un joueur */
	public static final int NUMERO_MINI_JOUEUR = 0;
	
	/** Nombre de périodes par défaut pour les matchs. */
	public static final int NOMBRE_DE_PERIODES_DEFAUT = 4;
	
	/** Durée par défaut d'une période. */
	public static final int MINUTES_QT_DEFAUT = 10;
	
	/** Durée par défaut d'une prolongation. */
	public static final int MINUTES_PROLONGATION_DEFAUT = 5;
	
	/** Nombre de fautes max autorisees par defaut. */
	public static final int FAUTES_MAX_DEFAUT = 5;
	
	/** Nombre de fautes provoquant les penalités par defaut. */
	public static final int FAUTES_PENALITE_DEFAUT = 4;
}
