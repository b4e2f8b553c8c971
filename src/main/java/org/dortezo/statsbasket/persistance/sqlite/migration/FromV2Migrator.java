/*
 * Upgrades a version-2 SQLite schema straight to version 4 by first reading every row it needs
 * into memory, then dropping the old views and tables, recreating them from the shared table
 * definitions and reinserting the reshaped rows. The public entry point calls four private readers
 * while the v2 tables and the view stats_saison_by_match still exist, so all reads must come
 * before the drops. Each v2 stats row is split across stats, stats_periode and entrees_en_jeu, and
 * the match scores are moved into a separate score table. Columns the v2 layout lacked get fixed
 * defaults, such as a single period and period index 0.
 */
package org.dortezo.statsbasket.persistance.sqlite.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.matt.logginglibrary.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dortezo.statsbasket.persistance.sqlite.DBOpenHelper;
import org.dortezo.statsbasket.persistance.sqlite.DBUtils;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableEntreesEnJeu;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableMatchs;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableScore;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableStats;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableStatsPeriode;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableTirs;

/**
 * Keeps only the DBOpenHelper, which this class uses for inserting scores and rebuilding views; it
 * holds no other state between calls.
 */
public class FromV2Migrator {
  private final DBOpenHelper dbOpenHelper;

  public FromV2Migrator(DBOpenHelper dbOpenHelper) {
    this.dbOpenHelper = dbOpenHelper;
  }

