package org.dortezo.statsbasket.persistance.services.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.example.StatsBasketPersistance.R;
import com.matt.logginglibrary.MyLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.ServiceStatistiquesLocator;
import org.dortezo.statsBasketAndroidBase.donnees.FormatExport;
import org.dortezo.statsBasketAndroidBase.services.IServiceExport;
import org.dortezo.statsBasketAndroidBase.services.locators.ServiceDessinTirsLocator;
import org.dortezo.statsbasket.persistance.services.match.ServiceMatchLocator;
import org.dortezo.statsbasket.persistance.services.sqlite.ServiceSqliteLocator;

/**
 * Service qui permet l'exportation des données 
 * 
 */
public class ServiceExport implements IServiceExport, SharedPreferences.OnSharedPreferenceChangeListener{

	/** l'activité courante. */
	private Activity activite;

	/** Permet d'accéder aux données depuis la base. */
	private final ServiceSqliteLocator serviceSqliteLocator;

	/** Dessinateur de tirs. */
	private final ServiceDessinTirsLocator serviceDessinTirsLocator;

	/** Permet de générer un match au format HTML. */
	private final ExportMatchHtml exportMatchHtml;

	/** Permet de générer un match au format CSV. */
	private final ExportMatchCsv exportMatchCsv;

	/** Permet de générer un récap joueur au format HTML. */
	private final ExportRecapJoueurHtml exportRecapJoueurHtml;

	/** Permet de générer un récap joueur au format CSV. */
	private final ExportRecapJoueurCsv exportRecapJoueurCsv;

	/** Permet de générer les moyennes au format HTML. */
	private final ExportMoyennesJoueursHtml exportMoyennesHtml;

	/** Permet de générer les moyennes au format CSV. */
	private final ExportMoyennesJoueursCsv exportMoyennesCsv;

	/** Permet de générer un récap Equipe au format HTML. */
	private final ExportRecapEquipeHtml exportEquipeHtml;

	/** Permet de générer un récap Equipe au format CSV. */
	private final ExportRecapEquipeCsv exportEquipeCsv;

	/** Le dossier dont les fichiers sont à partager. */
	private File dossierAPartager = null;

	/** le formatteur de nombre. */
	private static final DecimalFormat DFORMAT = new DecimalFormat("00"); //$NON-NLS-1$

	/**
	 * Constructeur.
	 * 
	 * @param sqliteLocator
	 *            le localisateur du service sqlite.
	 * @param serviceStatistiquesLocator
	 *            le localisateur du service de statistiques.
	 * @param serviceDessinTirsLocator
	 *            le localisateur du service de dessin de tir.
	 * @param serviceMatchLocator
	 *            le localisateur du service match.
	 */
	public ServiceExport(final ServiceSqliteLocator sqliteLocator,
			final ServiceStatistiquesLocator serviceStatistiquesLocator,
			final ServiceDessinTirsLocator serviceDessinTirsLocator,
			final ServiceMatchLocator serviceMatchLocator) {
		super();

		serviceSqliteLocator = sqliteLocator;
		this.serviceDessinTirsLocator = serviceDessinTirsLocator;
		exportMatchHtml = new ExportMatchHtml(sqliteLocator,
				serviceStatistiquesLocator, serviceMatchLocator);
		exportMatchCsv = new ExportMatchCsv(sqliteLocator,
				serviceStatistiquesLocator);
		exportRecapJoueurHtml = new ExportRecapJoueurHtml(sqliteLocator,
				serviceStatistiquesLocator);
		exportRecapJoueurCsv = new ExportRecapJoueurCsv(sqliteLocator,
				serviceStatistiquesLocator);
		exportMoyennesHtml = new ExportMoyennesJoueursHtml(sqliteLocator,
				serviceStatistiquesLocator);
		exportMoyennesCsv = new ExportMoyennesJoueursCsv(sqliteLocator,
				serviceStatistiquesLocator);
		exportEquipeHtml = new ExportRecapEquipeHtml(sqliteLocator,
				serviceStatistiquesLocator);
		exportEquipeCsv = new ExportRecapEquipeCsv(sqliteLocator,
				serviceStatistiquesLocator);
	}

