/*
 * Hosts the recap tabs in a ViewPager with a tab indicator and keeps the visible tab's data
 * current. remplissageTableau sends each refill to the child fragment of the current page. Three
 * things trigger it: a page selection, a content observer on the precalculated match stats URI,
 * and changes to the mode_en_cours or chrono preferences while the mode is RECAPITULATIF. The
 * content observer stays registered only while that mode is active. A local broadcast about a
 * deleted match resets the player, per-match average and team tables, then refills the current
 * tab.
 */
package org.dortezo.application.fragments.recap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.enums.ModesAffichage;
import org.dortezo.statsbasket.persistance.ProviderBasket;

public class FragmentRecap extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	private ViewPager pager;
	private MyRecapPagerAdapter adapter;
	private TabPageIndicator indicator;
	private IServiceLocator serviceLocator;
	private SharedPreferences prefs;

	/**
	 * Both are created in onActivityCreated. The content observer is unregistered in onPause and
	 * registered again on resume only in recap mode.
	 */
	private MyContentObserver contentObserver;
	private MySuppressionMatchContentObserver mySuppressionMatchContentObserver;

	public FragmentRecap() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recap, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initComponents(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		prefs = getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// With a null Handler, the framework calls onChange without posting it to a chosen thread,
		// which is why MyContentObserver moves the refresh onto the UI thread.
		contentObserver = new MyContentObserver(null);
		mySuppressionMatchContentObserver = new MySuppressionMatchContentObserver();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mySuppressionMatchContentObserver, new IntentFilter("org.dortezo.statsbasket.persistance.provider.suppression_match"));
		getActivity().getContentResolver().registerContentObserver(ProviderBasket.CONTENT_URI_VUE_STATS_MATCH_PRECALC, true, contentObserver);
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mySuppressionMatchContentObserver);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroyView();
	}

	private void initComponents(View view) {

		pager = (ViewPager) view.findViewById(R.id.pager);
		// Keeps up to 10 pages on each side alive, so every tab index handled in
		// remplissageTableau (0 to 4) keeps its fragment and view while another tab is shown.
		pager.setOffscreenPageLimit(10);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);

		adapter = new MyRecapPagerAdapter(getChildFragmentManager(), getResources());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);

		// The listener is set on the indicator, which is bound to the pager. Only a page selection
		// triggers a refill of the newly shown tab; scroll events are ignored.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				remplissageTableau();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// nothing
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// nothing
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reapplies the mode-dependent subscription, undoing the unregistration done in onPause
		// when the mode is still recap.
		gestionAbonnementContentObserver();
	}

	@Override
	public void onPause() {
		super.onPause();

		getActivity().getContentResolver().unregisterContentObserver(contentObserver);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		// The mode is read before the key check, so both branches use the current value. valueOf
		// throws if the stored string names no ModesAffichage constant.
		ModesAffichage mode = ModesAffichage.valueOf(prefs.getString("mode_en_cours", ConstantesPreferences.DEFAUT_MODE_EN_COURS));

		if ("mode_en_cours".equals(key)) {

			// A mode change turns the content observer subscription on or off before any refresh.
			gestionAbonnementContentObserver();

			if (mode == ModesAffichage.RECAPITULATIF) {
				remplissageTableau();
			}
		} else if ("chrono".equals(key)) {
			if (mode == ModesAffichage.RECAPITULATIF) {
				remplissageTableau();
			}
		}
	}

	private void gestionAbonnementContentObserver() {
		ModesAffichage mode = ModesAffichage.valueOf(prefs.getString("mode_en_cours", ConstantesPreferences.DEFAUT_MODE_EN_COURS));

		if (mode == ModesAffichage.RECAPITULATIF) {
			if (getActivity() != null) {
				// Registered once, whichever of onActivityCreated, onResume or a mode change comes
				// first.
				getActivity().getContentResolver().unregisterContentObserver(contentObserver);
				getActivity().getContentResolver().registerContentObserver(ProviderBasket.CONTENT_URI_VUE_STATS_MATCH_PRECALC, true, contentObserver);
			}
		} else {
			// The unregister is also guarded on contentObserver, which exists only after
			// onActivityCreated.
			if (getActivity() != null && contentObserver != null) {
				getActivity().getContentResolver().unregisterContentObserver(contentObserver);
			}
		}
	}

	private void remplissageTableau() {

		// Page indices follow the adapter's tabs: 0 current match, 1 player, 2 per-match player
		// averages, 3 team, 4 score graph. Any other index does nothing.
		switch (pager.getCurrentItem()) {
		case 0:
			adapter.getFragmentRecapMatch().remplissageTableau();
			break;
		case 1:
			FragmentRecapJoueur fragmentRecapJoueur = adapter.getFragmentRecapJoueur();
			fragmentRecapJoueur.remplissageTableau();
			break;
		case 2:
			adapter.getFragmentRecapMoyennesJoueursParMatch().remplissageTableau();
			break;
		case 3:
			FragmentRecapEquipe fragmentRecapEquipe = adapter.getFragmentRecapEquipe();
			fragmentRecapEquipe.remplissageTableau();
			break;
		case 4:
			FragmentGraphiqueScore fragmentGraphiqueScore = adapter.getFragmentGraphiqueScore();
			fragmentGraphiqueScore.majGraphiqueScore();
			break;
		default:
			// Nothing to do.
			break;
		}
	}

	class MyContentObserver extends ContentObserver {

		public MyContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// The refill touches views, so it is posted to the UI thread rather than run on the
			// notifying thread.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					remplissageTableau();
				}
			});
		}
	}

	class MySuppressionMatchContentObserver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The player, averages and team tables are reset first, then only the current tab is
			// refilled. The match tab and the graph get no reset here.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					adapter.getFragmentRecapJoueur().reinit();
					adapter.getFragmentRecapMoyennesJoueursParMatch().reinit();
					adapter.getFragmentRecapEquipe().reinit();
					remplissageTableau();
				}
			});
		}
	}
}
