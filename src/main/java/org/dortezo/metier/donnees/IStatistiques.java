package org.dortezo.metier.donnees;

import java.io.Serializable;

import org.dortezo.metier.exceptions.StatistiquesException;

/** Description du métier associé aux statistiques. */
public interface IStatistiques extends Serializable, Cloneable {

	/** Message jeté lors d'une tentative de placer une valeur négative. */
	public static final String negativeValue = "Incorrect value ";

	/** @return l'identifiant unique de la ligne sur laquelle le joueur figure. */
	public long getId();

	/** @param idJoueur sur l'identifiant de la ligne de statistiques. */
	public void setId(final long idJoueur);

	/** @return le joueur auquel la statistique est associée. */
	public IJoueur getJoueur();

	/** @param joueur joueur auquel rattacher les statistiques. */
	public void setJoueur(final IJoueur joueur);

	/** @return le match auquel les statistiques sont associées. */
	public IMatch getMatch();

	/** @param match match avec lequel les statistiques sont associées. */
	public void setMatch(final IMatch match);

	/** @return le nombre de contres que le joueur a réalisé dans la partie. */
	public int getContres();

	/** @param valeurContres nombre de contres réalisés. */
	public void setContres(final int valeurContres) throws StatistiquesException;

	/** @return le nombre de contres dont a pâti le joueur. */
	public int getContresSubis();

	/** @param valeurContresSubis nombre de contres qui ont contré l'action du joueur. */
	public void setContresSubis(final int valeurContresSubis);

	/** @return l'évaluation réalisée par le joueur sur le match. */
	public int getEvaluation();

	/** @param valeurEvaluation statistique donnée par l'évaluateur. */
	public void setEvaluation(final int valeurEvaluation);

	/** @return le nombre de fautes que le joueur a commises. */
	public int getFautes();

	/** @param valeurFautes nombre de fautes du joueur. */
	public void setFautes(final int valeurFautes) throws StatistiquesException;

	/** @return le nombre de fautes provoquées par l'action du joueur. */
	public int getFautesProvoquees();

	/** @param fautesProvoquees le nombre de fautes provoquées, soit lors de lancers francs soit par un joueur de
		la même équipe car provoquée par le joueur faisant la statistique. */
	public void setFautesProvoquees(final int fautesProvoquees) throws StatistiquesException;

	/** @return le nombre de ballons interceptés par le joueur. */
	public int getInterceptions();

	/** @param valeurInterceptions nombre de ballons interceptés sur la partie. */
	public void setInterceptions(final int valeurInterceptions) throws StatistiquesException;

	/** @return le nombre de lancers francs marqués. */
	public int getLancersFrancsMarques();

	/** @param valeurLancersFrancsMarques nombre de lancers francs réussis. */
	public void setLancersFrancsMarques(final int valeurLancersFrancsMarques) throws StatistiquesException;

	/** @return le nombre de lancers francs ratés. */
	public int getLancersFrancsRates();

	/** @param valeurLancersFrancsRates nombre de lancers francs manqués. */
	public void setLancersFrancsRates(final int valeurLancersFrancsRates) throws StatistiquesException;

	/** @return le nombre de paniers réussis à l'intérieur de la ligne à trois points. */
	public int getPaniersDeuxPts();

	/** @param paniersDeuxPts paniers à l'intérieur de la ligne à trois points réussis. */
	public void setPaniersDeuxPts(final int paniersDeuxPts) throws StatistiquesException;

	/** @return le nombre de paniers réussis derrière la ligne à trois points. */
	public int getPaniersTroisPts();

	/** @param paniersTroisPts paniers derrière la ligne à trois points réussis. */
	public void setPaniersTroisPts(final int paniersTroisPts) throws StatistiquesException;

	/** @return le nombre de passes décisives du joueur. */
	public int getPassesDecisives();

	/** @param valeurPassesDecisives nombre de passes décisives. */
	public void setPassesDecisives(final int valeurPassesDecisives) throws StatistiquesException;

	/** @return le nombre de pertes de ballon du joueur. */
	public int getPertesBalles();

	/** @param valeurPertesBalles nombre de fois où le joueur a perdu le ballon. */
	public void setPertesBalles(final int valeurPertesBalles) throws StatistiquesException;

