/*
 * Runs the SQLite service under Robolectric through the app's own service locator, so each test
 * uses the IServiceSqlite instance the app builds. The @Before method stores team "Lions" with six
 * present players, the first five on court. creerMatch adds a match and, for each listed player, a
 * stats row and its period-0 row, and keeps those rows in the stats list that the tests index by
 * position. saisir writes one period's counts for a player into an existing period row, so tests
 * that use period 1 insert that row first. Every expected figure is worked from the counts each
 * test enters.
 */
package org.dortezo.statsbasket.persistance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dortezo.application.StatsBasketApplication;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.IStatistiquesMoyennesJoueur;
import org.dortezo.metier.donnees.impl.FabriqueMetier;
import org.dortezo.statsbasket.persistance.exceptions.PersistanceException;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer's jobs, through IServiceSqlite and ProviderBasket as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class PersistanceTest {

    private Context ctx;
    private IServiceSqlite service;
    private IEquipe equipe;
    /**
     * Stats rows from the latest creerMatch call, in the order getListeJoueurs returned the
     * players; it is cleared on each call, so after two matches it holds only the second one's
     * rows.
     */
    private final List<IStatistiques> stats = new ArrayList<>();

    @Before
    public void equipeEtJoueurs() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // The cast only holds because Robolectric runs with the app's own Application class.
        service = ((StatsBasketApplication) ctx).getServiceLocator().getServiceSqlite();
        equipe = FabriqueMetier.createEquipe("Lions");
        service.insererEquipe(ctx, equipe);
        // Numbers 1 to 6; players 1 to 5 start on court and player 6 stays on the bench, which the
        // on-court count and the substitution test rely on.
        for (int i = 1; i <= 6; i++) {
            IJoueur joueur = FabriqueMetier.createJoueur(i, "Nom" + i, "Prenom" + i);
            joueur.setPresentAuMatch(true);
            joueur.setSurLeTerrain(i <= 5);
            service.insererJoueur(ctx, joueur, equipe);
        }
    }

    /** A match as DialogCreationMatch creates it: the match, its score row, and stats for each present player. */
    private IMatch creerMatch(String adversaire) throws Exception {
        IMatch match = FabriqueMetier.createMatch();
        match.setEquipe(equipe);
        match.setAdversaire(adversaire);
        match.setNombrePeriodes((short) 4);
        match.setChrono(600000);
        service.insererMatch(ctx, match);
        stats.clear();
        Cursor joueurs = service.getListeJoueurs(ctx, equipe);
        while (joueurs.moveToNext()) {
            // Column 3 goes in the slot the @Before fills with Nom, and column 2 in the Prenom
            // slot, so this depends on the cursor's column order.
            IJoueur j = FabriqueMetier.createJoueur(joueurs.getInt(1), joueurs.getString(3), joueurs.getString(2));
            // The first five players read are marked on court, whatever their stored flag says.
            j.setSurLeTerrain(stats.size() < 5);
            IStatistiques s = FabriqueMetier.createStatistiques();
            s.setJoueur(j);
            service.insererStatsMatch(ctx, match, s);
            // The period-0 row is tied to s through s.getId(), which is read only after
            // insererStatsMatch has stored s.
            service.insererStatsPeriode(ctx, FabriqueMetier.createStatistiques(), s.getId(), 0);
            stats.add(s);
        }
        joueurs.close();
        return match;
    }

    private void saisir(IStatistiques joueur, int periode, int deuxMarques, int deuxRates, int troisMarques,
                        int lancers, int rebondsOff, int passes, int fautes) throws Exception {
        // A fresh object holding only this period's counts and the player's stats id; any count
        // not passed keeps the factory's initial value.
        IStatistiques s = FabriqueMetier.createStatistiques();
        s.setId(joueur.getId());
        s.setPaniersDeuxPts(deuxMarques);
        s.setTirsDeuxPtsRates(deuxRates);
        s.setPaniersTroisPts(troisMarques);
        s.setLancersFrancsMarques(lancers);
        s.setRebondsOffensifs(rebondsOff);
        s.setPassesDecisives(passes);
        s.setFautes(fautes);
        // Overwrites an existing period row, so that row must have been inserted first.
        service.modifierStatsPeriode(ctx, s, (short) periode);
    }

    @Test
    public void equipesEtJoueurs() throws Exception {
        assertEquals(equipe.getNom(), service.getEquipeFromId(ctx, equipe.getId()).getNom());
        // Players 1 to 5 were stored on court.
        assertEquals(5, service.getNombreJoueursSurLeTerrain(ctx, equipe));
        Cursor c = service.getListeJoueurs(ctx, equipe);
        // All six players are listed, on court or not.
        assertEquals(6, c.getCount());
        c.close();
    }

    @Test
    public void matchAvecStatsSurDeuxPeriodesEtTempsDeJeu() throws Exception {
        IMatch match = creerMatch("Tigres");
        IStatistiques joueur = stats.get(0);
        // Period 0: 2 × 2 + 3 + 1 free throw gives 8 points, with 2 offensive rebounds, 1 assist
        // and 1 foul.
        saisir(joueur, 0, 2, 1, 1, 1, 2, 1, 1);
        joueur.setTimeStampEntreeEnJeu(600000);
        // Entered at chrono 600000 and recorded at 240000, which gives 360000 ms of play in period
        // 0, as the total below shows.
        service.insertionTempsDeJeu(ctx, joueur, 240000, 0);
        // Period 1's row must exist before saisir writes to it.
        service.insererStatsPeriode(ctx, FabriqueMetier.createStatistiques(), joueur.getId(), 1);
        // Period 1: 2 + 2 free throws gives 4 points, with 2 assists and 2 fouls.
        saisir(joueur, 1, 1, 0, 0, 2, 0, 2, 2);

        IStatistiques total = service.getStatsMatchPrecalculees(ctx, joueur.getId());
        // Made two-pointers 2 + 1 over both periods.
        assertEquals(3, total.getPaniersDeuxPts());
        // The 3 made two-pointers plus the 1 miss.
        assertEquals(4, total.getTotalTirsDeuxPts());
        // 3 two-pointers, 1 three-pointer and 3 free throws make 12.
        assertEquals(2 * 3 + 3 + 3, total.getTotalPoints());
        // 12 points + 2 rebounds + 3 assists - 1 missed shot
        assertEquals(16, total.getEvaluation());
        // Fouls add up across periods: 1 + 2.
        assertEquals(3, total.getFautes());
        // Only period 0 holds play time.
        assertEquals(360000, total.getTempsDeJeu());

        IStatistiques periode1 = service.recupererStatsPeriodePourUnJoueur(ctx, joueur.getId(), 1);
        assertEquals(4, periode1.getTotalPoints());
        // A period without play time still shows, with none.
        assertEquals(0, periode1.getTempsDeJeu());
        Cursor c = service.recupererStatsPeriodePourTousLesJoueurs(ctx, match.getId(), 0);
        // Period 0 has a row for each of the six players, since creerMatch gave one to each.
        assertEquals(6, c.getCount());
        c.close();
    }

    @Test
    public void tirsParPeriode() throws Exception {
        creerMatch("Tigres");
        IStatistiques joueur = stats.get(1);
        // The last argument files the shot under a period: one shot in period 0 and two in period
        // 1.
        service.insererTir(ctx, FabriqueMetier.createTir(10, 20, 100, 100, true), joueur, 0);
        service.insererTir(ctx, FabriqueMetier.createTir(30, 40, 100, 100, false), joueur, 1);
        service.insererTir(ctx, FabriqueMetier.createTir(50, 60, 100, 100, true), joueur, 1);
        Cursor c0 = service.getCursorTirsPeriode(ctx, joueur, 0);
        Cursor c1 = service.getCursorTirsPeriode(ctx, joueur, 1);
        // getCursorTirs takes no period, so all three shots come back.
        Cursor tous = service.getCursorTirs(ctx, joueur);
        assertEquals(1, c0.getCount());
        assertEquals(2, c1.getCount());
        assertEquals(3, tous.getCount());
        c0.close();
        c1.close();
        tous.close();
    }

    @Test
    public void scoreParPeriodeEtScoreCourant() throws Exception {
        IMatch match = creerMatch("Tigres");
        match.setScoreEquipe(10);
        match.setScoreAdversaire(8);
        // Scores are running totals: 10–8 saved in period 0, then 20–15 after moving to period 1.
        service.miseAJourScores(ctx, match, 1000);
        match.setIndexPeriode((short) 1);
        match.setScoreEquipe(20);
        match.setScoreAdversaire(15);
        service.miseAJourScores(ctx, match, 2000);

        Map<Integer, int[]> parPeriode = service.getScoreParPeriode(ctx, match);
        assertArrayEquals(new int[]{10, 8}, parPeriode.get(0));
        // The per-period score is a difference: 20 − 10 and 15 − 8.
        assertArrayEquals(new int[]{10, 7}, parPeriode.get(1));
        // The key Integer.MAX_VALUE holds the latest running total.
        assertArrayEquals(new int[]{20, 15}, parPeriode.get(Integer.MAX_VALUE));

        // The match read back carries the latest score.
        IMatch relu = service.getMatchFromId(ctx, match.getId());
        assertEquals(20, relu.getScoreEquipe());
        assertEquals(15, relu.getScoreAdversaire());
        // match_view joins the score: one row per match, not one per score row.
        Cursor matchs = service.getCursorMatchs(ctx);
        assertEquals(1, matchs.getCount());
        matchs.close();
    }

    @Test
    public void statsEquipeParMatchEtParPeriode() throws Exception {
        IMatch match = creerMatch("Tigres");
        // Period 0: index 0 scores 4 points, and index 1 scores 2 + 3 + 1 = 6; in period 1, index
        // 0 adds a three-pointer.
        saisir(stats.get(0), 0, 2, 0, 0, 0, 1, 0, 1);
        saisir(stats.get(1), 0, 1, 2, 1, 1, 0, 0, 2);
        service.insererStatsPeriode(ctx, FabriqueMetier.createStatistiques(), stats.get(0).getId(), 1);
        saisir(stats.get(0), 1, 0, 0, 1, 0, 0, 0, 0);
        match.setScoreAdversaire(9);
        // Only the opponent's score was set before saving, so the team view shows 9 for them.
        service.miseAJourScores(ctx, match, 1000);

        Cursor c = service.getStatsEquipe(ctx, match.getId());
        // A single row with the team's totals for the match.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        IStatistiques equipeMatch = InterpretationCursorStats.interpretationCursorStatsEquipe(c);
        c.close();
        // 4 + 6 in period 0 and 3 in period 1.
        assertEquals(4 + 6 + 3, equipeMatch.getTotalPoints());
        // Fouls 1 + 2.
        assertEquals(3, equipeMatch.getFautes());
        assertEquals(9, equipeMatch.getMatch().getScoreAdversaire());

        IStatistiques periode0 = service.recupererStatsEquipePeriode(ctx, match.getId(), 0);
        IStatistiques periode1 = service.recupererStatsEquipePeriode(ctx, match.getId(), 1);
        // Period 0: 4 + 6.
        assertEquals(10, periode0.getTotalPoints());
        assertEquals(3, periode1.getTotalPoints());
        // Index 0's 2 made shots plus index 1's 1 made and 2 missed: 5 attempts.
        assertEquals(5, periode0.getTotalTirsDeuxPts());
    }

    @Test
    public void historiqueEtMoyennesDuJoueur() throws Exception {
        creerMatch("Tigres");
        // First match for index 2: 4 made of 5 two-pointers and 3 offensive rebounds; the second
        // match adds 1 made of 2.
        saisir(stats.get(2), 0, 4, 1, 0, 0, 3, 0, 0);
        // creerMatch clears the list, so from here stats.get(2) is the second match's row for the
        // same player.
        creerMatch("Ours");
        saisir(stats.get(2), 0, 1, 1, 0, 0, 0, 0, 0);
        // A new object with the stored player 3's number and names.
        IJoueur joueur = FabriqueMetier.createJoueur(3, "Nom3", "Prenom3");

        Cursor historique = service.getToutesStatsDuJoueur(ctx, joueur);
        // One row for each match played.
        assertEquals(2, historique.getCount());
        historique.close();

        IStatistiquesMoyennesJoueur moyennes = service.getMoyennesDuJoueur(ctx, joueur);
        assertEquals(2, moyennes.getNombreMatchsJoues());
        // Shots are summed, the rest averaged per match.
        assertEquals(5, moyennes.getTotalPaniersDeuxPts());
        // 5 + 2 attempts.
        assertEquals(7, moyennes.getTotalTirsDeuxPts());
        // 3 + 0 offensive rebounds over 2 matches.
        assertEquals(1.5, moyennes.getMoyenneRebondsOffensifs(), 0.001);
        // 8 and 2 points average to 5.
        assertEquals(5.0, moyennes.getMoyenneTotalPoints(), 0.001);

        Cursor equipeMoyennes = service.getMoyennesJoueurs(ctx, equipe);
        // One row for each of the team's six players.
        assertEquals(6, equipeMoyennes.getCount());
        equipeMoyennes.close();
    }

    @Test
    public void nomDEquipeEnDoubleRefuse() {
        IEquipe doublon = FabriqueMetier.createEquipe("Lions");
        // Same name as the team stored in @Before, so the insert is refused and the list still
        // holds one team.
        assertThrows(PersistanceException.class, () -> service.insererEquipe(ctx, doublon));
        Cursor c = service.getListeEquipes(ctx);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void joueurExcluPasProposeEnRemplacement() throws Exception {
        IMatch match = creerMatch("Tigres");
        IStatistiques banc = stats.get(5);
        Cursor avant = service.getJoueursPouvantJouer(ctx, match.getId(), false, 5);
        // Only index 5 starts on the bench, so there is a single candidate.
        assertEquals(1, avant.getCount());
        avant.close();
        // Five fouls take the bench player out of the candidates.
        saisir(banc, 0, 0, 0, 0, 0, 0, 0, 5);
        Cursor apres = service.getJoueursPouvantJouer(ctx, match.getId(), false, 5);
        assertEquals(0, apres.getCount());
        apres.close();
        // Nor as the receiver of an assist among those on court.
        saisir(stats.get(1), 0, 0, 0, 0, 0, 0, 0, 5);
        Cursor autres = service.getAutresJoueursSurLeTerrainPendantLeMatch(ctx, match.getId(), 5, stats.get(0).getId());
        // Index 1 also reaches five fouls; leaving out index 0 by its id and index 1 leaves 3 of
        // the 5 on court.
        assertEquals(3, autres.getCount());
        autres.close();
    }
}
