/*
 * Exposes the basketball database through a content provider. A static URI matcher turns each path
 * under the provider authority into an integer code, and each code selects a datasource built for
 * one table or view name. query, insert, update and delete all follow the same route, from URI to
 * code to datasource, and pass in the readable or writable database from the helper. After every
 * write, observers of the written URI and of a fixed set of statistics and score URIs are
 * notified, so their cursors reload.
 */
package org.dortezo.statsbasket.persistance;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.dortezo.statsbasket.persistance.sqlite.DBOpenHelper;
import org.dortezo.statsbasket.persistance.sqlite.datasources.CommonDatasource;
import org.dortezo.statsbasket.persistance.sqlite.datasources.IDatasource;

public class ProviderBasket extends ContentProvider {

	// Base provider
	public final static String PROVIDER_NAME = "org.dortezo.statsbasket.persistance.provider";	
	
	/**
	 * Turns a path into one of the integer codes below. A path that is not registered gives
	 * UriMatcher.NO_MATCH, which is -1.
	 */
	private static final UriMatcher uriMatcher;
	
	/** Content provider */
	public static final Uri CONTENT_URI = Uri.parse("content://"+ PROVIDER_NAME);
	/**
	 * Each path here must equal one registered in the static block, or the matcher will not
	 * recognise it.
	 */
	public static final Uri CONTENT_URI_EQUIPES = Uri.parse(CONTENT_URI + "/equipes");
	public static final Uri CONTENT_URI_JOUEURS = Uri.parse(CONTENT_URI + "/joueurs");
	public static final Uri CONTENT_URI_MATCHS = Uri.parse(CONTENT_URI + "/matchs");
	public static final Uri CONTENT_URI_MATCHS_VIEW = Uri.parse(CONTENT_URI + "/match_view");
	public static final Uri CONTENT_URI_STATS = Uri.parse(CONTENT_URI + "/stats");
	public static final Uri CONTENT_URI_TIRS = Uri.parse(CONTENT_URI + "/tirs");
	public static final Uri CONTENT_URI_SCORE = Uri.parse(CONTENT_URI + "/score");
	public static final Uri CONTENT_URI_VUE_SCORE = Uri.parse(CONTENT_URI + "/score_view");
	public static final Uri CONTENT_URI_VUE_SCORE_PAR_PERIODE = Uri.parse(CONTENT_URI + "/score_par_periode_view");
	public static final Uri CONTENT_URI_STATS_PERIODE = Uri.parse(CONTENT_URI + "/stats_periode");
	public static final Uri CONTENT_URI_VUE_STATS_PERIODE_PRECALC = Uri.parse(CONTENT_URI + "/stats_periode_calculees");
	public static final Uri CONTENT_URI_VUE_STATS_MATCH_PRECALC = Uri.parse(CONTENT_URI + "/stats_match");
	public static final Uri CONTENT_URI_VUE_STATS_EQUIPE_PAR_MATCH = Uri.parse(CONTENT_URI + "/stats_equipe_par_match");
	public static final Uri CONTENT_URI_STATS_MOYENNES_JOUEURS_PAR_MATCH = Uri.parse(CONTENT_URI  + "/stats_moyennes_by_match");
	public static final Uri CONTENT_URI_ENTREE_EN_JEU = Uri.parse(CONTENT_URI + "/entrees_en_jeu");
	public static final Uri CONTENT_URI_VUE_STATS_EQUIPE_PAR_PERIODE = Uri.parse(CONTENT_URI + "/stats_equipe_par_periode");
	public static final String METHODE_MISE_A_JOUR_TEMPS = "time_update";
	public static final String KEY_EXTRA_TIME = "time_update";
	public static final String KEY_FAUTES_MAX = "fautes_max";
	
	public static final String INTENT_SUPPRESSION_MATCH = "org.dortezo.statsbasket.persistance.provider.suppression_match";
	
