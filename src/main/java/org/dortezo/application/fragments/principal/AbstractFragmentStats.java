/*
 * Base fragment for the screens that show and record one player's basketball statistics during a
 * match. The current match id, the selected player's stats id, the game clock and the foul limit
 * are all read from the "prefs_basket" SharedPreferences, and data is loaded and written through
 * the SQLite service obtained from the application's service locator. Two stats objects are shared
 * state: statsEnCours holds the whole match and statsPeriodeEnCours holds the current period only.
 * Recording writes the period object, reloads the match object, checks fouls and then updates the
 * score table. onActivityCreated must run first because it sets the activity, locator and
 * preferences that every other method reads. A content observer, active between onResume and
 * onPause, triggers refreshStats whenever the precalculated stats view changes.
 */
package org.dortezo.application.fragments.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.TreeMap;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.callbacks.IChronoHandler;
import org.dortezo.application.callbacks.PlayerReplacementCapable;
import org.dortezo.application.fragments.principal.dialog.DialogPanierApresPasseDecisive;
import org.dortezo.application.fragments.principal.dialog.DialogPropositionTirRateApresContre;
import org.dortezo.application.fragments.principal.dialog.FragmentShootingChart;
import org.dortezo.application.fragments.principal.dialog.remplacements.DialogRemplacement;
import org.dortezo.components.resumes.ResumeStatsEval;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.Constantes;
import org.dortezo.metier.donnees.IFiltrable;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.impl.FabriqueMetier;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsbasket.persistance.ProviderBasket;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

/**
 * Acts as the selection callback, the substitution target and the listener for both preference
 * files; subclasses only supply majStats() to redraw their own views.
 */
