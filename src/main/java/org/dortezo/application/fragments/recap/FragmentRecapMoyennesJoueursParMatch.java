/*
 * Shows a table of the players' per-match averages for one team, which the user picks in a
 * spinner. onViewCreated finds the table and spinner. onActivityCreated then gives the table its
 * preferences, service locator and activity, and fills the spinner from a teams cursor. That order
 * matters, because onActivityCreated reads both fields. Each new selection and each resume clears
 * the table and refills it for the team held in the selected row's tag.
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
import org.dortezo.components.tableaux.TableauMoyennesDesJoueurs;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;

public class FragmentRecapMoyennesJoueursParMatch extends Fragment {

    private TableauMoyennesDesJoueurs mTableauMoyennesDesJoueurs;
    private Spinner spinnerEquipe;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recap_moyennes_des_joueurs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTableauMoyennesDesJoueurs = (TableauMoyennesDesJoueurs) view.findViewById(R.id.tableau_moyenne_des_joueurs);
        spinnerEquipe = (Spinner) view.findViewById(R.id.spinner_selection_equipe);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The table gets the shared preferences, service locator and activity before any fill
        // call, since filling happens only after this point.
        SharedPreferences prefs = getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
        mTableauMoyennesDesJoueurs.setPrefs(prefs);
        IServiceLocator serviceLocator = ((StatsBasketApplication) this.getActivity().getApplication()).getServiceLocator();
        mTableauMoyennesDesJoueurs.setServiceLocator(serviceLocator);
        mTableauMoyennesDesJoueurs.setActivity(getActivity());

        // A selection change clears the old rows first, so a fill never adds to another team's
        // data.
        spinnerEquipe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                mTableauMoyennesDesJoueurs.reinit();
                remplissageTableau();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
        Cursor cursorListeEquipesComplet = serviceSqlite.getListeEquipes(getActivity());
        // The adapter takes ownership of the cursor, which is why onDestroyView closes it by
        // swapping in a null cursor.
        SimpleListeEquipesAdapter simpleCursorAdapter = new SimpleListeEquipesAdapter(getActivity(), cursorListeEquipesComplet, true);
        spinnerEquipe.setAdapter(simpleCursorAdapter);

    }

    @Override
    public void onDestroyView() {
        // The teams cursor opened in onActivityCreated is closed with the view.
        ((SimpleListeEquipesAdapter) spinnerEquipe.getAdapter()).changeCursor(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        reinit();
        remplissageTableau();
    }

    /**
     * Public and null-guarded because callers such as the pager adapter can reach this fragment
     * before its view exists.
     */
    public void reinit() {
        if (mTableauMoyennesDesJoueurs != null)
            mTableauMoyennesDesJoueurs.reinit();
    }

    public void remplissageTableau() {
        // getSelectedView is null until the spinner has laid out a row, or when the cursor is
        // empty. In that case nothing is filled here, and the selection listener fills the table
        // later.
        if (spinnerEquipe != null && spinnerEquipe.getSelectedView() != null)
            mTableauMoyennesDesJoueurs.remplissageTableauMoyennesJoueurs((IEquipe) spinnerEquipe.getSelectedView().getTag());
    }
}
