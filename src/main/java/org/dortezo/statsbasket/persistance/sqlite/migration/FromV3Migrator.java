/*
 * Upgrades a version-3 SQLite schema to version 4 by rebuilding only the tirs and stats_periode
 * tables and adding entrees_en_jeu. matchs, stats and score are never dropped here. The public
 * method first has two private readers copy shots and per-period stats into lists, then drops the
 * score trigger, the old views and those two tables. It then recreates the tables, reinserts the
 * rows, rebuilds views through DBOpenHelper and recreates the trigger. The readers must run before
 * the drops, because the lists are the only copy of the old rows afterward.
 */
package org.dortezo.statsbasket.persistance.sqlite.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.matt.logginglibrary.MyLogger;

import java.util.ArrayList;
import java.util.List;

import org.dortezo.statsbasket.persistance.sqlite.DBOpenHelper;
import org.dortezo.statsbasket.persistance.sqlite.DBUtils;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableEntreesEnJeu;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableStatsPeriode;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableTirs;

public class FromV3Migrator {
  private final DBOpenHelper dbOpenHelper;

  public FromV3Migrator(DBOpenHelper dbOpenHelper) {
    this.dbOpenHelper = dbOpenHelper;
  }

  /**
   * Expects the v3 layout, with tirs and stats_periode still present and stats_periode holding a
   * temps_de_jeu column.
   */
  public void migrationV3versV4(SQLiteDatabase pDb) {
    MyLogger.getLog().debug("migrationV2versV3");

    List<ContentValues> lstContentValuesTirs = recuperationInfosTirs(pDb);

    List<ContentValues> lstContentValuesStatsPeriode = new ArrayList<>();
    List<ContentValues> lstContentValuesTempsDeJeu = new ArrayList<>();
    recuperationInfosStatsPeriode(pDb, lstContentValuesStatsPeriode, lstContentValuesTempsDeJeu);

    MyLogger.getLog().debug("récupération des données terminée");
    MyLogger.getLog().debug("suppression des triggers");
    // The trigger is dropped here because the CREATE TRIGGER at the end has no IF NOT EXISTS and
    // would fail if the old one remained.
    pDb.execSQL("DROP TRIGGER IF EXISTS TRIGGER_SUPPR_SCORES_SUPERIEURS");

    MyLogger.getLog().debug("suppression des anciennes vues");
    pDb.execSQL("DROP VIEW IF EXISTS stats_moyennes_by_match");
    pDb.execSQL("DROP VIEW IF EXISTS stats_equipe_par_periode");
    pDb.execSQL("DROP VIEW IF EXISTS stats_equipe_par_match");
    pDb.execSQL("DROP VIEW IF EXISTS stats_match");
    pDb.execSQL("DROP VIEW IF EXISTS stats_periode_calculees");
    pDb.execSQL("DROP VIEW IF EXISTS match_view");
    pDb.execSQL("DROP VIEW IF EXISTS score_view");

    pDb.execSQL("DROP VIEW IF EXISTS score_par_periode_view");

    MyLogger.getLog().debug("suppression des anciennes tables");
    pDb.execSQL("DROP TABLE IF EXISTS tirs");
    // Only these two tables are dropped; rows in matchs, stats and score stay as they are.
    pDb.execSQL("DROP TABLE IF EXISTS stats_periode");

    MyLogger.getLog().debug("creation nouvelle table stats_periode");
    // Recreated before the transaction that fills it, from the rows read before the drop.
    DBUtils.creationTable(pDb, "stats_periode", SqlTableStatsPeriode.CREATE);

    MyLogger.getLog().debug("insertion infos table stats et stats_periode");
    pDb.beginTransaction();
    for (ContentValues values : lstContentValuesStatsPeriode) {
      pDb.insertOrThrow("stats_periode", null, values);
    }
    pDb.setTransactionSuccessful();
    pDb.endTransaction();

    MyLogger.getLog().debug("creation nouvelle table des temps de jeu");
    // entrees_en_jeu has no v3 counterpart, so it is created and filled only from the temps_de_jeu
    // values gathered above.
    DBUtils.creationTable(pDb, "entrees_en_jeu", SqlTableEntreesEnJeu.CREATE);

    MyLogger.getLog().debug("insertion infos table des temps de jeu");
    pDb.beginTransaction();
    for (ContentValues values : lstContentValuesTempsDeJeu) {
      pDb.insertOrThrow("entrees_en_jeu", null, values);
    }
    pDb.setTransactionSuccessful();
    pDb.endTransaction();

    MyLogger.getLog().debug("creation nouvelle table tirs");
    DBUtils.creationTable(pDb, "tirs", SqlTableTirs.CREATE);

    MyLogger.getLog().debug("insertion infos table tirs");
    // Each shot keeps its _id and id_stats. stats is not rebuilt, so these references still match
    // existing rows.
    pDb.beginTransaction();
    for (ContentValues values : lstContentValuesTirs) {
      pDb.insertOrThrow("tirs", null, values);
    }
    pDb.setTransactionSuccessful();
    pDb.endTransaction();

    MyLogger.getLog().debug("création des nouvelles vues");
    // Views are rebuilt once all three tables are filled, then the score trigger is recreated with
    // the same body as in the v2 path.
    dbOpenHelper.creationDesVues(pDb);
    pDb.execSQL(
      "CREATE TRIGGER TRIGGER_SUPPR_SCORES_SUPERIEURS "
        + "BEFORE INSERT "
        + "ON score "
        + "BEGIN "
        + " DELETE FROM score "
        + "WHERE "
        + " (score_equipe > new.score_equipe OR score_adversaire > new.score_adversaire) "
        + " AND id_match = new.id_match; "
        + "END; ");
  }

