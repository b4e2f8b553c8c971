package org.dortezo.statsbasket.persistance.services.sqlite;

import android.content.Context;

import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsbasket.persistance.services.sqlite.equipes.IServiceSqliteEquipes;
import org.dortezo.statsbasket.persistance.services.sqlite.joueurs.IServiceSqliteJoueurs;
import org.dortezo.statsbasket.persistance.services.sqlite.matchs.IServiceSqliteMatchs;
import org.dortezo.statsbasket.persistance.services.sqlite.score.IServiceSqliteScore;
import org.dortezo.statsbasket.persistance.services.sqlite.stats.IServiceSqliteStats;
import org.dortezo.statsbasket.persistance.services.sqlite.tirs.IServiceSqliteTirs;

/**
 * Combines the per-table services so that one object can serve a full restore. The restore first
 * empties every table through viderToutesLesTables, then calls the bulk insert of each table in
 * turn, using the same context for every call.
 */
public interface IServiceSqlite extends IServiceSqliteEquipes, IServiceSqliteJoueurs, IServiceSqliteTirs,
		IServiceSqliteMatchs, IServiceSqliteStats, IServiceSqliteScore {

	/**
	 * Recuperer les stats de la période.
	 *
	 * @param context, contexte
	 * @param joueurId, id du joueur
	 * @param periode, periode en cours
	 * @return IStatistiques
	 * @throws StatistiquesException
	 *             si erreur
	 * @throws JoueurException
	 */
	public abstract IStatistiques recupererStatsPeriodePourUnJoueur(Context context, long joueurId, int periode)
			throws StatistiquesException, JoueurException;

	/**
	 * Insertion d'une entree.
	 * 
	 * @param context
	 *            , contexte
	 * @param stats,
	 *            statistiques
	 * @param joueurId
	 *            , id du joueur
	 * @param periode
	 *            , numero de la période
	 */
	public abstract void insertionTempsDeJeu(Context context, IStatistiques stats, long joueurId, int periode);

	/**
	 * Mise à jour du temps d'entrée en jeu lorsque l'on cloture une période.
	 *
	 * @param context, contexte
	 * @param joueurId, id du joueur
	 * @param temps, temps de jeu
	 */
	public abstract void majTimeStampEntreeEnJeu(Context context, long joueurId, long temps);

	/**
	 * Vider toutes les tables.
	 *
	 * @param context
	 *            , contexte
	 */
	public abstract void viderToutesLesTables(Context context);
}
