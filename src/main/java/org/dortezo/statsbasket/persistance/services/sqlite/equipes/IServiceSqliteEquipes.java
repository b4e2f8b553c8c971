package org.dortezo.statsbasket.persistance.services.sqlite.equipes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.statsbasket.persistance.exceptions.PersistanceException;

/**
 * During a restore, bulkInsertEquipes is the first insert after all tables are emptied. It may
 * receive an empty list when the dump holds no teams. Its rows keep the column names taken from
 * the dump's child elements.
 */
public interface IServiceSqliteEquipes {

	/**
	 * Ajouter une équipe.
	 * 
	 * @param context
	 *            , contexte
	 * @param equipe
	 *            l'équipe à ajouter
	 * @throws PersistanceException si une équipe porte déjà ce nom
	 */
	public abstract void insererEquipe(Context context, IEquipe equipe) throws PersistanceException;

	/**
	 * Modifier une équipe.
	 * 
	 * @param context
	 *            , contexte
	 * @param equipe
	 *            l'équipe à modifier
	 * @return int, retour de la requete
	 */
	public abstract int modifierEquipe(Context context, IEquipe equipe);

	/**
	 * Récupération de la liste des équipes.
	 * 
	 * @param context
	 *            , contexte
	 */
	public abstract Cursor getListeEquipes(Context context);

	/**
	 * Supprimer une équipe.
	 * 
	 * @param context
	 *            , contexte
	 * @param equipe
	 *            de l'équipe à supprimer
	 * @return int, retour de la requete
	 */
	public abstract int supprimerEquipe(Context context, IEquipe equipe);

	/**
	 * Vider la table "equipes".
	 *
	 * @param context
	 *            , contexte
	 */
	public abstract void viderTableEquipes(Context context);
	
	
	/**
	 * Bulk Insert.
	 * 
	 * @param context, contexte
	 * @param valeurs, ContentValues
	 */
	public abstract void bulkInsertEquipes(Context context, List<ContentValues> valeurs);
	
	
	/**
	 * Supprimer toutes les equipes. 
	 * 
	 * @param context
	 *            , contexte
	 * @return int, retour de la requete
	 */	
	public abstract int supprimerToutesLesEquipes(Context context);

	/**
	 * Récupérer une équipe.
	 *
	 * @param context, contexte
	 * @param equipeId
	 *            , id de l'équipe
	 * @return l'équipe
	 */
	public abstract IEquipe getEquipeFromId(Context context, long equipeId);

}
