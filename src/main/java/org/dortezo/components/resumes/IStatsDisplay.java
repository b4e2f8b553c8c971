package org.dortezo.components.resumes;

import org.dortezo.metier.donnees.IStatistiques;

/**
 * Classe qui peut afficher des statistiques
 *
 */
public interface IStatsDisplay {

    /**
     * maj les stats affichees
     *
     * @param statistiques les statistiques en question
     */
    public void majStats(IStatistiques statistiques);

    /**
     * affiche un dialog d'edition des stats si besoin
     */
    public void afficherDialogEdition();
}
