/*
 * Shows how both sides' scores changed over the current match as a line graph inside the
 * graph_score layout. The lifecycle callbacks store the layout, the application context, the
 * shared preferences and the service locator. majGraphiqueScore runs on every resume and can be
 * called by the parent at any time. It builds the graph through initGraphiqueScore on first use,
 * then clears the graph's series and reloads them. The match id comes from the match_en_cours
 * preference, and the series come from the score pairs that the SQLite service returns for that
 * match.
 */
package org.dortezo.application.fragments.recap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jjoe64.graphview.series.DataPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.components.PersonnalizedLineGraphView;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.donnees.IMatch;

public class FragmentGraphiqueScore extends Fragment {

	/**
	 * Container the graph is added to; while it is null, no graph is built.
	 */
	private LinearLayout layoutGraphiqueScore;
	private IServiceLocator serviceLocator;
	/**
	 * Created once by initGraphiqueScore; a non-null value is what tells majGraphiqueScore that
	 * the graph is ready to receive data.
	 */
	private PersonnalizedLineGraphView graphView;
	private Context applicationContext;
	private SharedPreferences prefs;

	public FragmentGraphiqueScore() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_graphique_score, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		layoutGraphiqueScore = (LinearLayout) view.findViewById(R.id.graph_score);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		applicationContext = getActivity().getApplicationContext();
		prefs = getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
		serviceLocator = ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes each time the fragment returns to the foreground, so the graph shows score
		// changes made while it was hidden.
		majGraphiqueScore();
	}

	/**
	 * Builds the graph once and puts it in the layout. The layout, context, preferences and services
	 * are looked up again here because the parent can call majGraphiqueScore before onViewCreated or
	 * onActivityCreated has run.
	 */
	private void initGraphiqueScore() {

		if (layoutGraphiqueScore == null) {
			if (getView() != null) {
				layoutGraphiqueScore = (LinearLayout) getView().findViewById(R.id.graph_score);
			}
		}
		if (applicationContext == null) {
			if (getActivity() != null) {
				applicationContext = getActivity().getApplicationContext();
				prefs = getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
				serviceLocator = ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator();
			}
		}

		if (layoutGraphiqueScore != null) {

			// Clears any earlier child, so the layout holds only the graph added below.
			layoutGraphiqueScore.removeAllViews();

			graphView = new PersonnalizedLineGraphView(applicationContext);

			long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
			IMatch match = serviceLocator.getServiceSqlite().getMatchFromId(applicationContext, idMatch);

			graphView.init(match);

			layoutGraphiqueScore.addView(graphView);
		}
	}

	public void majGraphiqueScore() {

		// If the view or activity is not available yet, initGraphiqueScore leaves graphView null
		// and the whole refresh below is skipped.
		if (graphView == null) {
			initGraphiqueScore();
		}

		if (graphView != null) {

			// Old series are dropped first, so repeated refreshes don't stack lines on top of each
			// other.
			graphView.removeAllSeries();

			long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);

			// With no match in progress, the graph is left with no series.
			if (idMatch != ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS) {
				IMatch match = serviceLocator.getServiceSqlite().getMatchFromId(applicationContext, idMatch);

				Map<Long, int[]> evolutionScore = serviceLocator.getServiceSqlite().recupererEvolutionScore(applicationContext, idMatch);

				List<DataPoint> lstDataEquipe = new ArrayList<>();
				List<DataPoint> lstDataAdversaire = new ArrayList<>();
				// Each map entry becomes one point per side at the same x value: index 0 of the
				// array is the team's score and index 1 the opponent's. For example, an entry 120
				// -> {10, 8} gives (120, 10) for the team and (120, 8) for the opponent. Points
				// follow the map's iteration order.
				for (Map.Entry<Long, int[]> entry : evolutionScore.entrySet()) {

					lstDataEquipe.add(new DataPoint(entry.getKey(), entry.getValue()[0]));
					lstDataAdversaire.add(new DataPoint(entry.getKey(), entry.getValue()[1]));
				}

				// Series are passed on only when the match and both sides are known. The team is
				// passed by name, while the opponent is passed as its object.
				if (match != null && match.getEquipe() != null && match.getAdversaire() != null) {
					graphView.majData(match.getEquipe().getNom(), lstDataEquipe, match.getAdversaire(), lstDataAdversaire);
				}
			}
		}
	}
}
