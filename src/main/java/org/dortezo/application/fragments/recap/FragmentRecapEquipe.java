/*
 * Shows the recap table for one team chosen in a spinner. onViewCreated looks up the table and the
 * spinner. onActivityCreated gives the table its preferences, service locator and activity, and
 * fills the spinner from the SQLite team list. Any selection resets the table and refills it for
 * the chosen team. remplissageTableau reads the team from the tag of the spinner's selected view,
 * so it does nothing until the spinner has a selected row. onResume and the parent fragment also
 * call reinit and remplissageTableau.
 */
package org.dortezo.application.fragments.recap;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import org.dortezo.R;
import org.dortezo.adapters.SimpleListeEquipesAdapter;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.components.tableaux.TableauRecapEquipe;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;

public class FragmentRecapEquipe extends Fragment {

    private TableauRecapEquipe mTableauRecapEquipe;
    private Spinner spinnerEquipe;

    public FragmentRecapEquipe() {
        super();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recap_equipes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTableauRecapEquipe = (TableauRecapEquipe) view.findViewById(R.id.tableau_recap_equipe);
        spinnerEquipe = (Spinner) view.findViewById(R.id.spinner_selection_equipe);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPreferences prefs = getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
        // The table gets all three collaborators before the spinner has an adapter, so they are in
        // place before any selection can trigger a fill.
        mTableauRecapEquipe.setPrefs(prefs);
        IServiceLocator serviceLocator = ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator();
        mTableauRecapEquipe.setServiceLocator(serviceLocator);
        mTableauRecapEquipe.setActivity(getActivity());

        spinnerEquipe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resets before filling, so the previous team's rows are cleared.
                mTableauRecapEquipe.reinit();
                remplissageTableau();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();

        // Spinner rows come from the SQLite team list; remplissageTableau later reads each row's
        // IEquipe back from the row view's tag.
        Cursor cursor = serviceSqlite.getListeEquipes(getActivity());
        SimpleListeEquipesAdapter listeEquipesAdapter = new SimpleListeEquipesAdapter(getActivity(), cursor, true);
        spinnerEquipe.setAdapter(listeEquipesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        reinit();

        remplissageTableau();
    }

    /**
     * Called by FragmentRecap after a match deletion as well as on resume; does nothing before the
     * table has been found.
     */
    public void reinit() {
        if (mTableauRecapEquipe != null) {
            mTableauRecapEquipe.reinit();
        }
    }

    public void remplissageTableau() {
        // Looks the views up again when the parent calls this before onViewCreated has stored
        // them, provided a view exists.
        if (getView() != null) {
            if (mTableauRecapEquipe == null) {
                mTableauRecapEquipe = (TableauRecapEquipe) getView().findViewById(R.id.tableau_recap_equipe);
            }
            if (spinnerEquipe == null) {
                spinnerEquipe = (Spinner) getView().findViewById(R.id.spinner_selection_equipe);
            }
        }
        // getSelectedView is null when the spinner is empty or has no selected row yet. The
        // selected row's tag is the IEquipe to display.
        if (spinnerEquipe != null && spinnerEquipe.getSelectedView() != null) {

            mTableauRecapEquipe.remplissageTableau((IEquipe) spinnerEquipe.getSelectedView().getTag());
        }
    }
}
