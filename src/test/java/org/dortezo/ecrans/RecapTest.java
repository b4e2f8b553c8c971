/*
 * Drives the app under Robolectric to enter two matches screen by screen, then checks each recap
 * tab against the numbers those entries produce. The package-private static helpers marquer,
 * adversaire, periodeSuivante and deuxMatchs simulate taps on the entry screens and can be called
 * from other tests in the package. The @Before method runs deuxMatchs on a fresh activity and
 * keeps the recap fragment's view in a field. Each test opens one recap tab with onglet, waits
 * with attendre where the tab fills in later, and reads its tables through cellules, ligneStats
 * and points. Every expected figure traces back to the scoring sequence in deuxMatchs.
 */
package org.dortezo.ecrans;

import static org.dortezo.ecrans.Ecrans.attendre;
import static org.dortezo.ecrans.Ecrans.cliquer;
import static org.dortezo.ecrans.Ecrans.dialogue;
import static org.dortezo.ecrans.Ecrans.fragment;
import static org.dortezo.ecrans.Ecrans.toucherLigne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.Series;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dortezo.R;
import org.dortezo.application.activities.StatsBasketActivity;
import org.dortezo.application.fragments.principal.FragmentListeJoueursTerrain;
import org.dortezo.application.fragments.principal.FragmentPrincipal;
import org.dortezo.application.fragments.principal.FragmentStatsComplet;
import org.dortezo.application.fragments.principal.dialog.FragmentShootingChart;
import org.dortezo.application.fragments.recap.FragmentRecap;
import org.dortezo.components.PersonnalizedLineGraphView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recap pages, after two matches entered through the screens. */
@RunWith(RobolectricTestRunner.class)
public class RecapTest {

    /**
     * Replaced by the recreated activity in recapDuMatch, so the helpers must always be given the
     * current instance.
     */
    private StatsBasketActivity activite;
    /**
     * Read once in setup; after a recreate it belongs to the destroyed activity and must be
     * fetched again, as recapDuMatch does.
     */
    private View recap;

    /** Scores a made shot (or free throw) for the court player at that position, in complete entry. */
    static void marquer(StatsBasketActivity activite, int position, int picker, int fois) throws Exception {
        // Touching the row selects that court player, so each increment below adds one made shot
        // of the picker's kind to that player.
        ListView terrain = fragment(activite, FragmentListeJoueursTerrain.class).getListView();
        toucherLigne(terrain, position);
        View complet = fragment(activite, FragmentStatsComplet.class).getView();
        for (int i = 0; i < fois; i++) {
            cliquer(complet.findViewById(picker).findViewById(R.id.btn_increment));
            // Field-goal pickers open the shooting chart, so the test taps the court at 0.4, 0.4
            // and then waits for the dialog to close, so the next increment never lands while it
            // is shown; free throws are entered without it.
            if (picker != R.id.picker_lancers_francs_marques) {
                attendre(() -> dialogue(activite.getSupportFragmentManager(), FragmentShootingChart.class) != null);
                SaisieTest.toucherTerrain(dialogue(activite.getSupportFragmentManager(), FragmentShootingChart.class), 0.4f, 0.4f);
                attendre(() -> dialogue(activite.getSupportFragmentManager(), FragmentShootingChart.class) == null);
            }
        }
    }

    /**
     * Adds to the opponent's score one click per point, so adversaire(activite, 3) makes three
     * clicks.
     */
    static void adversaire(StatsBasketActivity activite, int points) {
        View principal = fragment(activite, FragmentPrincipal.class).getView();
        for (int i = 0; i < points; i++) {
            cliquer(principal.findViewById(R.id.btn_opp_team_score_plus));
        }
    }

    static void periodeSuivante(StatsBasketActivity activite) {
        FragmentPrincipal principal = fragment(activite, FragmentPrincipal.class);
        // The clock is set with initValeurChrono(100) and then clicked, after which the
        // next-period button is expected to appear.
        principal.initValeurChrono(100);
        cliquer(principal.getView().findViewById(R.id.layout_chrono));
        // The button does not show at once, hence the wait; clicking before it is visible would
        // hit a hidden view.
        attendre(() -> principal.getView().findViewById(R.id.btn_quart_temps_suivant).getVisibility() == View.VISIBLE);
        cliquer(principal.getView().findViewById(R.id.btn_quart_temps_suivant));
    }

