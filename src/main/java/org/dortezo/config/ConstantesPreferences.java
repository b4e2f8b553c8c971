package org.dortezo.config;

import org.dortezo.enums.ModesAffichage;
import org.dortezo.enums.ModesSaisie;
import org.dortezo.statsBasketAndroidBase.donnees.FormatExport;

/**
 * Keys and default values for the stored preferences. A key string is the name a value is saved
 * under, so renaming one leaves anything saved under the old name unread. The current match, stats
 * and team ids default to -1 when nothing is stored. Mode and export-format defaults are the enum
 * constants' toString() strings. Period count, period and overtime minutes and foul limits have no
 * default here; theirs are in Constantes.
 */
public interface ConstantesPreferences {

	/** Clé pour les préférences. */
	public static final String NOM_PREFERENCES = "prefs_basket";
	/** Clé d'enregistrement de l'id du match en cours. */
	public static final String CLE_ID_MATCH_EN_COURS = "match_en_cours";
	/** Valeur par défaut de l'id de match. */
	public static final long DEFAUT_ID_MATCH_EN_COURS = -1;

	/** Clé d'enregistrement de l'id de la stats en cours. */
	public static final String CLE_ID_STATS_EN_COURS = "joueur_en_cours";
	/** Valeur par défaut de l'id du joueur. */
	public static final long DEFAUT_ID_STATS_EN_COURS = -1;
	/** Clé d'enregistrement de l'id de l'équipe en cours. */
	public static final String CLE_ID_EQUIPE_EN_COURS = "equipe_en_cours";
	/** Valeur par défaut de l'id de l'équipe. */
	public static final long DEFAUT_ID_EQUIPE_EN_COURS = -1;

	/** Clé d'enregistrement du chrono. */
	public static final String CLE_CHRONO_MATCH_EN_COURS = "chrono";
	/** Valeur par défaut du chrono en cours. */
	public static final long DEFAUT_CHRONO_MATCH_EN_COURS = 0;
	
	/** Clé d'enregistrement de l'état du chrono. */
	public static final String CLE_CHRONO_PAUSED = "chrono_paused";
	/** Valeur par défaut de l'état du chrono en cours. */
	public static final boolean DEFAUT_CHRONO_PAUSED = true;

	/** Clé d'enregistrement du mode en cours. */
	public static final String CLE_MODE_EN_COURS = "mode_en_cours";
	/** Valeur par défaut du mode en cours. */
	public static final String DEFAUT_MODE_EN_COURS = ModesAffichage.GESTION.toString();

	/** Clé d'enregistrement du mode de saisie. */
	public static final String CLE_MODE_SAISIE = "mode_saisie";
	/** Valeur par défaut du mode de saisie. */
	public static final String DEFAUT_MODE_SAISIE = ModesSaisie.CATEGORIES.toString();

	/** Clé des préférences associées au nombre de périodes d'un match. */
	public static final String CLE_NOMBRE_DE_PERIODES = "nombre_de_periodes";
	/** Clé des préférences associées à la durée d'une période. */
	public static final String CLE_MINUTES_PAR_PERIODE = "minutes_par_periode";
	/** Clé des préférences associées à la durée d'une prolongation. */
	public static final String CLE_MINUTES_PROLONGATIONS = "minutes_par_prolongation";
	
	/** Clé des préférences associées au nombre de fautes max par joueur. */
	public static final String CLE_NB_FAUTES_MAX = "fautes_max";
	/** Clé des préférences associées au nombre de fautes avant les pénalités. */
	public static final String CLE_NB_FAUTES_PENALITE = "fautes_penalite";
	/** Clé des préférences associées à l'option d'affichage immersive. */
	public static final String CLE_MODE_IMMERSIF = "immersive_mode";
	/** Clé des préférences associées à l'option de faire le cumul des points sur les stats complètes. */
	public static final String CLE_PANIER_MARQUE_APRES_PASSE_DECISIVE = "panier_marque_apres_passe_decisive";
	/** Clé des préférences associées à la prise en compte automatique des contres pour le pourcentage de réussite d'un joueur. */
	public static final String CLE_PANIER_RATE_SUR_CONTRE_SUBI = "panier_rate_sur_contre_subi";
	/** Clé des préférences associées à la fermeture autoamtique du terrain iséoscope. */
	public static final String CLE_FERMETURE_AUTO_SHOOTING_CHART = "fermeture_auto_shooting_chart";
	/** Clé des préférences associées à l'option d'appliquer l'autopause sur remplacement. */
	public static final String CLE_AUTOPAUSE_SUR_REMPLACEMENTS = "autopause_sur_remplacements";
	/** Clé des préférences associées à l'option d'appliquer l'autopause sur faute. */
	public static final String CLE_AUTOPAUSE_SUR_FAUTES = "autopause_sur_fautes";
	/** Clé des préférences associées à l'option d'appliquer l'autopause sur lancer franc. */
	public static final String CLE_AUTOPAUSE_SUR_LANCERS = "autopause_sur_lancers";
	
	/** Clé des préférences associées au format d'export en cours. */
	public static final String CLE_FORMAT_EXPORT = "format_export";

	/**
	 * Autopause is off by default for substitutions, fouls and free throws, so the clock is not
	 * paused automatically until the user enables each option.
	 */
	public static final boolean DEFAUT_AUTOPAUSE_SUR_REMPLACEMENTS = false;

	public static final boolean DEFAUT_AUTOPAUSE_SUR_FAUTES = false;

	public static final boolean DEFAUT_AUTOPAUSE_SUR_LANCERS = false;
	
	/**
	 * Immersive display is off unless the user turns it on.
	 */
	public static final boolean DEFAUT_MODE_IMMERSIF = false;

	/**
	 * The points option tied to a basket scored after an assist is off by default.
	 */
	public static final boolean DEFAUT_PANIER_MARQUE_APRES_PASSE_DECISIVE = false;

	/**
	 * Off by default, so a blocked shot is not counted automatically as a miss in the player's
	 * shooting percentage.
	 */
	public static final boolean DEFAUT_PANIER_RATE_SUR_CONTRE_SUBI = false;

	/** Option pour fermer auto le shooting chart à la validation. */
	public static final boolean DEFAUT_FERMETURE_AUTO_SHOOTING_CHART = true;
	
	/**
	 * The screen stays on by default; its key is declared just below.
	 */
	public static final boolean DEFAUT_SCREEN_ALWAYS_ON = true;
	
	/** Clé des préférences associées à l'option over screen. */
	public static final String CLE_SCREEN_ALWAYS_ON = "screen_always_on";

	/** Valeur par défaut du format d'export en cours, format HTML. */
	public static final String DEFAUT_FORMAT_EXPORT = FormatExport.HTML.toString();
}
