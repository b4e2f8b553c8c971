/*
 * Robolectric tests drive live match entry end to end: before each test a seven-player team and a
 * match are built through the screens, then each test taps views, fills dialogs and checks both
 * the displayed text and what the SQLite service reads back. The shared fields are set once per
 * test in preparer, and every helper works through them: vue and texte read the main fragment's
 * views, match and stats reload persisted data, ouvert waits for a dialog fragment, plus taps a
 * picker, and toucherTerrain sends a touch to the shooting chart. Steps inside a test depend on
 * order: a court row must be touched before the category dialogs edit that player, and a chart
 * must close before the next one is awaited.
 */
package org.dortezo.ecrans;

import static org.dortezo.ecrans.Ecrans.affiche;
import static org.dortezo.ecrans.Ecrans.attendre;
import static org.dortezo.ecrans.Ecrans.cliquer;
import static org.dortezo.ecrans.Ecrans.dialogue;
import static org.dortezo.ecrans.Ecrans.fragment;
import static org.dortezo.ecrans.Ecrans.ligne;
import static org.dortezo.ecrans.Ecrans.repondre;
import static org.dortezo.ecrans.Ecrans.toucherLigne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.dortezo.R;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.activities.StatsBasketActivity;
import org.dortezo.application.fragments.principal.FragmentListeJoueursTerrain;
import org.dortezo.application.fragments.principal.FragmentPrincipal;
import org.dortezo.application.fragments.principal.FragmentStatsCategories;
import org.dortezo.application.fragments.principal.FragmentStatsComplet;
import org.dortezo.application.fragments.principal.dialog.remplacements.DialogRemplacement;
import org.dortezo.application.fragments.principal.dialog.remplacements_deux.DialogRemplacementDeuxListes;
import org.dortezo.components.tableaux.TableauRecapMatchEnCours;
import org.dortezo.metier.donnees.ITir;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursor;
import org.dortezo.application.fragments.principal.dialog.DialogContres;
import org.dortezo.application.fragments.principal.dialog.DialogFautes;
import org.dortezo.application.fragments.principal.dialog.DialogLancers;
import org.dortezo.application.fragments.principal.dialog.DialogPanierApresPasseDecisive;
import org.dortezo.application.fragments.principal.dialog.DialogPassesDecisives;
import org.dortezo.application.fragments.principal.dialog.DialogPropositionTirRateApresContre;
import org.dortezo.application.fragments.principal.dialog.DialogRebonds;
import org.dortezo.application.fragments.principal.dialog.DialogTirs;
import org.dortezo.application.fragments.principal.dialog.FragmentShootingChart;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live match entry, on a match created through the screens. */
@RunWith(RobolectricTestRunner.class)
public class SaisieTest {

    /**
     * Replaced before every test by preparer, so no test sees another's screens or data.
     */
    private StatsBasketActivity activite;
    /**
     * The activity's private "prefs_basket" file; the tests read these keys from it:
     * match_en_cours, chrono, mode_saisie, autopause_sur_fautes and fermeture_auto_shooting_chart.
     */
    private SharedPreferences prefs;
    /**
     * Reads persisted rows straight from the database, so the checks do not depend on what the
     * views happen to show.
     */
    private IServiceSqlite service;
    private FragmentPrincipal principal;
    /**
     * The on-court list; row positions 0 and 1 are how the tests pick a player for stats(position)
     * and toucherLigne.
     */
    private ListView terrain;

    /** A team of seven, five on court, and a match against Tigres, shown on the entry page. */
    @Before
    public void preparer() {
        activite = Ecrans.demarrer();
        prefs = activite.getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
        // The service comes from the application's locator, so it reads the same database that the
        // screens write.
        service = ((StatsBasketApplication) RuntimeEnvironment.getApplication()).getServiceLocator().getServiceSqlite();
        GestionTest.equipeAvecJoueurs(activite, "Lions", 7, 5);
        GestionTest.creerMatch(activite, "Tigres");
        principal = fragment(activite, FragmentPrincipal.class);
        terrain = fragment(activite, FragmentListeJoueursTerrain.class).getListView();
        // Every test indexes court rows, so setup blocks until all five on-court players are
        // listed rather than racing an empty list.
        attendre(() -> terrain.getCount() == 5);
    }

