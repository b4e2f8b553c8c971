/*
 * Lists the players that getJoueursPouvantJouer returns for the current match under the foul
 * limit. When one is tapped, the player to replace and the chosen player are passed to the owning
 * fragment through remplacerJoueur, and the dialog then closes. The match id and foul limit come
 * from the injected preferences. setPrefs, setServiceLocator, setJoueurARemplacer and setFragment
 * must therefore all be called before the view is created or a row is tapped. The list's cursor is
 * owned by the adapter and released in onDestroyView.
 */
package org.dortezo.application.fragments.principal.dialog.remplacements;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import org.dortezo.R;
import org.dortezo.adapters.ListeJoueursTerrainAdapter;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.callbacks.PlayerReplacementCapable;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.Constantes;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.statsBasketAndroidBase.services.locators.ServiceCouleurLocator;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;

public class DialogRemplacement extends DialogFragment implements OnItemClickListener {
	private IStatistiques joueurARemplacer;
	private PlayerReplacementCapable fragment;
	private IStatistiques statSelectionnee;
	private IServiceLocator serviceLocator;
	private SharedPreferences prefs;
	private ListeJoueursTerrainAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_remplacement, container);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView lvJoueurs = (ListView) view.findViewById(R.id.lv_joueurs_sur_le_banc);
		IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
		// Both preferences fall back to their defaults when unset; refreshCouleurMaillots reads
		// the same match id again.
		long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		int nbFautesMax = prefs.getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);
		Cursor cursor = serviceSqlite.getJoueursPouvantJouer(getActivity(), idMatch, false, nbFautesMax);
		// Colours come from the application's own locator rather than the injected one, so the
		// activity's application must be a StatsBasketApplication or the cast throws.
		ServiceCouleurLocator serviceCouleurLocator = ((StatsBasketApplication)getActivity().getApplication()).getServiceLocator();
		adapter = new ListeJoueursTerrainAdapter(getActivity(), cursor, true, nbFautesMax, serviceCouleurLocator);
		lvJoueurs.setAdapter(adapter);
		lvJoueurs.setOnItemClickListener(this);
		// Must run after the adapter is created, since it writes the jersey colour into it.
		refreshCouleurMaillots();
		Button btnAnnuler = (Button) view.findViewById(R.id.btn_annuler);
		btnAnnuler.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// The title is built from the first and last name of the player being replaced, so
		// joueurARemplacer must already be set here.
		getDialog().setTitle(getResources().getString(R.string.str_remplacement_joueur, joueurARemplacer.getJoueur().getPrenom(), joueurARemplacer.getJoueur().getNom()));
	}
	private void refreshCouleurMaillots() {
		long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		IMatch match = serviceLocator.getServiceSqlite().getMatchFromId(getActivity(), idMatch);
		// The colour is set only when the match and its team both load; otherwise the adapter
		// keeps its own setting.
		if (match != null && match.getEquipe() != null) {
			adapter.setCouleurMaillots(match.getEquipe().getCouleurMaillot());
		}
	}
	public void setServiceLocator(IServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}
	public void setPrefs(SharedPreferences prefs) {
		this.prefs = prefs;
	}
	@Override
	public void onDestroyView() {
		// The bench cursor opened in onViewCreated is closed with the list.
		adapter.changeCursor(null);
		super.onDestroyView();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row view's tag must hold its IStatistiques, or the cast fails.
		IStatistiques statistiques = (IStatistiques) view.getTag();
		adapter.setIdStatsSelectionnee(statistiques.getId());
		statSelectionnee = statistiques;
		// The owning fragment is called before dismiss, while joueurARemplacer and the chosen
		// entry are both still held.
		fragment.remplacerJoueur(joueurARemplacer, statSelectionnee);
		dismiss();
	}
	public void setJoueurARemplacer(IStatistiques joueurARemplacer) {
		this.joueurARemplacer = joueurARemplacer;
	}
	public void setFragment(PlayerReplacementCapable fragment) {
		this.fragment = fragment;
	}
}
