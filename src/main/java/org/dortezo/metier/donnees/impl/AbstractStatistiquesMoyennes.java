/*
 * Holds one set of statistics as plain mutable values: whole-number totals of shots, baskets and
 * free throws, and decimal per-game averages for points, rebounds, passes, interceptions, contres,
 * pertes de balles, fautes and evaluation. Every getter returns its field as last set, and every
 * setter overwrites it without any check, so negative or inconsistent values are kept as given.
 * Nothing is computed here. Every number starts at zero until a caller fills it, and the class
 * implements IStatistiquesMoyennes so other code can read the values through that interface.
 */
package org.dortezo.metier.donnees.impl;

import org.dortezo.metier.donnees.IStatistiquesMoyennes;

class AbstractStatistiquesMoyennes implements IStatistiquesMoyennes
{
	// //////////// Attributs /////////////////////////////////////////////////

	private int nombreMatchsJoues;
	/**
	 * Shot counts are ints, while the moyenne fields are doubles because a per-game value is
	 * usually fractional: 17 points over 4 games is 4.25.
	 */
	private int totalTirsTentes;
	private int totalTirsMarques;
	private double moyenneTotalPoints;
	/**
	 * The two-point group keeps missed, made and attempted apart. The class never checks that
	 * missed plus made equals attempted (for example 6 + 4 = 10), so the caller must keep the
	 * three in step.
	 */
	private int totalTirsDeuxPtsRates;
	private int totalPaniersDeuxPts;
	private int totalTirsDeuxPts;
	/**
	 * Same three-way split for three-point shots, with the same unchecked sum.
	 */
	private int totalTirsTroisPtsRates;
	private int totalPaniersTroisPts;
	private int totalTirsTroisPts;
	/**
	 * Free throws are declared as attempted, made, then missed, but their accessors below come in
	 * the reverse order, so match them by name rather than by position.
	 */
	private int totalTirsLancersFrancs;
	private int totalLancersFrancsMarques;
	private int totalLancersFrancsRates;
	/**
	 * Per-game averages start at 0.0, which cannot be told apart from a real average of zero.
	 */
	private double moyenneEvaluation;
	private double moyenneFautesProvoquees;
	private double moyenneFautes;
	private double moyennePertesBalles;
	private double moyenneContresSubis;
	private double moyenneContres;
	private double moyenneInterceptions;
	/**
	 * moyenneTotalRebonds is stored on its own and is not derived from the defensive and offensive
	 * averages, so setting those two does not update it.
	 */
	private double moyenneTotalRebonds;
	private double moyenneRebondsDefensifs;
	private double moyennePassesDecisives;
	private double moyenneRebondsOffensifs;

	// //////////// Accesseurs ////////////////////////////////////////////////

	public int getNombreMatchsJoues()
	{
		return nombreMatchsJoues;
	}

	/**
	 * Stores the count only. A zero or negative value is accepted.
	 */
	public void setNombreMatchsJoues(final int pNombreMatchsJoues)
	{
		nombreMatchsJoues = pNombreMatchsJoues;
	}

	public double getMoyenneEvaluation()
	{
		return moyenneEvaluation;
	}

	public void setMoyenneEvaluation(final double pMoyenneEvaluation)
	{
		moyenneEvaluation = pMoyenneEvaluation;
	}

	public int getTotalTirsTentes()
	{
		return totalTirsTentes;
	}

	public void setTotalTirsTentes(final int pTotalTirsTentes)
	{
		totalTirsTentes = pTotalTirsTentes;
	}

	public int getTotalTirsMarques()
	{
		return totalTirsMarques;
	}

	public void setTotalTirsMarques(final int pTotalTirsMarques)
	{
		totalTirsMarques = pTotalTirsMarques;
	}

	public double getMoyenneTotalPoints()
	{
		return moyenneTotalPoints;
	}

	public void setMoyenneTotalPoints(final double pMoyenneTotalPoints)
	{
		moyenneTotalPoints = pMoyenneTotalPoints;
	}

	public int getTotalTirsDeuxPtsRates()
	{
		return totalTirsDeuxPtsRates;
	}

	public void setTotalTirsDeuxPtsRates(final int pTotalTirsDeuxPtsRates)
	{
		totalTirsDeuxPtsRates = pTotalTirsDeuxPtsRates;
	}

	public int getTotalPaniersDeuxPts()
	{
		return totalPaniersDeuxPts;
	}

	public void setTotalPaniersDeuxPts(final int pTotalPaniersDeuxPts)
	{
		totalPaniersDeuxPts = pTotalPaniersDeuxPts;
	}

	public int getTotalTirsDeuxPts()
	{
		return totalTirsDeuxPts;
	}

