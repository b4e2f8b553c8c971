package org.dortezo.statsbasket.persistance.services.sqlite.matchs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.dortezo.metier.donnees.IMatch;
import org.dortezo.statsbasket.persistance.exceptions.PersistanceException;

/**
 * During a restore, matches are inserted after teams and players and before the stats, period
 * stats, shots and score rows. bulkInsertMatchs receives rows built from the dump's "matchs"
 * elements, and an empty list when there are none.
 */
public interface IServiceSqliteMatchs {

	/**
	 * Ajout d'un match.
	 * 
	 * @param context
	 *            , contexte
	 * @param match
	 *            , le match
	 * @throws PersistanceException
	 *             si l'insertion a échouée
	 */
	public abstract void insererMatch(Context context, IMatch match) throws PersistanceException;

	/**
	 * Supprimer un match.
	 * 
	 * @param context
	 *            , contexte
	 * @param match
	 *            , le match à supprimer
	 * @return int, retour de la requete
	 */
	public abstract int supprimerMatch(Context context, IMatch match);

	/**
	 * Modification d'un match.
	 * 
	 * @param context
	 *            , contexte
	 * @param match
	 *            , le match à modifier
	 * @return int, retour de la requete
	 */
	public abstract int modifierMatch(Context context, IMatch match);

	/**
	 * Vider la table des matchs.
	 * 
	 * @param context
	 *            , contexte
	 */
	public abstract void viderTableMatchs(Context context);

	/**
	 * Recuperation du Cursor de la liste des matchs.
	 * 
	 * @param context
	 *            , contexte
	 * @return Cursor
	 */
	public abstract Cursor getCursorMatchs(Context context);

	/**
	 * Recuperation du Cursor de la table MATCHS brute (sans jointure/group by).
	 * 
	 * @param context
	 *            , contexte
	 * @return Cursor
	 */
	public abstract Cursor getCursorTableMatchsBrute(Context context);

	/**
	 * Permet de récuperer le match selon l'identifiant fourni.
	 * 
	 * @param context
	 *            , contexte
	 * @param matchId
	 *            , id du match à récupérer
	 * @return IMatch
	 */
	public abstract IMatch getMatchFromId(Context context, long matchId);

	/**
	 * Bulk Insert.
	 *
	 * @param context
	 *            , contexte
	 * @param valeurs
	 *            , ContentValues
	 */
	public abstract void bulkInsertMatchs(Context context, List<ContentValues> valeurs);

}
