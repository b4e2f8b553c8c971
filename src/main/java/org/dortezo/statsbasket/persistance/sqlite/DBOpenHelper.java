/*
 * Owns the app's SQLite schema through SQLiteOpenHelper. onCreate builds eight tables, then the
 * views through creationDesVues, then a trigger on score. onUpgrade picks its migration path from
 * the old version alone. onOpen turns on foreign-key enforcement for writable connections.
 * insertionScores writes a start row and an end row per match, and getData runs any query and
 * returns its result Cursor beside a one-column status Cursor.
 */
package org.dortezo.statsbasket.persistance.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.matt.logginglibrary.MyLogger;

import java.util.ArrayList;
import java.util.Map;

import org.dortezo.statsbasket.persistance.sqlite.migration.FromV2Migrator;
import org.dortezo.statsbasket.persistance.sqlite.migration.FromV3Migrator;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableEntreesEnJeu;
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
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueTempsDeJeuParPeriode;

public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * The version passed here is what SQLiteOpenHelper compares with the stored one to choose
     * between onCreate and onUpgrade.
     */
    public DBOpenHelper(final Context context, final String name,
                        final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    /**
     * METHODES HELPERS
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {

        // nom_equipe is UNIQUE, so inserting a second team with the same name fails.
        DBUtils.creationTable(db, "equipes",
                "CREATE TABLE equipes(_id INTEGER PRIMARY KEY AUTOINCREMENT  , nom_equipe TEXT  UNIQUE  , couleur_equipe INTEGER DEFAULT 0 );");

        DBUtils.creationTable(db, "joueurs", SqlTableJoueurs.CREATE);

        DBUtils.creationTable(db, "matchs", SqlTableMatchs.CREATE);

        DBUtils.creationTable(db, "stats", SqlTableStats.CREATE);

        DBUtils.creationTable(db, "entrees_en_jeu", SqlTableEntreesEnJeu.CREATE);

        DBUtils.creationTable(db, "tirs", SqlTableTirs.CREATE);

        DBUtils.creationTable(db, "score", SqlTableScore.CREATE);

        DBUtils.creationTable(db, "stats_periode", SqlTableStatsPeriode.CREATE);

        // Views come after all tables. The trigger that follows deletes score rows of the same
        // match that exceed the new row in either column. For example, inserting 10-8 removes
        // existing 12-8 and 10-9 but keeps 9-8, so each match keeps a score sequence that never
        // decreases.
        creationDesVues(db);

        //avant insertion d'un nouveau score
        //suppression des scores supérieurs du même match
        db.execSQL("CREATE TRIGGER TRIGGER_SUPPR_SCORES_SUPERIEURS BEFORE INSERT ON score BEGIN  DELETE FROM score WHERE  (score_equipe > new.score_equipe OR score_adversaire > new.score_adversaire)  AND id_match = new.id_match; END; ");
    }

    /**
     * Kept public and apart from onCreate, so other code holding this helper can build the views
     * on an existing database.
     */
    public void creationDesVues(final SQLiteDatabase db) {
        //les vues
        DBUtils.creationVue(db, "temps_de_jeu_par_periode", SqlVueTempsDeJeuParPeriode.CREATE);

        DBUtils.creationVue(db, "score_par_periode_view",
                SqlVueScorePeriode.CREATE);

        DBUtils.creationVue(db, "score_view",
                SqlVueScoreMatch.CREATE);

        DBUtils.creationVue(db, "match_view",
                SqlVueMatchs.CREATE);

        DBUtils.creationVue(db, "stats_periode_calculees",
                SqlVueStatsPeriodePrecalc.CREATE);

        DBUtils.creationVue(db, "stats_match",
                SqlVueStatsMatch.CREATE);

        DBUtils.creationVue(db, "stats_equipe_par_match",
                SqlVueStatsEquipeParMatch.CREATE);

        DBUtils.creationVue(db, "stats_equipe_par_periode",
                SqlVueStatsEquipeParPeriode.CREATE);

        DBUtils.creationVue(db, "stats_moyennes_by_match",
                SqlVueMoyennesJoueursParMatch.CREATE);
    }

    @Override
    public void onUpgrade(	final SQLiteDatabase db,
                            final int oldVersion,
                            final int newVersion) {

        MyLogger.getLog().debug("Mise à jour de la base SQLITE de la version "
                + oldVersion + " à la version "	+ newVersion);

        // Only oldVersion chooses the path; newVersion is only logged, and versions 2 and 3 each
        // go through their own migrator.
        switch (oldVersion){
            case 1:
                // Version 1 is not migrated: these drops and the call to onCreate rebuild the
                // whole current schema, discarding the old data.
                db.execSQL("DROP TABLE IF EXISTS tirs");

                db.execSQL("DROP TABLE IF EXISTS stats");

                db.execSQL("DROP TABLE IF EXISTS joueurs");

                db.execSQL("DROP TABLE IF EXISTS equipes");

                db.execSQL("DROP TABLE IF EXISTS matchs");

                db.execSQL("DROP VIEW IF EXISTS match_view");

                onCreate(db);
                break;
            case 2:
                final FromV2Migrator migrator = new FromV2Migrator(this);
                migrator.migrationV2versV4(db);
                break;
            case 3 :
                final FromV3Migrator migratorv3 = new FromV3Migrator(this);
                migratorv3.migrationV3versV4(db);
                break;
            // Any other oldVersion leaves the database unchanged.
            default:
        }
    }

    /**
     * For each entry the value array must hold at least two ints: [0] is the team score and [1]
     * the opponent score. Entry 5 → {72, 65} writes (match 5, timestamp 0, 0-0), then (match 5,
     * timestamp 1, 72-65). An empty map writes nothing.
     */
    public void insertionScores(final SQLiteDatabase db, final Map<Long, int[]> mapScores) {

        for (final Map.Entry<Long, int[]> match : mapScores.entrySet())	{

            final ContentValues valuesDebut = new ContentValues();
            valuesDebut.put("id_match", match.getKey());
            valuesDebut.put("timestamp", 0);
            valuesDebut.put("score_adversaire", 0);
            valuesDebut.put("score_equipe", 0);

            // The trigger runs before this 0-0 row, deleting every earlier nonzero score row of
            // the match, so only these two rows remain for it.
            db.insert("score", null, valuesDebut);

            final ContentValues valuesFin = new ContentValues();
            valuesFin.put("id_match", match.getKey());
            valuesFin.put("timestamp", 1);
            valuesFin.put("score_equipe", match.getValue()[0]);
            valuesFin.put("score_adversaire", match.getValue()[1]);

            db.insert("score", null, valuesFin);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // SQLite leaves foreign keys off by default and the setting is per connection, so it is
        // switched on at each open; read-only connections skip it.
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Usine à Curseur
     *
     * @param query
     * @return
     */
    public ArrayList<Cursor> getData(final String query) {

        //get writable database
        final SQLiteDatabase sqlDB = this.getWritableDatabase();

        // The status cursor's only column is named "mesage", and readers must use that exact name.
        final String[] columns = new String[] { "mesage" };
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        final ArrayList<Cursor> alc = new ArrayList<>(2);
        final MatrixCursor Cursor2 = new MatrixCursor(columns);
        // Both slots start as null so that set(0) and set(1) can be used; slot 0 stays null when
        // the query returns no rows or fails.
        alc.add(null);
        alc.add(null);

        final String maxQuery = query;

        try{
            //execute the query results will be save in Cursor c
            final Cursor c = sqlDB.rawQuery(maxQuery, null);

            //add value to cursor2
            Cursor2.addRow(new Object[] { "Success" });

            alc.set(1,Cursor2);
            // A non-empty result goes into slot 0 positioned on its first row and is the caller's
            // to close; an empty result is closed here.
            if (null != c && c.getCount() > 0) {

                alc.set(0,c);
                c.moveToFirst();

                return alc ;
            } else if (null != c) {
                c.close();
            }
            return alc;
        } catch(SQLException sqlEx){
            // On failure the status cursor holds the exception message instead of "Success";
            // string concatenation turns a null message into "null".
            MyLogger.getLog().error(sqlEx.getMessage(), sqlEx);
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { "" + sqlEx.getMessage() });
            alc.set(1,Cursor2);
            return alc;
        } catch(Exception ex){
            // Any other exception is reported the same way, so getData never throws to its caller.
            MyLogger.getLog().error(ex.getMessage(), ex);
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { "" + ex.getMessage() });
            alc.set(1,Cursor2);
            return alc;
        }
    }
}