	@Override
	public String exportMatch(final Activity activity,
			final FormatExport formatExport, final IMatch match)
					throws StatistiquesException, JoueurException, IOException {

		// The export settings live in the same "prefs_export" file that the chart thread and the
		// share listener use. Charts are exported unless "utiliser_shooting_charts" has been set
		// to false.
		final SharedPreferences prefs = activity.getSharedPreferences("prefs_export", Context.MODE_PRIVATE); //$NON-NLS-1$
		final boolean exportCharts = prefs.getBoolean("utiliser_shooting_charts", true); //$NON-NLS-1$

		// The format name in lower case becomes the file extension, so CSV gives "csv" and HTML
		// gives "html".
		final String extension = formatExport.toString().toLowerCase(Locale.getDefault());
		final String contenu = getContenuFichierExportMatch(activity,
				formatExport, match);

		final Calendar dateMatch = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1 below. DFORMAT pads to two digits, so
		// month index 2 becomes "03" and day 5 becomes "05".
		dateMatch.setTimeInMillis(match.getTimeStamp());
		final String descriptionMatch = match.getEquipe().getNom()
				+ "-" + match.getAdversaire() + "_" + dateMatch.get(Calendar.YEAR) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "-" + DFORMAT.format(dateMatch.get(Calendar.MONTH) + 1) //$NON-NLS-1$
				+ "-" + DFORMAT.format(dateMatch.get(Calendar.DAY_OF_MONTH)); //$NON-NLS-1$
		// The description names both the folder and the file, so exporting the same match again on
		// the same day targets the same path.
		final String nomFichier = descriptionMatch + "." + extension; //$NON-NLS-1$

		MyLogger.getLog().debug("nomFichier : " + nomFichier); //$NON-NLS-1$

		final File dest = ecrireFichier(descriptionMatch, nomFichier, contenu);
		// This folder holds the export file and the chart PNGs, and sharing sends every file found
		// in it.
		final File path = dest.getParentFile();

		final String cheminFichierComplet = dest.getAbsolutePath();

		// on va maintenant exporter les shooting chart
		if (exportCharts) {
			// Charts are drawn on a separate thread, so this method returns before the PNGs exist.
			// That thread writes "pret_a_partager" = true when done, which is what the registered
			// listener waits for. Without charts the flag is written right away instead.
			final ThreadExportCharts threadExportCharts = new ThreadExportCharts(activity, serviceSqliteLocator.getServiceSqlite(), 
					serviceDessinTirsLocator.getServiceDessinTirs(), match, path, descriptionMatch);
			new Thread(threadExportCharts).start();
		} else {
			// shooting charts non désirés
			// le partage peut donc se faire
			prefs.edit().putBoolean("pret_a_partager", true).apply(); //$NON-NLS-1$
		}
		
		return cheminFichierComplet;
	}

	@Override
	public void exporterEtPartagerMatch(final Activity activity,
			final FormatExport formatExport, final IMatch match)
					throws StatistiquesException, JoueurException, IOException {

		// Kept so that partager can run later from the preference listener, which receives no
		// activity.
		activite = activity;
		
		// avant de réaliser l'export et le partage
		// on met à false les préférences pret à partager
		final SharedPreferences prefs = activity.getSharedPreferences("prefs_export", Context.MODE_PRIVATE); //$NON-NLS-1$
		// Reset to false so that the later write of true is a real change. SharedPreferences does
		// not notify listeners when the stored value is unchanged.
		prefs.edit().putBoolean("pret_a_partager", false).apply(); //$NON-NLS-1$
		
		// on réinitialise le dossier à partager
		dossierAPartager = null;

		// on réalise maintenant l'export
		prefs.registerOnSharedPreferenceChangeListener(this);
		// The listener is registered before the export so that a true written during it is not
		// missed. While dossierAPartager is still null, such a callback does nothing.
		final String fichierExport = exportMatch(activity, formatExport, match);

		// on réalise maintenant le partage
		dossierAPartager = new File(fichierExport).getParentFile();

		// The folder is shared once "pret_a_partager" is true: at once without charts (or when the
		// chart thread is already done), else by the listener when the thread writes it.
		if (prefs.getBoolean("pret_a_partager", false)) { //$NON-NLS-1$
			partager();
		}

	}