    /** Lions (seven players) beat Tigres 8-5 over two periods, then lead Ours 2-0. */
    @Before
    public void deuxMatchs() throws Exception {
        activite = Ecrans.demarrer();
        deuxMatchs(activite);
        recap = fragment(activite, FragmentRecap.class).getView();
    }

    /**
     * Score trace. In period one LIONS1 makes two 2-pointers (4) against 3. In period two LIONS1
     * makes a 3-pointer and LIONS2 a free throw (4) against 2. Tigres therefore ends 8-5, with
     * LIONS1 on 7. Against Ours, LIONS1 makes one 2-pointer for 2-0.
     */
    static void deuxMatchs(StatsBasketActivity activite) throws Exception {
        GestionTest.equipeAvecJoueurs(activite, "Lions", 7, 5);
        GestionTest.creerMatch(activite, "Tigres");
        GestionTest.menu(activite, R.id.item_switch_saisie);
        // marquer touches rows by position, so scoring waits until the five court players are
        // listed.
        attendre(() -> fragment(activite, FragmentListeJoueursTerrain.class).getListView().getCount() == 5);
        marquer(activite, 0, R.id.picker_deux_pts_marques, 2);
        adversaire(activite, 3);
        periodeSuivante(activite);
        marquer(activite, 0, R.id.picker_trois_pts_marques, 1);
        marquer(activite, 1, R.id.picker_lancers_francs_marques, 1);
        adversaire(activite, 2);
        // The Ours match gets its own court list, which is awaited again before scoring.
        GestionTest.creerMatch(activite, "Ours");
        attendre(() -> fragment(activite, FragmentListeJoueursTerrain.class).getListView().getCount() == 5);
        marquer(activite, 0, R.id.picker_deux_pts_marques, 1);
    }

    /**
     * The main ViewPager is always moved to item 2 first; page only picks which child of the
     * recap's TabPageIndicator is clicked.
     */
    private void onglet(int page) {
        ((ViewPager) activite.findViewById(R.id.pager)).setCurrentItem(2);
        attendre();
        cliquer(((TabPageIndicator) recap.findViewById(R.id.indicator)).getChildAt(page));
    }

    /** The texts of a table row's cells. */
    private static List<String> cellules(View ligne) {
        List<String> textes = new ArrayList<>();
        // Each child is cast to TextView, so a row holding any other view fails with
        // ClassCastException.
        for (int i = 0; i < ((ViewGroup) ligne).getChildCount(); i++) {
            textes.add(((TextView) ((ViewGroup) ligne).getChildAt(i)).getText().toString());
        }
        return textes;
    }

    /** The stats row of the given name in a recap: names and stats tables hold rows at the same places. */
    private static View ligneStats(View tableau, int tableNoms, String nom) {
        // The first names row whose subtree holds nom wins. Its index is then used in
        // table_recap_stats, whichever names table is passed. An absent name fails the test with
        // AssertionError.
        TableLayout noms = (TableLayout) tableau.findViewById(tableNoms);
        TableLayout stats = (TableLayout) tableau.findViewById(R.id.table_recap_stats);
        for (int i = 0; i < noms.getChildCount(); i++) {
            if (!Ecrans.avecTexte(noms.getChildAt(i), nom).isEmpty()) {
                return stats.getChildAt(i);
            }
        }
        throw new AssertionError(nom + " not in the table");
    }

    private static String points(View ligne) {
        return ((TextView) ligne.findViewById(R.id.tv_total_points)).getText().toString();
    }

