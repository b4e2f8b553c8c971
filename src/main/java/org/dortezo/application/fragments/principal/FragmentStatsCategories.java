/*
 * Shows the current player's stats split by category: six summary components from the layout are
 * each bound to this fragment, and the panier, lancer and rebond summaries also get the service
 * locator. majStats hides the root when there are no current stats; otherwise it toggles the
 * ejection warning against the "fautes_max" limit, shows the root, refreshes the shared stats from
 * AbstractFragmentStats and then each summary. Two public methods pause the chrono after a foul or
 * a free throw when the matching preference is on.
 */
package org.dortezo.application.fragments.principal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.matt.logginglibrary.MyLogger;

import org.dortezo.R;
import org.dortezo.components.resumes.ResumeStatsContres;
import org.dortezo.components.resumes.ResumeStatsFautes;
import org.dortezo.components.resumes.ResumeStatsLancers;
import org.dortezo.components.resumes.ResumeStatsPaniers;
import org.dortezo.components.resumes.ResumeStatsPasses;
import org.dortezo.components.resumes.ResumeStatsRebonds;
import org.dortezo.metier.Constantes;

public class FragmentStatsCategories extends AbstractFragmentStats {

	private ResumeStatsPaniers resumePaniers;
	private ResumeStatsLancers resumeLancers;
	private ResumeStatsContres resumeContres;
	private ResumeStatsRebonds resumeRebonds;
	private ResumeStatsFautes resumeFautes;
	private ResumeStatsPasses resumePasses;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		return inflater.inflate(R.layout.fragment_stats_categories, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		View view = getView();
		// The base class components are set up before the category summaries are bound.
		super.initCommonComponents(view);

		resumePaniers = (ResumeStatsPaniers) view.findViewById(R.id.resume_stats_paniers);
		resumePaniers.setFragment(this);
		resumePaniers.setServiceStatistiquesLocator(getServiceLocator());

		resumeLancers = (ResumeStatsLancers) view.findViewById(R.id.resume_stats_lancers);
		resumeLancers.setFragment(this);
		resumeLancers.setServiceStatistiquesLocator(getServiceLocator());

		// The contres, fautes and passes summaries receive only the fragment, not the service
		// locator.
		resumeContres = (ResumeStatsContres) view.findViewById(R.id.resume_stats_contres);
		resumeContres.setFragment(this);

		resumeRebonds = (ResumeStatsRebonds) view.findViewById(R.id.resume_stats_rebonds);
		resumeRebonds.setFragment(this);
		resumeRebonds.setServiceStatistiquesLocator(getServiceLocator());

		resumeFautes = (ResumeStatsFautes) view.findViewById(R.id.resume_stats_fautes);
		resumeFautes.setFragment(this);

		resumePasses = (ResumeStatsPasses) view.findViewById(R.id.resume_stats_passes);
		resumePasses.setFragment(this);

		// Starts hidden when no player is selected; majStats reveals it once stats arrive.
		if (getStatsEnCours() == null) {
			view.findViewById(R.id.root).setVisibility(View.GONE);
		}

	}

	@Override
	protected void majStats() {

		// getView is null before the view is created or after it is destroyed; the refresh is then
		// skipped with a warning.
		if (getView() != null) {

			if (getStatsEnCours() == null) {
				getView().findViewById(R.id.root).setVisibility(View.GONE);
			}
			else {

				int nbFautesMax = getPrefs().getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);

				View warningJoueurExpulse = getView().findViewById(R.id.layout_warning_joueur_expulse);
				// The warning view is optional in the layout, so it is null-checked.
				if (warningJoueurExpulse != null) {
					// With a limit of 5, a player at 4 fouls has the warning hidden and at 5 or
					// more it is shown.
					if (getStatsEnCours().getFautes() < nbFautesMax) {
						warningJoueurExpulse.setVisibility(View.GONE);
					}
					else {
						warningJoueurExpulse.setVisibility(View.VISIBLE);
					}
				}

				getView().findViewById(R.id.root).setVisibility(View.VISIBLE);

				majCommonStats();

				// Every summary gets the same current stats object, after the shared stats are
				// refreshed.
				resumePaniers.majStats(getStatsEnCours());
				resumeLancers.majStats(getStatsEnCours());
				resumeContres.majStats(getStatsEnCours());
				resumeFautes.majStats(getStatsEnCours());
				resumePasses.majStats(getStatsEnCours());
				resumeRebonds.majStats(getStatsEnCours());
			}

		}
		else {
			MyLogger.warn("Impossible to refresh stats, view is null");
		}

	}

	/**
	 * Déclenche la pause du chrono si ceci est configuré.
	 */
	public void demanderPauseSurFaute() {
		// lancement de la pause chrono si ce réglage est activé
		if (getPrefs().getBoolean("autopause_sur_fautes", false)) {
			// Pauses only when "autopause_sur_fautes" is set; it defaults to off.
			demanderPauseDuChrono(true);
		}
	}

	/**
	 * Déclenche la pause du chrono si ceci est configuré
	 */
	public void demanderPauseSurLancer() {
		// Pauses only when "autopause_sur_lancers" is set; the default is false, so nothing
		// happens on a fresh install.
		if (getPrefs().getBoolean("autopause_sur_lancers", false)) {
			demanderPauseDuChrono(true);
		}
	}
}