  /**
   * Copies each shot row unchanged and sets index_periode to 0 for all of them. Returns an empty
   * list when tirs has no rows, and closes the cursor in both branches.
   */
  private List<ContentValues> recuperationInfosTirs(SQLiteDatabase pDb) {
    List<ContentValues> lstContentValuesTirs = new ArrayList<>();
    Cursor cursor = pDb.query("tirs",
      new String[]{"_id", "id_stats", "x_tir", "y_tir", "marque"},
      null, null, null, null, null);
    if (cursor != null && cursor.getCount() > 0) {
      for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
        ContentValues values = new ContentValues(6);
        values.put("_id", cursor.getLong(0));
        values.put("id_stats", cursor.getLong(1));
        values.put("x_tir", cursor.getDouble(2));
        values.put("y_tir", cursor.getDouble(3));
        values.put("marque", cursor.getString(4));
        values.put("index_periode", 0);
        lstContentValuesTirs.add(values);
      }
      cursor.close();
    } else if (cursor != null) {
      cursor.close();
    }
    return lstContentValuesTirs;
  }


  /**
   * Fills the two caller lists, one entry each per v3 stats_periode row. The first keeps _id,
   * id_stats and the fifteen counters in order (columns 2 to 16). The second holds playing time.
   */
  private void recuperationInfosStatsPeriode(SQLiteDatabase pDb, List<ContentValues> lstContentValuesStatsPeriode, List<ContentValues> lstContentValuesTempsDeJeu) {
    Cursor cursor = pDb.query("stats_periode",
      new String[]{
        "_id",
        "id_stats",
        "deux_pts_marques",
        "deux_pts_rates",
        "trois_pts_marques",
        "trois_pts_rates",
        "lancers_marques",
        "lancers_rates",
        "rebonds_off",
        "rebonds_def",
        "contres_realises",
        "contres_subis",
        "passes_decisives",
        "interceptions",
        "balles_perdues",
        "fautes_commises",
        "fautes_provoquees",
        "temps_de_jeu"},
      null, null, null, null, null);
    if (cursor != null && cursor.moveToFirst()) {
      while (!cursor.isAfterLast()) {
        ContentValues valuesStatsPeriode = new ContentValues();
        valuesStatsPeriode.put("_id", cursor.getLong(0));
        valuesStatsPeriode.put("id_stats", cursor.getLong(1));
        valuesStatsPeriode.put("deux_pts_marques", cursor.getInt(2));
        valuesStatsPeriode.put("deux_pts_rates", cursor.getInt(3));
        valuesStatsPeriode.put("trois_pts_marques", cursor.getInt(4));
        valuesStatsPeriode.put("trois_pts_rates", cursor.getInt(5));
        valuesStatsPeriode.put("lancers_marques", cursor.getInt(6));
        valuesStatsPeriode.put("lancers_rates", cursor.getInt(7));
        valuesStatsPeriode.put("rebonds_off", cursor.getInt(8));
        valuesStatsPeriode.put("rebonds_def", cursor.getInt(9));
        valuesStatsPeriode.put("contres_realises", cursor.getInt(10));
        valuesStatsPeriode.put("contres_subis", cursor.getInt(11));
        valuesStatsPeriode.put("passes_decisives", cursor.getInt(12));
        valuesStatsPeriode.put("interceptions", cursor.getInt(13));
        valuesStatsPeriode.put("balles_perdues", cursor.getInt(14));
        valuesStatsPeriode.put("fautes_commises", cursor.getInt(15));
        valuesStatsPeriode.put("fautes_provoquees", cursor.getInt(16));
        lstContentValuesStatsPeriode.add(valuesStatsPeriode);

        ContentValues valuesStatsTempsDeJeu = new ContentValues(3);
        // The playing-time entry takes column 0, the stats_periode row's own _id, as its id_stats.
        // The v3 temps_de_jeu value (column 17) becomes entree_en_jeu, and sortie_du_jeu is set to
        // 0.
        valuesStatsTempsDeJeu.put("id_stats", cursor.getLong(0));
        valuesStatsTempsDeJeu.put("entree_en_jeu", cursor.getLong(17));
        valuesStatsTempsDeJeu.put("sortie_du_jeu", 0L);
        lstContentValuesTempsDeJeu.add(valuesStatsTempsDeJeu);

        cursor.moveToNext();
      }
      cursor.close();
    }
  }
}
