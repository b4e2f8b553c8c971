package org.dortezo.application.fragments.gestion;

import org.dortezo.metier.donnees.IEquipe;

/**
 * Interface commune à la Page de sélection d'équipe dans la gestion de la saison
 */
public interface SelectionEquipeGestionCallback {
    void onEquipeSelectionnee(IEquipe equipe);
}
