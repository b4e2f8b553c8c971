/*
 * Declares the score operations kept in SQLite, each taking an Android Context. They bulk insert
 * ContentValues rows, update and read back a match's scores, and return per-match score data as
 * maps of int arrays (keyed by Long for the evolution and by Integer per period). viderTableScore
 * clears the table.
 */
package org.dortezo.statsbasket.persistance.services.sqlite.score;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;
import java.util.Map;

import org.dortezo.metier.donnees.IMatch;

public interface IServiceSqliteScore {

    void				bulkInsertScore(				final Context cont,
                                                        final List<ContentValues> contentList);

    /**
     * Takes the match both as an IMatch and as a separate long id, so callers must pass a matching
     * pair.
     */
    void				miseAJourScores(                final Context cont,
                                              final IMatch match,
                                              final long idMatch);

    IMatch				recupererScore(    			final Context cont,
                                       	   final IMatch match);

    Map<Long, int[]>	recupererEvolutionScore( 		final Context cont,
                                                 	 final long idMatch);

    Map<Integer, int[]> getScoreParPeriode(		final Context cont,
                                          		final IMatch match);

    void				viderTableScore( final Context cont);
}
