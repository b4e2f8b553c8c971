/*
 * Checks ServiceStatistiques's derived figures on one hand-filled set of counts: total points,
 * shooting percentages, the evaluation, and the mm:ss form of a play time in milliseconds. It also
 * checks that the stats setters refuse negative values. Each test builds its own IStatistiques
 * through FabriqueMetier, so no counts carry from one test to the next.
 */
package org.dortezo.metier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.impl.FabriqueMetier;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.ServiceStatistiques;
import org.junit.Test;

public class ServiceStatistiquesTest {

    private final ServiceStatistiques service = new ServiceStatistiques();

    /**
     * Two-pointers 3 of 4, three-pointers 1 of 3, free throws 2 of 4, 1 + 4 rebounds; every
     * expected figure below is worked from these counts.
     */
    private IStatistiques stats() throws StatistiquesException {
        IStatistiques s = FabriqueMetier.createStatistiques();
        s.setPaniersDeuxPts(3);
        s.setTirsDeuxPtsRates(1);
        s.setPaniersTroisPts(1);
        s.setTirsTroisPtsRates(2);
        s.setLancersFrancsMarques(2);
        s.setLancersFrancsRates(2);
        s.setRebondsOffensifs(1);
        s.setRebondsDefensifs(4);
        s.setInterceptions(2);
        s.setContres(1);
        s.setPassesDecisives(3);
        s.setPertesBalles(2);
        return s;
    }

    @Test
    public void pointsPourcentagesEtEvaluation() throws StatistiquesException {
        IStatistiques s = stats();
        // 3 × 2 + 1 × 3 + 2 free throws gives 11.
        assertEquals(11, service.getTotalPoints(s), 0);
        // 3 made of 3 + 1 attempts gives 75, so the result is a percentage, not a fraction.
        assertEquals(75, service.getPourcentsDeuxPts(s), 0.001);
        // 1 made of 1 + 2 attempts is 33.33…, which is why the tolerance is looser.
        assertEquals(100 / 3.0, service.getPourcentsTroisPts(s), 0.01);
        // 2 made of 2 + 2 attempts gives 50.
        assertEquals(50, service.getPourcentsLancers(s), 0.001);
        // 11 points + 5 rebounds + 2 steals + 1 block + 3 assists - (1 + 2 + 2) missed - 2 turnovers
        assertEquals(15, service.getEvaluation(s), 0);
        // No attempt gives 0, not a division by zero.
        assertEquals(0, service.getPourcentsDeuxPts(FabriqueMetier.createStatistiques()), 0);
    }

    @Test
    public void tempsDeJeuLisible() {
        // 125300 ms is 125 s, shown as 2 minutes 5 seconds; the remaining 300 ms are dropped.
        assertEquals("02:05", service.getTempsDeJeuLisible(125300));
        assertEquals("00:00", service.getTempsDeJeuLisible(0));
    }

    @Test
    public void valeursNegativesRefusees() throws StatistiquesException {
        IStatistiques s = FabriqueMetier.createStatistiques();
        assertThrows(StatistiquesException.class, () -> s.setPassesDecisives(-1));
        assertThrows(StatistiquesException.class, () -> s.setFautes(-1));
        s.setTempsDeJeu(30000);
        // A negative play time is refused even when the stored time would cover it.
        assertThrows(StatistiquesException.class, () -> s.setTempsDeJeu(-1000));
        // The refused call left the earlier 30000 in place.
        assertEquals(30000, s.getTempsDeJeu());
        // A lower value replaces the stored one, so the setter sets the time rather than adding to
        // it.
        s.setTempsDeJeu(20000);
        assertEquals(20000, s.getTempsDeJeu());
    }
}
