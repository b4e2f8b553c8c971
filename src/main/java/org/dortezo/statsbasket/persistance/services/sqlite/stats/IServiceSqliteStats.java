/*
 * Declares the statistics operations kept in SQLite, and every method takes an Android Context.
 * Cursor getters return raw query rows for a player, a team or a match. Object getters build
 * IStatistiques or IStatistiquesMoyennesJoueur values and may throw StatistiquesException or
 * JoueurException. The two single-row inserts may throw PersistanceException. Match-level and
 * per-period data come in parallel methods: single and bulk inserts, whole-match and per-period
 * reads, and separate table-clearing calls.
 */
package org.dortezo.statsbasket.persistance.services.sqlite.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.IStatistiquesMoyennesJoueur;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsbasket.persistance.exceptions.PersistanceException;

public interface IServiceSqliteStats {

    /** *********************************************************************************************    GETTER CURSOR     ********************/

    Cursor getToutesStatsDuJoueur(Context cont, final IJoueur j);

    /**
     * Each Cursor returned here belongs to the caller, who must close it after reading.
     */
    Cursor getMoyennesJoueurs(Context cont, final IEquipe equipe);

    Cursor getToutesLesStatsEquipe(Context cont, final long idMatch);

    Cursor getStatsEquipe(Context cont,	final long idMatch);

    /** **************************************************************************************************    GETTER OBJET *******************/

    IStatistiques getStatsMatchPrecalculees(Context cont, final long idMatch)
            throws StatistiquesException, JoueurException;

    IStatistiquesMoyennesJoueur getMoyennesDuJoueur(Context cont, IJoueur joueur)
            throws StatistiquesException, JoueurException;

    /**
     * Takes the period as an int next to the match id, while modifierStatsPeriode takes it as a
     * short, so an int period must be cast there.
     */
    IStatistiques recupererStatsEquipePeriode(		Context cont,
                                                             final long idMatch, int periode)
            throws StatistiquesException, JoueurException;

    /** *****************************************************************************************************   INSERTION    ***************************/

    void insererStatsMatch(						Context cont,
                                final IMatch match, final IStatistiques stats)
            throws PersistanceException;

    /** ***********************************************************************************************   METTTRE A JOUR   ****************************/

    void  modifierStatsPeriode(         Context cont,
                                        IStatistiques stats, final short periode);

    /**
     * Needs the match, team and period ids together with the on-court flag, so a caller must know
     * all three before changing the flag.
     */
    void modifierSurLeTerrain(				Context cont,
                                           final IStatistiques stats, final long idMatch,
				final boolean surLeTerrain, final long idEquipe, final int periode);

    /** *******************************************************************************************************    STATS PAR QUART TEMPS   *****************/

    /**
     * Récupération des statistiques de tous les joueurs pour une période d'un match
     *
     * @param cont
     * @param idMatch
     * @param periode
     * @return
     */
    Cursor 		recupererStatsPeriodePourTousLesJoueurs(			Context cont,
                                                                 final long idMatch, final int periode);

    /**
     * Period counterpart of insererStatsMatch, but keyed by a bare match id instead of an IMatch;
     * it declares the same PersistanceException.
     */
    void insererStatsPeriode(Context cont,
                                    final IStatistiques stats, long idMatch, int periode)
            throws PersistanceException;

    void viderTableStatsPeriode(Context cont);

    void viderTableStats(Context cont);

    /**
     * The bulk inserts take prepared ContentValues rows and, unlike the single-row inserts,
     * declare no checked exception.
     */
    void bulkInsertStatsPeriode(final Context cont,
                                final List<ContentValues> valeurs);

    void bulkInsertStats(final Context cont,
                         final List<ContentValues> valeurs);

    /**
     * Play time is passed as a long for one player, one match and one period, so one call touches
     * a single period.
     */
    void    majTempsDeJeuJoueurs( final Context cont,
                                  final long idJoueur,
                                  final long idMatch,
                                  final long tempsDeJeu,
                                  final int periode);

    /**
     * These two take no filter argument, so which rows come back is set only by the
     * implementation.
     */
    Cursor getCursorTableStatsBrute(Context cont);

    Cursor getCursorTableStatsPeriodeBrute(Context cont);
}
