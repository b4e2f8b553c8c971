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
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.dortezo.R;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.activities.StatsBasketActivity;
import org.dortezo.application.fragments.principal.FragmentListeJoueursTerrain;
import org.dortezo.application.fragments.principal.FragmentPrincipal;
import org.dortezo.application.fragments.principal.FragmentStatsCategories;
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

    private StatsBasketActivity activite;
    private SharedPreferences prefs;
    private IServiceSqlite service;
    private FragmentPrincipal principal;
    private ListView terrain;

    /** A team of seven, five on court, and a match against Tigres, shown on the entry page. */
    @Before
    public void preparer() {
        activite = Ecrans.demarrer();
        prefs = activite.getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
        service = ((StatsBasketApplication) RuntimeEnvironment.getApplication()).getServiceLocator().getServiceSqlite();
        GestionTest.equipeAvecJoueurs(activite, "Lions", 7, 5);
        GestionTest.creerMatch(activite, "Tigres");
        principal = fragment(activite, FragmentPrincipal.class);
        terrain = fragment(activite, FragmentListeJoueursTerrain.class).getListView();
        attendre(() -> terrain.getCount() == 5);
    }

    private View vue(int id) {
        return principal.getView().findViewById(id);
    }

    private String texte(int id) {
        return ((TextView) vue(id)).getText().toString();
    }

    private IMatch match() {
        return service.getMatchFromId(activite, prefs.getLong("match_en_cours", -1));
    }

    private IStatistiques stats(int position) throws Exception {
        return service.getStatsMatchPrecalculees(activite, ((IStatistiques) ligne(terrain, position).getTag()).getId());
    }

    @Test
    public void chrono() throws Exception {
        assertEquals("10:00.0", texte(R.id.tv_chrono));
        // Tap: the clock runs and counts down.
        cliquer(vue(R.id.layout_chrono));
        long debut = System.currentTimeMillis();
        attendre(() -> System.currentTimeMillis() - debut > 1500);
        cliquer(vue(R.id.layout_chrono));
        String arrete = texte(R.id.tv_chrono);
        assertTrue(arrete, arrete.startsWith("9:58") || arrete.startsWith("9:57"));
        long sauve = prefs.getLong("chrono", 0);
        assertTrue(sauve < 600000 && sauve > 590000);
        attendre(() -> match().getChrono() == sauve);
        // Paused, it blinks between the pause colour and white.
        TextView chrono = (TextView) vue(R.id.tv_chrono);
        int pause = activite.getResources().getColor(R.color.couleur_chrono_en_pause);
        attendre(() -> chrono.getCurrentTextColor() == pause);
        attendre(() -> chrono.getCurrentTextColor() == 0xFFFFFFFF);
        attendre(() -> System.currentTimeMillis() - debut > 2500);
        assertEquals(arrete, texte(R.id.tv_chrono));

        // The period ends: the next period starts, play time recorded for the five on court.
        principal.initValeurChrono(300);
        cliquer(vue(R.id.layout_chrono));
        attendre(() -> vue(R.id.btn_quart_temps_suivant).getVisibility() == View.VISIBLE);
        assertEquals("0:00.0", texte(R.id.tv_chrono));
        cliquer(vue(R.id.btn_quart_temps_suivant));
        assertEquals(1, match().getIndexPeriode());
        assertEquals("10:00.0", texte(R.id.tv_chrono));
        assertEquals("2e QT", texte(R.id.tv_periode));
        IStatistiques titulaire = stats(0);
        assertEquals(600000, titulaire.getTempsDeJeu());
        assertNotNull(service.recupererStatsPeriodePourUnJoueur(activite, titulaire.getId(), 1));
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
        cliquer(vue(R.id.btn_opp_team_score_plus));
        principal.initValeurChrono(200);
        cliquer(vue(R.id.layout_chrono));
        attendre(() -> vue(R.id.btn_fin_du_match).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, vue(R.id.btn_quart_temps_suivant).getVisibility());
        cliquer(vue(R.id.btn_fin_du_match));
        assertTrue(match().isVerrouille());
        assertEquals(View.VISIBLE, vue(R.id.tv_match_termine).getVisibility());
        cliquer(vue(R.id.btn_opp_team_score_plus));
        assertEquals(View.GONE, vue(R.id.btn_fin_du_match).getVisibility());
        assertEquals(4 * 600000, stats(0).getTempsDeJeu());
    }

    @Test
    public void scoreAdversaire() {
        cliquer(vue(R.id.btn_opp_team_score_plus));
        cliquer(vue(R.id.btn_opp_team_score_plus));
        attendre(() -> "002".equals(texte(R.id.tv_score_adversaire)));
        cliquer(vue(R.id.btn_opp_team_score_moins));
        attendre(() -> "001".equals(texte(R.id.tv_score_adversaire)));
        cliquer(vue(R.id.btn_opp_team_score_moins));
        cliquer(vue(R.id.btn_opp_team_score_moins));
        attendre(() -> "000".equals(texte(R.id.tv_score_adversaire)));
        assertEquals(0, match().getScoreAdversaire());
    }
}
