/*
 * Restores the database from the XML backup file in a background task. A wait dialog is shown
 * before the work starts and dismissed once it ends. In between, restaurer parses the whole file
 * into one list of rows per table, and only then empties every table and bulk-inserts those lists.
 * Results and errors are shown as Crouton messages posted back to the UI thread.
 */
package org.dortezo.statsbasket.persistance.services.sauvegardeBdd.async;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.example.StatsBasketPersistance.R;
import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.dortezo.statsbasket.persistance.ConstantesPersistance;
import org.dortezo.statsbasket.persistance.application.DialogAttenteGenerique;
import org.dortezo.statsbasket.persistance.services.sauvegardeBdd.handlers.ImportDumpBdd;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.services.sqlite.ServiceSqliteLocator;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AsyncRestoreBdd extends AsyncTask<Void, Void, Void> {

	private DialogAttenteGenerique dialog;
	/**
	 * The activity owns the dialog, serves as the database context and displays the messages.
	 */
	private Activity activity;
	private ServiceSqliteLocator serviceSqLiteLocator;
	
	/**
	 * Constructeur.
	 */
	public AsyncRestoreBdd(Activity activity, ServiceSqliteLocator serviceSqlite) {
		
		super();
		
		this.activity = activity;
		this.serviceSqLiteLocator = serviceSqlite;
	}
		
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		
		// This runs on the UI thread before doInBackground, so the dialog stays visible for the
		// whole restore.
		this.dialog = new DialogAttenteGenerique(activity, R.string.warning_import_bdd);
		this.dialog.show();
	}

	@Override
	protected void onPostExecute(final Void result) {
		
		super.onPostExecute(result);
		
		if (this.dialog != null) {
			
			this.dialog.dismiss();
		}
	}
	
	@Override
	protected Void doInBackground(final Void... params) {
		
		// This runs on a worker thread, which is why restaurer reports through showMessage instead
		// of touching views directly.
		restaurer();
		
		return null;
	}
	
	/**
	 * Effectue la restauration.
	 */
	private void restaurer() {

		// Initialisation du TreeMap
		final TreeMap<String, List<ContentValues>> treeMap = new TreeMap<String, List<ContentValues>>();

		// Each table name must already be a key before parsing, because ImportDumpBdd appends rows
		// with treeMap.get(name).add. A table absent from the file simply keeps an empty list.
		treeMap.put("equipes", new ArrayList<ContentValues>());
		treeMap.put("joueurs", new ArrayList<ContentValues>());
		treeMap.put("matchs", new ArrayList<ContentValues>());
		treeMap.put("stats", new ArrayList<ContentValues>());
		treeMap.put("stats_periode", new ArrayList<ContentValues>());
		treeMap.put("tirs", new ArrayList<ContentValues>());
		treeMap.put("score", new ArrayList<ContentValues>());

		// Définition du fichier XML
		final File fichierXml = new File(ConstantesPersistance.DOSSIER_SAUVEGARDE + "backup.bdd");
		
		// If the file is missing, no table is emptied and only the alert is shown.
		if (fichierXml.exists()) {

			SAXParserFactory spf;
			SAXParser sp;
			XMLReader reader ;
			ImportDumpBdd importDumpBdd;

			try {

				// Lecture du fichier et insertion dans la Map
				spf = SAXParserFactory.newInstance();
				// ImportDumpBdd reads the element names as local names, which only a
				// namespace-aware parser is bound to fill.
				spf.setNamespaceAware(true);
				sp = spf.newSAXParser();
				reader = sp.getXMLReader();
				// Aucune entité externe n'est résolue
				reader.setEntityResolver(new EntityResolver() {

					@Override
					public InputSource resolveEntity(String publicId, String systemId) {

						// Returning an empty source rather than null stops the parser from opening
						// the systemId itself, so an external DTD reference reads as empty.
						return new InputSource(new StringReader(""));
					}
				});
				importDumpBdd = new ImportDumpBdd(treeMap);
				reader.setContentHandler(importDumpBdd);
				try (FileInputStream flux = new FileInputStream(fichierXml)) {
					reader.parse(new InputSource(flux));
				}

				// Insertions
				final IServiceSqlite serviceSqlite = serviceSqLiteLocator.getServiceSqlite();
				// Tables are emptied only after the whole file has parsed, so a malformed file
				// throws before this line and leaves existing data untouched. Emptying first makes
				// the restored rows replace what was there rather than add to it.
				serviceSqlite.viderToutesLesTables(activity);
				serviceSqlite.bulkInsertEquipes(activity, treeMap.get("equipes"));
				serviceSqlite.bulkInsertJoueurs(activity, treeMap.get("joueurs"));
				serviceSqlite.bulkInsertMatchs(activity, treeMap.get("matchs"));
				serviceSqlite.bulkInsertStats(activity, treeMap.get("stats"));
				serviceSqlite.bulkInsertStatsPeriode(activity, treeMap.get("stats_periode"));
				serviceSqlite.bulkInsertTirs(activity, treeMap.get("tirs"));
				serviceSqlite.bulkInsertScore(activity, treeMap.get("score"));
				showMessage(R.string.restauration_bdd_terminee, Style.INFO);

			} catch(final FileNotFoundException f) {
				
				MyLogger.getLog().error(f.getMessage(), f);
				showMessage(R.string.err_pas_de_fichier_de_sauvegarde, Style.ALERT);
				
			} catch(final ParserConfigurationException | SAXException | IOException p) {

				MyLogger.getLog().error(p.getMessage(), p);
				showMessage(R.string.err_lecture_fichier_de_sauvegarde, Style.ALERT);
			}
			
		} else {
			
			showMessage(R.string.err_pas_de_fichier_de_sauvegarde, Style.ALERT);
		}
	}
	
	/**
	 * Affiche un message
	 * @param messageId, ID du message
	 * @param style, style du Crouton
	 */
	private void showMessage(final int messageId, final Style style) {
		
		// Crouton must run on the UI thread, but this method is called from doInBackground.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				Crouton.showText(activity, activity.getString(messageId), style);				
			}
		});
	}
}