  /**
   * Expects a database still in the v2 layout, since every reader below queries v2 tables or v2
   * views. Each rebuilt table is filled from the lists gathered first.
   */
  public void migrationV2versV4(SQLiteDatabase pDb) {
    MyLogger.getLog().debug("migrationV2versV3");

    List<ContentValues> lstContentValuesMatchs = recuperationInfosMatchs(pDb);
    // Must run before the view stats_saison_by_match and the matchs table are dropped, because the
    // team score is read from that view and the opponent score from matchs.
    Map<Long, int[]> mapScores = recuperationAnciensScoresBddV2(pDb);
    List<ContentValues> lstContentValuesTirs = recuperationInfosTirs(pDb);

    List<ContentValues> lstContentValuesStats = new ArrayList<>();
    List<ContentValues> lstContentValuesStatsPeriode = new ArrayList<>();
    List<ContentValues> lstContentValuesTempsDeJeu = new ArrayList<>();
    recuperationInfosStats(pDb, lstContentValuesStats, lstContentValuesStatsPeriode, lstContentValuesTempsDeJeu);

    MyLogger.getLog().debug("récupération des données terminée");

    MyLogger.getLog().debug("suppression des anciennes vues");
    // Views are dropped before the tables they read from.
    pDb.execSQL("DROP VIEW IF EXISTS stats_moyennes_equipes_by_match");
    pDb.execSQL("DROP VIEW IF EXISTS stats_moyennes_by_match");
    pDb.execSQL("DROP VIEW IF EXISTS stats_saison_by_match");
    pDb.execSQL("DROP VIEW IF EXISTS vue_stats_match");
    pDb.execSQL("DROP VIEW IF EXISTS match_view");

    MyLogger.getLog().debug("suppression des anciennes tables");
    pDb.execSQL("DROP TABLE IF EXISTS tirs");
    pDb.execSQL("DROP TABLE IF EXISTS stats");
    // From here on, the old rows exist only in the lists and map built above.
    pDb.execSQL("DROP TABLE IF EXISTS matchs");

    MyLogger.getLog().debug("creation nouvelle table matchs");
    DBUtils.creationTable(pDb, "matchs", SqlTableMatchs.CREATE);

    MyLogger.getLog().debug("insertion infos table matchs");
    // Rows keep their v2 _id values, so the id_match and id_stats references copied into the other
    // tables still point at the same matches and stats rows. Each table's inserts share one
    // transaction, and insertOrThrow raises on a constraint violation such as a duplicate _id.
    pDb.beginTransaction();
    for (ContentValues values : lstContentValuesMatchs) {
      pDb.insertOrThrow("matchs", null, values);
    }
    pDb.setTransactionSuccessful();
    pDb.endTransaction();

    MyLogger.getLog().debug("creation nouvelle table score");
    DBUtils.creationTable(pDb, "score", SqlTableScore.CREATE);

    MyLogger.getLog().debug("insertion infos table score");
    // The score table is created just above. The map sent here goes from match id to the pair
    // [team score, opponent score].
    dbOpenHelper.insertionScores(pDb, mapScores);

    MyLogger.getLog().debug("creation nouvelle table stats et stats_periode");
    // Both tables are created before the shared transaction that fills them.
    DBUtils.creationTable(pDb, "stats", SqlTableStats.CREATE);
    DBUtils.creationTable(pDb, "stats_periode", SqlTableStatsPeriode.CREATE);

    MyLogger.getLog().debug("insertion infos table stats et stats_periode");
    pDb.beginTransaction();
    for (ContentValues values : lstContentValuesStats) {
      pDb.insertOrThrow("stats", null, values);
    }
    for (ContentValues values : lstContentValuesStatsPeriode) {
      pDb.insertOrThrow("stats_periode", null, values);
    }
    pDb.setTransactionSuccessful();
    pDb.endTransaction();

    MyLogger.getLog().debug("creation nouvelle table des temps de jeu");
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
    pDb.beginTransaction();
    for (ContentValues values : lstContentValuesTirs) {
      pDb.insertOrThrow("tirs", null, values);
    }
    pDb.setTransactionSuccessful();
    pDb.endTransaction();

    MyLogger.getLog().debug("création des nouvelles vues");
    // Views are rebuilt only after every new table exists and is filled.
    dbOpenHelper.creationDesVues(pDb);

    // Before each insert into score, deletes that match's rows where either score is higher than
    // the new one. For example, inserting 40-38 for match 7 removes a stored 42-38 or 40-39 but
    // keeps 38-36. Because the trigger is created after insertionScores, the migrated scores did
    // not fire it.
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
   * Copies each shot row and puts it in period index 0. Returns an empty list when the table has
   * no rows, and closes the cursor in both branches.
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
   * Copies the five v2 match columns and fills the new ones with fixed values: period index 0, one
   * period, period length 10, overtime length 5, and verrouille stored as the text "false". Scores
   * are not carried here; recuperationAnciensScoresBddV2 handles them.
   */
  private List<ContentValues> recuperationInfosMatchs(SQLiteDatabase pDb) {
    List<ContentValues> lstContentValuesMatchs = new ArrayList<>();
    Cursor cursor = pDb.query("matchs",
      new String[]{"_id", "id_equipe", "timestamp", "adversaire", "chrono"},
      null, null, null, null, null);
    if (cursor != null && cursor.getCount() > 0) {
      for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
        ContentValues values = new ContentValues(6);
        values.put("_id", cursor.getLong(0));
        values.put("id_equipe", cursor.getLong(1));
        values.put("timestamp", cursor.getLong(2));
        values.put("adversaire", cursor.getString(3));
        values.put("chrono", cursor.getLong(4));
        values.put("indice_periode", 0);
        values.put("nombre_periodes", 1);
        values.put("duree_periode", 10);
        values.put("duree_prolongation", 5);
        values.put("verrouille", "false");
        lstContentValuesMatchs.add(values);
      }
      cursor.close();
    } else if (cursor != null) {
      cursor.close();
    }
    return lstContentValuesMatchs;
  }

