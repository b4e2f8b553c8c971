/*
 * Computes figures from IStatistiques rows and IStatistiquesMoyennes averages: shot totals,
 * rebounds, points, an evaluation, success percentages and readable playing time. Single-row
 * percentages rebuild their numerator and denominator from raw counts through this class's total
 * methods. The average-based overloads read totals the averages already hold. Every percentage
 * passes through getPourcentage and then Calculs.getRound with NB_DECIMALES_POURCENT. The class
 * holds no state except one shared DecimalFormat.
 */
package org.dortezo.metier.services.statistiques;

import java.text.DecimalFormat;

import org.dortezo.metier.Calculs;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.IStatistiquesMoyennes;

public class ServiceStatistiques
implements IServiceStatistiques
{
	/**
	 * The pattern "00" pads to at least two digits, so 5 becomes "05", while 100 keeps all three
	 * digits.
	 */
	private static final DecimalFormat DECIMAL_FORMAT_TEMPS = new DecimalFormat("00");

	/**
	 * Takes milliseconds. For example, 1812000 gives 30 minutes and 12000 ms left over, hence
	 * "30:12".
	 */
	public String getTempsDeJeuLisible(double timeStamp)
	{
		int minutes = (int) (timeStamp / NB_MILLISEC_PAR_MINUTE);
		// The % operator keeps the milliseconds beyond whole minutes. Dividing by 1000 and casting
		// to int drops any fraction of a second.
		int secondes = (int) ((timeStamp % NB_MILLISEC_PAR_MINUTE) / 1000);

		StringBuffer tempsDeJeu = new StringBuffer();
		tempsDeJeu.append(DECIMAL_FORMAT_TEMPS.format(minutes));
		tempsDeJeu.append(':');
		tempsDeJeu.append(DECIMAL_FORMAT_TEMPS.format(secondes));
		return tempsDeJeu.toString();
	}

	public long getTempsDeJeuEnCours(IStatistiques statistiques,
		long timestampMatch)
	{
		long tempsDeJeu = statistiques.getTempsDeJeu();
		// If the entry timestamp is zero or less, the stored time is returned unchanged. Otherwise
		// the entry timestamp minus timestampMatch is added to it.
		if (statistiques.getTimeStampEntreeEnJeu() > 0)
		{
			long dureeEnCours = statistiques.getTimeStampEntreeEnJeu()
				- timestampMatch;
			tempsDeJeu += dureeEnCours;
		}
		return tempsDeJeu;

	}

	/**
	 * The int counts are summed before widening, and the result is returned as a double so the
	 * percentage methods can divide it directly.
	 */
	public double getTirsTotalDeuxPoints(IStatistiques statistiques)
	{
		return statistiques.getTirsDeuxPtsRates()
			+ statistiques.getPaniersDeuxPts();
	}

	public double getTirsTotalTroisPoints(IStatistiques statistiques)
	{
		return statistiques.getTirsTroisPtsRates()
			+ statistiques.getPaniersTroisPts();
	}

	public double getLancersTotal(IStatistiques statistiques)
	{
		return statistiques.getLancersFrancsMarques()
			+ statistiques.getLancersFrancsRates();
	}

	public double getPaniersTotal(IStatistiques statistiques)
	{
		return statistiques.getPaniersDeuxPts() + statistiques.getPaniersTroisPts();
	}

	public double getTirsTotal(IStatistiques statistiques)
	{
		return getTirsTotalDeuxPoints(statistiques)
			+ getTirsTotalTroisPoints(statistiques);
	}

	/**
	 * The numerator and denominator come from the same row. For example, 3 made and 1 missed free
	 * throws give 3 of 4, which is 75.
	 */
	public double getPourcentsLancers(IStatistiques statistiques)
	{
		return Calculs.getRound(
			getPourcentage(statistiques.getLancersFrancsMarques(),
			getLancersTotal(statistiques)), IServiceStatistiques.NB_DECIMALES_POURCENT);
	}

	/**
	 * Unlike the single-row overload, the denominator is the stored total on the averages, not a
	 * sum of made and missed.
	 */
	public double getPourcentsLancers(IStatistiquesMoyennes statistiques)
	{
		return Calculs.getRound(
			getPourcentage(statistiques.getTotalLancersFrancsMarques(),
			statistiques.getTotalTirsLancersFrancs()), IServiceStatistiques.NB_DECIMALES_POURCENT);
	}

	public double getPourcentsDeuxPts(IStatistiques statistiques)
	{
		return Calculs.getRound(getPourcentage(statistiques.getPaniersDeuxPts(),
			getTirsTotalDeuxPoints(statistiques)), IServiceStatistiques.NB_DECIMALES_POURCENT);
	}

	public double getPourcentsDeuxPts(IStatistiquesMoyennes statistiques)
	{
		return Calculs.getRound(getPourcentage(statistiques.getTotalPaniersDeuxPts(),
			statistiques.getTotalTirsDeuxPts()), IServiceStatistiques.NB_DECIMALES_POURCENT);
	}

	public double getPourcentsTroisPts(IStatistiques statistiques)
	{
		return Calculs.getRound(getPourcentage(statistiques.getPaniersTroisPts(),
			getTirsTotalTroisPoints(statistiques)), IServiceStatistiques.NB_DECIMALES_POURCENT);
	}

	public double getPourcentsTroisPts(IStatistiquesMoyennes statistiques)
	{
		return Calculs.getRound(getPourcentage(statistiques.getTotalPaniersTroisPts(),
			statistiques.getTotalTirsTroisPts()), IServiceStatistiques.NB_DECIMALES_POURCENT);
	}

	public double getPourcentsTotal(IStatistiques statistiques)
	{
		return Calculs.getRound(getPourcentage(
			getPaniersTotal(statistiques), getTirsTotal(statistiques)), IServiceStatistiques.NB_DECIMALES_POURCENT);
	}

	public double getPourcentsTotal(IStatistiquesMoyennes statistiques)
	{
		return Calculs.getRound(getPourcentage(statistiques.getTotalTirsMarques(),
			statistiques.getTotalTirsTentes()), IServiceStatistiques.NB_DECIMALES_POURCENT);
	}

	public double getTotalRebonds(IStatistiques statistiques)
	{
		return statistiques.getRebondsDefensifs() + statistiques.getRebondsOffensifs();
	}

	/**
	 * For example, take 2 free throws, 3 two-pointers and 1 three-pointer (11 points), with 4
	 * rebounds, 1 steal, 0 blocks and 2 assists, for 18 positive. Then take 2 missed twos, 1
	 * missed three, 1 missed free throw and 2 ball losses, for 6 negative. The evaluation is 12.
	 */
	public double getEvaluation(IStatistiques statistiques)
	{
		double statsPositives = getTotalPoints(statistiques)
			+ getTotalRebonds(statistiques)
			+ statistiques.getInterceptions()
			+ statistiques.getContres()
			+ statistiques.getPassesDecisives();

		// Fouls and contresSubis appear in neither sum, so they do not change the evaluation.
		double statsNegatives = statistiques.getTirsDeuxPtsRates()
			+ statistiques.getTirsTroisPtsRates()
			+ statistiques.getLancersFrancsRates()
			+ statistiques.getPertesBalles();

		return statsPositives - statsNegatives;
	}

	/**
	 * Weights each made shot by its value. Missed shots and the stored totalPoints field are not
	 * used.
	 */
	public double getTotalPoints(IStatistiques statistiques)
	{
		double points = statistiques.getLancersFrancsMarques() * 1;
		points += statistiques.getPaniersDeuxPts() * 2;
		points += statistiques.getPaniersTroisPts() * 3;
		return points;
	}

	private double getPourcentage(double marque, double total)
	{
		double pourcent;

		// A total of zero or less yields 0 instead of dividing by zero, so a player with no
		// attempts shows 0 percent rather than NaN.
		if (total > 0)
		{
			pourcent = (100 * marque) / total;
		}
		else
		{
			pourcent = 0;
		}
		return pourcent;
	}
}