    @Test
    public void recapDuMatch() throws Exception {
        // The match just loaded is the one shown.
        View tableau = recap.findViewById(R.id.tableau_match_en_cours);
        // The tab is opened before reading, so the title reflects the currently loaded match.
        onglet(0);
        assertEquals("Lions 2 - 0 Ours", ((TextView) tableau.findViewById(R.id.tv_titre)).getText().toString());

        // Load Tigres again from the drawer's match management.
        GestionTest.chargerMatch(activite, 0);
        onglet(0);
        assertEquals("Lions 8 - 5 Tigres", ((TextView) tableau.findViewById(R.id.tv_titre)).getText().toString());
        // Rows are header, Lions, then Tigres. Columns give each period and then the match total:
        // 4+4 = 8 and 3+2 = 5.
        TableLayout scores = (TableLayout) tableau.findViewById(R.id.tableau_score_par_quart_temps);
        assertEquals(List.of("", "1er QT", "2e QT", "Match"), cellules(scores.getChildAt(0)));
        assertEquals(List.of("Lions", "4", "4", "8"), cellules(scores.getChildAt(1)));
        assertEquals(List.of("Tigres", "3", "2", "5"), cellules(scores.getChildAt(2)));
        assertEquals("8", points(ligneStats(tableau, R.id.table_recap_noms, "Lions")));
        // LIONS1 P. scored 2+2+3 = 7 of the 8; LIONS2 P. made the single free throw.
        assertEquals("7", points(ligneStats(tableau, R.id.table_recap_noms, "LIONS1 P.")));
        assertEquals("1/1", ((TextView) ligneStats(tableau, R.id.table_recap_noms, "LIONS2 P.").findViewById(R.id.tv_total_lancers_francs)).getText().toString());

        // One period.
        RadioGroup periodes = (RadioGroup) tableau.findViewById(R.id.layout_choix_periode);
        // A two-period match offers three choices. Index 2 shows the second period only, where
        // Lions scored 3+1 = 4 and LIONS1 P. scored the 3.
        assertEquals(3, periodes.getChildCount());
        cliquer(periodes.getChildAt(2));
        assertTrue(((RadioButton) periodes.getChildAt(2)).isChecked());
        assertEquals("4", points(ligneStats(tableau, R.id.table_recap_noms, "Lions")));
        assertEquals("3", points(ligneStats(tableau, R.id.table_recap_noms, "LIONS1 P.")));
        // Clicking the player's name opens the chart for the chosen period, and it shows one shot:
        // that period's 3-pointer.
        cliquer(Ecrans.avecTexte(tableau.findViewById(R.id.table_recap_noms), "LIONS1 P.").get(0));
        FragmentShootingChart carte = dialogue(activite.getSupportFragmentManager(), FragmentShootingChart.class);
        assertEquals(1, SaisieTest.tirsDessines(carte));
        cliquer(carte.getView().findViewById(R.id.btn_fermer));

        // Loading the other match again: its rows, and the whole match again.
        GestionTest.chargerMatch(activite, 1);
        onglet(0);
        assertEquals("Lions 2 - 0 Ours", ((TextView) tableau.findViewById(R.id.tv_titre)).getText().toString());
        assertEquals(2, periodes.getChildCount());
        assertTrue(((RadioButton) periodes.getChildAt(0)).isChecked());
        assertEquals("2", points(ligneStats(tableau, R.id.table_recap_noms, "LIONS1 P.")));
        assertEquals("0", points(ligneStats(tableau, R.id.table_recap_noms, "LIONS2 P.")));

        // Turned: the refills reach the restored tabs.
        activite = Ecrans.hote.recreate().get();
        recap = fragment(activite, FragmentRecap.class).getView();
        GestionTest.chargerMatch(activite, 0);
        onglet(0);
        assertEquals("Lions 8 - 5 Tigres", ((TextView) recap.findViewById(R.id.tableau_match_en_cours).findViewById(R.id.tv_titre)).getText().toString());
    }

