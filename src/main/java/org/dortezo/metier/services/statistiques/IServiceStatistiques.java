package org.dortezo.metier.services.statistiques;

import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.IStatistiquesMoyennes;

/**
 * 	Cette inferface doit être implémentée par les classes services
 * implementant les fonctionnalités pour calculer toutes les données statistiques
 * utilisées dans l'application.
 */
public interface IServiceStatistiques {

	/**
	 * Le nombre de décimales pour les classes retournant un pourcentage.
	 */
	public static final int NB_DECIMALES_POURCENT = 2;

	/**
	 * Le nombre de millisecondes par minute
	 */
	public static final long NB_MILLISEC_PAR_MINUTE = 60000;

	/**
	 * Retourne le temps de jeu sous forme textuelle au format
	 * "mm:ss".
	 *
	 * @param minutesEnDecimal le temps de jeu en millisecondes
	 * @return la representation textuelle du temps de jeu en minutes et
	 * secondes, par exemple "30:12"
	 */
	String getTempsDeJeuLisible(double minutesEnDecimal);

	/**
	 * Retourne le temps de jeu : ce n'est pas un attribut de la classe
	 * {@link IStatistiques} mais il est calculé en prenant compte du temps
	 * d'entrée en jeu enregistré dans les statistiques.
	 */
	long getTempsDeJeuEnCours(IStatistiques statistiques, long timeStampMatch);

	/**
	 * These totals are counts returned as double, so they feed percentage and rounding
	 * computations without casts.
	 */
	double getTirsTotalDeuxPoints(IStatistiques statistiques);

	double getTirsTotalTroisPoints(IStatistiques statistiques);

	double getLancersTotal(IStatistiques statistiques);

	double getPaniersTotal(IStatistiques statistiques);

	double getTirsTotal(IStatistiques statistiques);

	/**
	 * The IStatistiques overloads derive totals from one line's counters. The
	 * IStatistiquesMoyennes overloads read the stored totals instead.
	 */
	double getPourcentsLancers(IStatistiques statistiques);

	double getPourcentsLancers(IStatistiquesMoyennes statistiques);

	double getPourcentsDeuxPts(IStatistiques statistiques);

	double getPourcentsDeuxPts(IStatistiquesMoyennes statistiques);

	double getPourcentsTroisPts(IStatistiques statistiques);

	double getPourcentsTroisPts(IStatistiquesMoyennes statistiques);

	double getPourcentsTotal(IStatistiques statistiques);

	double getPourcentsTotal(IStatistiquesMoyennes statistiques);

	double getTotalRebonds(IStatistiques statistiques);

	/**
	 * Retourne l'évaluation d'une ligne de statistiques
	 */
	double getEvaluation(IStatistiques statistiques);

	/**
	 * Free throws count 1 point, two-pointers 2, three-pointers 3.
	 */
	double getTotalPoints(IStatistiques statistiques);
}
