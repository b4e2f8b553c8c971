package org.dortezo.statsbasket.persistance.donnees;

/**
 * Stocke les constantes redondantes autour du partage des fichiers d'export
 *
 */
public interface ConstantesPreferencesExport {

    /**
     * Nom des préférences où sont stockées les informations sur l'état des fichiers à partager
     */
    public final static String NOM_PREFERENCES = "prefs_export";

    /**
     * Clé décrivant s'il faut utiliser les cartes de tir
     */
    public final static String CLE_UTILISER_LES_CARTES_DE_TIR = "utiliser_shooting_charts";
    
    /**
     * Clé décrivant le fait que les fichiers sont prêts au partage
     */
    public final static String CLE_PRET_AU_PARTAGE = "pret_a_partager";

    /**
     * Clé décrivant le nombre de fichiers à préparer pour le partage
     */
    public final static String CLE_NOMBRE_FICHIERS_A_TRAITER = "nombre_fichiers_a_traiter";

    /**
     * Clé décrivant le nombre de fichiers déjà préparés pour le partage
     */
    public final static String CLE_NOMBRE_FICHIERS_TRAITES = "nombre_fichiers_traites";
    
}