	// Les URI
	private static final int EQUIPES = 1;
	/**
	 * Every code must be registered both in the matcher and in mapDatasource. A code present in
	 * only one of them leaves the CRUD methods with a null datasource.
	 */
	private static final int JOUEURS = 2;
	private static final int MATCHS = 3;
	private static final int MATCHS_VIEW = 4;
	private static final int STATS = 5;
	private static final int STATS_PERIODE = 6;
	private static final int STATS_PERIODE_PRECALC = 7;
	private static final int STATS_MATCH_PRECALC = 8;
	private static final int STATS_EQUIPE_PAR_MATCH = 9;
	private static final int STATS_EQUIPE_PAR_PERIODE = 10;
	private static final int TIRS = 11;
	private static final int SCORE = 12;
	private static final int SCORE_VIEW = 13;
	private static final int SCORE_PAR_PERIODE_VIEW = 14;
	private static final int MOYENNES_JOUEURS_PAR_MATCH_VIEW = 15;
	private static final int ENTREES_EN_JEU = 16;

	/**
	 * Created in onCreate. Supplies the database passed to every datasource call.
	 */
	private DBOpenHelper dbHelper;
	/**
	 * Keyed by the matcher codes. Each CommonDatasource gets the same table or view name as its
	 * URI path.
	 */
	private Map<Integer, IDatasource> mapDatasource;

	static {
		// Registers the paths once, when the class loads. All provider instances share this table,
		// and nothing changes it afterwards.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "equipes", 			EQUIPES);
		uriMatcher.addURI(PROVIDER_NAME, "joueurs", 			JOUEURS);
		uriMatcher.addURI(PROVIDER_NAME, "matchs", 				MATCHS);
		uriMatcher.addURI(PROVIDER_NAME, "match_view", 			MATCHS_VIEW);
		uriMatcher.addURI(PROVIDER_NAME, "stats", 				STATS);
		uriMatcher.addURI(PROVIDER_NAME, "tirs", 				TIRS);
		uriMatcher.addURI(PROVIDER_NAME, "score", 				SCORE);
		uriMatcher.addURI(PROVIDER_NAME, "score_par_periode_view",	SCORE_PAR_PERIODE_VIEW);
		uriMatcher.addURI(PROVIDER_NAME, "score_view",			SCORE_VIEW);
		uriMatcher.addURI(PROVIDER_NAME, "stats_periode",		STATS_PERIODE);
		uriMatcher.addURI(PROVIDER_NAME, "stats_periode_calculees",	STATS_PERIODE_PRECALC);
		uriMatcher.addURI(PROVIDER_NAME, "stats_match",			STATS_MATCH_PRECALC);
		uriMatcher.addURI(PROVIDER_NAME, "stats_equipe_par_match", 	STATS_EQUIPE_PAR_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "stats_equipe_par_periode", STATS_EQUIPE_PAR_PERIODE);
		uriMatcher.addURI(PROVIDER_NAME, "stats_moyennes_by_match", MOYENNES_JOUEURS_PAR_MATCH_VIEW);
		uriMatcher.addURI(PROVIDER_NAME, "entrees_en_jeu", ENTREES_EN_JEU);
	}

