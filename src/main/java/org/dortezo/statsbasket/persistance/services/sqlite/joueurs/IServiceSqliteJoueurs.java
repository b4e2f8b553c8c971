package org.dortezo.statsbasket.persistance.services.sqlite.joueurs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.statsbasket.persistance.exceptions.PersistanceException;

/**
 * During a restore, bulkInsertJoueurs runs right after the teams are inserted. Its rows come
 * straight from the dump's "joueurs" elements, with column names taken from the child element
 * names and values typed from their type attribute. The list is empty, never null, when the dump
 * has no players.
 */
public interface IServiceSqliteJoueurs {

	/**
	 * Récupération des joueurs présents.
	 *
	 * @param context
	 *            , contexte
	 * @param matchId
	 *            , id du match
	 * @return Cursor, curseur contenant les joueurs
	 */
	public abstract Cursor getJoueursPresents(Context context, long matchId);

	/**
	 * Récupération des joueurs sur le terrain pendant le match.
	 *
	 * @param context, contexte
	 * @param matchId, id du match
	 * @param titulaire, titulaire
	 * @return Cursor, curseur contenant les joueurs
	 */
	public abstract Cursor getJoueursSurLeTerrainPendantLeMatch(Context context, long matchId, boolean titulaire);

	/**
	 * Récupération des autres joueurs sur le terrain pendant le match.
	 *
	 * @param context, contexte
	 * @param matchId, id du match
	 * @param periode, periode du match
	 * @param joueurId, id du joueur à exclure
	 * @return Cursor, curseur contenant les joueurs
	 */
	public abstract Cursor getAutresJoueursSurLeTerrainPendantLeMatch(Context context, long matchId, int periode, long joueurId);

	/**
	 * Takes a long match id, whereas getJoueursPouvantJouer takes an int one.
	 */
	public abstract Cursor getJoueursPresentsAuMatch(Context context, long matchId);

	/**
	 * Supprimer un joueur.
	 * 
	 * @param context
	 *            , contexte
	 * @param joueur
	 *            , le joueur
	 * @return int, retour de la requete
	 */
	public abstract int supprimerJoueur(Context context, IJoueur joueur);

	/**
	 * Suppression de tous les joueurs d'une équipe.
	 * 
	 * @param context
	 *            , contexte
	 * @param equipe
	 *            , l'équipe
	 * @return int, retour de la requete
	 */
	public abstract int supprimerTousLesJoueursDeLEquipe(Context context, IEquipe equipe);

	/**
	 * Modifier un joueur.
	 * 
	 * @param context, contexte
	 * @param joueur
	 *            , le joueur
	 * @param equipe
	 *            , l'équipe
	 * @return int, retour de la requete
	 */
	public abstract int modifierJoueur(Context context, IJoueur joueur, IEquipe equipe);

	/**
	 * Ajout un joueurs.
	 * 
	 * @param context
	 *            , contexte
	 * @param joueur
	 *            , le joueur
	 * @param equipe
	 *            , l'équipe
	 * @throws PersistanceException
	 *             si l'insertion a échouée
	 */
	public abstract void insererJoueur(Context context, IJoueur joueur, IEquipe equipe) throws PersistanceException;

	/**
	 * Récupération de la liste des joueurs pour une équipe.
	 * 
	 * @param context
	 *            , contexte
	 * @param equipe
	 *            , l'équipe
	 */
	public abstract Cursor getListeJoueurs(final Context context, final IEquipe equipe);

	/**
	 * Récupérer le nombre de joueurs présents.
	 *
	 * @param context
	 *            , contexte
	 * @param equipe, equipe
	 * @return int
	 */
	public abstract int getNombreJoueursPresents(Context context, final IEquipe equipe);

    /**
     * Liste tous les joueurs pouvant jouer lors d'un match.
     *
     * @param contexte contexte
     * @param equipeId, equipe que doivent appartenir les joueurs
     * @param uniquementPresents, affiche uniquement les joueurs sélectionnés dans l'écran "Choix des présents"
     * @param matchId, match concerné
     * @return Cursor
     */
    public abstract Cursor getJoueursPouvantJouer(final Context contexte, final long equipeId, final boolean uniquementPresents, final int matchId);

    /**
     * Vider la table "joueurs".
     *
     * @param context
     *            , contexte
     */
    public abstract void viderTableJoueurs(Context context);

    /**
     * Récupérer le nombre de joueurs sur le terrain.
     * @param context, context
     * @param equipe, equipe
     * @return int
     */
    public abstract int getNombreJoueursSurLeTerrain(Context context, IEquipe equipe);

    /**
     * Récupérer la liste de tous les joueurs.
     * @param context, contexte
     * @return Cursor
     */
    public abstract Cursor getListeTousLesJoueurs(Context context);

    /**
	 * Bulk Insert.
	 *
	 * @param context, contexte
	 * @param valeurs, ContentValues
	 */
	public abstract void bulkInsertJoueurs(Context context, List<ContentValues> valeurs);
}
