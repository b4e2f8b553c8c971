/*
 * Stores and reads a basketball team's data by sending queries, inserts, updates and deletes
 * through the Android ContentResolver to the URIs that ProviderBasket exposes. The data covers
 * teams, players, matches, per-match and per-period player statistics, shots, playing-time
 * intervals and score snapshots. Writes build their ContentValues with CreationContentValues. The
 * insert methods for teams, players, matches, statistics and shots then parse the new row id from
 * the last segment of the returned URI and set it on the domain object, and later updates and
 * deletes find that row with "_id = ?". Read methods either return the raw Cursor for the caller
 * to walk and close, or read its first row into a domain object through InterpretationCursor or
 * InterpretationCursorStats.
 */
package org.dortezo.statsbasket.persistance.services.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;

import com.matt.logginglibrary.MyLogger;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.IStatistiquesMoyennesJoueur;
import org.dortezo.metier.donnees.ITir;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsbasket.persistance.ProviderBasket;
import org.dortezo.statsbasket.persistance.exceptions.PersistanceException;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursor;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;
import org.dortezo.statsbasket.persistance.sqlite.contentvalues.CreationContentValues;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableEquipes;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableJoueurs;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableMatchs;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableScore;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableStats;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableStatsPeriode;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableTirs;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueMatchs;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueMoyennesJoueursParMatch;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueScoreMatch;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueScorePeriode;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueStatsEquipeParMatch;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueStatsEquipeParPeriode;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueStatsMatch;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueStatsPeriodePrecalc;

/**
 * Holds no fields: every value it reads or writes lives behind the content provider, and each
 * method receives the Context it needs to reach the ContentResolver.
 */
public class ServiceSqlite implements IServiceSqlite {

    @Override
    public void insererEquipe(Context pContext, IEquipe pEquipe) throws PersistanceException {
        // The values are built before the try, so only the provider call below is covered by the
        // constraint-exception translation.
        ContentValues valuesPourEquipe = CreationContentValues.getContentValuesEquipe(pEquipe);

        // Insertion de l'équipe dans la base
        Uri idEquipeUri;
        // A SQLiteConstraintException raised during the insert, for example by a violated table
        // constraint, is rethrown as the domain PersistanceException with the same message, so
        // callers only handle the persistence layer's own exception type.
        try {
            idEquipeUri = pContext.getContentResolver().insert(ProviderBasket.CONTENT_URI_EQUIPES,
                    valuesPourEquipe);
        } catch (SQLiteConstraintException constraintException) {
            throw new PersistanceException(constraintException.getMessage());
        }

        // A null URI means the provider reported no new row; the team then keeps the id it already
        // had and no error is raised.
        if (idEquipeUri != null) {
            // Et récuparation de l'id et insertion dans l'objet métier
            String lastPathSegment = idEquipeUri.getLastPathSegment();
            try {
                // The provider answers with a URI whose last segment is the new row id: a URI
                // ending in "12" gives id 12, which modifierEquipe and supprimerEquipe later bind
                // to "_id = ?".
                long idEquipe = Long.parseLong(lastPathSegment);
                pEquipe.setId(idEquipe);
            } catch (NumberFormatException numberEx) {
                MyLogger.getLog().error(numberEx.getMessage(), numberEx);
            }
        }
    }

    /**
     * Rewrites every column produced by CreationContentValues for the row whose _id equals the
     * team's id and returns the number of rows the provider reports as updated; a team that was
     * never inserted matches no row.
     */
    @Override
    public int modifierEquipe(Context pContext, IEquipe pEquipe) {

        ContentValues valuesPourEquipe = CreationContentValues.getContentValuesEquipe(pEquipe);

        String where = "_id = ?";

        // The id is bound as a selection argument instead of being concatenated into the where
        // clause, so the provider receives it as a parameter value.
        String[] selectionArgs = new String[]{String.valueOf(pEquipe.getId())};

        // Modification de l'équipe dans la base
        return pContext.getContentResolver().update(ProviderBasket.CONTENT_URI_EQUIPES,
                valuesPourEquipe,
                where,
                selectionArgs);
    }

