/*
 * Runs the live match screen: a countdown game clock, team scores and fouls, the period and
 * end-of-match buttons, and child fragments for entering player stats. ThreadChrono counts down on
 * a background thread and sends the remaining time in messages to the handler returned by
 * getHandler. setValeurChrono shows that time, keeps it in the "chrono" preference and saves the
 * match from time to time. recupMatch reloads the match from SQLite, and content observers plus
 * preference changes call back into the refresh methods. onAttach must run before onViewCreated,
 * which must run before onResume, because each step uses fields the previous one set.
 */
package org.dortezo.application.fragments.principal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.callbacks.IChronoHandler;
import org.dortezo.application.fragments.principal.dialog.remplacements_deux.DialogRemplacementDeuxListes;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.enums.ModesSaisie;
import org.dortezo.metier.Constantes;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.impl.FabriqueMetier;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsbasket.persistance.ProviderBasket;
import org.dortezo.statsbasket.persistance.exceptions.PersistanceException;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;
import org.dortezo.threads.HandlerChrono;

public class FragmentPrincipal extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, IChronoHandler {

    /**
     * Taken from the application in onAttach; it gives access to the SQLite and match services
     * used throughout.
     */
    private IServiceLocator serviceLocator;
    private Context applicationContext;
    /**
     * A HandlerChrono built in onViewCreated; ThreadChrono posts each clock value to it through
     * getHandler.
     */
    private Handler handler;

    private SharedPreferences prefs;
    private boolean prefsRegistered = false;

    private FragmentListeJoueursTerrain fragmentListeJoueursTerrain;
    private FragmentStatsCategories fragmentStatsCategories;
    private FragmentStatsComplet fragmentStatsComplet;
    /**
     * A fresh thread is built in each onResume and told to stop in onPause, since a finished
     * Thread cannot be started again.
     */
    private ThreadChrono threadChrono;
    private ThreadClignotementChrono threadClignotementChrono;

    /**
     * True while the clock is stopped. ThreadChrono and the blink thread read it from their own
     * threads, and onPause keeps it in the "chrono_paused" preference.
     */
    private boolean chronoPaused = true;

    /**
     * Remaining time of the period in milliseconds, as last shown on screen.
     */
    private long valeurChrono;
    private TextView tvChrono;
    private TextView scoreEquipe;
    private TextView scoreAdversaire;
    private TextView nomEquipe;
    private TextView nomAdversaire;
    private Button btnQuartTempsSuivant;
    private Button btnFinDuMatch;
    /**
     * Clock value at the last save; setValeurChrono compares against it to save about once a
     * second, and -1 means no baseline has been set yet.
     */
    private long tempsChronoPrecedent = -1L;
    private IMatch match;
    private View view;
    private TextView tvMatchTermine;
    /**
     * Built with a null handler, so onChange runs on whatever thread sends the notification; that
     * is why onChange moves its work to the UI thread.
     */
    private MyContentObserver myObserver = new MyContentObserver(null);
    /**
     * Seconds part of the clock, e.g. 7.5 gives "07.5" and 3.04 gives "03.0".
     */
    private static final DecimalFormat DECIMAL_FORMAT_SECONDES_CHRONO = new DecimalFormat("00.0");
    /**
     * Pads scores to three digits, e.g. 7 gives "007".
     */
    private static final DecimalFormat DECIMAL_FORMAT_SCORE = new DecimalFormat("000");
    /**
     * Set by the running blink thread so that a second blink thread started meanwhile exits at
     * once.
     */
    private boolean clignotementEnCours = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_principal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = getView();
        // The child fragments are declared in the layout. Both stats fragments receive this
        // fragment as their IChronoHandler.
        fragmentStatsCategories = (FragmentStatsCategories) getChildFragmentManager().findFragmentById(R.id.fragment_stats);
        fragmentStatsCategories.setChronoHandler(this);
        fragmentStatsComplet = (FragmentStatsComplet) getChildFragmentManager().findFragmentById(R.id.fragment_stats_complet);
        fragmentStatsComplet.setChronoHandler(this);
        // prefs is already set here because onAttach runs before onViewCreated.
        fragmentStatsComplet.setPrefs(prefs);
        fragmentListeJoueursTerrain = (FragmentListeJoueursTerrain) getChildFragmentManager().findFragmentById(R.id.fragment_liste_joueurs);
        // Must come after both stats fragments are found, since it hides one and shows the other.
        changementModeSaisie();
        // Selecting a player in the list notifies both stats fragments.
        fragmentListeJoueursTerrain.addSelectionCallBack(fragmentStatsCategories);
        fragmentListeJoueursTerrain.addSelectionCallBack(fragmentStatsComplet);
        initBoutonChrono(view);
        initBoutonsScoreAdversaire(view);


