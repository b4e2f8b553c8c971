/*
 * Holds one row of game counts for a player in a match: missed and made two- and three-point
 * shots, free throws, assists, rebounds, blocks, steals, ball losses, fouls and playing time, plus
 * stored totals, an evaluation and points. Setters of the raw counts throw StatistiquesException
 * on a negative value and leave the field unchanged. The setters for totals, evaluation, points,
 * contresSubis and timeStampEntreeEnJeu store any value, negatives included. ServiceStatistiques
 * recomputes totals, points and evaluation from the raw getters. The stored totals therefore agree
 * with those figures only if callers keep them in step.
 */
package org.dortezo.metier.donnees.impl;

import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.StatistiquesException;

class Statistiques
implements IStatistiques
{
	/**
	 * Starts at -1 through both this initializer and the constructor, and stays there until setId
	 * is called.
	 */
	private long id = -1;

	private int tirsDeuxPtsRates;

	private int paniersDeuxPts;
	
	private int tirsTroisPtsRates;

	/**
	 * Unlike its neighbours, this field has package visibility, so code in this package can write
	 * it without going through setPaniersTroisPts.
	 */
	int paniersTroisPts;

	private int lancersFrancsRates;

	private int lancersFrancsMarques;

	private int passesDecisives;

	private int rebondsDefensifs;

	private int rebondsOffensifs;

	private int contres;

	private int contresSubis;
	
	/**
	 * Package-visible like paniersTroisPts, so setInterceptions is not the only way to change it.
	 */
	int interceptions;
	
	private int pertesBalles;

	private int fautes;

	private int fautesProvoquees;

	/**
	 * Only setTempsDeJeu writes it, and that setter rejects negatives.
	 * ServiceStatistiques.getTempsDeJeuEnCours starts from this value and adds the running
	 * stretch.
	 */
	private long tempsDeJeu;

	private IMatch match;

	private IJoueur joueur;
	
	/**
	 * Read by ServiceStatistiques.getTempsDeJeuEnCours, which adds a running duration only while
	 * this value is above zero. A value of 0, the default, therefore means no stretch is counted.
	 */
	private long timeStampEntreeEnJeu;

	/**
	 * The total fields are stored as given and are never derived from the raw counts here. With 3
	 * missed and 2 made two-pointers, this still reads 0 until setTotalTirsDeuxPts(5) is called.
	 */
	private int totalTirsDeuxPts;

	private int totalTirsTroisPts;

	private int totalTirsLancersFrancs;

	private int totalRebonds;

	private int totalTirsTentes;

	private int totalTirsMarques;

	private int evaluation;

	private int totalPoints;

	public Statistiques()
	{
		this.id = -1;
	}

	public long getId()
	{
		return this.id;
	}

	public void setId(long pId)
	{
		this.id = pId;
	}

	public IJoueur getJoueur()
	{
		return this.joueur;
	}

	public void setJoueur(IJoueur joueur)
	{
		this.joueur = joueur;
	}

	public int getTirsDeuxPtsRates()
	{
		return this.tirsDeuxPtsRates;
	}

	/**
	 * Every validating setter follows this pattern: the check runs before the assignment, so a
	 * rejected call such as -1 leaves the previous count intact.
	 */
	public void setTirsDeuxPtsRates(int pTirsDeuxPts)
	throws StatistiquesException
	{
		if (pTirsDeuxPts < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pTirsDeuxPts);
		}
		this.tirsDeuxPtsRates = pTirsDeuxPts;
	}

	public int getPaniersDeuxPts()
	{
		return this.paniersDeuxPts;
	}


	public void setPaniersDeuxPts(int pPaniersDeuxPts)
	throws StatistiquesException
	{
		if (pPaniersDeuxPts < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pPaniersDeuxPts);
		}
		this.paniersDeuxPts = pPaniersDeuxPts;
	}	

	public int getTirsTroisPtsRates()
	{
		return this.tirsTroisPtsRates;
	}

	public void setTirsTroisPtsRates(int pTirsTroisPts)
	throws StatistiquesException
	{
		if (pTirsTroisPts < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pTirsTroisPts);
		}
		this.tirsTroisPtsRates = pTirsTroisPts;
	}

	public int getPaniersTroisPts()
	{
		return this.paniersTroisPts;
	}

	public void setPaniersTroisPts(int pPaniersTroisPts)
	throws StatistiquesException
	{
		if (pPaniersTroisPts < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pPaniersTroisPts);
		}
		this.paniersTroisPts = pPaniersTroisPts;
	}

	public int getLancersFrancsRates()
	{
		return this.lancersFrancsRates;
	}

	public void setLancersFrancsRates(int pLancersFrancsTires)
	throws StatistiquesException
	{
		if (pLancersFrancsTires < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pLancersFrancsTires);
		}
		this.lancersFrancsRates = pLancersFrancsTires;
	}

	public int getLancersFrancsMarques()
	{
		return this.lancersFrancsMarques;
	}

	public void setLancersFrancsMarques(int pLancersFrancsMarques)
	throws StatistiquesException
	{
		if (pLancersFrancsMarques < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pLancersFrancsMarques);
		}
		this.lancersFrancsMarques = pLancersFrancsMarques;
	}
	
	public int getPassesDecisives()
	{
		return this.passesDecisives;
	}

	public void setPassesDecisives(int pPassesDecisives)
	throws StatistiquesException
	{
		if (pPassesDecisives < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pPassesDecisives);
		}
		this.passesDecisives = pPassesDecisives;
	}
	
	public int getRebondsDefensifs()
	{
		return this.rebondsDefensifs;
	}

	public void setRebondsDefensifs(int pRebondsDefensifs)
	throws StatistiquesException
	{
		if (pRebondsDefensifs < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pRebondsDefensifs);
		}
		this.rebondsDefensifs = pRebondsDefensifs;
	}
	
	public int getRebondsOffensifs()
	{
		return this.rebondsOffensifs;
	}
	
	public void setRebondsOffensifs(int pRebondsOffensifs)
	throws StatistiquesException
	{
		if (pRebondsOffensifs < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pRebondsOffensifs);
		}
		this.rebondsOffensifs = pRebondsOffensifs;
	}

	public int getContres()
	{
		return this.contres;
	}

	public void setContres(int pContres)
	throws StatistiquesException
	{
		if (pContres < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pContres);
		}
		this.contres = pContres;
	}
	
	public int getContresSubis()
	{
		return this.contresSubis;
	}

	/**
	 * Has no negative check and no StatistiquesException, unlike the setter for contres.
	 */
	public void setContresSubis(int contresSubis)
	{
		this.contresSubis = contresSubis;
	}
	
	public int getInterceptions()
	{
		return this.interceptions;
	}
	
	public void setInterceptions(int pInterceptions)
	throws StatistiquesException
	{
		if (pInterceptions < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pInterceptions);
		}
		this.interceptions = pInterceptions;
	}
	
	public int getPertesBalles()
	{
		return this.pertesBalles;
	}
	
	public void setPertesBalles(int pPertesBalles)
	throws StatistiquesException
	{
		if (pPertesBalles < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pPertesBalles);
		}
		this.pertesBalles = pPertesBalles;
	}

	public int getFautes()
	{
		return this.fautes;
	}

	public void setFautes(int pFautes)
	throws StatistiquesException
	{
		if (pFautes < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pFautes);
		}
		this.fautes = pFautes;
	}
	
	public int getFautesProvoquees()
	{
		return this.fautesProvoquees;
	}

	public void setFautesProvoquees(int pFautes)
	throws StatistiquesException
	{
		if (pFautes < 0)
		{
			throw new StatistiquesException("Incorrect value "
				+ pFautes);
		}
		this.fautesProvoquees = pFautes;
	}

	public long getTempsDeJeu()
	{
		return this.tempsDeJeu;
	}

	/**
	 * Reports "Negative value" where the int setters report "Incorrect value". Zero is accepted.
	 */
	public void setTempsDeJeu(long pTempsDeJeu)
	throws StatistiquesException
	{
		if (pTempsDeJeu < 0)
		{
			throw new StatistiquesException("Negative value "
				+ pTempsDeJeu);
		}
		this.tempsDeJeu = pTempsDeJeu;
	}

	public long getTimeStampEntreeEnJeu()
	{
		return this.timeStampEntreeEnJeu;
	}

	/**
	 * Accepts any long, including zero or negatives. With such a value, getTempsDeJeuEnCours adds
	 * nothing to the playing time.
	 */
	public void setTimeStampEntreeEnJeu(long timeStampEntreeEnJeu)
	{
		this.timeStampEntreeEnJeu = timeStampEntreeEnJeu;
	}

	public int getTotalTirsDeuxPts()
	{
		return this.totalTirsDeuxPts;
	}

	public void setTotalTirsDeuxPts(int totalTirsDeuxPts)
	{
		this.totalTirsDeuxPts = totalTirsDeuxPts;
	}

	public int getTotalTirsTroisPts()
	{
		return this.totalTirsTroisPts;
	}

	public void setTotalTirsTroisPts(int totalTirsTroisPts)
	{
		this.totalTirsTroisPts = totalTirsTroisPts;
	}

	public int getTotalTirsLancersFrancs()
	{
		return this.totalTirsLancersFrancs;
	}

	public void setTotalTirsLancersFrancs(int totalTirsLancersFrancs)
	{
		this.totalTirsLancersFrancs = totalTirsLancersFrancs;
	}

	public int getTotalRebonds()
	{
		return this.totalRebonds;
	}
	
	public void setTotalRebonds(int totalRebonds)
	{
		this.totalRebonds = totalRebonds;
	}

	public int getTotalTirsTentes()
	{
		return this.totalTirsTentes;
	}

	public void setTotalTirsTentes(int totalTirsTentes)
	{
		this.totalTirsTentes = totalTirsTentes;
	}

	public int getTotalTirsMarques()
	{
		return this.totalTirsMarques;
	}

	public void setTotalTirsMarques(int totalTirsMarques)
	{
		this.totalTirsMarques = totalTirsMarques;
	}

	public int getTotalPoints()
	{
		return this.totalPoints;
	}

	public void setTotalPoints(int totalPoints)
	{
		this.totalPoints = totalPoints;
	}

	public int getEvaluation()
	{
		return this.evaluation;
	}

	/**
	 * Stores the value as given, without comparing it with ServiceStatistiques.getEvaluation
	 * computed from the same counts.
	 */
	public void setEvaluation(int evaluation)
	{
		this.evaluation = evaluation;
	}

	public IMatch getMatch()
	{
		return this.match;
	}

	public void setMatch(IMatch match)
	{
		this.match = match;
	}

	/**
	 * Returns the field-by-field copy from Object.clone, so the copy shares the same match and
	 * joueur references rather than duplicating them.
	 */
	public Object clone()
	throws CloneNotSupportedException
	{
		return super.clone();
	}
}