    /**
     * Deletes by the team's id and returns the provider's count of deleted rows; the team's
     * players are not touched here (see supprimerTousLesJoueursDeLEquipe).
     */
    @Override
    public int supprimerEquipe(Context pContext, IEquipe pEquipe) {
        String where = "_id = ?";

        String[] selectionArgs = new String[]{String.valueOf(pEquipe.getId())};

        // Suppression de l'équipe dans la base
        return pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_EQUIPES,
                where,
                selectionArgs);
    }

    /**
     * Returns null when the provider gives no cursor or no matching row; otherwise only the first
     * row is converted into a team.
     */
    @Override
    public IEquipe getEquipeFromId(Context pContext, long pIdEquipe) {
        String where = "_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(pIdEquipe)};

        IEquipe equipe = null;
        Cursor cursor = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_EQUIPES,
                SqlTableEquipes.PROJECTION,
                where,
                selectionArgs,
                null);
        // getCount is checked before moveToFirst so that an empty result leaves equipe null
        // instead of reading from an invalid position.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            equipe = InterpretationCursor.interpretationCursorEquipe(cursor);
            cursor.close();
        }

        return equipe;
    }

    /**
     * The returned cursor stays open and sorted by team name ascending; the caller owns it and
     * must close it.
     */
    @Override
    public Cursor getListeEquipes(Context contexte) {
        // Tri ascendant sur le nom de l'équipe.
        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_EQUIPES,
                SqlTableEquipes.PROJECTION,
                null,
                null,
                "nom_equipe ASC");

    }

    /**
     * A null selection removes every team row; the returned count lets the caller see how many
     * were deleted, unlike viderTableEquipes, which performs the same delete and discards the
     * count.
     */
    @Override
    public int supprimerToutesLesEquipes(Context pContext) {
        // Suppression de toutes les équipes dans la base
        return pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_EQUIPES,
                null,
                null);
    }

    /**
     * Same pattern as insererEquipe, but the row values come from both the player and the
     * associated team.
     */
    @Override
    public void insererJoueur(Context pContext, IJoueur pJoueur, IEquipe pEquipeAssociee) throws PersistanceException {
        // Here the try also encloses the ContentValues creation and the id parsing, so a
        // constraint failure anywhere in the insert becomes a PersistanceException.
        try {
            ContentValues valuesPourJoueur = CreationContentValues.getContentValuesJoueur(pJoueur, pEquipeAssociee);

            // Insertion du joueur dans la base
            Uri idJoueurUri = pContext.getContentResolver().insert(ProviderBasket.CONTENT_URI_JOUEURS,
                    valuesPourJoueur);

            if (idJoueurUri != null) {
                // Et récuparation de l'id et insertion dans l'objet métier
                String lastPathSegment = idJoueurUri.getLastPathSegment();
                try {
                    long idJoueur = Long.parseLong(lastPathSegment);
                    // Storing the generated id on the player is what lets modifierJoueur and
                    // supprimerJoueur address this row afterwards.
                    pJoueur.setId(idJoueur);
                } catch (NumberFormatException numberEx) {
                    MyLogger.getLog().error(numberEx.getMessage(), numberEx);
                }
            }
        } catch (SQLiteConstraintException constraintException) {
            throw new PersistanceException(constraintException.getMessage());
        }
    }

    /**
     * Converts the list into an array and sends all rows in one bulkInsert call; the count
     * returned by bulkInsert is discarded and no generated ids are read back, unlike
     * insererEquipe.
     */
    @Override
    public void bulkInsertEquipes(Context pContext, List<ContentValues> pEquipesValues) {
        // Insertion des équipes dans la base
        pContext.getContentResolver().bulkInsert(ProviderBasket.CONTENT_URI_EQUIPES, pEquipesValues.toArray(new ContentValues[pEquipesValues.size()]));
    }

    /**
     * Same single bulkInsert as bulkInsertEquipes, aimed at the players URI.
     */
    @Override
    public void bulkInsertJoueurs(Context pContext, List<ContentValues> pJoueursValues) {
        // Insertion des joueurs dans la base
        pContext.getContentResolver().bulkInsert(ProviderBasket.CONTENT_URI_JOUEURS, pJoueursValues.toArray(new ContentValues[pJoueursValues.size()]));
    }

    /**
     * Same single bulkInsert, aimed at the matches URI.
     */
    @Override
    public void bulkInsertMatchs(Context pContext, List<ContentValues> pMatchsValues) {
        // Insertion des matchs dans la base
        pContext.getContentResolver().bulkInsert(ProviderBasket.CONTENT_URI_MATCHS, pMatchsValues.toArray(new ContentValues[pMatchsValues.size()]));
    }

    /**
     * Same single bulkInsert, aimed at the score table that miseAJourScores and insererMatch also
     * write.
     */
    @Override
    public void bulkInsertScore(Context pContext, List<ContentValues> pStatsValues) {
        // Insertion des score dans la base
        pContext.getContentResolver().bulkInsert(ProviderBasket.CONTENT_URI_SCORE, pStatsValues.toArray(new ContentValues[pStatsValues.size()]));
    }

    /**
     * Same single bulkInsert, aimed at the per-match statistics table.
     */
    @Override
    public void bulkInsertStats(Context pContext, List<ContentValues> pStatsValues) {
        // Insertion des stats dans la base
        pContext.getContentResolver().bulkInsert(ProviderBasket.CONTENT_URI_STATS, pStatsValues.toArray(new ContentValues[pStatsValues.size()]));
    }

    /**
     * Same single bulkInsert, aimed at the per-period statistics table.
     */
    @Override
    public void bulkInsertStatsPeriode(Context pContext, List<ContentValues> pStatsValues) {
        // Insertion des stats de période dans la base
        pContext.getContentResolver().bulkInsert(ProviderBasket.CONTENT_URI_STATS_PERIODE, pStatsValues.toArray(new ContentValues[pStatsValues.size()]));
    }

    /**
     * Same single bulkInsert, aimed at the shots table.
     */
    @Override
    public void bulkInsertTirs(Context pContext, List<ContentValues> pTirsValues) {
        // Insertion des tirs dans la base
        pContext.getContentResolver().bulkInsert(ProviderBasket.CONTENT_URI_TIRS, pTirsValues.toArray(new ContentValues[pTirsValues.size()]));
    }

    /**
     * Rewrites the player's row, including the team reference built from pEquipeAssociee, selected
     * by the player's id; returns the provider's count of updated rows.
     */
    @Override
    public int modifierJoueur(Context pContext, IJoueur pJoueur, IEquipe pEquipeAssociee) {

        ContentValues valuesPourJoueur = CreationContentValues.getContentValuesJoueur(pJoueur, pEquipeAssociee);

        String where = "_id = ?";

        String[] selectionArgs = new String[]{String.valueOf(pJoueur.getId())};

        // Modification du joueur dans la base
        return pContext.getContentResolver().update(ProviderBasket.CONTENT_URI_JOUEURS,
                valuesPourJoueur,
                where,
                selectionArgs);
    }

    /**
     * Lists the players whose equipes_id equals the team's id, ordered by shirt number ascending;
     * the caller must close the cursor.
     */
    @Override
    public Cursor getListeJoueurs(Context contexte, IEquipe pEquipe) {
        String where = "equipes_id = ?";

        String[] selectionArgs = new String[]{String.valueOf(pEquipe.getId())};

        // Tri ascendant sur le numéro du joueur.
        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_JOUEURS,
                SqlTableJoueurs.PROJECTION,
                where,
                selectionArgs,
                "numero_joueur ASC");

    }

    /**
     * No selection and no sort order, so rows come back in whatever order the provider yields.
     */
    @Override
    public Cursor getListeTousLesJoueurs(Context contexte) {

        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_JOUEURS,
                SqlTableJoueurs.PROJECTION,
                null,
                null,
                null);
    }

    /**
     * Deletes one player row by its id and returns the provider's count.
     */
    @Override
    public int supprimerJoueur(Context pContext, IJoueur pJoueur) {
        String where = "_id = ?";

        String[] selectionArgs = new String[]{String.valueOf(pJoueur.getId())};

        // Suppression du joueur dans la base
        return pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_JOUEURS,
                where,
                selectionArgs);
    }

    /**
     * Removes every player whose equipes_id matches the team, returning how many rows went.
     */
    @Override
    public int supprimerTousLesJoueursDeLEquipe(Context pContext, IEquipe pEquipe) {
        String where = "equipes_id = ?";

        String[] selectionArgs = new String[]{String.valueOf(pEquipe.getId())};

        // Suppression des joueurs dans la base
        return pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_JOUEURS,
                where,
                selectionArgs);
    }

    /**
     * Counts the team's players flagged present for the match by running the same filter as
     * getJoueursPresents and keeping only the row count.
     */
    @Override
    public int getNombreJoueursPresents(Context pContext, IEquipe pEquipe) {
        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("equipes_id").append(" = ? ");
        sbWhere.append(" AND ");
        sbWhere.append("present_au_match").append(" = ? ");

        // present_au_match is compared with the text "true", the same textual form
        // modifierSurLeTerrain writes for sur_le_terrain through String.valueOf.
        String[] selectionArgs = new String[]{String.valueOf(pEquipe.getId()), "true"};

        // Récupération de la liste des joueurs de l'équipe
        Cursor cursorJoueurs = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_JOUEURS,
                SqlTableJoueurs.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                null);

        // Only the size of the result is needed, so the cursor is closed at once and no row is
        // read.
        int nombreJoueurs = cursorJoueurs.getCount();
        cursorJoueurs.close();
        return nombreJoueurs;
    }

    /**
     * Same filter as getNombreJoueursPresents, but takes the team id directly and returns the open
     * cursor rather than a count.
     */
    @Override
    public Cursor getJoueursPresents(Context pContext, long pIdEquipe) {

        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("equipes_id").append(" = ? ");
        sbWhere.append(" AND ");
        sbWhere.append("present_au_match").append(" = ? ");

        String[] selectionArgs = new String[]{String.valueOf(pIdEquipe), "true"};

        // Récupération de la liste des joueurs de l'équipe

        return pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_JOUEURS,
                SqlTableJoueurs.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                null);
    }


    /**
     * Reads the precomputed per-match statistics view for one match and keeps players whose
     * sur_le_terrain text equals String.valueOf(pTerrain) and whose fautes_commises is strictly
     * below the limit. With a limit of 5, players with 0 to 4 fouls are returned and a player with
     * 5 is left out; with pTerrain false this gives the bench players still below the limit. Rows
     * are ordered by shirt number.
     */
    @Override
    public Cursor getJoueursPouvantJouer(Context pContext, long pMatchId, boolean pTerrain, int pMaxFautesCommises) {
        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("id_match").append(" = ? ");
        sbWhere.append(" AND ");
        sbWhere.append("sur_le_terrain").append(" = ? ");
        sbWhere.append(" AND ");
        sbWhere.append("fautes_commises").append(" < ? ");

        // The boolean becomes "true" or "false" and the foul limit becomes its decimal text, since
        // selection arguments are always strings.
        String[] selectionArgs = new String[]{String.valueOf(pMatchId), String.valueOf(pTerrain), String.valueOf(pMaxFautesCommises)};

        // Récupération de la liste des joueurs de l'équipe

        Cursor cursor = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_STATS_MATCH_PRECALC,
                SqlVueStatsMatch.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                "numero_joueur ASC");
        return cursor;
    }

    /**
     * Same view and match filter as getJoueursPouvantJouer without the foul limit, so players in
     * the chosen on-court state are returned whatever their foul count.
     */
    @Override
    public Cursor getJoueursSurLeTerrainPendantLeMatch(Context pContext, long pMatchId, boolean pTerrain) {

        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("id_match").append(" = ? ");
        sbWhere.append(" AND ");
        sbWhere.append("sur_le_terrain").append(" = ? ");

        String[] selectionArgs = new String[]{String.valueOf(pMatchId), String.valueOf(pTerrain)};

        // Récupération de la liste des joueurs de l'équipe

        Cursor cursor = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_STATS_MATCH_PRECALC,
                SqlVueStatsMatch.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                "numero_joueur ASC");

        return cursor;
    }

    /**
     * Lists on-court players of the match who are below the foul limit, leaving out the row whose
     * _id is pIdJoueurALaFaute. In this view _id is the key that getStatsMatchPrecalculees looks
     * up as a statistics id, so the excluded id must be a statistics id.
     */
    @Override
    public Cursor getAutresJoueursSurLeTerrainPendantLeMatch(Context pContext, long pMatchId, int pNbMaxFautes, long pIdJoueurALaFaute) {
        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("id_match").append(" = ? ");
        sbWhere.append(" AND ");
        sbWhere.append("sur_le_terrain").append(" = ? ");
        sbWhere.append(" AND ");
        sbWhere.append("fautes_commises").append(" < ? ");
        sbWhere.append(" AND ");
        sbWhere.append("_id").append(" != ? ");

        // The on-court flag is fixed to "true" here instead of being a parameter.
        String[] selectionArgs = new String[]{String.valueOf(pMatchId), "true", String.valueOf(pNbMaxFautes), String.valueOf(pIdJoueurALaFaute)};

        // Récupération de la liste des joueurs de l'équipe

        Cursor cursor = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_STATS_MATCH_PRECALC,
                SqlVueStatsMatch.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                "numero_joueur ASC");

        return cursor;
    }

    /**
     * A null team short-circuits to 0 without a query. This count reads sur_le_terrain from the
     * players table, whereas the match-scoped methods above read it from the statistics view.
     */
    @Override
    public int getNombreJoueursSurLeTerrain(Context pContext, IEquipe pEquipe) {

        int nbJoueurs = 0;
        if (pEquipe != null) {
            StringBuilder sbWhere = new StringBuilder();

            sbWhere.append("equipes_id").append(" = ? ");
            sbWhere.append(" AND ");
            sbWhere.append("sur_le_terrain").append(" = ? ");

            String[] selectionArgs = new String[]{String.valueOf(pEquipe.getId()), "true"};

            // Récupération de la liste des joueurs de l'équipe
            Cursor cursorJoueurs = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_JOUEURS,
                    SqlTableJoueurs.PROJECTION,
                    sbWhere.toString(),
                    selectionArgs,
                    null);
            nbJoueurs = cursorJoueurs.getCount();
            cursorJoueurs.close();
        }
        return nbJoueurs;
    }

    /**
     * Returns every row of the statistics view for the match, meaning every player with statistics
     * in it, ordered by shirt number.
     */
    @Override
    public Cursor getJoueursPresentsAuMatch(Context pContext, long pMatchId) {

        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("id_match").append(" = ? ");

        String[] selectionArgs = new String[]{String.valueOf(pMatchId)};

        // Récupération de la liste des joueurs

        return pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_STATS_MATCH_PRECALC,
                SqlVueStatsMatch.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                "numero_joueur ASC");
    }

    /**
     * A null match is ignored silently: no row is written and no exception is thrown.
     */
    @Override
    public void insererMatch(Context pContext, IMatch pMatch) throws PersistanceException {
        if (pMatch != null) {
            try {
                ContentValues valuesPourMatch = CreationContentValues.getContentValuesMatch(pMatch);

                // Insertion du match dans la base
                Uri idStatsMatchUri = pContext.getContentResolver().insert(ProviderBasket.CONTENT_URI_MATCHS,
                        valuesPourMatch);

                if (idStatsMatchUri != null) {
                    // Et récuparation de l'id et insertion dans l'objet métier
                    String lastPathSegment = idStatsMatchUri.getLastPathSegment();
                    try {
                        long idMatch = Long.parseLong(lastPathSegment);
                        // The match id must be set before the score values are built, since the
                        // score row is tied to this match.
                        pMatch.setId(idMatch);

                        // Seeds the score table with a first snapshot at timestamp 0 built from
                        // the match, so recupererEvolutionScore has a starting point and
                        // recupererScore finds a row from the start. If the id could not be
                        // parsed, this row is not written.
                        ContentValues contentValuesPourScore = CreationContentValues.getContentValuesScore(pMatch, 0L);
                        pContext.getContentResolver().insert(ProviderBasket.CONTENT_URI_SCORE, contentValuesPourScore);
                    } catch (NumberFormatException numberEx) {
                        MyLogger.getLog().error(numberEx.getMessage(), numberEx);
                    }
                }
            } catch (SQLiteConstraintException constraintException) {
                // A constraint failure from either the match insert or the initial score insert
                // surfaces as PersistanceException.
                throw new PersistanceException(constraintException.getMessage());
            }
        }
    }

    @Override
    public int modifierMatch(Context pContext, IMatch pMatch) {
        // -1 marks a null match, which lets callers tell it apart from a match whose update
        // touched 0 rows.
        int nbMatchsModifies = -1;
        if (pMatch != null) {
            ContentValues valuesPourMatch = CreationContentValues.getContentValuesMatch(pMatch);

            String where = "_id = ?";

            String[] selectionArgs = new String[]{String.valueOf(pMatch.getId())};

            // Modification du match dans la base
            nbMatchsModifies = pContext.getContentResolver().update(ProviderBasket.CONTENT_URI_MATCHS,
                    valuesPourMatch,
                    where,
                    selectionArgs);
        }
        return nbMatchsModifies;
    }

    /**
     * Deletes the match row by id and returns the provider's count.
     */
    @Override
    public int supprimerMatch(Context pContext, IMatch pMatch) {

        String where = "_id = ?";

        String[] selectionArgs = new String[]{String.valueOf(pMatch.getId())};

        // Suppression du match dans la base
        return pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_MATCHS,
                where, selectionArgs);
    }

    /**
     * Reads from the matches view rather than the raw table, and uses the view-specific
     * interpreter; returns null when no row matches.
     */
    @Override
    public IMatch getMatchFromId(Context pContext, long pIdMatch) {
        String where = "_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(pIdMatch)};

        IMatch match = null;
        Cursor cursor = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_MATCHS_VIEW,
                SqlVueMatchs.PROJECTION,
                where,
                selectionArgs,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            match = InterpretationCursor.interpretationCursorMatchView(cursor);
            cursor.close();
        }

        return match;
    }

    /**
     * Raw dump of the matches table with the table's own projection, as opposed to
     * getCursorMatchs, which reads the view.
     */
    @Override
    public Cursor getCursorTableMatchsBrute(Context contexte) {

        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_MATCHS,
                SqlTableMatchs.PROJECTION_MATCHS,
                null,
                null,
                null);
    }

    /**
     * Oldest match first, since rows are sorted by ascending timestamp.
     */
    @Override
    public Cursor getCursorMatchs(Context contexte) {

        // Tri ascendant sur le timestamp
        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_MATCHS_VIEW,
                SqlVueMatchs.PROJECTION,
                null,
                null,
                "timestamp ASC");
    }

    /**
     * Inserts a player's statistics row for the match and stores the generated id on
     * pStatistiques, which is then the key for its period rows, shots and the precomputed view
     * lookups.
     */
    @Override
    public void insererStatsMatch(Context pContext, IMatch pMatch, IStatistiques pStatistiques)
            throws PersistanceException {
        try {
            ContentValues valuesPourStats = CreationContentValues.getContentValuesStats(pStatistiques, pMatch);

            // A player already on court starts with the current match clock as entry time; anyone
            // else gets -1, the value modifierSurLeTerrain also writes when a player leaves. For
            // example, a starter inserted with the clock at 0 gets entry 0, and a bench player
            // gets -1.
            if (pStatistiques.getJoueur().isSurLeTerrain()) {
                valuesPourStats.put("timestamp_entree_en_jeu", pMatch.getChrono());
            } else {
                valuesPourStats.put("timestamp_entree_en_jeu", -1);
            }

            // Insertion des stats dans la base
            Uri idStatsMatchUri = pContext.getContentResolver().insert(ProviderBasket.CONTENT_URI_STATS,
                    valuesPourStats);

            if (idStatsMatchUri != null) {
                // Et récuparation de l'id et insertion dans l'objet métier
                String lastPathSegment = idStatsMatchUri.getLastPathSegment();
                try {
                    long idStats = Long.parseLong(lastPathSegment);
                    pStatistiques.setId(idStats);
                } catch (NumberFormatException numberEx) {
                    MyLogger.getLog().error(numberEx.getMessage(), numberEx);
                }
            }
        } catch (SQLiteConstraintException constraintException) {
            throw new PersistanceException(constraintException.getMessage());
        }
    }

    /**
     * Inserts one period's statistics row linked to the parent statistics id pIdStats and the
     * period index.
     */
    @Override
    public void insererStatsPeriode(Context pContext, IStatistiques pStatistiques, long pIdStats, int pIndexPeriode) throws PersistanceException {
        try {
            ContentValues valuesPourStats = CreationContentValues.getContentValuesStatsPeriode(pStatistiques, pIdStats, pIndexPeriode);

            // Insertion des stats de période dans la base
            Uri idStatsPeriodeUri = pContext.getContentResolver().insert(ProviderBasket.CONTENT_URI_STATS_PERIODE,
                    valuesPourStats);

            if (idStatsPeriodeUri != null) {
                // Et récuparation de l'id et insertion dans l'objet métier
                String lastPathSegment = idStatsPeriodeUri.getLastPathSegment();
                try {
                    long idStats = Long.parseLong(lastPathSegment);
                    // The new period row's id is stored through the same setId that
                    // insererStatsMatch uses, so after this call pStatistiques.getId() returns the
                    // period row's id.
                    pStatistiques.setId(idStats);
                } catch (NumberFormatException numberEx) {
                    MyLogger.getLog().error(numberEx.getMessage(), numberEx);
                }
            }
        } catch (SQLiteConstraintException constraintException) {
            throw new PersistanceException(constraintException.getMessage());
        }
    }

    /**
     * Rewrites the period statistics selected by both id_stats and index_periode, passing -1L
     * where insererStatsPeriode passes the parent id; the provider's update count is not returned.
     */
    @Override
    public void modifierStatsPeriode(Context pContext, IStatistiques pStatistiques, short pIndexPeriode) {
        ContentValues valuesPourStats = CreationContentValues.getContentValuesStatsPeriode(pStatistiques, -1L, pIndexPeriode);

        String where = "id_stats = ? AND index_periode = ? ";

        String[] selectionArgs = new String[]{String.valueOf(pStatistiques.getId()), String.valueOf(pIndexPeriode)};

        // Modification des stats de période dans la base
        pContext.getContentResolver().update(ProviderBasket.CONTENT_URI_STATS_PERIODE,
                valuesPourStats,
                where,
                selectionArgs);
    }

    /**
     * Looks up one player's precomputed figures for one period, matching the view's _id against
     * pIdStats; returns null when no row matches. Exceptions thrown while interpreting the row
     * reach the caller.
     */
    @Override
    public IStatistiques recupererStatsPeriodePourUnJoueur(Context pContext, long pIdStats, int pIndexPeriode)
            throws StatistiquesException, JoueurException {

        String where = "_id = ? AND index_periode = ? ";

        String[] selectionArgs = new String[]{String.valueOf(pIdStats), String.valueOf(pIndexPeriode)};

        Cursor cursor = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_STATS_PERIODE_PRECALC,
                SqlVueStatsPeriodePrecalc.PROJECTION,
                where,
                selectionArgs,
                null);
        IStatistiques statistiques = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                statistiques = InterpretationCursorStats.interpretationCursorStatsPeriodePreCalculees(cursor);
                cursor.close();
            }
        }

        return statistiques;
    }

    /**
     * All players' precomputed period figures for one match and period, unsorted; the caller
     * closes the cursor.
     */
    @Override
    public Cursor recupererStatsPeriodePourTousLesJoueurs(Context pContext, long pIdMatch, int pIndexPeriode) {

        String where = "id_match = ? AND index_periode = ? ";

        String[] selectionArgs = new String[]{String.valueOf(pIdMatch), String.valueOf(pIndexPeriode)};

        return pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_STATS_PERIODE_PRECALC,
                SqlVueStatsPeriodePrecalc.PROJECTION,
                where,
                selectionArgs,
                null);
    }

    /**
     * Team totals for one match and period from the per-period team view; only the first row is
     * read and null is returned when there is none.
     */
    @Override
    public IStatistiques recupererStatsEquipePeriode(Context pContext, long pIdMatch, int pIndexPeriode) throws StatistiquesException, JoueurException {

        String where = "id_match = ? AND index_periode = ? ";

        String[] selectionArgs = new String[]{String.valueOf(pIdMatch), String.valueOf(pIndexPeriode)};

        Cursor cursor = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_STATS_EQUIPE_PAR_PERIODE,
                SqlVueStatsEquipeParPeriode.PROJECTION,
                where,
                selectionArgs,
                null);
        IStatistiques statistiques = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            statistiques = InterpretationCursorStats.interpretationCursorStatsEquipeParPeriode(cursor);
            cursor.close();
        }

        return statistiques;
    }

    /**
     * Raw dump of the per-match statistics table, unfiltered and unsorted.
     */
    @Override
    public Cursor getCursorTableStatsBrute(Context contexte) {

        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_STATS,
                SqlTableStats.PROJECTION,
                null,
                null,
                null);
    }

    /**
     * Raw dump of the per-period statistics table, unfiltered and unsorted.
     */
    @Override
    public Cursor getCursorTableStatsPeriodeBrute(Context contexte) {

        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_STATS_PERIODE,
                SqlTableStatsPeriode.PROJECTION,
                null,
                null,
                null);
    }

    /**
     * Records a substitution for one statistics row: pJoueur.getId() is used as the statistics
     * _id, not as a player id.
     */
    @Override
    public void modifierSurLeTerrain(Context pContext, IStatistiques pJoueur, long pIdMatch, boolean pSurLeTerrain, long pTimeStamp, int pIndexPeriode) {
        MyLogger.getLog().debug("ServiceSqlite.modifierSurLeTerrain");
        // On leaving the court, the interval played so far is saved first from the entry time
        // still held on pJoueur, with pTimeStamp as exit. Entry 120000 and exit 300000 give an
        // interval row (120000, 300000). Only the database row is changed below; the in-memory
        // object keeps its old entry time.
        if (!pSurLeTerrain) {
            insertionTempsDeJeu(pContext, pJoueur, pTimeStamp, pIndexPeriode);
        }
        // Modification de la table des stats du match
        ContentValues valuesPourStats = new ContentValues();
        // Stored as the text "true" or "false", the form that the match-scoped filters compare
        // against.
        valuesPourStats.put("sur_le_terrain", String.valueOf(pSurLeTerrain));
        if (pSurLeTerrain) {
            // Entering starts a new interval at pTimeStamp; leaving resets the entry time to -1,
            // the bench value.
            valuesPourStats.put("timestamp_entree_en_jeu", pTimeStamp);
        } else {
            valuesPourStats.put("timestamp_entree_en_jeu", -1);
        }

        String where = "_id = ?";

        String[] selectionArgs = new String[]{String.valueOf(pJoueur.getId())};
        MyLogger.getLog().debug("update du joueur");
        // Modification des stats du joueur dans la base
        pContext.getContentResolver().update(ProviderBasket.CONTENT_URI_STATS,
                valuesPourStats,
                where,
                selectionArgs);
    }

    /**
     * Adds a playing-time interval from pStats' entry timestamp to pTimeStamp, attached to the _id
     * of the period statistics row matching pStats.getId() and the period index.
     */
    @Override
    public void insertionTempsDeJeu(Context pContext, IStatistiques pStats, long pTimeStamp, int pIndexPeriode) {
        // Recherche de l'endroit où insérer le temps de jeu (stats de période)
        // via un cursor
        String where = "id_stats = ? AND index_periode = ? ";
        String[] selectionArgs = new String[]{String.valueOf(pStats.getId()), String.valueOf(pIndexPeriode)};

        Cursor c = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_STATS_PERIODE,
                SqlTableStatsPeriode.PROJECTION,
                where,
                selectionArgs,
                null);

        // Récupération de l'id de la stats d'où l'on est sorti
        long idStats = -1L;

        // Only the first matching period row is used. If none matches, idStats stays -1 and the
        // interval row is still inserted with id_stats -1.
        if (c != null && c.moveToFirst()) {
            idStats = c.getLong(SqlTableStatsPeriode.INDEXES.ID);
            c.close();
        }
        // Puis insertion d'un nouveau temps de jeu
        ContentValues valuesTempsDeJeu = new ContentValues(3);
        valuesTempsDeJeu.put("id_stats", idStats);
        // The entry time comes from the in-memory statistics object, not from the database row.
        valuesTempsDeJeu.put("entree_en_jeu", pStats.getTimeStampEntreeEnJeu());
        valuesTempsDeJeu.put("sortie_du_jeu", pTimeStamp);
        pContext.getContentResolver().insert(ProviderBasket.CONTENT_URI_ENTREE_EN_JEU, valuesTempsDeJeu);
    }

    @Override
    public void majTempsDeJeuJoueurs(Context context, long ecart, long valeurChrono, long idMatch, int nbFautesMax) {
    }

    /**
     * Overwrites only the entry timestamp of one statistics row; sur_le_terrain is left as it is.
     */
    @Override
    public void majTimeStampEntreeEnJeu(Context pContext, long pIdStats, long pChrono) {
        // Modification de la table des stats du match
        ContentValues valuesPourStats = new ContentValues();
        valuesPourStats.put("timestamp_entree_en_jeu", pChrono);

        String where = "_id = ?";

        String[] selectionArgs = new String[]{String.valueOf(pIdStats)};

        // Modification des stats du joueur dans la base
        pContext.getContentResolver().update(ProviderBasket.CONTENT_URI_STATS,
                valuesPourStats,
                where,
                selectionArgs);
    }

    /**
     * Match-level team totals from the per-match team view; the caller closes the cursor.
     */
    @Override
    public Cursor getStatsEquipe(Context contexte, long pIdMatch) {

        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("id_match").append(" = ? ");

        String[] selectionArgs = new String[]{String.valueOf(pIdMatch)};

        // Récupération des stats de l'équipe

        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_STATS_EQUIPE_PAR_MATCH,
                SqlVueStatsEquipeParMatch.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                null);
    }

    /**
     * Same view filtered by id_equipe, returning the team's rows across its matches in provider
     * order.
     */
    @Override
    public Cursor getToutesLesStatsEquipe(Context contexte, long pIdEquipe) {

        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("id_equipe").append(" = ? ");

        String[] selectionArgs = new String[]{String.valueOf(pIdEquipe)};

        // Récupération des stats de l'équipe

        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_STATS_EQUIPE_PAR_MATCH,
                SqlVueStatsEquipeParMatch.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                null);
    }

    /**
     * Shots of one statistics row, ascending by _id.
     */
    @Override
    public Cursor getCursorTirs(Context contexte, IStatistiques pStats) {
        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("id_stats").append(" = ? ");

        String[] selectionArgs = new String[]{String.valueOf(pStats.getId())};

        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_TIRS,
                SqlTableTirs.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                "_id" + " ASC");
    }

    /**
     * Same shots, further narrowed to one period index.
     */
    @Override
    public Cursor getCursorTirsPeriode(Context contexte, IStatistiques pStats, int pIndexPeriode) {
        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("id_stats").append(" = ? AND ");
        sbWhere.append("index_periode").append(" = ?");

        String[] selectionArgs = new String[]{String.valueOf(pStats.getId()), String.valueOf(pIndexPeriode)};

        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_TIRS,
                SqlTableTirs.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                "_id" + " ASC");
    }

    /**
     * Every shot row in the table, unfiltered and unsorted.
     */
    @Override
    public Cursor getCursorTirs(Context contexte) {

        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_TIRS,
                SqlTableTirs.PROJECTION,
                null,
                null,
                null);
    }

    /**
     * Builds the shot row from the shot, its statistics and the period, then stores the generated
     * id on the shot so modifierTir and supprimerTir can target it.
     */
    @Override
    public void insererTir(Context pContext, ITir pTir, IStatistiques pStats, int pIndexPeriode) {
        // Insertion du tir dans la base
        Uri idTirUri = pContext.getContentResolver().insert(ProviderBasket.CONTENT_URI_TIRS,
                CreationContentValues.creationContentValuesTir(pTir, pStats, pIndexPeriode));
        long idTir;
        try {
            idTir = Long.parseLong(idTirUri.getLastPathSegment());
            pTir.setId(idTir);
        } catch (NumberFormatException numberEx) {
            // A non-numeric last segment is only logged and the shot keeps its previous id.
            MyLogger.getLog().error(numberEx.getMessage(), numberEx);
        }
    }

    @Override
    public int modifierTir(Context pContext, ITir pTir, int pIndexPeriode) {
        // null is passed as the statistics argument, unlike insererTir; the row to change is
        // selected only by the shot's id.
        ContentValues valuesPourTir = CreationContentValues.creationContentValuesTir(pTir, null, pIndexPeriode);
        String where = "_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(pTir.getId())};
        return pContext.getContentResolver().update(ProviderBasket.CONTENT_URI_TIRS, valuesPourTir, where, selectionArgs);
    }

    /**
     * Deletes one shot by id and returns the provider's count.
     */
    @Override
    public int supprimerTir(Context pContext, ITir pTir) {
        String where = "_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(pTir.getId())};
        return pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_TIRS, where, selectionArgs);
    }

    /**
     * Reads one player's precomputed match figures by statistics id; null when no row matches, and
     * interpretation exceptions reach the caller.
     */
    @Override
    public IStatistiques getStatsMatchPrecalculees(Context pContext, long pIdStats) throws StatistiquesException, JoueurException {
        MyLogger.getLog().debug("ServiceSqlite.getStatsMatchPrecalculees");
        String where = "_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(pIdStats)};

        Cursor cursor = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_STATS_MATCH_PRECALC,
                SqlVueStatsMatch.PROJECTION,
                where,
                selectionArgs,
                null);

        IStatistiques stats = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                MyLogger.getLog().debug("ServiceSqlite.getStatsMatchPrecalculees interprétation du cursor");
                stats = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(cursor);
                MyLogger.getLog().debug("ServiceSqlite.getStatsMatchPrecalculees interprétation du cursor terminée");
                cursor.close();
            }

        }
        return stats;
    }

    /**
     * Rows are matched on last and first name rather than on an id, so statistics from every match
     * and team recorded under that name are returned, ordered by match timestamp ascending.
     */
    @Override
    public Cursor getToutesStatsDuJoueur(Context contexte, IJoueur pJoueur) {
        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("nom_joueur").append(" = ? ");
        sbWhere.append(" AND ");
        sbWhere.append("prenom_joueur").append(" = ? ");

        String[] selectionArgs = new String[]{pJoueur.getNom(), pJoueur.getPrenom()};

        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_STATS_MATCH_PRECALC,
                SqlVueStatsMatch.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                "timestamp ASC");
    }

    /**
     * Career averages for a player, also selected by last and first name; only the first row is
     * read and null is returned when nothing matches.
     */
    @Override
    public IStatistiquesMoyennesJoueur getMoyennesDuJoueur(Context contexte, IJoueur pJoueur) throws StatistiquesException, JoueurException {
        IStatistiquesMoyennesJoueur moyennes = null;
        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("nom_joueur").append(" = ? ");
        sbWhere.append(" AND ");
        sbWhere.append("prenom_joueur").append(" = ? ");

        String[] selectionArgs = new String[]{pJoueur.getNom(), pJoueur.getPrenom()};

        Cursor cursor = contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_STATS_MOYENNES_JOUEURS_PAR_MATCH,
                SqlVueMoyennesJoueursParMatch.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                moyennes = InterpretationCursorStats.interpretationCursorStatsMoyennes(cursor);
                cursor.close();
            }
        }
        return moyennes;
    }

    /**
     * Averages of every player of the team, ordered by shirt number; the caller closes the cursor.
     */
    @Override
    public Cursor getMoyennesJoueurs(Context contexte, IEquipe pEquipe) {
        StringBuilder sbWhere = new StringBuilder();

        sbWhere.append("id_equipe").append(" = ? ");

        String[] selectionArgs = new String[]{String.valueOf(pEquipe.getId())};

        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_STATS_MOYENNES_JOUEURS_PAR_MATCH,
                SqlVueMoyennesJoueursParMatch.PROJECTION,
                sbWhere.toString(),
                selectionArgs,
                "numero_joueur ASC");
    }

    /**
     * Deletes every team row; unlike supprimerToutesLesEquipes, the count is discarded.
     */
    @Override
    public void viderTableEquipes(Context pContext) {
        pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_EQUIPES, null, null);
    }

    @Override
    public void viderTableJoueurs(Context pContext) {
        pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_JOUEURS, null, null);
    }

    @Override
    public void viderTableMatchs(Context pContext) {
        pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_MATCHS, null, null);
    }

    @Override
    public void viderTableScore(Context pContext) {
        pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_SCORE, null, null);
    }

    @Override
    public void viderTableStats(Context pContext) {
        pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_STATS, null, null);
    }

    @Override
    public void viderTableStatsPeriode(Context pContext) {
        pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_STATS_PERIODE, null, null);
    }

    @Override
    public void viderTableTirs(Context pContext) {
        pContext.getContentResolver().delete(ProviderBasket.CONTENT_URI_TIRS, null, null);
    }

    /**
     * Tables are emptied from the most dependent upward: shots and period statistics, which carry
     * id_stats, before statistics, then matches, players and finally teams. The score table and
     * the playing-time intervals are not cleared by this method.
     */
    @Override
    public void viderToutesLesTables(Context pContext) {
        viderTableTirs(pContext);
        viderTableStatsPeriode(pContext);
        viderTableStats(pContext);
        viderTableMatchs(pContext);
        viderTableJoueurs(pContext);
        viderTableEquipes(pContext);
    }

    /**
     * Raw dump of every score snapshot, all matches mixed and unsorted.
     */
    @Override
    public Cursor getCursorScore(Context contexte) {
        return contexte.getContentResolver().query(ProviderBasket.CONTENT_URI_SCORE,
                SqlTableScore.PROJECTION,
                null,
                null,
                null);
    }

    /**
     * Appends a new score snapshot at pTimestamp rather than updating an existing row;
     * recupererEvolutionScore reads these snapshots back.
     */
    @Override
    public void miseAJourScores(Context pContext, IMatch pMatch, long pTimestamp) {
        ContentValues valuesPourScore = CreationContentValues.getContentValuesScore(pMatch, pTimestamp);

        pContext.getContentResolver().insert(ProviderBasket.CONTENT_URI_SCORE, valuesPourScore);

    }

    @Override
    public Map<Integer, int[]> getScoreParPeriode(Context pContext, IMatch match) {
        // Chaque entrée de la map indexe un tableau de 2 entiers.
        // Ce tableau correspond aux scores pour l'équipe et l'adversaire.
        // La position 0 du tableau correspond à l'équipe
        // La position 1 du tableau correspond à l'adversaire.
        // L'entrée Integer.MAX_VALUE contient le score total.

        // Récupération du score, si plusieurs périodes
        Map<Integer, int[]> scores = new TreeMap<Integer, int[]>();

        StringBuilder sbWhere = new StringBuilder();
        sbWhere.append("id_match = ?");

        String[] whereValues = new String[]{String.valueOf(match.getId())};

        // The view gives a running total per period, and the ascending period order is required
        // because each period's points are found by subtracting the previous row.
        Cursor c = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_SCORE_PAR_PERIODE, SqlVueScorePeriode.PROJECTION, sbWhere.toString(), whereValues,
                "index_periode ASC");
        int scoreEquipePrecedent = 0;
        int scoreAdversairePrecedent = 0;

        // No rows yields an empty map, without even the Integer.MAX_VALUE total entry.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            int indexPeriode;
            int nScoreEquipe;
            int nScoreAdversaire;
            int[] scoresSilotes;
            while (!c.isAfterLast()) {
                // A new array is allocated for each row because the map keeps a reference to it.
                scoresSilotes = new int[2];
                indexPeriode = c.getInt(SqlVueScorePeriode.INDEXES.INDEX_PERIODE);
                // Score cumulé
                nScoreEquipe = c.getInt(SqlVueScorePeriode.INDEXES.SCORE_EQUIPE);
                nScoreAdversaire = c.getInt(SqlVueScorePeriode.INDEXES.SCORE_ADVERSAIRE);
                // With cumulative rows period 1 = 20–18 and period 2 = 41–40, period 1 maps to
                // {20, 18} and period 2 to {21, 22}.
                scoresSilotes[0] = nScoreEquipe - scoreEquipePrecedent;
                scoresSilotes[1] = nScoreAdversaire - scoreAdversairePrecedent;
                scoreEquipePrecedent = nScoreEquipe;
                scoreAdversairePrecedent = nScoreAdversaire;
                scores.put(indexPeriode, scoresSilotes);
                c.moveToNext();
            }
            c.close();
            // After the loop the previous values hold the last running total, {41, 40} in that
            // example; the MAX_VALUE key sorts after every period in the TreeMap.
            scores.put(Integer.MAX_VALUE, new int[]{scoreEquipePrecedent, scoreAdversairePrecedent});
        }
        return scores;
    }

    /**
     * Copies the match's current score from the score view onto pMatch and returns the same
     * object, left unchanged when no row exists.
     */
    @Override
    public IMatch recupererScore(Context pContext, IMatch pMatch) {
        StringBuilder sbWhere = new StringBuilder();
        sbWhere.append("id_match = ?");

        String[] whereValues = new String[]{String.valueOf(pMatch.getId())};

        Cursor c = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_VUE_SCORE, SqlVueScoreMatch.PROJECTION, sbWhere.toString(), whereValues, null);
        if (c != null) {
            if (c.moveToFirst()) {
                pMatch.setScoreAdversaire(c.getInt(SqlVueScoreMatch.INDEXES.SCORE_ADVERSAIRE));
                pMatch.setScoreEquipe(c.getInt(SqlVueScoreMatch.INDEXES.SCORE_EQUIPE));
            }
            c.close();
        }
        return pMatch;
    }

    /**
     * Builds a timestamp-ordered history of score snapshots for the match, each an array {team,
     * opponent}, including the timestamp-0 row written by insererMatch.
     */
    @Override
    public Map<Long, int[]> recupererEvolutionScore(Context pContext, long pIdMatch) {
        // Récupération de l'évolution du score au fil du match
        StringBuilder sbWhere = new StringBuilder();
        sbWhere.append("id_match = ?");

        String[] whereValues = new String[]{String.valueOf(pIdMatch)};

        // Récupération du score
        Cursor c = pContext.getContentResolver().query(ProviderBasket.CONTENT_URI_SCORE, SqlTableScore.PROJECTION, sbWhere.toString(), whereValues, null);
        // The TreeMap orders entries by timestamp even though the query asks for no sort; two
        // snapshots with the same timestamp collapse into the later-read one.
        Map<Long, int[]> mapScore = new TreeMap<Long, int[]>();
        if (c != null && c.getCount() > 0) {
            int[] tabScore;
            long lTimestamp;
            c.moveToFirst();
            while (!c.isAfterLast()) {
                tabScore = new int[2];
                lTimestamp = c.getLong(SqlTableScore.INDEXES.TIMESTAMP_SCORE);
                tabScore[0] = c.getInt(SqlTableScore.INDEXES.SCORE_EQUIPE);
                tabScore[1] = c.getInt(SqlTableScore.INDEXES.SCORE_ADVERSAIRE);
                mapScore.put(lTimestamp, tabScore);
                c.moveToNext();
            }
            c.close();
        }
        return mapScore;
    }

}