	/**
	 * Procède au partage des fichiers
	 */
	/**
	 * Writes the content to the file of that name in the export folder of that description, made
	 * first if missing, and returns the file.
	 */
	private static File ecrireFichier(final String descriptionFichier, final String nomFichier,
			final String contenu) throws IOException {
		// If mkdirs fails, opening the stream below throws IOException.
		final File path = new File(DOSSIER_SAUVEGARDE + "/" + descriptionFichier); //$NON-NLS-1$
		// Make sure the path directory exists.
		if (!path.exists()) {
			// Make it, if it doesn't exit
			path.mkdirs();
		}

		final File dest = new File(path.getAbsolutePath(), nomFichier);
		// createNewFile returns false when the file already exists. FileOutputStream truncates it
		// either way, so a repeat export overwrites the previous file.
		dest.createNewFile();

		final FileOutputStream fos = new FileOutputStream(dest);
		// No charset is given, so the platform default encoding is used.
		final OutputStreamWriter osw = new OutputStreamWriter(fos);
		try {
			osw.write(contenu);
		} finally {
			// Closing the writer first flushes its buffered characters into fos. Closing fos first
			// would lose them.
			osw.close();
			fos.close();
		}

		MyLogger.getLog().info("Export Termine " + dest.getAbsolutePath()); //$NON-NLS-1$
		return dest;
	}

	private void partager(){
		// Null means no export path is known yet. A listener callback arriving before then is
		// ignored.
		if (dossierAPartager != null) {
			
			// Unregistering here means one registration leads to at most one share.
			final SharedPreferences prefs = activite.getSharedPreferences("prefs_export", Context.MODE_PRIVATE); //$NON-NLS-1$
			// on s'enlève en tant que listeneur
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			
			// la prévisualisation des fichiers
			final Intent intent = new Intent(
					Intent.ACTION_SEND_MULTIPLE);
			// The subject is the folder name, which is the export description.
			intent.putExtra(Intent.EXTRA_SUBJECT, dossierAPartager.getName());
			final ArrayList<Uri> liste = new ArrayList<Uri>();

			// Every file in the folder is sent, not only the one just written. listFiles returns
			// null when the folder cannot be listed, which leaves the list empty.
			final File[] tabFichier = dossierAPartager.listFiles();
			if (tabFichier != null) {
				// The authority must match the FileProvider declared for this package.
				// getUriForFile throws IllegalArgumentException for a file outside that provider's
				// configured paths.
				for (File fichier : tabFichier) {
					// on récupère l'URI du fichier
					Uri uriForFile = FileProvider.getUriForFile(
							activite,
							activite.getApplicationContext().getPackageName()
							+ ".statsbasket.persistance.services.export.provider", //$NON-NLS-1$
							fichier);
					liste.add(uriForFile);
				}
			}

			intent.putExtra(Intent.EXTRA_STREAM, liste);
			// Lets the chosen app read the content URIs without any storage permission of its own.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			// The same type is announced whatever the files are, whether CSV, HTML or PNG.
			intent.setType("text/plain"); //$NON-NLS-1$
			activite.startActivity(Intent.createChooser(intent,
					"partage")); //$NON-NLS-1$
			// One export, one share, whichever of the two paths above gets here first.
			dossierAPartager = null;
		}
	}
	
	/**
	 * Lecture du contenu du fichier de sortie en fonction du format.
	 * 
	 * @param context
	 *            le contexte.
	 * @param formatExport
	 *            le format d'export.
	 * @param match
	 *            le match à exporter.
	 * @return le contenu du match à écrire dans le fichier de sortie.
	 * @throws StatistiquesException
	 *             si erreur de lecture depuis la base.
	 * @throws JoueurException
	 *             si erreur sur le joueur
	 */
	private String getContenuFichierExportMatch(final Context context,
			final FormatExport formatExport, final IMatch match)
					throws StatistiquesException, JoueurException {
		final String contenuFichierCsv;
		// Only CSV and HTML are handled. Any other value throws IllegalArgumentException, and a
		// null format throws NullPointerException at the switch.
		switch (formatExport) {
		case CSV:
			contenuFichierCsv = exportMatchCsv.getContenuFichierCsv(context,
					match);
			break;
		case HTML:
			contenuFichierCsv = exportMatchHtml.getContenuFichierHtml(context,
					match);
			break;

		default:
			throw new IllegalArgumentException("could not get format export"); //$NON-NLS-1$
		}
		return contenuFichierCsv;
	}