    /**
     * Looks only inside the main fragment's view; ids that belong to the stats fragments are found
     * through their own view, held as ecran in the tests.
     */
    private View vue(int id) {
        return principal.getView().findViewById(id);
    }

    private String texte(int id) {
        return ((TextView) vue(id)).getText().toString();
    }

    /**
     * Rereads the match on every call, using the id stored under match_en_cours (-1 if absent), so
     * polling loops inside attendre see each new save.
     */
    private IMatch match() {
        return service.getMatchFromId(activite, prefs.getLong("match_en_cours", -1));
    }

    /**
     * The row tag only supplies the id; the stats are then reloaded from the service so that the
     * asserts check stored totals and not the object held by the list row.
     */
    private IStatistiques stats(int position) throws Exception {
        return service.getStatsMatchPrecalculees(activite, ((IStatistiques) ligne(terrain, position).getTag()).getId());
    }

    @Test
    public void chrono() throws Exception {
        // A fresh period shows ten minutes, which later asserts see as 600000 ms.
        assertEquals("10:00.0", texte(R.id.tv_chrono));
        // Tap: the clock runs and counts down.
        cliquer(vue(R.id.layout_chrono));
        long debut = System.currentTimeMillis();
        // This waits on wall-clock time rather than Robolectric's fake time, so the running clock
        // has counted down for more than 1.5 s.
        attendre(() -> System.currentTimeMillis() - debut > 1500);
        // Left while it runs: the match keeps the time reached, which the return reads back.
        long quitte = prefs.getLong("chrono", 0);
        Ecrans.hote.pause();
        assertTrue(match().getChrono() <= quitte);
        Ecrans.hote.resume();
        cliquer(vue(R.id.layout_chrono));
        String arrete = texte(R.id.tv_chrono);
        // About 1.5 s after 10:00.0 the display must read between 9:50 and 9:59.9, which proves
        // that it counted down and that it survived the pause and resume.
        assertTrue(arrete, arrete.startsWith("9:5"));
        long sauve = prefs.getLong("chrono", 0);
        // Less than ten seconds were used: 600000 ms minus a few seconds lands inside (590000,
        // 600000).
        assertTrue(sauve < 600000 && sauve > 590000);
        // The database copy may be written after the preference, so this polls until both hold the
        // same stopped time.
        attendre(() -> match().getChrono() == sauve);
        // Paused, it blinks between the pause colour and white.
        TextView chrono = (TextView) vue(R.id.tv_chrono);
        int pause = activite.getResources().getColor(R.color.couleur_chrono_en_pause);
        attendre(() -> chrono.getCurrentTextColor() == pause);
        attendre(() -> chrono.getCurrentTextColor() == 0xFFFFFFFF);
        // One more second passes while paused; the display must not move.
        attendre(() -> System.currentTimeMillis() - debut > 2500);
        assertEquals(arrete, texte(R.id.tv_chrono));

        // The period ends: the next period starts, play time recorded for the five on court.
        principal.initValeurChrono(300);
        cliquer(vue(R.id.layout_chrono));
        attendre(() -> vue(R.id.btn_quart_temps_suivant).getVisibility() == View.VISIBLE);
        assertEquals("0:00.0", texte(R.id.tv_chrono));
        cliquer(vue(R.id.btn_quart_temps_suivant));
        // The period index is zero-based: index 1 is displayed as "2e QT".
        assertEquals(1, match().getIndexPeriode());
        assertEquals("10:00.0", texte(R.id.tv_chrono));
        assertEquals("2e QT", texte(R.id.tv_periode));
        IStatistiques titulaire = stats(0);
        // The starter is credited the full 600000 ms of the period even though the clock was cut
        // short with initValeurChrono, so play time follows the period length and not the real
        // seconds spent.
        assertEquals(600000, titulaire.getTempsDeJeu());
        assertNotNull(service.recupererStatsPeriodePourUnJoueur(activite, titulaire.getId(), 1));
        // The first column of this cursor is read as a player id, so the per-period stats check
        // covers a player returned for the false flag as well as a starter.
        Cursor banc = service.getJoueursSurLeTerrainPendantLeMatch(activite, match().getId(), false);
        banc.moveToFirst();
        long remplacant = banc.getLong(0);
        banc.close();
        assertNotNull(service.recupererStatsPeriodePourUnJoueur(activite, remplacant, 1));

        // The last period, then the end of the match: locked, and the end is offered no more.
        for (int periode = 2; periode <= 3; periode++) {
            principal.initValeurChrono(200);
            cliquer(vue(R.id.layout_chrono));
            attendre(() -> vue(R.id.btn_quart_temps_suivant).getVisibility() == View.VISIBLE);
            cliquer(vue(R.id.btn_quart_temps_suivant));
        }
        // The opponent scores before the last period runs out; the asserts then expect the
        // end-of-match button and no next-period button.
        cliquer(vue(R.id.btn_opp_team_score_plus));
        principal.initValeurChrono(200);
        cliquer(vue(R.id.layout_chrono));
        attendre(() -> vue(R.id.btn_fin_du_match).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, vue(R.id.btn_quart_temps_suivant).getVisibility());
        cliquer(vue(R.id.btn_fin_du_match));
        assertTrue(match().isVerrouille());
        assertEquals(View.VISIBLE, vue(R.id.tv_match_termine).getVisibility());
        // Once the match is locked, a score change must not bring the end-of-match button back.
        cliquer(vue(R.id.btn_opp_team_score_plus));
        assertEquals(View.GONE, vue(R.id.btn_fin_du_match).getVisibility());
        // Four full periods at 600000 ms each give 2400000 ms for a starter who never left the
        // court.
        assertEquals(4 * 600000, stats(0).getTempsDeJeu());
    }