	@Override
	public boolean onCreate() {
		// Passes the database name basket.db and version 4 to the helper. The database itself is
		// requested later, by the CRUD methods.
		dbHelper = new DBOpenHelper(getContext(), "basket.db", null, 4);
		mapDatasource = new HashMap<Integer, IDatasource>();
		mapDatasource.put(EQUIPES, new CommonDatasource("equipes"));
		mapDatasource.put(JOUEURS, new CommonDatasource("joueurs"));
		mapDatasource.put(MATCHS, new CommonDatasource("matchs"));
		mapDatasource.put(MATCHS_VIEW, new CommonDatasource("match_view"));
		mapDatasource.put(STATS, new CommonDatasource("stats"));
		mapDatasource.put(TIRS, new CommonDatasource("tirs"));
		mapDatasource.put(SCORE, new CommonDatasource("score"));
		mapDatasource.put(SCORE_VIEW, new CommonDatasource("score_view"));
		mapDatasource.put(SCORE_PAR_PERIODE_VIEW, new CommonDatasource("score_par_periode_view"));
		mapDatasource.put(STATS_PERIODE, new CommonDatasource("stats_periode"));
		mapDatasource.put(STATS_PERIODE_PRECALC, new CommonDatasource("stats_periode_calculees"));
		mapDatasource.put(STATS_MATCH_PRECALC, new CommonDatasource("stats_match"));
		mapDatasource.put(STATS_EQUIPE_PAR_MATCH, new CommonDatasource("stats_equipe_par_match"));
		mapDatasource.put(STATS_EQUIPE_PAR_PERIODE, new CommonDatasource("stats_equipe_par_periode"));
		mapDatasource.put(MOYENNES_JOUEURS_PAR_MATCH_VIEW, new CommonDatasource("stats_moyennes_by_match"));
		mapDatasource.put(ENTREES_EN_JEU, new CommonDatasource("entrees_en_jeu"));
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// An unregistered URI gives NO_MATCH, which has no map entry. The datasource is then null,
		// and the call on the next line throws a NullPointerException.
		int uriMatch = uriMatcher.match(uri);
		IDatasource datasource = mapDatasource.get(uriMatch);
		Cursor cursor = datasource.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, sortOrder);
		if(cursor != null) {
			// Ties the cursor to the requested URI, so notifications sent after writes reach
			// whoever observes this cursor.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is declared for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int uriMatch = uriMatcher.match(uri);
		IDatasource datasource = mapDatasource.get(uriMatch);
		long id = datasource.insert(dbHelper.getWritableDatabase(), values);
		
		// Notification comes before the id is checked, so observers are told even when the insert
		// failed.
		notifyChange(uri);		
		
		if(id == -1) {
			return null;
		} else {
			return ContentUris.withAppendedId(uri, id);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int uriMatch = uriMatcher.match(uri);
		IDatasource datasource = mapDatasource.get(uriMatch);
		// The row count from the datasource is returned as is. Observers are notified even when it
		// is zero.
		int retour = datasource.delete(dbHelper.getWritableDatabase(), selection, selectionArgs);
		notifyChange(uri);
		return retour;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int uriMatch = uriMatcher.match(uri);
		IDatasource datasource = mapDatasource.get(uriMatch);
		// As in delete, the count is returned unchanged and notification happens regardless.
		int retour = datasource.update(dbHelper.getWritableDatabase(), values, selection, selectionArgs);
		notifyChange(uri);
		return retour;
	}
	
	/**
	 * Every write notifies the written URI and also the seven computed URIs listed below, whatever
	 * table was touched. Their observers reload even when their data did not change. Any other URI
	 * that should refresh after every write needs its own line here. A null observer means no
	 * observer is excluded from the notification.
	 */
	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
		getContext().getContentResolver().notifyChange(CONTENT_URI_VUE_STATS_MATCH_PRECALC, null);
		getContext().getContentResolver().notifyChange(CONTENT_URI_MATCHS_VIEW, null);
		getContext().getContentResolver().notifyChange(CONTENT_URI_VUE_STATS_EQUIPE_PAR_MATCH, null);
		getContext().getContentResolver().notifyChange(CONTENT_URI_VUE_STATS_EQUIPE_PAR_PERIODE, null);
		getContext().getContentResolver().notifyChange(CONTENT_URI_STATS_MOYENNES_JOUEURS_PAR_MATCH, null);
		getContext().getContentResolver().notifyChange(CONTENT_URI_VUE_SCORE, null);
		getContext().getContentResolver().notifyChange(CONTENT_URI_VUE_SCORE_PAR_PERIODE, null);
	}
}