	@Override
	public String exportPlayer(final Context applicationContext,
			final FormatExport formatExport, final IJoueur joueur)
					throws IOException, StatistiquesException, JoueurException {

		final String extension = formatExport.toString().toLowerCase(Locale.getDefault());
		final String contenu = getContenuFichierExportPlayer(applicationContext,
				formatExport, joueur);
		// The resource string formats last name and first name into the description, which names
		// both the folder and the file.
		final String descriptionFichier = applicationContext.getResources()
				.getString(R.string.fichier_joueur, joueur.getNom(), joueur.getPrenom());
		final String nomFichier = descriptionFichier + "." + extension; //$NON-NLS-1$

		MyLogger.getLog().debug("nomFichier : " + nomFichier); //$NON-NLS-1$

		// Written as by exportMatch, but no chart thread is started here.
		return ecrireFichier(descriptionFichier, nomFichier, contenu).getAbsolutePath();
	}

	@Override
	public void exporterEtPartagerJoueur(final Activity activity,
			final FormatExport formatExport, final IJoueur joueur)
					throws IOException, StatistiquesException, JoueurException {
		// No listener is registered because no chart thread runs, so the file is complete when
		// exportPlayer returns.
		activite = activity;
		dossierAPartager = null;
		
		// on réalise maintenant l'export
		final String fichierExport = exportPlayer(activity, formatExport,
				joueur);

		// on réalise maintenant le partage
		dossierAPartager = new File(fichierExport).getParentFile();

		partager();
	}

	/**
	 * Retourne le contenu du fichier à exporter en fonction du format de sortie
	 * qu'on a choisi.
	 * 
	 * @param context
	 *            le contexte.
	 * @param formatExport
	 *            le format d'exportation.
	 * @param joueur
	 *            le joueur à exporter.
	 * @return le contenu du fichier.
	 * @throws StatistiquesException
	 *             si erreur sur les statistiques.
	 * @throws JoueurException
	 *             si erreur sur le joueur.
	 */
	private String getContenuFichierExportPlayer(final Context context,
			final FormatExport formatExport, final IJoueur joueur)
					throws StatistiquesException, JoueurException {
		final String contenuFichierCsv;
		// Same dispatch as for a match: CSV or HTML only, anything else throws.
		switch (formatExport) {
		case CSV:
			contenuFichierCsv = exportRecapJoueurCsv.getContenuFichierCsv(context,
					joueur);
			break;
		case HTML:
			contenuFichierCsv = exportRecapJoueurHtml.getContenuFichierHtml(context,
					joueur);
			break;

		default:
			throw new IllegalArgumentException("could not get format export"); //$NON-NLS-1$
		}
		return contenuFichierCsv;
	}

	@Override
	public String exportMoyennes(final Activity activity,
			final FormatExport formatExport, final IEquipe equipe)
					throws IOException, StatistiquesException, JoueurException {

		final String extension = formatExport.toString().toLowerCase(Locale.getDefault());
		final String contenu = getContenuFichierExportMoyennes(activity,
				formatExport, equipe);
		// fichier_moyennes and fichier_equipe give different descriptions, so averages and the
		// team recap go to separate folders.
		final String descriptionFichier = activity.getResources()
				.getString(R.string.fichier_moyennes, equipe.getNom());
		final String nomFichier = descriptionFichier + "." + extension; //$NON-NLS-1$

		MyLogger.getLog().debug("nomFichier : " + nomFichier); //$NON-NLS-1$

		return ecrireFichier(descriptionFichier, nomFichier, contenu).getAbsolutePath();
	}

