/*
 * Shows the recap table of the match in progress in a single TableauRecapMatchEnCours. The table
 * is found in onViewCreated and given the preferences, the service locator and the activity in
 * onActivityCreated. It is reset and then filled on each resume. The parent FragmentRecap calls
 * remplissageTableau to refill it without a reset.
 */
package org.dortezo.application.fragments.recap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.components.tableaux.TableauRecapMatchEnCours;

public class FragmentRecapMatch extends Fragment {

    private TableauRecapMatchEnCours tableauRecapMatchEnCours;

    public FragmentRecapMatch() {
        super();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recap_match_en_cours, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tableauRecapMatchEnCours = (TableauRecapMatchEnCours) view.findViewById(R.id.tableau_match_en_cours);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets before filling, so each resume rebuilds the table from the stored data.
        tableauRecapMatchEnCours.reinit();

        tableauRecapMatchEnCours.remplissageTableauMatchEnCours();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPreferences prefs = getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
        tableauRecapMatchEnCours.setPrefs(prefs);
        IServiceLocator serviceLocator = ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator();
        tableauRecapMatchEnCours.setServiceLocator(serviceLocator);
        tableauRecapMatchEnCours.setActivity(getActivity());
    }

    /**
     * A table not found yet is looked up from the view and reset once before filling; a table
     * already found is refilled without a reset. Nothing happens while the fragment has no view.
     */
    public void remplissageTableau() {
        if (tableauRecapMatchEnCours == null) {
            if (getView() != null) {
                tableauRecapMatchEnCours = (TableauRecapMatchEnCours) getView().findViewById(R.id.tableau_match_en_cours);
                if (tableauRecapMatchEnCours != null) {
                    tableauRecapMatchEnCours.reinit();
                }
            }
        }
        if (tableauRecapMatchEnCours != null) {
            tableauRecapMatchEnCours.remplissageTableauMatchEnCours();
        }
    }
}
