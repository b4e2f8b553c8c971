/*
 * Declares the shot operations kept in SQLite, each taking an Android Context. It covers clearing
 * the table, and deleting, updating or inserting single shots with a period given as quart. It
 * also covers bulk inserting ContentValues rows and reading Cursors of all shots, of one
 * IStatistiques' shots, or of one period's.
 */
package org.dortezo.statsbasket.persistance.services.sqlite.tirs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.ITir;

public interface IServiceSqliteTirs {

    void viderTableTirs(Context cont);

    int supprimerTir(Context cont, final ITir tirASupprimer);

    int modifierTir(Context cont, ITir tir, int quart);

    /** **** GETTER CURSOR ******************************/

    Cursor getCursorScore(Context cont);

    Cursor getCursorTirs(Context cont);

    /**
     * Overload that narrows the shot Cursor to one IStatistiques.
     */
    Cursor    getCursorTirs(Context cont, final IStatistiques stats);

    Cursor getCursorTirsPeriode(Context cont, final IStatistiques stats,
                                       final int quart);

    void		bulkInsertTirs(	final Context cont,
                                 	final List<ContentValues> contentList);

    /** **** INSERTION OBJET ******************************/

    void    insererTir(        Context cont, ITir tir, IStatistiques	stats,
               final int quart);
}