	@Override
	public void exporterEtPartagerMoyennes(final Activity activity,
			final FormatExport formatExport, final IEquipe equipe)
					throws IOException, StatistiquesException, JoueurException {
		// As for a player, the export is synchronous, so sharing follows directly.
		activite = activity;
		dossierAPartager = null;
		
		// on réalise maintenant l'export
		final String fichierExport = exportMoyennes(activity, formatExport,
				equipe);

		// on réalise maintenant le partage
		dossierAPartager = new File(fichierExport).getParentFile();

		partager();

	}

	/**
	 * Retourne le contenu du fichier à exporter en fonction du format de sortie
	 * qu'on a choisi.
	 * 
	 * @param context
	 *            le contexte.
	 * @param formatExport
	 *            le format d'exportation.
	 * @param equipe
	 *            l'équipe dont on veut exporter les moyennes.
	 * @return le contenu du fichier.
	 * @throws StatistiquesException
	 *             si erreur sur les statistiques.
	 * @throws JoueurException
	 *             si erreur sur le joueur.
	 */
	private String getContenuFichierExportMoyennes(final Context context,
			final FormatExport formatExport, final IEquipe equipe)
					throws StatistiquesException, JoueurException {
		final String contenuFichierCsv;
		switch (formatExport) {
		case CSV:
			contenuFichierCsv = exportMoyennesCsv.getContenuFichierCsv(context,
					equipe);
			break;
		case HTML:
			contenuFichierCsv = exportMoyennesHtml.getContenuFichierHtml(context,
					equipe);
			break;

		default:
			throw new IllegalArgumentException("could not get format export"); //$NON-NLS-1$
		}
		return contenuFichierCsv;
	}

	@Override
	public String exportEquipe(final Activity activity,
			final FormatExport formatExport, final IEquipe equipe)
					throws IOException, StatistiquesException, JoueurException {

		final String extension = formatExport.toString().toLowerCase(Locale.getDefault());
		final String contenu = getContenuFichierExportEquipe(activity,
				formatExport, equipe);
		final String descriptionFichier = activity.getResources()
				.getString(R.string.fichier_equipe, equipe.getNom());
		final String nomFichier = descriptionFichier + "." + extension; //$NON-NLS-1$

		MyLogger.getLog().debug("nomFichier : " + nomFichier); //$NON-NLS-1$

		return ecrireFichier(descriptionFichier, nomFichier, contenu).getAbsolutePath();
	}

	@Override
	public void exporterEtPartagerEquipe(final Activity activity,
			final FormatExport formatExport, final IEquipe equipe)
					throws IOException, StatistiquesException, JoueurException {
		// As for a player, the export is synchronous, so sharing follows directly.
		activite = activity;
		dossierAPartager = null;
		
		// on réalise maintenant l'export
		final String fichierExport = exportEquipe(activity, formatExport, equipe);

		// on réalise maintenant le partage
		dossierAPartager = new File(fichierExport).getParentFile();

		partager();
	}

	/**
	 * Retourne le contenu du fichier à exporter en fonction du format de sortie
	 * qu'on a choisi.
	 * 
	 * @param context
	 *            le contexte.
	 * @param formatExport
	 *            le format d'exportation.
	 * @param equipe
	 *            l'équipe à exporter.
	 * @return le contenu du fichier.
	 * @throws StatistiquesException
	 *             si erreur sur les statistiques.
	 * @throws JoueurException
	 *             si erreur sur le joueur.
	 */
	private String getContenuFichierExportEquipe(final Context context,
			final FormatExport formatExport, final IEquipe equipe)
					throws StatistiquesException, JoueurException {
		final String contenuFichierCsv;
		switch (formatExport) {
		case CSV:
			contenuFichierCsv = exportEquipeCsv.getContenuFichierCsv(context,
					equipe);
			break;
		case HTML:
			contenuFichierCsv = exportEquipeHtml.getContenuFichierHtml(context,
					equipe);
			break;

		default:
			throw new IllegalArgumentException("could not get format export"); //$NON-NLS-1$
		}
		return contenuFichierCsv;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only a switch to true triggers sharing. The false written before an export is ignored.
		if (key.equals("pret_a_partager") && sharedPreferences.getBoolean(key, false)) { //$NON-NLS-1$
		
			partager();
		}
	}
}
