/*
 * Lists the players on court for the match id stored under "match_en_cours" in the "prefs_basket"
 * preferences, loading rows from the precalculated match stats view with a CursorLoader sorted by
 * player number. Tapping a row, or resuming with a saved "joueur_en_cours" id, selects that stats
 * row: the adapter highlights it, every registered SelectionStatsCallback is told, and the id is
 * written back to preferences. A content observer on the teams URI and a preference listener on
 * the match key both refresh the jersey colour and restart loader 0. onAttach sets up prefs and
 * the service locator, which later callbacks rely on. Substitutions update the on-court flag
 * through the SQLite service with the current chrono and period index.
 */
package org.dortezo.application.fragments.principal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import org.dortezo.R;
import org.dortezo.adapters.ListeJoueursTerrainAdapter;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.callbacks.PlayerReplacementCapable;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.Constantes;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsBasketAndroidBase.services.locators.ServiceCouleurLocator;
import org.dortezo.statsbasket.persistance.ProviderBasket;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueStatsMatch;

public class FragmentListeJoueursTerrain extends ListFragment
		implements LoaderManager.LoaderCallbacks<Cursor>, SharedPreferences.OnSharedPreferenceChangeListener,
		PlayerReplacementCapable {

	/**
	 * Built in initListe with no cursor; the loader callbacks later swap real cursors in and out.
	 */
	private ListeJoueursTerrainAdapter adapter;

	private IServiceLocator serviceLocator;

	private Context applicationContext;

	/**
	 * Reacts to team data changes by refreshing jersey colours and re-running the on-court query.
	 */
	class MyContentObserver extends ContentObserver {

		public MyContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// With a null handler the callback is not posted to a Handler, so the adapter and
			// loader work is moved to the UI thread here.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshCouleurMaillots();
					getLoaderManager().restartLoader(0, null, FragmentListeJoueursTerrain.this);
				}
			});
		}
	}

	/**
	 * Registered in onAttach for the teams URI and its descendants, and unregistered in onDetach.
	 */
	private MyContentObserver myObserver = new MyContentObserver(null);

	/**
	 * Callbacks are notified in insertion order; the same callback can be added twice, and remove
	 * drops only the first occurrence.
	 */
	private List<SelectionStatsCallback> selectionStatsCallbackList = new ArrayList<>();

	private SharedPreferences prefs;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initListe must run first so the adapter exists when onLoadFinished swaps a cursor into
		// it.
		initListe();
		getLoaderManager().initLoader(0, null, this);
	}

	public void addSelectionCallBack(SelectionStatsCallback cb) {
		selectionStatsCallbackList.add(cb);
	}

	public void removeSelectionCallBack(SelectionStatsCallback cb) {
		selectionStatsCallbackList.remove(cb);
	}

	private void initListe() {

		// The foul limit is read once here when the list is built and handed to the adapter.
		int nbFautesMax = prefs.getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);

		ServiceCouleurLocator serviceCouleurLocator = ((StatsBasketApplication) getActivity().getApplication())
				.getServiceLocator();
		adapter = new ListeJoueursTerrainAdapter(getActivity(), null, true, nbFautesMax, serviceCouleurLocator);
		refreshCouleurMaillots();
		// ListView.setDivider resets the divider height (to zero for a null drawable), so the
		// height of 5 is set afterwards to keep the gap between rows.
		getListView().setDivider(null);
		setListAdapter(adapter);
		getListView().setDividerHeight(5);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Relies on each row view carrying its IStatistiques as the view tag.
				IStatistiques iStatistiques = (IStatistiques) view.getTag();
				selectionnerStats(iStatistiques);
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		prefs = activity.getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);

		serviceLocator = ((StatsBasketApplication) activity.getApplication()).getServiceLocator();
		applicationContext = activity.getApplicationContext();

		// The true flag also delivers changes on URIs below the teams URI.
		activity.getContentResolver().registerContentObserver(ProviderBasket.CONTENT_URI_EQUIPES, true, myObserver);

	}

	@Override
	public void onDetach() {
		getActivity().getContentResolver().unregisterContentObserver(myObserver);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (prefs != null) {
			// The default sentinel means no player was selected; otherwise the stored selection is
			// reloaded and re-applied, which also re-notifies the callbacks.
			long idStats = prefs.getLong("joueur_en_cours", ConstantesPreferences.DEFAUT_ID_STATS_EN_COURS);
			if (idStats != ConstantesPreferences.DEFAUT_ID_STATS_EN_COURS) {
				try {
					IStatistiques stats = serviceLocator.getServiceSqlite().getStatsMatchPrecalculees(applicationContext, idStats);
					if (stats != null) {
						selectionnerStats(stats);
					}
				} catch (StatistiquesException | JoueurException e) {
					// A lookup failure only shows an alert and logs; the list keeps no highlighted
					// row.
					Crouton.showText(getActivity(), getString(R.string.err_recuperation_joueur), Style.ALERT);
					MyLogger.getLog().error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Highlights first, then notifies listeners, then persists; this preference write reaches
	 * onSharedPreferenceChanged with key "joueur_en_cours", which it ignores.
	 */
	private void selectionnerStats(@NonNull IStatistiques iStatistiques) {
		adapter.setIdStatsSelectionnee(iStatistiques.getId());
		for (SelectionStatsCallback cb : selectionStatsCallbackList) {
			cb.onStatsSelectionnee(iStatistiques);
		}
		if (prefs != null) {
			prefs.edit().putLong("joueur_en_cours", iStatistiques.getId()).apply();
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri baseUri = ProviderBasket.CONTENT_URI_VUE_STATS_MATCH_PRECALC;
		long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		// String.valueOf(true) yields "true", so the view column is matched as that text; for
		// match 12 the arguments are {"true", "12"}.
		String selection = "sur_le_terrain = ? AND id_match = ? ";
		String selectionArgs[] = { String.valueOf(true), String.valueOf(idMatch) };

		CursorLoader loader = new CursorLoader(getActivity(), baseUri,
				SqlVueStatsMatch.PROJECTION, selection, selectionArgs, "numero_joueur ASC");

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Changing match clears the highlight with -1, refreshes colours, reloads only while
		// attached, then resets the stored player to the default so onResume restores nothing from
		// the old match.
		if ("match_en_cours".equals(key)) {
			adapter.setIdStatsSelectionnee(-1L);
			refreshCouleurMaillots();
			if (getActivity() != null) {
				getLoaderManager().restartLoader(0, null, this);
			}
			prefs.edit().putLong("joueur_en_cours", ConstantesPreferences.DEFAUT_ID_STATS_EN_COURS).apply();
		}
	}

	/**
	 * Leaves the colour unchanged when the match or its team cannot be found.
	 */
	private void refreshCouleurMaillots() {
		long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);

		IMatch match = serviceLocator.getServiceSqlite().getMatchFromId(applicationContext, idMatch);

		if (match != null && match.getEquipe() != null) {
			adapter.setCouleurMaillots(match.getEquipe().getCouleurMaillot());
		}
	}

	@Override
	public void remplacerJoueur(IStatistiques joueurSortant, IStatistiques joueurEntrant) {
		long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		IMatch match = serviceLocator.getServiceSqlite().getMatchFromId(applicationContext, idMatch);
		int indexPeriode = match.getIndexPeriode();
		long chrono = prefs.getLong("chrono", ConstantesPreferences.DEFAUT_CHRONO_MATCH_EN_COURS);
		joueurEntrant.getJoueur().setSurLeTerrain(true);
		joueurSortant.getJoueur().setSurLeTerrain(false);
		serviceLocator.getServiceSqlite().modifierSurLeTerrain(applicationContext, joueurEntrant, idMatch, true, chrono, indexPeriode);
		serviceLocator.getServiceSqlite().modifierSurLeTerrain(applicationContext, joueurSortant, idMatch, false, chrono, indexPeriode);
		// If the outgoing player was the selected one (stored id 7, outgoing id 7), the selection
		// moves to the incoming player.
		if (prefs.getLong("joueur_en_cours", ConstantesPreferences.DEFAUT_ID_STATS_EN_COURS) == joueurSortant.getId()) {
			selectionnerStats(joueurEntrant);
		}
		// Redraws rows from the cursor currently held by the adapter.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void remplacementJoueur(long idStats, boolean surLeTerrain) {
		MyLogger.getLog().debug("FragmentListeJoueursTerrain.remplacementJoueur");
		long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		IMatch match = serviceLocator.getServiceSqlite().getMatchFromId(applicationContext, idMatch);
		int indexPeriode = match.getIndexPeriode();
		try {
			IStatistiques stats = serviceLocator.getServiceSqlite().getStatsMatchPrecalculees(applicationContext, idStats);
			long chrono = prefs.getLong("chrono", ConstantesPreferences.DEFAUT_CHRONO_MATCH_EN_COURS);
			serviceLocator.getServiceSqlite().modifierSurLeTerrain(applicationContext, stats, idMatch, surLeTerrain, chrono, indexPeriode);
			adapter.notifyDataSetChanged();
		} catch (StatistiquesException | JoueurException e) {
			MyLogger.getLog().error(e.getMessage(), e);
			Crouton.showText(getActivity(), R.string.err_modification_joueur, Style.ALERT);
		}
	}
}
