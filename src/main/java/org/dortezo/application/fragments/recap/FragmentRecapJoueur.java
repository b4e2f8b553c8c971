/*
 * Shows the recap table for one player, chosen through two chained spinners. Selecting a team
 * reloads the player spinner with that team's players. Selecting a player resets and refills the
 * table. onActivityCreated gives the table its preferences, services and activity. Then, when at
 * least one team exists, it loads the first team's players and fills the table before the team
 * adapter is set. The player is read from the tag of the player spinner's selected view, so no
 * fill happens while no player row is selected.
 */
package org.dortezo.application.fragments.recap;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import org.dortezo.R;
import org.dortezo.adapters.SimpleListeEquipesAdapter;
import org.dortezo.adapters.SimpleListeJoueursAdapter;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.components.tableaux.TableauRecapJoueur;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursor;

public class FragmentRecapJoueur extends Fragment {

	private TableauRecapJoueur mTableauRecapJoueur;

	/**
	 * Kept as a field because initListeJoueurs, called from the team listener, still needs it
	 * after onActivityCreated.
	 */
	private IServiceLocator serviceLocator;

	private Spinner spinnerJoueur;

	private Spinner spinnerEquipe;

	public FragmentRecapJoueur() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recap_joueur, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mTableauRecapJoueur = (TableauRecapJoueur) view.findViewById(R.id.tableau_recap_joueur);

		spinnerEquipe = (Spinner) view.findViewById(R.id.spinner_selection_equipe);
		spinnerJoueur = (Spinner) view.findViewById(R.id.spinner_selection_joueur);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		SharedPreferences prefs = getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
		mTableauRecapJoueur.setPrefs(prefs);
		FragmentActivity activite = getActivity();
		serviceLocator = ((StatsBasketApplication) activite.getApplication()).getServiceLocator();
		mTableauRecapJoueur.setServiceLocator(serviceLocator);
		mTableauRecapJoueur.setActivity(activite);

		spinnerEquipe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// When the selected view is null, the player list is left unchanged.
				if (view != null) {
					IEquipe equipe = (IEquipe) view.getTag();
					initListeJoueurs(equipe);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spinnerJoueur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mTableauRecapJoueur.reinit();
				remplissageTableau();
			}
		});

		IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();

		Cursor cursor = serviceSqlite.getListeEquipes(getActivity());
		// With no team in the database, the player spinner gets no adapter here and no fill
		// happens.
		if (cursor.getCount() > 0) {
			spinnerEquipe.setSelection(0);
			// The first row is read directly, so the player spinner is loaded for the first team
			// at once; the same cursor then backs the team adapter.
			cursor.moveToFirst();
			IEquipe iEquipe = InterpretationCursor.interpretationCursorEquipe(cursor);
			initListeJoueurs(iEquipe);
			mTableauRecapJoueur.reinit();
			remplissageTableau();
		}

		SimpleListeEquipesAdapter listeEquipesAdapter = new SimpleListeEquipesAdapter(getActivity(), cursor, true);
		spinnerEquipe.setAdapter(listeEquipesAdapter);
	}

	/**
	 * Each call queries the team's players again and puts a new adapter on the player spinner in
	 * place of the previous one.
	 */
	private void initListeJoueurs(IEquipe equipe) {
		IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
		Cursor cursorJoueurs = serviceSqlite.getListeJoueurs(getActivity(), equipe);
		SimpleListeJoueursAdapter listeJoueursAdapter = new SimpleListeJoueursAdapter(getActivity(), cursorJoueurs, true);
		spinnerJoueur.setAdapter(listeJoueursAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Resets, then fills, on each resume, so the table shows the data stored at that moment.
		reinit();

		remplissageTableau();
	}

	public void reinit() {
		if (mTableauRecapJoueur != null) {
			mTableauRecapJoueur.reinit();
		}
	}

	public void remplissageTableau() {
		if (getView() != null) {
			// The player spinner is looked up again when its field is null, and also when it
			// exists but reports no selected view.
			if (spinnerJoueur == null || spinnerJoueur.getSelectedView() == null) {
				spinnerJoueur = (Spinner) getView().findViewById(R.id.spinner_selection_joueur);
			}
			if (mTableauRecapJoueur == null) {
				mTableauRecapJoueur = (TableauRecapJoueur) getView().findViewById(R.id.tableau_recap_joueur);
			}
		}
		// A fill needs both the table and a selected player row; that row's tag is the IJoueur to
		// display.
		if (mTableauRecapJoueur != null && spinnerJoueur.getSelectedView() != null) {

			mTableauRecapJoueur.remplissageTableau((IJoueur) spinnerJoueur.getSelectedView().getTag());
		}
	}
}