	/** @return le nombre de rebonds défensifs. */
	public int getRebondsDefensifs();

	/** @param valeurRebondsDefensifs nombre de rebonds défensifs. */
	public void setRebondsDefensifs(final int valeurRebondsDefensifs) throws StatistiquesException;

	/** @return le nombre de rebonds offensifs. */
	public int getRebondsOffensifs();

	/** @param valeurRebondsOffensifs nombre de rebonds offensifs. */
	public void setRebondsOffensifs(final int valeurRebondsOffensifs) throws StatistiquesException;

	/** @param totalTirs total des tirs tentés. */
	public void setTotalTirsTentes(final int totalTirs);

	/** @return nombre total de tirs tentés derrière la ligne à 3 points, pour calcul les pourcentages. */
	public int getTotalTirsTroisPts();

	/** @param tirsTroisPts sur la valeur de lamesure. */
	public void setTotalTirsTroisPts(final int tirsTroisPts);

	/** @return nombre total de tirs tentés à l'intérieur de la ligne à 3 points, pour calcul les pourcentages.
		Ce total intègre en plus les tirs tentés à l'intérieur en provenance d'une passe. */
	public int getTotalTirsDeuxPts();

	/** @param tirsDeuxPts sur la valeur de lamesure. */
	public void setTotalTirsDeuxPts(final int tirsDeuxPts);

	/** @return le nombre de tirs tentés. */
	public int getTotalTirsTentes();

	/** @return le nombre de paniers marqués. */
	public int getTotalTirsMarques();

	/** @param totalTirsMarques total des paniers marqués. */
	public void setTotalTirsMarques(final int totalTirsMarques);

	/** @return le nombre de tirs ratés derrière la ligne des 3pts. */
	public int getTirsTroisPtsRates();

	/** @param valeurTirsTroisPtsRates nombre de tirs à 3pts ratés. En sachant que le nombre de tirs à trois
		points tentés est le nombre de tirs derrière la ligne à 3pts. */
	public void setTirsTroisPtsRates(final int valeurTirsTroisPtsRates) throws StatistiquesException;

	/** @return le nombre de tirs ratés près du panier. Ce ne sont pas nécessairement des tirs réellement
		tentés, puisqu'il peu s'agir de passes vers un joueur à l'intérieur de la ligne à 3pts et qui marque
		directement. C'est à prendre en compte plus pour analyse l'efficacité qu'autre chose. */
	public int getTirsDeuxPtsRates();

	/** @param valeurTirsDeuxPtsRates nombre de tirs à 2pts ratés. En sachant que le nombre de tirs à deux
		points tentés est le nombre de tirs à l'intérieur de la ligne à 3pts. */
	public void setTirsDeuxPtsRates(final int valeurTirsDeuxPtsRates) throws StatistiquesException;

	/** @return temps de jeu effectif du joueur. */
	public long getTempsDeJeu();

	/** @param leTempsDeJeu sur le temps de jeu effectif du joueur. */
	public void setTempsDeJeu(final long leTempsDeJeu) throws StatistiquesException;

	/** @return le total de la valeur du tir en nombre de points marqués. */
	public int getTotalPoints();

	/** @param totalPoints sur le total en points. */
	public void setTotalPoints(final int totalPoints);

	/** @return le total des lancers francs tentés par le joueur. */
	public int getTotalTirsLancersFrancs();

	/** @param lancersFrancsTentes nombre de lancers francs tentés. */
	public void setTotalTirsLancersFrancs(final int lancersFrancsTentes);

	/** @return le total des rebonds du joueur. */
	public int getTotalRebonds();

	/** @param totalRebonds sur le total des rebonds. */
	public void setTotalRebonds(final int totalRebonds);

	/** @return l'instant où le joueur est rentré en jeu. */
	public long getTimeStampEntreeEnJeu();

	/** @param timeStampEntreeEnJeu sur l'instant où le joueur est rentré en jeu. */
	public void setTimeStampEntreeEnJeu(final long timeStampEntreeEnJeu);

	/** Méthode pour copie.
	 * @see java.lang.Object#clone() */
	public Object clone() throws CloneNotSupportedException;

}