public abstract class AbstractFragmentStats extends Fragment implements SelectionStatsCallback,
        PlayerReplacementCapable, SharedPreferences.OnSharedPreferenceChangeListener{
	/**
	 * Must be set through setChronoHandler before demanderPauseDuChrono is called, since it is
	 * used there without a check.
	 */
	private IChronoHandler chronoHandler;
	
	private ResumeStatsEval resumeStatsEval;
	private ImageButton btnShootingChart;
	
	private Activity mActivity;
	
	private IServiceLocator serviceLocator;
	
	/**
	 * Whole-match precalculated stats of the selected player; set to null when the selection is
	 * cleared or the match changes.
	 */
	private IStatistiques statsEnCours;
	
	/**
	 * Stats of the same player for the match's current period index; this is the object
	 * enregistrerStats() writes back.
	 */
	private IStatistiques statsPeriodeEnCours;
	
	private SharedPreferences prefs;
	private SharedPreferences prefsExport;
	
	/**
	 * Built with a null Handler, so onChange arrives off the main thread; MyContentObserver
	 * therefore posts its refresh to the UI thread.
	 */
	private MyContentObserver myObserver = new MyContentObserver(null);
	
	public void setChronoHandler(IChronoHandler chronoHandler)
    {
        this.chronoHandler = chronoHandler;
    }
	
	public IServiceLocator getServiceLocator()
    {
        return serviceLocator;
    }

    public IStatistiques getStatsEnCours()
    {
        return statsEnCours;
    }

    public IStatistiques getStatsPeriodeEnCours()
    {
        return statsPeriodeEnCours;
    }

    public void setStatsEnCours(IStatistiques statsEnCours)
    {
        this.statsEnCours = statsEnCours;
    }

    public void setStatsPeriodeEnCours(IStatistiques statsPeriodeEnCours)
    {
        this.statsPeriodeEnCours = statsPeriodeEnCours;
    }

    public SharedPreferences getPrefs()
    {
        return prefs;
    }

    public void setPrefs(SharedPreferences prefs)
    {
        this.prefs = prefs;
    }

    protected SharedPreferences getPrefsExport()
    {
        return prefsExport;
    }

    public void setPrefsExport(SharedPreferences prefsExport)
    {
        this.prefsExport = prefsExport;
    }

    public MyContentObserver getMyObserver()
    {
        return myObserver;
    }
	
	/**
	 * méthode classique à surcharger pour chaque fragment, pour récupérer et afficher les stats
	 * utilisée dans les méthodes refreshStats(), onStatsSelectionnee()
	 */
	protected abstract void majStats();
	
	/**
	 * Requires a layout that contains resume_stats_eval and btn_shooting_chart. The summary
	 * receives whatever serviceLocator holds at call time, and the button opens the chart in
	 * made-shot mode (true).
	 */
	protected void initCommonComponents(View view) {
		this.resumeStatsEval = (ResumeStatsEval)view.findViewById(R.id.resume_stats_eval);
		this.resumeStatsEval.setServiceStatistiquesLocator(this.serviceLocator);

		
		btnShootingChart = (ImageButton) view.findViewById(R.id.btn_shooting_chart);
		btnShootingChart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				afficherCarteDeTir(true);
			}
		});
	}
	
	/**
	 * Affichage de la fenetre de la carte de tir du joueur en cours
	 */
	protected void afficherCarteDeTir(boolean tirsMarques) {
		// Shows a chart with a single entry: the selected player's whole-match stats, keyed by the
		// player.
		FragmentShootingChart shootingCharts = new FragmentShootingChart();
		shootingCharts.setServiceLocator(serviceLocator);
		long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		IMatch match = serviceLocator.getServiceSqlite().getMatchFromId(mActivity, idMatch);
		// When the stored match id matches no match, no dialog is shown.
		if (match != null) {
			shootingCharts.setIndexPeriode(match.getIndexPeriode());
			// TreeMap orders its keys, so the IFiltrable player object serves as the key here.
			TreeMap<IFiltrable, IStatistiques> mapStats = new TreeMap<IFiltrable, IStatistiques>();
			mapStats.put(statsEnCours.getJoueur(), statsEnCours);
			shootingCharts.setMapStatistiques(mapStats);
            shootingCharts.setTirsMarques(tirsMarques);
			shootingCharts.show(getChildFragmentManager(), "dialog");
		}
	}
	
	/**
	 * Shows the chart for the given stats in the current period, where the shot is recorded.
	 */
	public void afficherCarteDeTir(IStatistiques statistiques, boolean tirsMarques) {
		// Same as the one-argument version, but the stats are supplied by the caller and the
		// dialog is added under the tag "dialogCharts".
		FragmentShootingChart shootingCharts = new FragmentShootingChart();
		shootingCharts.setServiceLocator(serviceLocator);
		IMatch match = serviceLocator.getServiceSqlite().getMatchFromId(mActivity, prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS));
		shootingCharts.setIndexPeriode(match.getIndexPeriode());
		TreeMap<IFiltrable, IStatistiques> mapStats = new TreeMap<IFiltrable, IStatistiques>();
		mapStats.put(statistiques.getJoueur(), statistiques);
		shootingCharts.setMapStatistiques(mapStats);
		shootingCharts.setTirsMarques(tirsMarques);
		shootingCharts.show(getChildFragmentManager(), "dialogCharts");
	}
	
	/**
	 * enregistrement default de stats par défault
	 */
	public void enregistrerStats() {
		// Saves the current-period stats first, so that the score recomputed from the team stats
		// includes the new entry.
		enregistrerStats(statsPeriodeEnCours);
		miseAjourTableScore();
	}
	
	/**
	 * enregistrement des stats passées en paramètre, et mise à jour de l'objet
	 * statistiquesEnCours (appelé par la méthode du même nom)
	 */
	public void enregistrerStats(IStatistiques stats) {
		// on initialise l'objet statistiquesEnCours
		IServiceSqlite service = serviceLocator.getServiceSqlite();
		// The foul limit comes from "fautes_max", falling back to Constantes.FAUTES_MAX_DEFAUT.
		long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		IMatch match = service.getMatchFromId(mActivity, idMatch);
		int nbFautesMax = prefs.getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);
        // Writes to the period the match is currently in. Then statsEnCours is reloaded by its own
        // id so that its foul total includes this write.
        service.modifierStatsPeriode(mActivity, stats, match.getIndexPeriode());
        try {
        	setStatsEnCours(service.getStatsMatchPrecalculees(this.getActivity(),
        			statsEnCours.getId()));
        } catch (StatistiquesException | JoueurException e) {
            // If the reload fails, the previous statsEnCours stays and the foul check below uses
            // it.
            MyLogger.getLog().error(e.getMessage(), e);
        }
        // Example: with fautes_max 5, the write that brings the player's total to 5 fouls gives 5
        // >= 5 and opens the expulsion dialog.
        if (statsEnCours.getFautes() >= nbFautesMax) {
            explusionJoueur();
        }
	}

	/**
	 * méthode gérant la pause du chronomètre
	 */
	protected void demanderPauseDuChrono(boolean pause) {
		// The same flag drives both the pause and the blinking, so the clock blinks exactly while
		// it is paused.
		chronoHandler.setChronoPaused(pause);
		chronoHandler.clignotementChrono(pause);
	}
	
	
	/**
	 * enregistrement de stats et le carte de tir qui va avec
	 * @param success : enregistrement d'une stats réussie(true) ou raté (false)
	 * @param variation : changement apporté ; plus (si positif) ou moins (si négatif) de panier
	 */
	public void enregistrerStatsAvecCarteDeTir(boolean success, int variation) {
		enregistrerStats(statsPeriodeEnCours);
		
        // The chart opens only when shots are added and "utiliser_shooting_charts" (default true)
        // is on. A variation of -1, which removes a shot, saves without a chart. success tells the
        // chart whether the shot was made.
        if (variation > 0) {
            boolean operationCarteDeTir = prefsExport.getBoolean("utiliser_shooting_charts", true);
            if (operationCarteDeTir) {
                afficherCarteDeTir(success);
            }
        }

        // show() only schedules the dialog, so the score table is updated right away and does not
        // wait for the chart.
        miseAjourTableScore();
	}
	
	/**
	 * mise à jour de la table des scores
	 */
	public void miseAjourTableScore() {
		long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
		IMatch match = serviceSqlite.getMatchFromId(mActivity, idMatch);
		
		// The stored clock value is set on the match before getTempsEcoule() is read for the score
		// update.
		long chrono = prefs.getLong("chrono", ConstantesPreferences.DEFAUT_CHRONO_MATCH_EN_COURS);
		match.setChrono(chrono);

		// calcul de la durée totale
		long timeStamp = match.getTempsEcoule();
		
		// The first row of the team stats cursor gives both scores. The team score gets the match
		// handicap added: 40 points with a handicap of 5 is stored as 45. The opponent's score is
		// copied unchanged.
		Cursor cursor = serviceLocator.getServiceSqlite().getStatsEquipe(mActivity, idMatch);
		if (cursor != null && cursor.moveToFirst()) {
			try {
				IStatistiques stats = InterpretationCursorStats.interpretationCursorStatsEquipe(cursor);
				match.setScoreEquipe(stats.getMatch().getScoreEquipe() + match.getScoreEquipeHandicap());
				match.setScoreAdversaire(stats.getMatch().getScoreAdversaire());
			} catch (StatistiquesException e) {
				// On a parsing error the user sees an alert, and the match keeps the scores it was
				// loaded with.
				Crouton.showText(this.getActivity(), mActivity.getString(R.string.err_recuperation_equipe),
						Style.ALERT);
				MyLogger.getLog().error(e.getMessage(), e);
			}
			// The cursor is closed whether or not it had a row.
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		// Runs even when no team row was found, which saves the match with its clock and elapsed
		// time.
		serviceSqlite.miseAJourScores(mActivity, match, timeStamp);
	}
	
	/**
	 * récupération des stats pour le joueur sélectionné et pour la période en
	 * cours (généralement appelé au départ)
	 */
	protected void initStatsEnCours() {
		IServiceSqlite service = serviceLocator.getServiceSqlite();
		long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		IMatch match = service.getMatchFromId(mActivity, idMatch);
		// "joueur_en_cours" holds a stats id. The default sentinel means no player is selected,
		// and in that case both stats fields are left as they were.
		long idStats = getPrefs().getLong("joueur_en_cours", ConstantesPreferences.DEFAUT_ID_STATS_EN_COURS);
		if (idStats != ConstantesPreferences.DEFAUT_ID_STATS_EN_COURS && match != null) {
			try {
				setStatsEnCours(service.getStatsMatchPrecalculees(mActivity, idStats));
				setStatsPeriodeEnCours(service.recupererStatsPeriodePourUnJoueur(mActivity, idStats, match.getIndexPeriode()));
			} catch (StatistiquesException | JoueurException e) {
				MyLogger.getLog().error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Reloads first so that majStats() draws fresh data.
	 */
	protected void refreshStats() {
		initStatsEnCours();
		majStats();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// notifyForDescendants is true, so changes to URIs under the precalculated stats view also
		// trigger a refresh.
		getActivity().getContentResolver().registerContentObserver(ProviderBasket.CONTENT_URI_VUE_STATS_MATCH_PRECALC, true, getMyObserver());
	}
	
	@Override
	public void onPause() {
		super.onPause();

		getActivity().getContentResolver().unregisterContentObserver(getMyObserver());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// These assignments must come before initStatsEnCours() and before any recording method,
		// because all of them read mActivity, serviceLocator and prefs.
		mActivity = getActivity();
		
		serviceLocator = ((StatsBasketApplication) mActivity.getApplication()).getServiceLocator();
		
		// The listener is removed from any previous preferences object before it is replaced, so a
		// repeated call does not leave this fragment registered twice.
		if(getPrefs() != null) {
			getPrefs().unregisterOnSharedPreferenceChangeListener(this);
		}
		setPrefs(mActivity.getSharedPreferences("prefs_basket", Context.MODE_PRIVATE));
		getPrefs().registerOnSharedPreferenceChangeListener(this);

		if(getPrefsExport() != null) {
			getPrefsExport().unregisterOnSharedPreferenceChangeListener(this);
		}
		setPrefsExport(mActivity.getSharedPreferences("prefs_export", Context.MODE_PRIVATE));
		getPrefsExport().registerOnSharedPreferenceChangeListener(this);
		
		initStatsEnCours();
	}
	
	/**
	 * permet la mise à jour des stats plus rapide sur le fragment des stats en
	 * cours
	 * Les fragments auront besoin de la méthode majStats()
	 */
	protected void majCommonStats() {
		// Does nothing without a match or a selected player. A locked match shows the stats as
		// they are; otherwise the current clock value is passed along with them.
		IServiceSqlite service = serviceLocator.getServiceSqlite();
        long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
        IMatch match = service.getMatchFromId(mActivity, idMatch);
		if (match != null && getStatsEnCours() != null) {
			if (match.isVerrouille()) {
				resumeStatsEval.majStats(this.getStatsEnCours());
			} else {
				resumeStatsEval.majStats(this.getStatsEnCours(),
						prefs.getLong("chrono", ConstantesPreferences.DEFAUT_CHRONO_MATCH_EN_COURS));
			}		
		}
	}
	
	
	/**
	 * The in-memory on-court flags are updated, then both changes are persisted with the same
	 * clock and period so that the exit and entry line up. The incoming player then becomes the
	 * selection.
	 */
	@Override
    public void remplacerJoueur(IStatistiques joueurSortant, IStatistiques joueurEntrant) {
        long idMatch = this.prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
        IServiceSqlite service = serviceLocator.getServiceSqlite();
        IMatch match = service.getMatchFromId(mActivity, idMatch);
        int indexPeriode = match.getIndexPeriode();
        long chrono = this.prefs.getLong("chrono", ConstantesPreferences.DEFAUT_CHRONO_MATCH_EN_COURS);
        joueurEntrant.getJoueur().setSurLeTerrain(true);
        joueurSortant.getJoueur().setSurLeTerrain(false);
        this.serviceLocator.getServiceSqlite().modifierSurLeTerrain(this.getActivity(), joueurEntrant,
                idMatch, true, chrono, indexPeriode);
        this.serviceLocator.getServiceSqlite().modifierSurLeTerrain(this.getActivity(), joueurSortant,
                idMatch, false, chrono, indexPeriode);
        this.onStatsSelectionnee(joueurEntrant);
    }
	
	/**
	 * Only an id is known here, so a blank stats object carrying just that id is passed. Both
	 * modifierSurLeTerrain and onStatsSelectionnee use it only through its id.
	 */
	@Override
	public void remplacementJoueur(long idJoueur, boolean surLeTerrain) {
		MyLogger.debug("AbstractFragmentStats.remplacementJoueur");
		long idMatch = this.prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		IServiceSqlite service = serviceLocator.getServiceSqlite();
		IMatch match = service.getMatchFromId(mActivity, idMatch);
		int indexPeriode = match.getIndexPeriode();
		long chrono = this.prefs.getLong("chrono", ConstantesPreferences.DEFAUT_CHRONO_MATCH_EN_COURS);
		
		IStatistiques stats = FabriqueMetier.createStatistiques();
		stats.setId(idJoueur);
		this.serviceLocator.getServiceSqlite().modifierSurLeTerrain(this.getActivity(), stats,
				idMatch, surLeTerrain, chrono, indexPeriode);
		this.onStatsSelectionnee(stats);
	}
	
	/**
	 * Fires after a foul write reaches the limit. Match, period, clock and the count of rows from
	 * getJoueursPouvantJouer are captured as finals before the dialog is built, because the button
	 * listener uses them later.
	 */
	private void explusionJoueur() {
		final long idMatch = this.prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		IServiceSqlite service = serviceLocator.getServiceSqlite();
		IMatch match = service.getMatchFromId(mActivity, idMatch);
		final int indexPeriode = match.getIndexPeriode();
		final long chrono = this.prefs.getLong("chrono", ConstantesPreferences.DEFAUT_CHRONO_MATCH_EN_COURS);
		final int nbFautesMax = this.prefs.getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);
		Cursor cursor = this.serviceLocator.getServiceSqlite().getJoueursPouvantJouer(mActivity, idMatch,
						false, nbFautesMax);
		final int nombreJoueursSurLeBanc = cursor.getCount();
		cursor.close();

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				this.getActivity());
		alertDialog.setMessage(getString(R.string.expulsion_joueur));
		// The dialog cannot be dismissed without pressing OK, so one of the two branches below
		// always runs.
		alertDialog.setCancelable(false);
		// Inside the anonymous listener, this refers to the listener, so the fragment is captured
		// here and passed to the replacement dialog as its callback.
		final AbstractFragmentStats stats = this;
		alertDialog.setPositiveButton(getString(R.string.str_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// un joueur peut-il remplacer le joueur expulsé ?
						if (nombreJoueursSurLeBanc > 0) {
							DialogRemplacement dialogFragment = new DialogRemplacement();
							dialogFragment
									.setServiceLocator(serviceLocator);
							dialogFragment.setPrefs(prefs);
							dialogFragment.setJoueurARemplacer(statsEnCours);
							dialogFragment.setFragment(stats);
							dialogFragment.show(
									AbstractFragmentStats.this
											.getFragmentManager(),
									"dialog");
						} else {
							// s'il n'y a pas de joueurs de rechange, l'equipe
							// joue à 4
							AbstractFragmentStats.this.serviceLocator.getServiceSqlite()
									.modifierSurLeTerrain(
                                            AbstractFragmentStats.this.mActivity,
											AbstractFragmentStats.this.statsEnCours, idMatch,
											false, chrono, indexPeriode);
						}
					}
				});
		alertDialog.show();
	}
	
	/**
	 * Both preference files report to this method, so each key is matched by name whichever file
	 * changed.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// les fautes maximales ont été changées
		if ("fautes_max".equals(key)) {
			this.refreshStats();
		// les cartes de tir ont été activées / désactivées
		} else if ("utiliser_shooting_charts".equals(key)) {
			// The visibility is always read from the export preferences, with default true.
			boolean operationCarteDeTir = prefsExport.getBoolean("utiliser_shooting_charts",
						true);
			if (operationCarteDeTir) {
				btnShootingChart.setVisibility(View.VISIBLE);
			} else {
				btnShootingChart.setVisibility(View.GONE);
			}
		// le chronomètre a changé
		} else if ("chrono".equals(key)) {
			majCommonStats();
		} else if ("match_en_cours".equals(key)) {
			// A change of match clears the selection and hides the stats.
			onStatsSelectionnee(null);
		}
		
	}
	
	@Override
	public void onStatsSelectionnee(IStatistiques joueurSelectionne) {
		// Does nothing until a view exists. A null selection clears both stats fields and hides
		// the root view if the layout has one.
		if (this.getView() != null) {
			if (joueurSelectionne == null) {
				this.setStatsPeriodeEnCours(null);
				this.setStatsEnCours(null);
				if (this.getView().findViewById(R.id.root) != null) {
					this.getView().findViewById(R.id.root).setVisibility(View.GONE);
				}
			} else {
				IServiceSqlite service = serviceLocator.getServiceSqlite();
				long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
				IMatch match = service.getMatchFromId(mActivity, idMatch);
				// Without a match, only a log line is written, and the previous stats stay in
				// place.
				if (match != null) {
					try {
						// on récupère les stats actuelles
						setStatsEnCours(service.getStatsMatchPrecalculees(getActivity(),
								joueurSelectionne.getId()));
						setStatsPeriodeEnCours(service.recupererStatsPeriodePourUnJoueur(
								mActivity, joueurSelectionne.getId(), match.getIndexPeriode()));
						majStats();
					} catch (StatistiquesException | JoueurException e) {
						MyLogger.getLog().error(e.getMessage(), e);
					}
				} else {
					MyLogger.error("match is null, impossible to get stats");
				}
			}
		}
	}
	
	/**
	 * Fenêtre proposant d'enregistrer un tir raté après un contre
	 */
	public void afficherFragmentTirRateApresContre() {
		// The blocked-shot proposal dialog gets this fragment so that its choice can be recorded
		// through it.
		DialogPropositionTirRateApresContre dialog = new DialogPropositionTirRateApresContre();
		dialog.setFragmentStats(this);
		dialog.show(getChildFragmentManager(), "dialog");
	}
	
	/**
	 * Fragment affichant la liste des joueurs qui peuvent faire les passes
	 * décisives sur le tir marqué
	 */
	public void afficherFragmentPanierApresPasseDecisive() {
		// The assist dialog receives both preference files and the locator so it can list players
		// and record the assist through this fragment.
		DialogPanierApresPasseDecisive dialog = new DialogPanierApresPasseDecisive();
		dialog.setPrefs(prefs);
		dialog.setPrefsExport(prefsExport);
		dialog.setServiceLocator(serviceLocator);
		dialog.setFragmentStats(this);
		dialog.show(getChildFragmentManager(), "dialog");
	}
	
	/**
	 * Classe permettant d'observer les changements apportés dans ContentProvider
	 * et l'interface est mise à jour juste après
	 */
	class MyContentObserver extends ContentObserver {

		public MyContentObserver(Handler handler) {
			super(handler);
		}

		/**
		 * Unregistered in onPause, so the activity is present when a change arrives. The refresh
		 * is posted to the UI thread because it updates views.
		 */
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshStats();
				}
			});
		}
	}
}
