package org.dortezo.metier.donnees;

/** Description du métier associé au statistiques. */
public interface IStatistiquesMoyennes {

	/** @return nombre de matchs joués pour le calcul. */
	public int getNombreMatchsJoues();

	/** @param nombreMatchsJoues sur le nombre de matchs joués par le joueur pour calculer les moyennes. */
	public void setNombreMatchsJoues(final int nombreMatchsJoues);

	/** @return le nombre de contres que le joueur a réalisés dans la partie. */
	public double getMoyenneContres();

	/** @param moyenneContres sur la valeur moyenne du nombre de contres réalisés par match. */
	public void setMoyenneContres(final double moyenneContres);

	/** @return le nombre de contres dont a pâti le joueur. */
	public double getMoyenneContresSubis();

	/** @param moyenneContresSubis sur la valeur moyenne du nombre de contres qui ont contré l'action du joueur. */
	public void setMoyenneContresSubis(final double moyenneContresSubis);

	/** @return l'évaluation réalisée par le joueur sur le match. */
	public double getMoyenneEvaluation();

	/** @param moyenneEvaluation statistique donnée par l'évaluateur. */
	public void setMoyenneEvaluation(final double moyenneEvaluation);

	/** @return le nombre de fautes que le joueur a commises. */
	public double getMoyenneFautes();

	/** @param moyenneFautes sur la valeur à placer. */
	public void setMoyenneFautes(final double moyenneFautes);

	/** @return le nombre de fautes provoquées au joueur. */
	public double getMoyenneFautesProvoquees();

	/** @param moyenneFautesProvoquees sur la moyenne des fautes provoquées au joueur. */
	public void setMoyenneFautesProvoquees(final double moyenneFautesProvoquees);

	/** @return le nombre de ballons interceptés par le joueur. */
	public double getMoyenneInterceptions();

	/** @param moyenneInterceptions sur la valeur à placer. */
	public void setMoyenneInterceptions(final double moyenneInterceptions);

	/** @return le nombre de passes décisives du joueur. */
	public double getMoyennePassesDecisives();

	/** @param moyennePassesDecisives sur la valeur à placer. */
	public void setMoyennePassesDecisives(final double moyennePassesDecisives);

	/** @return le nombre moyen de pertes de ballon du joueur. */
	public double getMoyennePertesBalles();

	/** @param moyennePertesBalles sur la valeur à placer. */
	public void setMoyennePertesBalles(final double moyennePertesBalles);

	/** @return le nombre moyen de rebonds défensifs. */
	public double getMoyenneRebondsDefensifs();

	/** @param moyenneRebondsDefensifs sur la valeur à placer. */
	public void setMoyenneRebondsDefensifs(final double moyenneRebondsDefensifs);

	/** @return le nombre de rebonds offensifs. */
	public double getMoyenneRebondsOffensifs();

	/** @param moyenneRebondsOffensifs sur la valeur à placer. */
	public void setMoyenneRebondsOffensifs(final double moyenneRebondsOffensifs);

	/** @return le total de la valeur du tir en nombre de points marqués. */
	public double getMoyenneTotalPoints();

	/** @param moyenneTotalPoints sur la valeur à placer. */
	public void setMoyenneTotalPoints(final double moyenneTotalPoints);

	/** @return le nombre de rebonds du joueur. */
	public double getMoyenneTotalRebonds();

	/** @param moyenneTotalRebonds sur la valeur à placer. */
	public void setMoyenneTotalRebonds(final double moyenneTotalRebonds);

	/** @return le total des lancers francs tentés par le joueur. */
	public int getTotalTirsLancersFrancs();

	/** @param totalLancersFrancs sur la valeur à placer. */
	public void setTotalTirsLancersFrancs(final int totalLancersFrancs);

	/** @return le total des lancers francs réussis par le joueur. */
	public int getTotalLancersFrancsMarques();

	/** @param totalLancersFrancsMarques sur la valeur à placer. */
	public void setTotalLancersFrancsMarques(final int totalLancersFrancsMarques);

	/** @return le total des lancers francs ratés par le joueur. */
	public int getTotalLancersFrancsRates();

	/** @param totalLancersFrancsRates sur la valeur à placer. */
	public void setTotalLancersFrancsRates(final int totalLancersFrancsRates);

	/** @return le total de tirs tentés par le joueur. */
	public int getTotalTirsTentes();

	/** @param totalTirs sur la valeur à placer. */
	public void setTotalTirsTentes(final int totalTirs);

	/** @return le total de paniers pris par le joueur. */
	public int getTotalTirsMarques();

	/** @param totalTirsMarques sur la valeur à placer. */
	public void setTotalTirsMarques(final int totalTirsMarques);

	/** @return le total des tirs à 2 points tentés par le joueur. */
	public int getTotalTirsDeuxPts();

	/** @param totalTirsDeuxPts sur la valeur à placer. */
	public void setTotalTirsDeuxPts(final int totalTirsDeuxPts);

	/** @return le total des tirs à 2 points ratés. */
	public int getTotalTirsDeuxPtsRates();

	/** @param totalTirsDeuxPtsRates sur la valeur à placer. */
	public void setTotalTirsDeuxPtsRates(final int totalTirsDeuxPtsRates);

	/** @return le total des tirs à 3 points tentés par le joueur. */
	public int getTotalTirsTroisPts();

	/** @param totalTirsTroisPts sur la valeur à placer. */
	public void setTotalTirsTroisPts(final int totalTirsTroisPts);

	/** @return le total des tirs à 3 points ratés par le joueur. */
	public int getTotalTirsTroisPtsRates();

	/** @param totalTirsTroisPtsRates sur la valeur à placer. */
	public void setTotalTirsTroisPtsRates(final int totalTirsTroisPtsRates);

	/** @return le total de paniers à 2 points. */
	public int getTotalPaniersDeuxPts();

	/** @param paniersDeuxPts sur la valeur à placer. */
	public void setTotalPaniersDeuxPts(final int paniersDeuxPts);

	/** @return le total de paniers à 3 points. */
	public int getTotalPaniersTroisPts();

	/** @param paniersTroisPts sur la valeur à placer. */
	public void setTotalPaniersTroisPts(final int paniersTroisPts);

}