    @Test
    public void scoreAdversaire() {
        cliquer(vue(R.id.btn_opp_team_score_plus));
        cliquer(vue(R.id.btn_opp_team_score_plus));
        // The score is shown padded to three digits, and it changes after the click, hence the
        // wait.
        attendre(() -> "002".equals(texte(R.id.tv_score_adversaire)));
        cliquer(vue(R.id.btn_opp_team_score_moins));
        attendre(() -> "001".equals(texte(R.id.tv_score_adversaire)));
        cliquer(vue(R.id.btn_opp_team_score_moins));
        cliquer(vue(R.id.btn_opp_team_score_moins));
        // Two decrements from 001 end at 000, and the stored score is 0, so the score does not go
        // below zero.
        attendre(() -> "000".equals(texte(R.id.tv_score_adversaire)));
        assertEquals(0, match().getScoreAdversaire());
    }

    /**
     * The first lookup runs inside the polling lambda and its result is dropped, so the fragment
     * is looked up again once it is known to exist.
     */
    private <T extends DialogFragment> T ouvert(Class<T> type) {
        attendre(() -> dialogue(activite.getSupportFragmentManager(), type) != null);
        return dialogue(activite.getSupportFragmentManager(), type);
    }

    /**
     * Each click is a separate entry, so a single increment can itself open a follow-up dialog; a
     * fois of 0 clicks nothing.
     */
    private static void plus(View dialogue, int idPicker, int fois) {
        for (int i = 0; i < fois; i++) {
            dialogue.findViewById(idPicker).findViewById(R.id.btn_increment).performClick();
        }
    }

