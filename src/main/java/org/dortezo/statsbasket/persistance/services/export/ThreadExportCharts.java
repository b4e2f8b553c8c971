package org.dortezo.statsbasket.persistance.services.export;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.example.StatsBasketPersistance.R;
import com.matt.logginglibrary.MyLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.ITir;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsBasketAndroidBase.services.IServiceDessinTirs;
import org.dortezo.statsbasket.persistance.application.DialogAttenteFichiers;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursor;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

/**
 * Thread chargé d'exporter les shooting chart de tous les joueurs
 */
public class ThreadExportCharts implements Runnable {

	/** L'activité qui a lancé le thread. */
	private Activity activite;

	/** Le service de bases de données. */
	private final IServiceSqlite serviceSqlite;

	/** Le dessinateur de tirs. */
	private final IServiceDessinTirs serviceDessinTirs;

	/** le match dont on veut exporter les shooting charts. */
	private final IMatch match;

	/** L'image qui sert à créer nos bitmap. */
	private Bitmap image;

	/** le chemin de stockage. */
	private final File path;

	/** la description du match. */
	private final String descriptionMatch;

	/** les préférences Maj UI. */
	private final SharedPreferences prefs;

	/**
	 * Constructeur.
	 * 
	 * @param activity
	 *            l'activité.
	 * @param serviceBd
	 *            le service de base de données sqlite.
	 * @param serviceDessinTir
	 *            le dessinateur de tirs.
	 * @param match
	 *            le match dont on veut exporter les shooting charts.
	 * @param path
	 *            le chemin.
	 * @param descriptionMatch
	 *            description du match pour pouvoir générer les nom de fichiers.
	 */
	public ThreadExportCharts(final Activity activity,
			final IServiceSqlite serviceBd, final IServiceDessinTirs serviceDessinTir,
			final IMatch match, final File path, final String descriptionMatch) {
		super();
		activite = activity;
		// "prefs_export" is the file that ServiceExport listens on and from which the wait dialog
		// reads progress.
		prefs = activity.getSharedPreferences("prefs_export", //$NON-NLS-1$
				Context.MODE_PRIVATE);
		serviceSqlite = serviceBd;
		serviceDessinTirs = serviceDessinTir;
		this.match = match;
		// Decoded once, on the thread that builds this object. Its size sets the size of every
		// chart bitmap.
		image = BitmapFactory.decodeResource(activite.getResources(),
				R.drawable.terrain);
		this.path = path;
		this.descriptionMatch = descriptionMatch;

	}

	@Override
	public void run() {

		final SharedPreferences prefs = activite.getSharedPreferences(
				"prefs_export", Context.MODE_PRIVATE); //$NON-NLS-1$
		
		// "pret_a_partager" is set after the loop whatever happened in it, including no players or
		// failed rows, so a waiting listener is always released.
		exportCharts();
		
		// les shooting charts ont été créés
		// le partage peut avoir lieu
		prefs.edit().putBoolean("pret_a_partager", true).apply(); //$NON-NLS-1$

	}

	/**
	 * Procède à la création de bitmap de shooting chart.
	 */
	private void exportCharts() {

		// on met à jour les préférences
		// avec le nombre de fichiers traités
		int nbFichiersTraites = 0;

		// The processed count restarts at 0 for each run. The total below is written only when at
		// least one player is found.
		prefs.edit()
				.putInt("nombre_fichiers_traites", //$NON-NLS-1$
						nbFichiersTraites).apply();

		final Cursor cursor = serviceSqlite.getJoueursPresentsAuMatch(
				activite, match.getId());
		if (cursor != null && cursor.getCount() > 0) {

			prefs.edit()
					.putInt("nombre_fichiers_a_traiter", //$NON-NLS-1$
							cursor.getCount()).apply();

			cursor.moveToFirst();

			// The dialog is built on the UI thread. It follows progress through the preference
			// counts, not through a reference to this thread.
			activite.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// on va maintenant faire
					// apparaitre la boite d'attente
					final DialogAttenteFichiers dialog = new DialogAttenteFichiers(
							activite);
					dialog.setPrefs(prefs);
					dialog.show();
				}
			});

			while (!cursor.isAfterLast()) {

				try {

					final IStatistiques statistiques = InterpretationCursorStats
							.interpretationCursorStatsMatchPreCalculees(cursor);

					exportPlayerChart(statistiques);
					nbFichiersTraites++;

					prefs.edit()
							.putInt("nombre_fichiers_traites", //$NON-NLS-1$
									nbFichiersTraites).apply();

				} catch (StatistiquesException | JoueurException e) {
					// A row that cannot be read is logged and skipped without raising the count,
					// so the count can end below the total.
					MyLogger.getLog().error(e.getMessage(), e);
				}

				cursor.moveToNext();
			}
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}

		MyLogger.getLog().debug("Chart export finished for all players"); //$NON-NLS-1$
	}

	/**
	 * Procède à l'exportation des shooting charts du joueur passé en paramètre.
	 * 
	 * @param player
	 *            les statistiques du joueur dont on souhaite exporter les
	 *            shooting charts.
	 */
	private void exportPlayerChart(IStatistiques player) {

		final IJoueur joueur = player.getJoueur();
		// Named after the match and the player, and written into the match folder so that it is
		// shared with the export. An existing file of that name is overwritten.
		final File dest = new File(path.getAbsolutePath(), descriptionMatch
				+ " - " + joueur.toString() + ".png"); //$NON-NLS-1$ //$NON-NLS-2$

		FileOutputStream fos = null;

		try {
			dest.createNewFile();

			fos = new FileOutputStream(dest);

			final Bitmap bmResult = Bitmap.createBitmap(image.getWidth(),
					image.getHeight(), Bitmap.Config.ARGB_8888);
			// The canvas is filled with opaque white first, so transparent areas of the court
			// image come out white in the PNG. Shots are drawn last, on top of the court.
			final Canvas canvas = new Canvas(bmResult);

			// on trace le fond
			canvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);

			// on trace l'image de fond
			canvas.drawBitmap(image, 0, 0, null);

			// on trace tous les tirs du joueur
			final Cursor cursor = serviceSqlite.getCursorTirs(activite, player);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					final ITir tir = InterpretationCursor
							.interpretationCursorTir(cursor);
					serviceDessinTirs.dessin(canvas, tir, image.getWidth(),
							image.getHeight(), 0);
					cursor.moveToNext();
				}
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}

			// on sauvegarde le bitmap
			bmResult.compress(Bitmap.CompressFormat.PNG, 100, fos);

		} catch (IOException e) {
			// A failed write leaves this player's chart missing or partial. It is logged, and the
			// caller still counts the player as processed.
			MyLogger.getLog().error(e.getMessage(), e);
		} finally {
			// fos stays null when creating or opening the file failed, so only a stream that was
			// opened is closed.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					MyLogger.getLog().error(e.getMessage(), e);
				}
			}
		}

		MyLogger.getLog().debug(
				"Chart export finished for : " + player.toString()); //$NON-NLS-1$
	}

}