	public void setTotalTirsDeuxPts(final int pTotalTirsDeuxPts)
	{
		totalTirsDeuxPts = pTotalTirsDeuxPts;
	}

	public int getTotalTirsTroisPtsRates()
	{
		return totalTirsTroisPtsRates;
	}

	public void setTotalTirsTroisPtsRates(final int pTotalTirsTroisPtsRates)
	{
		totalTirsTroisPtsRates = pTotalTirsTroisPtsRates;
	}

	public int getTotalPaniersTroisPts()
	{
		return totalPaniersTroisPts;
	}

	public void setTotalPaniersTroisPts(final int pTotalPaniersTroisPts)
	{
		totalPaniersTroisPts = pTotalPaniersTroisPts;
	}

	public int getTotalTirsTroisPts()
	{
		return totalTirsTroisPts;
	}

	public void setTotalTirsTroisPts(final int pTotalTirsTroisPts)
	{
		totalTirsTroisPts = pTotalTirsTroisPts;
	}

	public int getTotalLancersFrancsRates()
	{
		return totalLancersFrancsRates;
	}

	public void setTotalLancersFrancsRates(final int pTotalLancersFrancsRates)
	{
		totalLancersFrancsRates = pTotalLancersFrancsRates;
	}

	public int getTotalLancersFrancsMarques()
	{
		return totalLancersFrancsMarques;
	}

	public void setTotalLancersFrancsMarques(final int pTotalLancersFrancsMarques)
	{
		totalLancersFrancsMarques = pTotalLancersFrancsMarques;
	}

	public int getTotalTirsLancersFrancs()
	{
		return totalTirsLancersFrancs;
	}

	public void setTotalTirsLancersFrancs(final int pTotalTirsLancersFrancs)
	{
		totalTirsLancersFrancs = pTotalTirsLancersFrancs;
	}

	public double getMoyennePassesDecisives()
	{
		return moyennePassesDecisives;
	}

	public void setMoyennePassesDecisives(final double pMoyennePassesDecisives)
	{
		moyennePassesDecisives = pMoyennePassesDecisives;
	}

	public double getMoyenneRebondsDefensifs()
	{
		return moyenneRebondsDefensifs;
	}

	public void setMoyenneRebondsDefensifs(final double pMoyenneRebondsDefensifs)
	{
		moyenneRebondsDefensifs = pMoyenneRebondsDefensifs;
	}

	public double getMoyenneRebondsOffensifs()
	{
		return moyenneRebondsOffensifs;
	}

	public void setMoyenneRebondsOffensifs(final double pMoyenneRebondsOffensifs)
	{
		moyenneRebondsOffensifs = pMoyenneRebondsOffensifs;
	}

	public double getMoyenneTotalRebonds()
	{
		return moyenneTotalRebonds;
	}

	/**
	 * Overwrites the total rebound average directly. Set it along with both rebound parts to keep
	 * the three consistent.
	 */
	public void setMoyenneTotalRebonds(final double pMoyenneTotalRebonds)
	{
		moyenneTotalRebonds = pMoyenneTotalRebonds;
	}

	public double getMoyenneInterceptions()
	{
		return moyenneInterceptions;
	}

	public void setMoyenneInterceptions(final double pMoyenneInterceptions)
	{
		moyenneInterceptions = pMoyenneInterceptions;
	}

	public double getMoyenneContres()
	{
		return moyenneContres;
	}

	public void setMoyenneContres(final double pMoyenneContres)
	{
		moyenneContres = pMoyenneContres;
	}

	public double getMoyenneContresSubis()
	{
		return moyenneContresSubis;
	}

	public void setMoyenneContresSubis(final double pMoyenneContresSubis)
	{
		moyenneContresSubis = pMoyenneContresSubis;
	}

	public double getMoyennePertesBalles()
	{
		return moyennePertesBalles;
	}

	public void setMoyennePertesBalles(final double pMoyennePertesBalles)
	{
		moyennePertesBalles = pMoyennePertesBalles;
	}

	public double getMoyenneFautes()
	{
		return moyenneFautes;
	}

	public void setMoyenneFautes(final double pMoyenneFautes)
	{
		moyenneFautes = pMoyenneFautes;
	}

	public double getMoyenneFautesProvoquees()
	{
		return moyenneFautesProvoquees;
	}

	public void setMoyenneFautesProvoquees(final double pMoyenneFautesProvoquees)
	{
		// Like every setter here, this replaces the value rather than adding to it, so any
		// accumulation across games has to happen before the call.
		moyenneFautesProvoquees = pMoyenneFautesProvoquees;
	}

}