    /** Taps the court at that share of the drawn court's width and height. */
    static void toucherTerrain(FragmentShootingChart carte, float x, float y) throws Exception {
        View terrain = carte.getView().findViewById(R.id.shootingChart);
        attendre(() -> terrain.getWidth() > 0);
        Ecrans.capture(terrain, "carte");
        org.dortezo.components.ShootingChartView vue = (org.dortezo.components.ShootingChartView) terrain;
        long t = SystemClock.uptimeMillis();
        float px = vue.getDecalageHorizontal() + x * vue.getBitmapWidth();
        float py = y * vue.getBitmapHeight();
        // A down, a 1-pixel move and an up 10 ms apart are sent as one tap-like gesture; the final
        // attendre lets the app finish saving the shot before the caller asserts.
        terrain.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        terrain.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, px + 1, py + 1, 0));
        terrain.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, px + 1, py + 1, 0));
        attendre();
    }

    /**
     * Counts one player's shots in one period, which is zero-based here, and closes the cursor
     * before returning.
     */
    private int tirs(IStatistiques joueur, int periode) {
        Cursor c = service.getCursorTirsPeriode(activite, joueur, periode);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void saisieParCategories() throws Exception {
        // Selecting the first court row makes the categories fragment edit that player; stats(0)
        // then reads the same player.
        toucherLigne(terrain, 0);
        FragmentStatsCategories categories = fragment(activite, FragmentStatsCategories.class);
        View ecran = categories.getView();
        assertEquals(View.VISIBLE, ecran.findViewById(R.id.root).getVisibility());
        IStatistiques tireur = stats(0);

        // Shots: a made two-pointer with auto close, then the chart opens on "made".
        cliquer(ecran.findViewById(R.id.resume_stats_paniers).findViewById(R.id.root));
        DialogTirs tirs = ouvert(DialogTirs.class);
        // This enables auto close, so the chart shuts by itself after one tap, which the wait
        // below depends on.
        cliquer(tirs.getView().findViewById(R.id.chk_fermeture_auto));
        // One increment on made two-pointers is enough to open the chart, and the chart opens with
        // "made" preselected.
        plus(tirs.getView(), R.id.picker_deux_pts_marques, 1);
        FragmentShootingChart carte = ouvert(FragmentShootingChart.class);
        assertTrue(((android.widget.ToggleButton) carte.getView().findViewById(R.id.tgbtnMarque)).isChecked());
        toucherTerrain(carte, 0.5f, 0.3f);
        attendre(() -> dialogue(activite.getSupportFragmentManager(), FragmentShootingChart.class) == null);
        assertEquals(1, tirs(tireur, 0));
        assertEquals(2, stats(0).getTotalPoints());
        attendre(() -> "002".equals(texte(R.id.tv_score_equipe)));

        // Free throws: one made, one missed.
        cliquer(ecran.findViewById(R.id.resume_stats_lancers).findViewById(R.id.root));
        DialogLancers lancers = ouvert(DialogLancers.class);
        plus(lancers.getView(), R.id.picker_lancers_francs_marques, 1);
        plus(lancers.getView(), R.id.picker_lancers_francs_rates, 1);
        cliquer(lancers.getView().findViewById(R.id.btn_valider));
        // Both free throws count as attempts, but only the made one scores: the team total moves
        // from 002 to 003.
        assertEquals(2, stats(0).getTotalTirsLancersFrancs());
        attendre(() -> "003".equals(texte(R.id.tv_score_equipe)));

        // Rebounds.
        cliquer(ecran.findViewById(R.id.resume_stats_rebonds).findViewById(R.id.root));
        DialogRebonds rebonds = ouvert(DialogRebonds.class);
        plus(rebonds.getView(), R.id.picker_rebonds_offensifs, 2);
        plus(rebonds.getView(), R.id.picker_rebonds_defensifs, 1);
        cliquer(rebonds.getView().findViewById(R.id.btn_valider));
        // Two offensive plus one defensive gives 3 rebounds in total.
        assertEquals(3, stats(0).getTotalRebonds());

        // Assist, steal, turnover; the basket after the assist goes to a teammate on court.
        cliquer(ecran.findViewById(R.id.resume_stats_passes).findViewById(R.id.root));
        DialogPassesDecisives passes = ouvert(DialogPassesDecisives.class);
        plus(passes.getView(), R.id.picker_passes_decisives, 1);
        plus(passes.getView(), R.id.picker_interceptions, 2);
        plus(passes.getView(), R.id.picker_balles_perdues, 1);
        cliquer(passes.getView().findViewById(R.id.btn_valider));
        // Validating with an assist asks who scored from it; the list holds 4 players, the five on
        // court minus the passer.
        DialogPanierApresPasseDecisive panier = ouvert(DialogPanierApresPasseDecisive.class);
        ListView receveurs = (ListView) panier.getView().findViewById(R.id.liste_joueurs);
        assertEquals(4, receveurs.getCount());
        cliquer(panier.getView().findViewById(R.id.rdo_trois_points));
        IStatistiques marqueur = (IStatistiques) ligne(receveurs, 0).getTag();
        toucherLigne(receveurs, 0);
        FragmentShootingChart carteMarqueur = ouvert(FragmentShootingChart.class);
        toucherTerrain(carteMarqueur, 0.1f, 0.1f);
        assertEquals(1, tirs(marqueur, 0));
        // The three-pointer is credited to the receiver, not the passer, and takes the team from
        // 003 to 006.
        assertEquals(3, service.getStatsMatchPrecalculees(activite, marqueur.getId()).getTotalPoints());
        IStatistiques passeur = stats(0);
        assertEquals(1, passeur.getPassesDecisives());
        assertEquals(2, passeur.getInterceptions());
        assertEquals(1, passeur.getPertesBalles());
        attendre(() -> "006".equals(texte(R.id.tv_score_equipe)));

        // Block received, then the missed shot it caused.
        attendre(() -> dialogue(activite.getSupportFragmentManager(), FragmentShootingChart.class) == null);
        cliquer(ecran.findViewById(R.id.resume_stats_contres).findViewById(R.id.root));
        DialogContres contres = ouvert(DialogContres.class);
        plus(contres.getView(), R.id.picker_contres_realises, 1);
        plus(contres.getView(), R.id.picker_contres_subis, 1);
        cliquer(contres.getView().findViewById(R.id.btn_valider));
        // Recording a block received offers the missed shot that goes with it; the chart then
        // opens with "made" unchecked.
        DialogPropositionTirRateApresContre rate = ouvert(DialogPropositionTirRateApresContre.class);
        cliquer(rate.getView().findViewById(R.id.btn_trois_points_rate));
        FragmentShootingChart carteRate = ouvert(FragmentShootingChart.class);
        assertFalse(((android.widget.ToggleButton) carteRate.getView().findViewById(R.id.tgbtnMarque)).isChecked());
        toucherTerrain(carteRate, 0.7f, 0.5f);
        IStatistiques bloque = stats(0);
        assertEquals(1, bloque.getContres());
        assertEquals(1, bloque.getContresSubis());
        assertEquals(1, bloque.getTirsTroisPtsRates());
        // The passer has two shots in the first period: the made two-pointer and the blocked
        // three-pointer.
        assertEquals(2, tirs(tireur, 0));

        // Fouls up to the limit: the player is fouled out.
        attendre(() -> dialogue(activite.getSupportFragmentManager(), FragmentShootingChart.class) == null);
        cliquer(ecran.findViewById(R.id.resume_stats_fautes).findViewById(R.id.root));
        DialogFautes fautes = ouvert(DialogFautes.class);
        // Five fouls reach the limit: an alert names the expulsion and the player's warning layout
        // is shown.
        plus(fautes.getView(), R.id.picker_fautes_commises, 5);
        plus(fautes.getView(), R.id.picker_fautes_provoquees, 1);
        cliquer(fautes.getView().findViewById(R.id.btn_valider));
        assertEquals(5, stats(0).getFautes());
        assertEquals(activite.getString(R.string.expulsion_joueur),
                org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, ecran.findViewById(R.id.layout_warning_joueur_expulse).getVisibility());
        // Team fouls count the same five fouls.
        assertEquals("5", texte(R.id.tv_fautes_equipe));

        // With the automatic pause, one new foul stops the running clock.
        prefs.edit().putBoolean("autopause_sur_fautes", true).apply();
        // A different player is selected, so this foul does not land on the fouled-out one.
        toucherLigne(terrain, 1);
        cliquer(vue(R.id.layout_chrono));
        cliquer(ecran.findViewById(R.id.resume_stats_fautes).findViewById(R.id.root));
        DialogFautes uneFaute = ouvert(DialogFautes.class);
        plus(uneFaute.getView(), R.id.picker_fautes_commises, 1);
        cliquer(uneFaute.getView().findViewById(R.id.btn_valider));
        // A single foul recorded while the clock runs is enough to pause it once
        // autopause_sur_fautes is set.
        assertTrue(principal.isChronoPaused());

        // Without auto close, OK on a made three-pointer opens the chart on "made".
        cliquer(ecran.findViewById(R.id.resume_stats_paniers).findViewById(R.id.root));
        DialogTirs valide = ouvert(DialogTirs.class);
        plus(valide.getView(), R.id.picker_trois_pts_marques, 1);
        cliquer(valide.getView().findViewById(R.id.btn_valider));
        // Here the chart opens after OK, and again with "made" preselected.
        assertTrue(((android.widget.ToggleButton) ouvert(FragmentShootingChart.class).getView().findViewById(R.id.tgbtnMarque)).isChecked());
    }

    @Test
    public void saisieCompleteEtBascule() throws Exception {
        GestionTest.menu(activite, R.id.item_switch_saisie);
        // The menu item toggles the entry mode and stores it under mode_saisie; a second use, at
        // the end of this test, switches back to CATEGORIES.
        assertEquals("COMPLET", prefs.getString("mode_saisie", null));
        FragmentStatsComplet complet = fragment(activite, FragmentStatsComplet.class);
        assertFalse(complet.isHidden());
        assertTrue(fragment(activite, FragmentStatsCategories.class).isHidden());
        toucherLigne(terrain, 1);
        View ecran = complet.getView();

        plus(ecran, R.id.picker_deux_pts_marques, 1);
        // In full mode each shot increment opens the chart too; closing it without a tap still
        // leaves the shot counted, which the totals below show.
        FragmentShootingChart carte = ouvert(FragmentShootingChart.class);
        cliquer(carte.getView().findViewById(R.id.btn_fermer));
        plus(ecran, R.id.picker_deux_pts_rates, 1);
        cliquer(ouvert(FragmentShootingChart.class).getView().findViewById(R.id.btn_fermer));
        plus(ecran, R.id.picker_lancers_francs_marques, 1);
        plus(ecran, R.id.picker_rebonds_defensifs, 2);
        plus(ecran, R.id.picker_passes_decisives, 1);
        plus(ecran, R.id.picker_fautes_commises, 7);
        attendre();
        IStatistiques joueur = stats(1);
        // Three points come from one made two-pointer and one made free throw; the missed
        // two-pointer adds an attempt, giving 2 two-point shots at 1/2, 50.00 %.
        assertEquals(3, joueur.getTotalPoints());
        assertEquals(2, joueur.getTotalTirsDeuxPts());
        assertEquals(2, joueur.getRebondsDefensifs());
        assertEquals(1, joueur.getPassesDecisives());
        // The fouls picker stops at the limit.
        assertEquals(5, joueur.getFautes());
        assertEquals("1/2 (50.00 %)", ((TextView) ecran.findViewById(R.id.tv_pourcentage_deux_points)).getText().toString());
        attendre(() -> "003".equals(texte(R.id.tv_score_equipe)));

        // A long press steps on until the gesture is taken away.
        View rebonds = ecran.findViewById(R.id.picker_rebonds_offensifs);
        // A long press starts repeated increments; the cancel event ends the gesture.
        rebonds.findViewById(R.id.btn_increment).performLongClick();
        attendre();
        rebonds.findViewById(R.id.btn_increment).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        attendre();
        String valeur = ((TextView) rebonds.findViewById(R.id.edit_valuetext)).getText().toString();
        // The value must have moved off 0 during the long press, then stay the same after a
        // further wait, which proves the repeat stopped on cancel.
        assertFalse("0".equals(valeur));
        attendre();
        assertEquals(valeur, ((TextView) rebonds.findViewById(R.id.edit_valuetext)).getText().toString());

        GestionTest.menu(activite, R.id.item_switch_saisie);
        assertEquals("CATEGORIES", prefs.getString("mode_saisie", null));
        assertTrue(complet.isHidden());
    }

    @Test
    public void remplacements() throws Exception {
        // Two lists: a tap sends a court player to the bench, another brings one on.
        cliquer(vue(R.id.btn_remplacement));
        // Both lists are rows in LinearLayouts whose tags hold the players' stats; 5 are on court
        // and 2 on the bench.
        DialogRemplacementDeuxListes dialog = ouvert(DialogRemplacementDeuxListes.class);
        LinearLayout surTerrain = (LinearLayout) dialog.getView().findViewById(R.id.layout_joueurs_terrain);
        LinearLayout surBanc = (LinearLayout) dialog.getView().findViewById(R.id.layout_joueurs_banc);
        assertEquals(5, surTerrain.getChildCount());
        assertEquals(2, surBanc.getChildCount());
        IStatistiques sortant = (IStatistiques) surTerrain.getChildAt(0).getTag();
        cliquer(surTerrain.getChildAt(0));
        // A tap on a court player moves them to the bench at once, growing the bench to 3 and
        // updating the database.
        attendre(() -> surBanc.getChildCount() == 3);
        assertFalse(service.getStatsMatchPrecalculees(activite, sortant.getId()).getJoueur().isSurLeTerrain());
        IStatistiques entrant = (IStatistiques) surBanc.getChildAt(0).getTag();
        // A tap on a bench player brings them on, refilling the court to 5.
        cliquer(surBanc.getChildAt(0));
        attendre(() -> surTerrain.getChildCount() == 5);
        assertTrue(service.getStatsMatchPrecalculees(activite, entrant.getId()).getJoueur().isSurLeTerrain());

        // Drag and drop: a court player dropped on a bench player swaps them.
        View source = surTerrain.getChildAt(0);
        View cible = surBanc.getChildAt(0);
        IStatistiques glisse = (IStatistiques) source.getTag();
        IStatistiques remplacant = (IStatistiques) cible.getTag();
        // The long press must be accepted, as it starts the drag on the court row.
        assertTrue(source.performLongClick());
        String id = String.valueOf(glisse.getId());
        // The dragged player's id travels as plain text in the clip, and the player object as
        // local state; the clip is attached only to the drop, as a device does.
        ClipData donnees = new ClipData(id, new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item(id));
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DROP}) {
            cible.dispatchDragEvent(DragEvent.obtain(action, 1, 1, 0, 0, 0, glisse, donnees.getDescription(),
                    action == DragEvent.ACTION_DROP ? donnees : null, null, null, false));
        }
        attendre();
        assertFalse(service.getStatsMatchPrecalculees(activite, glisse.getId()).getJoueur().isSurLeTerrain());
        assertTrue(service.getStatsMatchPrecalculees(activite, remplacant.getId()).getJoueur().isSurLeTerrain());
        // A swap leaves the counts as they were: 2 on the bench and 5 on court.
        attendre(() -> surBanc.getChildCount() == 2 && surTerrain.getChildCount() == 5);
        cliquer(dialog.getView().findViewById(R.id.btn_fermer));

        // One list, offered for a fouled-out player: a bench player takes the place.
        toucherLigne(terrain, 0);
        // After the swaps, row 0 holds whichever player now heads the court list.
        IStatistiques exclu = stats(0);
        View ecran = fragment(activite, FragmentStatsCategories.class).getView();
        cliquer(ecran.findViewById(R.id.resume_stats_fautes).findViewById(R.id.root));
        DialogFautes fautes = ouvert(DialogFautes.class);
        plus(fautes.getView(), R.id.picker_fautes_commises, 5);
        cliquer(fautes.getView().findViewById(R.id.btn_valider));
        // Accepting the expulsion alert opens the single-list replacement dialog.
        repondre(AlertDialog.BUTTON_POSITIVE);
        DialogRemplacement un = ouvert(DialogRemplacement.class);
        ListView banc = (ListView) un.getView().findViewById(R.id.lv_joueurs_sur_le_banc);
        assertEquals(2, banc.getCount());
        IStatistiques nouveau = (IStatistiques) ligne(banc, 0).getTag();
        toucherLigne(banc, 0);
        assertFalse(service.getStatsMatchPrecalculees(activite, exclu.getId()).getJoueur().isSurLeTerrain());
        assertTrue(service.getStatsMatchPrecalculees(activite, nouveau.getId()).getJoueur().isSurLeTerrain());
        // The fouled-out player is offered no more.
        Cursor remplacants = service.getJoueursPouvantJouer(activite, match().getId(), false, 5);
        assertEquals(1, remplacants.getCount());
        remplacants.close();
    }

    /**
     * Reads the private listeTirs list of the chart view by reflection to count the shots drawn;
     * renaming or retyping that field makes this throw.
     */
    @SuppressWarnings("unchecked")
    static int tirsDessines(FragmentShootingChart carte) throws Exception {
        java.lang.reflect.Field f = org.dortezo.components.ShootingChartView.class.getDeclaredField("listeTirs");
        f.setAccessible(true);
        return ((java.util.List<Object>) f.get(carte.getView().findViewById(R.id.shootingChart))).size();
    }

    @Test
    public void carteDeTirs() throws Exception {
        toucherLigne(terrain, 0);
        IStatistiques joueur = stats(0);
        View ecran = fragment(activite, FragmentStatsCategories.class).getView();
        cliquer(ecran.findViewById(R.id.btn_shooting_chart));
        FragmentShootingChart carte = ouvert(FragmentShootingChart.class);
        cliquer(carte.getView().findViewById(R.id.chk_fermeture_auto));
        // The default of true means this passes only if the box actually stored false.
        assertFalse(prefs.getBoolean("fermeture_auto_shooting_chart", true));
        // One tap, one shot; then a missed one; erasing takes the last one off.
        toucherTerrain(carte, 0.2f, 0.2f);
        assertEquals(1, tirs(joueur, 0));
        // Unchecking "made" makes the next tap record a missed shot.
        cliquer(carte.getView().findViewById(R.id.tgbtnMarque));
        toucherTerrain(carte, 0.8f, 0.4f);
        assertEquals(2, tirs(joueur, 0));
        assertEquals(2, tirsDessines(carte));
        Cursor c = service.getCursorTirs(activite, joueur);
        c.moveToLast();
        ITir dernier = InterpretationCursor.interpretationCursorTir(c);
        c.close();
        assertFalse(dernier.isMarque());
        // The stored x is a share of the chart width; 0.8 is matched within 0.02 because the tap
        // ends one pixel off and its position depends on the bitmap offset.
        assertEquals(0.8, dernier.getxTir(), 0.02);
        // Erasing removes the last shot both from the database and from the chart.
        cliquer(carte.getView().findViewById(R.id.btnEffacerDernier));
        assertEquals(1, tirs(joueur, 0));
        assertEquals(1, tirsDessines(carte));
        cliquer(carte.getView().findViewById(R.id.btn_fermer));

        // Next period: the chart shows that period only.
        principal.initValeurChrono(100);
        cliquer(vue(R.id.layout_chrono));
        attendre(() -> vue(R.id.btn_quart_temps_suivant).getVisibility() == View.VISIBLE);
        cliquer(vue(R.id.btn_quart_temps_suivant));
        cliquer(ecran.findViewById(R.id.btn_shooting_chart));
        FragmentShootingChart carte2 = ouvert(FragmentShootingChart.class);
        // In the new period, index 1, the chart starts empty although the player has a shot from
        // period 0.
        assertEquals(0, tirsDessines(carte2));
        toucherTerrain(carte2, 0.5f, 0.5f);
        assertEquals(1, tirs(joueur, 1));
        cliquer(carte2.getView().findViewById(R.id.btn_fermer));

        // The team chart of the recap: every player, or some of them, for the whole match or one period.
        toucherLigne(terrain, 1);
        cliquer(ecran.findViewById(R.id.btn_shooting_chart));
        FragmentShootingChart carte3 = ouvert(FragmentShootingChart.class);
        // A second player adds a shot in period 1, so the team holds three shots: one for each
        // player in period 1 and the one left in period 0.
        toucherTerrain(carte3, 0.3f, 0.6f);
        cliquer(carte3.getView().findViewById(R.id.btn_fermer));
        ((android.support.v4.view.ViewPager) activite.findViewById(R.id.pager)).setCurrentItem(2);
        attendre();
        TableauRecapMatchEnCours recap = (TableauRecapMatchEnCours) activite.findViewById(R.id.tableau_match_en_cours);
        // The recap table is filled explicitly before its team row is looked up.
        recap.remplissageTableauMatchEnCours();
        attendre();
        View ligneEquipe = recap.findViewById(R.id.table_recap_noms).findViewById(R.id.tv_nom_joueur);
        assertEquals("Lions", ((TextView) ligneEquipe).getText().toString());
        cliquer(ligneEquipe);
        FragmentShootingChart equipe = ouvert(FragmentShootingChart.class);
        assertEquals(3, tirsDessines(equipe));
        ListView filtres = (ListView) equipe.getView().findViewById(R.id.lv_filtre_tirs);
        // One filter row for each of the seven players of the team.
        assertEquals(7, filtres.getCount());
        cliquer(ligne(filtres, 0));
        // Filtering on the first row leaves one of the three shots.
        assertEquals(1, tirsDessines(equipe));
        cliquer(equipe.getView().findViewById(R.id.btn_fermer));
        RadioGroup periodes = (RadioGroup) recap.findViewById(R.id.layout_choix_periode);
        cliquer(periodes.getChildAt(1));
        cliquer(ligneEquipe);
        // With the second period choice, the team chart shows 1 shot, the count of the first
        // period after the erase, while the second period holds two.
        assertEquals(1, tirsDessines(ouvert(FragmentShootingChart.class)));
    }
}