        ImageView btnRemplacement = (ImageView) view.findViewById(R.id.btn_remplacement);
        btnRemplacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chrono out + popup remplacement
                if (prefs.getBoolean("autopause_sur_remplacements", false)) {
                    // With this option on, opening the substitution dialog stops the clock and
                    // starts the blinking.
                    clignotementChrono(true);
                }
                afficherDialogRemplacement(view);
            }
        });
        // Gestion des boutons :
        btnQuartTempsSuivant = (Button) getView().findViewById(R.id.btn_quart_temps_suivant);
        btnQuartTempsSuivant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passageQuartTempsSuivant();
            }
        });
        btnFinDuMatch = (Button) getView().findViewById(R.id.btn_fin_du_match);
        btnFinDuMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finDuMatch();
            }
        });
        tvMatchTermine = (TextView) view.findViewById(R.id.tv_match_termine);
        // Created before onResume starts ThreadChrono, which sends to this handler.
        handler = new HandlerChrono(this);
        scoreEquipe = (TextView) getView().findViewById(R.id.tv_score_equipe);
        scoreAdversaire = (TextView) getView().findViewById(R.id.tv_score_adversaire);
        nomEquipe = (TextView) getView().findViewById(R.id.tv_nom_equipe);
        nomAdversaire = (TextView) getView().findViewById(R.id.tv_nom_adversaire);
    }

    /**
     * Credits playing time for the period that just ended to every player now on the court.
     * recupMatch(true) runs first so the match carries the live clock from the preferences, and
     * that clock and the period index go into each insert. A row that fails to parse is printed
     * and skipped, and the loop goes on. An empty cursor is only closed.
     */
    private void enregistrementTempsDeJeu() {
        IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
        recupMatch(true);

        Cursor cursor;

        // Attribution des temps de jeu sur la période écoulée
        // Pour cela, on récupère les joueurs actuellement sur le terrain
        cursor = serviceSqlite.getJoueursSurLeTerrainPendantLeMatch(getActivity(), match.getId(), true);

        if (cursor != null) {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();

                do {
                    IStatistiques stats;

                    try {
                        stats = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(cursor);
                        serviceSqlite.insertionTempsDeJeu(getActivity(), stats, match.getChrono(), match.getIndexPeriode());
                    } catch (StatistiquesException | JoueurException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
                cursor.close();
            } else {
                cursor.close();
            }
        }
    }

    /**
     * Moves to the next period. The on-court cursor is fetched before the period index changes, so
     * the new period's stats are created for the same players. Then playing time is recorded, the
     * index and clock advance, the match is saved, the scores are written, and stats rows are
     * created for on-court and bench players.
     */
    private void passageQuartTempsSuivant() {
        IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
        recupMatch(true);
        Cursor cursor = serviceSqlite.getJoueursSurLeTerrainPendantLeMatch(getActivity(), match.getId(), true);

        // Attribution des temps de jeu sur la période écoulée
        // Pour cela, on récupère les joueurs actuellement sur le terrain
        enregistrementTempsDeJeu();

        // Période suivante :
        match.setIndexPeriode((short) (match.getIndexPeriode() + 1));

        // Chrono suivant :
        int minutes;
        // Indexes start at 0. With 4 periods, going from index 2 to 3 gives a regular period, and
        // going from 3 to 4 gives overtime.
        if (match.getIndexPeriode() < match.getNombrePeriodes()) {
            minutes = match.getDureePeriode();
        } else {
            minutes = match.getDureeProlongation();
        }
        // 10 minutes gives 600,000 ms. MINUTES_TO_MILLIS is a long, so the product is one too.
        long chrono = minutes * Constantes.MINUTES_TO_MILLIS;
        // initValeurChrono also pauses the clock, so each new period starts stopped.
        initValeurChrono(chrono);
        match.setChrono(chrono);
        prefs.edit().putLong("chrono", chrono).apply();
        serviceLocator.getServiceSqlite().modifierMatch(applicationContext, match);

        // Mise à jour des scores
        // Calcul du timestamp équivalent...
        long timeStamp = match.getTempsEcoule();
        serviceSqlite.miseAJourScores(applicationContext, match, timeStamp);

        // Creation des stats période
        creationStatsPeriode(serviceSqlite, cursor, true);

        // Et pareil pour les joueurs sur le banc de touche
        cursor = serviceSqlite.getJoueursSurLeTerrainPendantLeMatch(getActivity(), match.getId(), false);
        creationStatsPeriode(serviceSqlite, cursor, false);
        btnQuartTempsSuivant.setVisibility(View.GONE);
    }

    /**
     * Records the last playing time, then locks the match and sets its clock to zero in both the
     * match and the preferences before saving, so a reload shows it as finished.
     */
    private void finDuMatch() {
        recupMatch(true);
        enregistrementTempsDeJeu();
        match.setVerrouille(true);
        match.setChrono(0);
        prefs.edit().putLong("chrono", 0).apply();
        serviceLocator.getServiceSqlite().modifierMatch(applicationContext, match);
        btnFinDuMatch.setVisibility(View.GONE);
        tvMatchTermine.setVisibility(View.VISIBLE);
    }

    /**
     * For each player in the cursor, inserts an empty stats row for the current period. For
     * players on the court, it also sets the time they entered play to the match clock. If the row
     * is the player selected in "joueur_en_cours", both stats fragments receive that player's
     * stats again. An error on one row is logged, shown as an alert, and the loop goes on.
     */
    private void creationStatsPeriode(IServiceSqlite serviceSqlite, Cursor cursor, boolean surLeTerrain) {
        IStatistiques stats;
        long idSelect = prefs.getLong("joueur_en_cours", ConstantesPreferences.DEFAUT_ID_STATS_EN_COURS);

        if (cursor != null) {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();

                do {
                    try {
                        stats = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(cursor);
                        serviceSqlite.insererStatsPeriode(applicationContext, FabriqueMetier.createStatistiques(), stats.getId(), match.getIndexPeriode());
                        if (surLeTerrain) {
                            serviceSqlite.majTimeStampEntreeEnJeu(applicationContext, stats.getId(), match.getChrono());
                        }
                        if (idSelect == stats.getId()) {
                            // init du joueur sélectionné:
                            fragmentStatsComplet.onStatsSelectionnee(stats);
                            fragmentStatsCategories.onStatsSelectionnee(stats);
                        }
                    } catch (StatistiquesException | JoueurException | PersistanceException e) {
                        MyLogger.getLog().error(e.getMessage(), e);
                        Crouton.showText(getActivity(), R.string.error, Style.ALERT);
                    }
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
                cursor.close();
            } else {
                cursor.close();
            }
        }
    }

    private void afficherDialogRemplacement(View v) {

        // The dialog works on the same player list fragment shown on this screen.
        DialogRemplacementDeuxListes dialogFragment = new DialogRemplacementDeuxListes();

        dialogFragment.setFragment(fragmentListeJoueursTerrain);

        dialogFragment.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // The application context is kept because it outlives the activity and is used for the
        // database and content-resolver calls.
        applicationContext = activity.getApplicationContext();

        serviceLocator = ((StatsBasketApplication) activity.getApplication()).getServiceLocator();

        // Lecture des préférences :
        prefs = activity.getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
        if (!prefsRegistered) {
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onDetach() {
        // Matches the registration made in onAttach.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same asset font is applied to the clock, both scores and both team names.
        Typeface type = Typeface.createFromAsset(getResources().getAssets(), "fonts/erbos.ttf");
        tvChrono.setTypeface(type);
        scoreEquipe.setTypeface(type);
        scoreAdversaire.setTypeface(type);
        nomEquipe.setTypeface(type);
        nomAdversaire.setTypeface(type);
        threadChrono = new ThreadChrono();
        threadChrono.demarrer();
        // Must follow the creation of threadChrono, because chargerMatch calls initValeurChrono,
        // which writes into the thread's countdown.
        chargerMatch();
        // Any change to the precomputed match stats or to the score view refreshes this screen.
        applicationContext.getContentResolver().registerContentObserver(ProviderBasket.CONTENT_URI_VUE_STATS_MATCH_PRECALC, true, myObserver);
        applicationContext.getContentResolver().registerContentObserver(ProviderBasket.CONTENT_URI_VUE_SCORE, true, myObserver);
        // Read after chargerMatch because initValeurChrono always sets chronoPaused to true. This
        // brings back a clock that was running before the pause.
        chronoPaused = prefs.getBoolean("chrono_paused", true);
        // The blinking stopped in onPause starts again.
        if (chronoPaused) {
            threadClignotementChrono = new ThreadClignotementChrono();
            threadClignotementChrono.start();
        }
    }

    @Override
    public void onPause() {
        // Stored so that onResume can restore whether the clock was running.
        prefs.edit().putBoolean("chrono_paused", chronoPaused).apply();
        // A running clock is saved with the match, since onResume reads the clock back from it.
        if (match != null && !chronoPaused) {
            serviceLocator.getServiceSqlite().modifierMatch(applicationContext, match);
        }
        // Both registrations share this single observer, so one call removes them.
        applicationContext.getContentResolver().unregisterContentObserver(myObserver);
        // The thread leaves its loop after its current 100 ms sleep.
        threadChrono.arreter();
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A new current match reloads everything, a new entry mode swaps the stats fragment, and a
        // new foul threshold redraws the foul flags.
        if ("match_en_cours".equals(key)) {
            chargerMatch();
        } else if ("mode_saisie".equals(key)) {
            changementModeSaisie();
        } else if ("fautes_penalite".equals(key)) {
            refreshFautesLayoutScore();
        }
    }

    @Override
    public void clignotementChrono(boolean chronoPaused) {
        // setChronoPaused also saves the match in the background when pausing.
        setChronoPaused(chronoPaused);
        // Blinking runs only while paused. The thread ends by itself when the clock restarts or
        // the screen pauses.
        if (chronoPaused) {
            threadClignotementChrono = new ThreadClignotementChrono();
            threadClignotementChrono.start();
        }
    }

    class MyContentObserver extends ContentObserver {

        public MyContentObserver(Handler handler) {
            super(handler);
        }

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

    private void refreshStats() {
        // The clock comes from the preferences, so the live countdown is not replaced by the
        // possibly older value in the database.
        recupMatch(true);
        if (match != null) {
            refreshScoresLayoutScore();
            refreshFautesLayoutScore();
            refreshNumeroQuartTemps();
            checkBoutonsFinDePeriode();
        }
    }

    private void refreshNumeroQuartTemps() {
        if (getView() != null) {
            int indexPeriode = match.getIndexPeriode();
            TextView tvPeriode = (TextView) getView().findViewById(R.id.tv_periode);
            // The period label is built by the match service from the index and the number of
            // periods.
            tvPeriode.setText(serviceLocator.getServiceMatch().getNomPeriode(getResources(), indexPeriode, match.getNombrePeriodes()));
        }
    }

    private void refreshScoresLayoutScore() {
        scoreEquipe.setText(DECIMAL_FORMAT_SCORE.format(match.getScoreEquipe()));
        // String.valueOf means a null name is shown as "NULL" rather than throwing.
        nomEquipe.setText(String.valueOf(match.getEquipe().getNom()).toUpperCase());
        scoreAdversaire.setText(DECIMAL_FORMAT_SCORE.format(match.getScoreAdversaire()));
        nomAdversaire.setText(String.valueOf(match.getAdversaire()).toUpperCase());
    }

    /**
     * Reads the team's stats for the current period. Fouls committed are shown for the team and
     * fouls provoked are shown for the opponent. A flag turns red once the count reaches the
     * "fautes_penalite" threshold: with a threshold of 5, 4 fouls give a white flag and 5 give a
     * red one.
     */
    private void refreshFautesLayoutScore() {
        try {
            int nbFautesPenalite = prefs.getInt("fautes_penalite", Constantes.FAUTES_PENALITE_DEFAUT);
            if (match != null) {
                IStatistiques statistiques = serviceLocator.getServiceSqlite().recupererStatsEquipePeriode(applicationContext, match.getId(), match.getIndexPeriode());
                if (statistiques != null && getView() != null) {
                    TextView fautesEquipe = (TextView) getView().findViewById(R.id.tv_fautes_equipe);
                    fautesEquipe.setText(getActivity().getString(R.string.str_fautes, statistiques.getFautes()));
                    ImageView ivFautesEquipe = (ImageView) getView().findViewById(R.id.iv_fautes_equipe);
                    if (statistiques.getFautes() >= nbFautesPenalite) {
                        ivFautesEquipe.setImageResource(R.drawable.drapeau_rouge);
                    } else {
                        ivFautesEquipe.setImageResource(R.drawable.drapeau_blanc);
                    }
                    TextView fautesAdversaire = (TextView) getView().findViewById(R.id.tv_fautes_adversaire);
                    fautesAdversaire.setText(getActivity().getString(R.string.str_fautes, statistiques.getFautesProvoquees()));
                    ImageView ivFautesAdversaire = (ImageView) getView().findViewById(R.id.iv_fautes_adversaire);
                    if (statistiques.getFautesProvoquees() >= nbFautesPenalite) {
                        ivFautesAdversaire.setImageResource(R.drawable.drapeau_rouge);
                    } else {
                        ivFautesAdversaire.setImageResource(R.drawable.drapeau_blanc);
                    }
                }
            }
        } catch (StatistiquesException | JoueurException e) {
            MyLogger.error(e.getMessage(), e);
        }
    }

    private void initBoutonChrono(View view) {
        tvChrono = (TextView) view.findViewById(R.id.tv_chrono);

        LinearLayout layoutChrono = (LinearLayout) view.findViewById(R.id.layout_chrono);

        layoutChrono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped here and then set again to the same value through
                // setChronoPaused, which also saves the match when pausing.
                chronoPaused = !chronoPaused;
                clignotementChrono(chronoPaused);
            }
        });
    }

    private void initBoutonsScoreAdversaire(View view) {

        ImageView btnScoreAdversairesMoins = (ImageView) view.findViewById(R.id.btn_opp_team_score_moins);
        btnScoreAdversairesMoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changerScoreAdversaire(-1);
            }
        });

        ImageView btnScoreAdversairesPlus = (ImageView) view.findViewById(R.id.btn_opp_team_score_plus);
        btnScoreAdversairesPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changerScoreAdversaire(1);
            }
        });
    }

    /**
     * First refreshes both scores from the team's stats cursor, adding the handicap to the team's
     * score. Then it applies the change only if the opponent's score stays at zero or above: at 0,
     * a -1 is ignored. If reading the cursor fails, the scores from the database are used
     * unchanged.
     */
    private void changerScoreAdversaire(int diff) {
        long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
        IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
        recupMatch(true);

        Cursor cursor = serviceLocator.getServiceSqlite().getStatsEquipe(applicationContext, idMatch);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                IStatistiques statistiques;
                try {
                    statistiques = InterpretationCursorStats.interpretationCursorStatsEquipe(cursor);
                    match.setScoreEquipe(statistiques.getMatch().getScoreEquipe() + match.getScoreEquipeHandicap());
                    match.setScoreAdversaire(statistiques.getMatch().getScoreAdversaire());
                } catch (StatistiquesException e) {
                    Crouton.showText(getActivity(), applicationContext.getString(R.string.err_recuperation_equipe), Style.ALERT);
                    MyLogger.getLog().error(e.getMessage(), e);
                }
                cursor.close();
            }
        }

        // Mise à jour des scores
        // Calcul du timestamp équivalent...
        if (match.getScoreAdversaire() + diff >= 0) {
            long timeStamp = match.getTempsEcoule();
            // Math.round rounds half up: 12,499 ms gives 12,000 and 12,500 gives 13,000.
            timeStamp = Math.round((double) timeStamp / 1000) * 1000L; // Arrondi à la seconde près

            match.setScoreAdversaire(match.getScoreAdversaire() + diff);
            serviceSqlite.miseAJourScores(applicationContext, match, timeStamp);
        }
    }

    private void changementModeSaisie() {
        // The stored mode name is turned back into the enum, with CATEGORIES when nothing is
        // stored.
        ModesSaisie modeSaisie = ModesSaisie.valueOf(prefs.getString("mode_saisie", ModesSaisie.CATEGORIES.toString()));
        try {
            if (modeSaisie == ModesSaisie.CATEGORIES) {
                getChildFragmentManager().beginTransaction()
                        .hide(fragmentStatsComplet).show(fragmentStatsCategories).commit();
                fragmentStatsCategories.majStats();
            } else {
                getChildFragmentManager().beginTransaction()
                        .hide(fragmentStatsCategories).show(fragmentStatsComplet).commit();
                fragmentStatsComplet.majStats();
            }
        } catch (IllegalStateException e) {
            MyLogger.error(e.getMessage(), e);
        }
    }

    /**
     * Loads the current match with the database clock winning, since recupMatch(false) copies that
     * clock into the preferences. It then shows either the match controls or the "no match"
     * warning, and sets the clock and buttons. The final refreshStats reads the clock back from
     * the preferences, which now hold the same value.
     */
    private void chargerMatch() {

        recupMatch(false);

        LinearLayout pasDeMatch = (LinearLayout) view.findViewById(R.id.layout_warning_pas_de_match);
        View controlesMatch = view.findViewById(R.id.layout_controles_match);

        if (match != null) {

            pasDeMatch.setVisibility(View.GONE);
            controlesMatch.setVisibility(View.VISIBLE);

            initValeurChrono(match.getChrono());

            // Records the match's team as the current team for code that reads "equipe_en_cours".
            prefs.edit().putLong("equipe_en_cours", match.getEquipe().getId()).apply();

            if (match.isVerrouille()) {
                btnQuartTempsSuivant.setVisibility(View.GONE);
                btnFinDuMatch.setVisibility(View.GONE);
                tvMatchTermine.setVisibility(View.VISIBLE);
            } else {
                // The clock was just set from the match, so the end-of-period buttons follow the
                // same rule as when the clock runs out.
                tvMatchTermine.setVisibility(View.GONE);
                checkBoutonsFinDePeriode();
            }
        } else {
            pasDeMatch.setVisibility(View.VISIBLE);
            controlesMatch.setVisibility(View.GONE);
        }

        refreshStats();
    }

    /**
     * Reloads the match from the id in "match_en_cours" and makes the clock agree in one of two
     * directions: true takes the clock from the preferences into the match, and false writes the
     * match's stored clock into the preferences. A missing match leaves match null and changes
     * nothing.
     */
    private void recupMatch(boolean recupChronoFromPrefs) {
        IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
        long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
        match = serviceSqlite.getMatchFromId(applicationContext, idMatch);
        if (match != null) {
            if (recupChronoFromPrefs) {
                long chrono = prefs.getLong("chrono", ConstantesPreferences.DEFAUT_CHRONO_MATCH_EN_COURS);
                match.setChrono(chrono);
            } else {
                prefs.edit().putLong("chrono", match.getChrono()).apply();
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Sets a new clock value and pauses the clock. The save baseline, the countdown thread, the
     * display and the preference all get the same value, so the next tick starts from it.
     */
    public void initValeurChrono(long pValeurChrono) {
        chronoPaused = true;
        this.valeurChrono = pValeurChrono;
        this.tempsChronoPrecedent = valeurChrono;
        threadChrono.tempsChrono = this.valeurChrono;
        tvChrono.setText(getStringChrono());
        prefs.edit().putLong("chrono", this.valeurChrono).apply();
    }

    /**
     * For example, 125,300 ms gives 2 minutes and a remainder of 5,300 ms, which is 5.3 s, shown
     * as "2:05.3".
     */
    private String getStringChrono() {
        int minutes = (int) (this.valeurChrono / Constantes.MINUTES_TO_MILLIS);
        int reste = (int) (this.valeurChrono % Constantes.MINUTES_TO_MILLIS);
        double secondes = (double) reste / 1000;
        StringBuilder builder = new StringBuilder();
        builder.append(minutes).append(':').append(DECIMAL_FORMAT_SECONDES_CHRONO.format(secondes));
        return builder.toString();
    }

    /**
     * Called with each new clock value. It updates the display and buttons, then persists the
     * clock only once ecart, the drop since the last save, reaches 950 ms or the clock hits zero.
     * For example, going from 60,000 to 59,020 gives an ecart of 980, so it saves. Smaller drops
     * wait for the next tick.
     */
    public void setValeurChrono(long pValeurChrono) {
        this.valeurChrono = pValeurChrono;
        tvChrono.setText(getStringChrono());
        checkBoutonsFinDePeriode();
        if (tempsChronoPrecedent != -1L && match != null) {
            long ecart = tempsChronoPrecedent - this.valeurChrono;
            // Le handler peut avoir besoin d'un temps supérieur à une seconde pour montrer les séconde suivantes --> 950 ms...
            if (ecart >= 950L || this.valeurChrono == 0L) { // On enregistre le chrono toutes les secondes ou en fin de période...
                match.setChrono(this.valeurChrono);
                prefs.edit().putLong("chrono", match.getChrono()).apply();
                // These checks use whole seconds, so 50,040 ms counts as 50 s and triggers the
                // match save. At 0 both checks pass, so a period's end saves both the match and
                // the scores.
                if (((this.valeurChrono / 1000) % 10) == 0) { // toutes les 10 secondes, on met à jour le match...
                    new AsyncEnregistrementChrono().execute();
                }
                if (((this.valeurChrono / 1000) % 30) == 0) { // toutes les 30 secondes, on sauvegarde le score...
                    MyLogger.getLog().debug("Enregistrement du score");
                    long timeStamp = Math.round((double) match.getTempsEcoule() / 1000) * 1000L; // Arrondi à la seconde près
                    serviceLocator.getServiceSqlite().miseAJourScores(applicationContext, match, timeStamp);
                }
                tempsChronoPrecedent = this.valeurChrono;
            } else if (ecart < 0) {
                // Le chrono a été remonté
                tempsChronoPrecedent = this.valeurChrono;
            }
        }
    }

    /**
     * While the clock reads zero, it chooses the buttons from the 1-based period number. If this
     * is the last period or later and the scores differ, only "end of match" shows. Otherwise
     * "next period" shows, which covers both a normal break and a tie that leads to overtime. For
     * example, with 4 periods at index 3, a score of 70-65 ends the match and 70-70 goes to
     * overtime. While the clock runs, both buttons are hidden.
     */
    private void checkBoutonsFinDePeriode() {
        // A locked match shows only its "match over" label.
        if (match != null && !match.isVerrouille()) {
            if (valeurChrono == 0L) {
                int numeroPeriode = match.getIndexPeriode() + 1;
                short nombrePeriodes = match.getNombrePeriodes();
                if ((numeroPeriode >= nombrePeriodes) && (match.getScoreEquipe() != match.getScoreAdversaire())) {
                    if (numeroPeriode >= nombrePeriodes) {
                        btnQuartTempsSuivant.setVisibility(View.GONE);
                        btnFinDuMatch.setVisibility(View.VISIBLE);
                    } else {
                        btnQuartTempsSuivant.setVisibility(View.GONE);
                        btnFinDuMatch.setVisibility(View.GONE);
                    }
                } else {
                    btnQuartTempsSuivant.setVisibility(View.VISIBLE);
                    btnFinDuMatch.setVisibility(View.GONE);
                }
            } else {
                btnQuartTempsSuivant.setVisibility(View.GONE);
                btnFinDuMatch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ThreadChrono polls this every 100 ms to decide whether to count down.
     */
    public boolean isChronoPaused() {
        return chronoPaused;
    }

    @Override
    public void setChronoPaused(boolean chronoPaused) {
        this.chronoPaused = chronoPaused;
        // Moving the baseline to the current value makes the next save wait for 950 ms of play
        // after the clock restarts.
        if (chronoPaused) {
            tempsChronoPrecedent = valeurChrono;
            new AsyncEnregistrementChrono().execute();
        }
    }


    class ThreadClignotementChrono extends Thread {

        @Override
        public void run() {
            if (!clignotementEnCours) {
                clignotementEnCours = true;
                boolean texteTransparent = true;
                int couleurTransparent = Color.WHITE;
                // Colours are read once, before the loop.
                int couleurEnPause = getResources().getColor(R.color.couleur_chrono_en_pause);
                int couleurNormal = getResources().getColor(R.color.couleur_chrono_normal);

                // Every 300 ms, switches between the pause colour and white until the clock
                // restarts or the screen pauses. Then it restores the normal colour.
                while (chronoPaused && isResumed()) {
                    if (texteTransparent) {
                        changementCouleur(couleurEnPause);
                    } else {
                        changementCouleur(couleurTransparent);
                    }
                    texteTransparent = !texteTransparent;
                    SystemClock.sleep(300L);
                }

                changementCouleur(couleurNormal);
                clignotementEnCours = false;
            }
        }

        private void changementCouleur(@ColorInt final int couleur) {
            if (getActivity() != null) {
                // Views may only be changed on the UI thread. The change is skipped once the
                // fragment has no activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvChrono.setTextColor(couleur);
                    }
                });
            }
        }
    }

    /**
     * Counts down tempsChrono on its own thread. It starts from valeurChrono when built, and
     * initValeurChrono can overwrite it later.
     */
    class ThreadChrono extends Thread {
        private Message messageEchange;
        private Bundle messageBundle = new Bundle();
        private long tempsChrono = valeurChrono;
        private AtomicBoolean isRunning = new AtomicBoolean(false);

        public ThreadChrono() {
            setName("Thread chrono");
            isRunning.set(true);
        }

        public void demarrer() {
            // Starts the thread only once, so further calls do nothing.
            if (getState().equals(State.NEW))
                start();
        }

        public void arreter() {
            isRunning.set(false);
        }

        @Override
        public void run() {
            while (isRunning.get()) {
                if (isChronoPaused()) {
                    SystemClock.sleep(100L);
                } else {
                    // The time actually slept is measured and subtracted, so a sleep longer than
                    // 100 ms does not slow the clock.
                    long heure = new Date().getTime();
                    SystemClock.sleep(100L);
                    long newHeure = new Date().getTime();
                    long elapsed = newHeure - heure;
                    tempsChrono -= elapsed;
                    sendTemps();
                    // The countdown stops at zero, sends 0 once more and pauses itself through
                    // setChronoPaused, which also saves the match.
                    if (tempsChrono <= 0L) {
                        tempsChrono = 0L;
                        sendTemps();
                        setChronoPaused(true);
                    }
                }
            }
        }

        private void sendTemps() {
            // The same Bundle is reused for every message, with only its "keyChrono" value
            // replaced.
            messageEchange = getHandler().obtainMessage();
            messageBundle.putLong("keyChrono", tempsChrono);
            messageEchange.setData(messageBundle);
            getHandler().sendMessage(messageEchange);
        }

    }

    class AsyncEnregistrementChrono extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            // Saves the whole match, including its current clock, away from the UI thread.
            serviceLocator.getServiceSqlite().modifierMatch(applicationContext, match);
            return null;
        }
    }
}