    @Test
    public void recapDUnJoueur() throws Exception {
        onglet(1);
        View tableau = recap.findViewById(R.id.tableau_recap_joueur);
        // The title fills in later, so the test waits until it names Lions1 before reading rows.
        attendre(() -> ((TextView) tableau.findViewById(R.id.tv_titre)).getText().toString().contains("Lions1"));
        // The averages row, then one row per match.
        TableLayout matchs = (TableLayout) tableau.findViewById(R.id.table_recap_matchs);
        // GLOBAL is the average per match, (7 + 2) / 2 = 4.5; the replace accepts a locale that
        // prints 4,5.
        assertEquals("4.5", points(ligneStats(tableau, R.id.table_recap_matchs, "GLOBAL")).replace(',', '.'));
        assertEquals("7", points(ligneStats(tableau, R.id.table_recap_matchs, "Tigres")));
        assertEquals("2", points(ligneStats(tableau, R.id.table_recap_matchs, "Ours")));
        // The Tigres row opens LIONS1's chart for that match: two 2-pointers plus one 3-pointer
        // give 3 shots.
        cliquer(Ecrans.avecTexte(matchs, "Tigres").get(0));
        assertEquals(3, SaisieTest.tirsDessines(dialogue(activite.getSupportFragmentManager(), FragmentShootingChart.class)));
    }

    @Test
    public void moyennesDesJoueurs() {
        onglet(2);
        View tableau = recap.findViewById(R.id.tableau_moyenne_des_joueurs);
        // The name may be shown as Lions1 or as LIONS1 P., so either form is accepted and the row
        // is looked up by whichever is present.
        attendre(() -> !Ecrans.avecTexte(tableau, "Lions1").isEmpty() || !Ecrans.avecTexte(tableau, "LIONS1 P.").isEmpty());
        View premier = ligneStats(tableau, R.id.table_recap_noms, Ecrans.avecTexte(tableau, "Lions1").isEmpty() ? "LIONS1 P." : "Lions1");
        // Two matches played, with 4.5 points on average as in the player recap.
        assertEquals("2", ((TextView) premier.findViewById(R.id.tv_nombre_matchs)).getText().toString());
        assertEquals("4.5", points(premier).replace(',', '.'));
    }

    @Test
    public void recapDeLEquipe() {
        onglet(3);
        View tableau = recap.findViewById(R.id.tableau_recap_equipe);
        // Points for and against per match, from the Lions side: 8-5 and 2-0.
        attendre(() -> !Ecrans.avecTexte(tableau, "Tigres").isEmpty());
        View tigres = ligneStats(tableau, R.id.table_recap_matchs, "Tigres");
        assertEquals("8", points(tigres));
        assertEquals("5", ((TextView) tigres.findViewById(R.id.tv_points_contre)).getText().toString());
        View ours = ligneStats(tableau, R.id.table_recap_matchs, "Ours");
        assertEquals("2", points(ours));
        assertEquals("0", ((TextView) ours.findViewById(R.id.tv_points_contre)).getText().toString());
    }

    @Test
    public void graphiqueDuScore() {
        // Tigres is loaded so the graph shows the finished 8-5 match.
        GestionTest.chargerMatch(activite, 0);
        onglet(4);
        // Series 0 is Lions and series 1 the opponent; the last point of each holds the final
        // score.
        PersonnalizedLineGraphView graphique = Ecrans.vues(recap.findViewById(R.id.graph_score), PersonnalizedLineGraphView.class).get(0);
        List<Series> series = graphique.getSeries();
        assertEquals("Lions", series.get(0).getTitle());
        assertEquals("Tigres", series.get(1).getTitle());
        assertEquals(8, dernier(series.get(0)).getY(), 0);
        assertEquals(5, dernier(series.get(1)).getY(), 0);
        // Time labels in minutes and seconds, 59.6 s rounding up to the next minute.
        assertEquals("1:35", graphique.getGridLabelRenderer().getLabelFormatter().formatLabel(95400, true));
        assertEquals("2:00", graphique.getGridLabelRenderer().getLabelFormatter().formatLabel(119600, true));
    }

    @SuppressWarnings("unchecked")
    private static DataPoint dernier(Series serie) {
        Iterator<DataPoint> points = serie.getValues(serie.getLowestValueX(), serie.getHighestValueX());
        DataPoint dernier = null;
        while (points.hasNext()) {
            dernier = points.next();
        }
        return dernier;
    }
}