  /**
   * Fills the caller's three lists instead of returning one. Each v2 stats row gives one entry in
   * each list: player identity and on-court flag for stats, the fifteen counters for
   * stats_periode, and playing time for entrees_en_jeu.
   */
  private void recuperationInfosStats(SQLiteDatabase pDb, List<ContentValues> lstContentValuesStats, List<ContentValues> lstContentValuesStatsPeriode, List<ContentValues> lstContentValuesTempsDeJeu) {
    Cursor cursor = pDb.query("stats",
      new String[]{
        "_id",
        "id_match",
        "numero_joueur",
        "prenom_joueur",
        "nom_joueur",
        "sur_le_terrain",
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
        ContentValues valuesStats = new ContentValues();
        valuesStats.put("_id", cursor.getLong(0));
        valuesStats.put("id_match", cursor.getLong(1));
        valuesStats.put("numero_joueur", cursor.getInt(2));
        valuesStats.put("prenom_joueur", cursor.getString(3));
        valuesStats.put("nom_joueur", cursor.getString(4));
        valuesStats.put("sur_le_terrain", cursor.getString(5));
        lstContentValuesStats.add(valuesStats);

        ContentValues valuesStatsPeriode = new ContentValues();
        // The stats _id serves as both the stats_periode _id and its id_stats, giving exactly one
        // period row per stats row.
        valuesStatsPeriode.put("_id", cursor.getLong(0));
        valuesStatsPeriode.put("id_stats", cursor.getLong(0));
        valuesStatsPeriode.put("deux_pts_marques", cursor.getInt(6));
        valuesStatsPeriode.put("deux_pts_rates", cursor.getInt(7));
        valuesStatsPeriode.put("trois_pts_marques", cursor.getInt(8));
        valuesStatsPeriode.put("trois_pts_rates", cursor.getInt(9));
        valuesStatsPeriode.put("lancers_marques", cursor.getInt(10));
        valuesStatsPeriode.put("lancers_rates", cursor.getInt(11));
        valuesStatsPeriode.put("rebonds_off", cursor.getInt(12));
        valuesStatsPeriode.put("rebonds_def", cursor.getInt(13));
        valuesStatsPeriode.put("contres_realises", cursor.getInt(14));
        valuesStatsPeriode.put("contres_subis", cursor.getInt(15));
        valuesStatsPeriode.put("passes_decisives", cursor.getInt(16));
        valuesStatsPeriode.put("interceptions", cursor.getInt(17));
        valuesStatsPeriode.put("balles_perdues", cursor.getInt(18));
        valuesStatsPeriode.put("fautes_commises", cursor.getInt(19));
        valuesStatsPeriode.put("fautes_provoquees", cursor.getInt(20));
        lstContentValuesStatsPeriode.add(valuesStatsPeriode);

        ContentValues valuesStatsTempsDeJeu = new ContentValues();
        valuesStatsTempsDeJeu.put("id_stats", cursor.getLong(0));
        // The v2 temps_de_jeu value (column 21) is stored as entree_en_jeu, with sortie_du_jeu set
        // to 0.
        valuesStatsTempsDeJeu.put("entree_en_jeu", cursor.getLong(21));
        valuesStatsTempsDeJeu.put("sortie_du_jeu", 0L);
        lstContentValuesTempsDeJeu.add(valuesStatsTempsDeJeu);

        cursor.moveToNext();
      }
      cursor.close();
    }
  }

  /**
   * Builds a map from match id to a two-slot array: index 1 holds score_adversaire from matchs,
   * and index 0 holds total_points from the view. For example, match 12 with score_adversaire 55
   * and total_points 61 becomes 12 -> [61, 55]. If a match has no row in the view, index 0 keeps
   * Java's default of 0.
   */
  private Map<Long, int[]> recuperationAnciensScoresBddV2(SQLiteDatabase pDb) {
    Map<Long, int[]> mapScores = new HashMap<>();
    Cursor cursor = pDb.query("matchs",
      new String[]{"_id",
        "score_adversaire",},
      null, null, null, null, null);
    if (cursor != null && cursor.getCount() > 0) {
      for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
        int[] tabScore = new int[2];
        long id = cursor.getLong(0);
        tabScore[1] = cursor.getInt(1);
        mapScores.put(id, tabScore);
      }
      cursor.close();
    }

    // The view's _id column is read as the match id and used to find the array created in the
    // first pass.
    cursor = pDb.query("stats_saison_by_match",
      new String[]{"_id",
        "total_points",},
      null, null, null, null, null);
    if (cursor != null && cursor.getCount() > 0) {
      for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
        long idMatch = cursor.getLong(0);
        int[] score = mapScores.get(idMatch);
        score[0] = cursor.getInt(1);
      }
      cursor.close();
    }
    return mapScores;
  }
}
