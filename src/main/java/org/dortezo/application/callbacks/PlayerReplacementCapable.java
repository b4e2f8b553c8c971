package org.dortezo.application.callbacks;

import org.dortezo.metier.donnees.IStatistiques;

/**
 * Implemented by screens that can swap a player on the court for a substitute.
 */
public interface PlayerReplacementCapable {
    /**
     * Remplace le joueur sélectionné par le joueur remplaçant
     * @param joueurSelectionne joueur sur le terrain
     * @param joueurRemplacant joueur venant en remplacement
     */
    public void remplacerJoueur(IStatistiques joueurSelectionne, IStatistiques joueurRemplacant);


    /**
     * Same replacement, but the selected player is given by id.
     */
    public void remplacementJoueur(long idJoueurSelectionne, boolean costume);
}
