/*
 * Inflates the management page and, once its view exists, links the two child fragments its layout
 * declares: the team list gets the players list as the callback for its selection.
 */
package org.dortezo.application.fragments.gestion;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.dortezo.R;

/**
 * Page de gestion : la liste des équipes et celle des joueurs de l'équipe sélectionnée.
 */
public class FragmentGestion extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_gestion, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Selecting a team refreshes the players pane.
        FragmentGestionEquipes fragmentEquipes = (FragmentGestionEquipes) getChildFragmentManager().findFragmentById(R.id.fragment_gestion_equipes);
        // Both lookups expect fragment_gestion to declare these child fragments under these ids,
        // and they exist only after inflation, which is why this happens in onViewCreated.
        FragmentGestionJoueurs fragmentJoueurs = (FragmentGestionJoueurs) getChildFragmentManager().findFragmentById(R.id.fragment_gestion_joueurs);
        fragmentEquipes.setSelectionEquipeGestionCallback(fragmentJoueurs);
    }
}
