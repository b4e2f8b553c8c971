package org.dortezo.application.fragments.principal;

import org.dortezo.metier.donnees.IStatistiques;

/**
 * Lets a caller receive the statistics the user picks.
 */
public interface SelectionStatsCallback {

    /**
     * Appelé quand des statistiques sont sélectionnées
     *
     * @param statistiques statistiques choisies
     */
    void onStatsSelectionnee(IStatistiques statistiques);
}
