/*
 * Fills two parallel tables for one team from a cursor returned by the SQLite service: one table
 * holds player numbers and names, the other holds per-player averages. The export and share
 * buttons hand the current team to the export service. Rows are indexed in two maps by the key
 * "nom prenom", so a later fill updates existing rows instead of appending duplicates. reinit
 * empties both tables and both maps together. Every added row in either table is followed by a
 * separator, which keeps the two tables' row counts in step. setServiceLocator, setActivity and
 * setPrefs must be called before a fill or a button press.
 */
package org.dortezo.components.tableaux;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IStatistiquesMoyennesJoueur;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.statsBasketAndroidBase.donnees.FormatExport;
import org.dortezo.statsBasketAndroidBase.services.IServiceExport;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

/**
 * Tableau des moyennes des joueurs d'une équipe.
 */
public class TableauMoyennesDesJoueurs extends ScrollView {
	/**
	 * Formats with one decimal digit and a leading zero: 3.456 gives "3.5" and 0.04 gives "0.0".
	 * The decimal separator follows the default locale.
	 */
	private static final DecimalFormat DF = new DecimalFormat("0.0");

	/**
	 * Team from the last fill, used for the title and by export and share; it is null until the
	 * first fill.
	 */
	private IEquipe equipe;

	/**
	 * Rows of the names table keyed by "nom prenom", plus a "titres" entry that marks the title
	 * block as already added.
	 */
	private Map<String, TableRow> mapLignesJoueurs;
	/**
	 * Same keys as mapLignesJoueurs, for the averages table; both maps receive a given key during
	 * the same call.
	 */
	private Map<String, TableRow> mapLignesStats;
	private TableLayout tableauJoueurs;
	private TableLayout tableauStats;
	/**
	 * Kept so that rows and separators can be inflated after construction.
	 */
	private LayoutInflater inflater;

	private IServiceLocator serviceLocator;
	private FragmentActivity activity;
	/**
	 * Read for the "format_export" entry, with ConstantesPreferences.DEFAUT_FORMAT_EXPORT as the
	 * fallback.
	 */
	private SharedPreferences prefs;

	public TableauMoyennesDesJoueurs(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.inflater = LayoutInflater.from(context);
		this.inflater.inflate(R.layout.tableau_moyennes_des_joueurs, this, true);

		ImageView btnExport = (ImageView) findViewById(R.id.btn_export);
		btnExport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exporterMoyennes();
			}
		});

         ImageView btnPartage = (ImageView) findViewById(R.id.btn_partage);
         btnPartage.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 partagerMoyennes();
             }
         });

		this.mapLignesJoueurs = new HashMap<>();
		this.mapLignesStats = new HashMap<>();
		this.tableauJoueurs = (TableLayout) findViewById(R.id.table_recap_noms);
		this.tableauStats = (TableLayout) findViewById(R.id.table_recap_stats);
	}

	/**
	 * Needs activity to be set. It only checks WRITE_EXTERNAL_STORAGE and never requests it; when
	 * the permission is not granted, both callers show an alert instead.
	 */
	private boolean isStorageAuthorizationGranted() {
		int storagePermissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return storagePermissionCheck == PackageManager.PERMISSION_GRANTED;
	}

	private void exporterMoyennes() {

		if (isStorageAuthorizationGranted()) {

			IServiceExport serviceExport = this.serviceLocator.getServiceExport();

			// FormatExport.valueOf throws IllegalArgumentException if the stored string names no
			// constant, and that exception is not caught here.
			FormatExport formatExport = FormatExport.valueOf(this.prefs.getString("format_export", ConstantesPreferences.DEFAUT_FORMAT_EXPORT));

			String chemin = null;
			try {
				// The export service returns the path of the written file, which the success
				// message then shows.
				chemin = serviceExport.exportMoyennes(this.activity, formatExport, this.equipe);
				Crouton.showText(this.activity, this.activity.getString(R.string.str_export_termine, chemin), Style.INFO);
			} catch (StatistiquesException | JoueurException | IOException e) {
				Crouton.showText(this.activity, this.activity.getString(R.string.err_export), Style.ALERT);
				MyLogger.getLog().error(e.getMessage(), e);
			}
		} else {
			Crouton.showText(this.activity, R.string.permission_storage_requise_pour_export, Style.ALERT);
		}
	}

	/**
	 * Follows the same permission and format steps as exporterMoyennes, then hands sharing to the
	 * export service; only failures are reported from here.
	 */
	private void partagerMoyennes() {
       if (isStorageAuthorizationGranted()) {
           IServiceExport serviceExport = this.serviceLocator.getServiceExport();

           FormatExport formatExport = FormatExport.valueOf(this.prefs.getString("format_export", ConstantesPreferences.DEFAUT_FORMAT_EXPORT));

           try {
               serviceExport.exporterEtPartagerMoyennes(this.activity, formatExport, this.equipe);
           } catch (StatistiquesException | JoueurException | IOException e) {
               Crouton.showText(this.activity, this.activity.getString(R.string.err_partage), Style.ALERT);
               MyLogger.getLog().error(e.getMessage(), e);
           }
       } else {
           Crouton.showText(this.activity, R.string.permission_storage_requise_pour_export, Style.ALERT);
       }
   }

	/**
	 * The maps must be cleared along with the views. Otherwise the next fill would find the
	 * "titres" key and the player keys, skip adding rows, and write its values into rows that are
	 * no longer in either table.
	 */
	public void reinit() {
		this.tableauJoueurs.removeAllViews();
		this.tableauStats.removeAllViews();

		this.mapLignesJoueurs.clear();
		this.mapLignesStats.clear();
	}

	/**
	 * Makes the view visible, refreshes the title, adds the title block once, then turns each
	 * cursor row into a player's row pair. Without a prior reinit, a fill for another team keeps
	 * earlier players' rows and overwrites those whose names match.
	 */
	public void remplissageTableauMoyennesJoueurs(IEquipe equipe) {
		this.equipe = equipe;

		this.setVisibility(View.VISIBLE);
		IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();

		refreshTitre();

		this.tableauJoueurs = (TableLayout) findViewById(R.id.table_recap_noms);
		this.tableauStats = (TableLayout) findViewById(R.id.table_recap_stats);

		// Ajout des lignes de titres
		String key = "titres";
		// The title block is a separator, two title rows and another separator. Only the first
		// title row is stored, and its entry serves as a flag so the block is added once per
		// reinit.
		if (mapLignesJoueurs.get(key) == null) {
			ajouterSeparateur(tableauJoueurs, inflater);

			TableRow titresJoueursUn = (TableRow) this.inflater.inflate(R.layout.ligne_recap_joueurs_titres_un, null);
			tableauJoueurs.addView(titresJoueursUn);
			TableRow titresJoueursDeux = (TableRow) this.inflater.inflate(R.layout.ligne_recap_joueurs_titres_deux, null);
			tableauJoueurs.addView(titresJoueursDeux);

			ajouterSeparateur(tableauJoueurs, inflater);

			mapLignesJoueurs.put(key, titresJoueursUn);
		}
		// The stats table gets a block of the same shape, four rows, so its rows line up with the
		// names table's rows.
		if (mapLignesStats.get(key) == null) {
			ajouterSeparateur(tableauStats, inflater);

			TableRow titresStatsUn = (TableRow) this.inflater.inflate(R.layout.ligne_moyennes_titres_un, null);
			tableauStats.addView(titresStatsUn);
			TableRow titresStatsDeux = (TableRow) this.inflater.inflate(R.layout.ligne_moyennes_titres_deux, null);
			tableauStats.addView(titresStatsDeux);

			ajouterSeparateur(tableauStats, inflater);

			mapLignesStats.put(key, titresStatsUn);
		}

		// A null cursor or an empty one adds no player rows. A non-null cursor is closed in both
		// branches below.
		Cursor cursor = serviceSqlite.getMoyennesJoueurs(getContext(), equipe);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// A row that cannot be interpreted shows an alert and is skipped; moveToNext still
				// runs, so the loop goes on to the next player.
				try {
					IStatistiquesMoyennesJoueur statistiquesMoyennesJoueur =
							InterpretationCursorStats.interpretationCursorStatsMoyennes(cursor);

					ajouterLigneMoyenne(statistiquesMoyennesJoueur, tableauJoueurs, tableauStats);
				} catch (JoueurException | StatistiquesException e) {
					Crouton.showText(this.activity, this.activity.getString(R.string.err_recuperation_joueur), Style.ALERT);
					MyLogger.getLog().error(e.getMessage(), e);
				}

				cursor.moveToNext();
			}

			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Does nothing while no team has been set.
	 */
	private void refreshTitre() {
		if (this.equipe != null) {
			TextView tvTitre = (TextView) findViewById(R.id.tv_titre);
			tvTitre.setText(getResources().getString(R.string.str_titre_tableau_moyennes_des_joueurs, this.equipe.getNom()));
		}
	}

	/**
	 * Creates a player's row pair on the first sight of its key and reuses it afterwards. Each new
	 * row stores a view holder in its tag, so updates avoid repeated findViewById lookups. Two
	 * players with the same nom and prenom share one row pair, and the later one's values replace
	 * the earlier one's. The tableauMatchs parameter receives the names table.
	 */
	private void ajouterLigneMoyenne(IStatistiquesMoyennesJoueur statistiques, TableLayout tableauMatchs, TableLayout tableauStats) {
		if (statistiques != null) {
			IServiceStatistiques serviceStatistiques = serviceLocator.getServiceStatistiques();

			// The key joins nom and prenom with a space, e.g. "Martin Léa", and the same key
			// indexes both maps.
			String key = statistiques.getJoueur().getNom() + " " + statistiques.getJoueur().getPrenom();
			TableRow ligneJoueur = mapLignesJoueurs.get(key);
			if (ligneJoueur == null) {
				ligneJoueur = (TableRow) this.inflater.inflate(R.layout.ligne_recap_joueurs, null);
				ligneJoueur.setTag(new NomsViewHolder(ligneJoueur));
				mapLignesJoueurs.put(key, ligneJoueur);

				tableauMatchs.addView(ligneJoueur);

				ajouterSeparateur(tableauMatchs, inflater);
			}

			TableRow ligneStats = mapLignesStats.get(key);
			if (ligneStats == null) {
				ligneStats = (TableRow) this.inflater.inflate(R.layout.ligne_moyennes, null);
				ligneStats.setTag(new StatsViewHolder(ligneStats));

				mapLignesStats.put(key, ligneStats);

				tableauStats.addView(ligneStats);

				ajouterSeparateur(tableauStats, inflater);
			}

			NomsViewHolder nomHolder = (NomsViewHolder) ligneJoueur.getTag();

			nomHolder.tvNumero.setText(String.valueOf(statistiques.getJoueur().getNumero()));
			// If nom is empty, only the prenom is shown; if prenom is empty, only the nom.
			// Otherwise the nom is shown in upper case followed by the prenom's initial: nom
			// "martin" and prenom "Léa" give "MARTIN L.".
			if (statistiques.getJoueur().getNom().isEmpty()) {
				nomHolder.tvNom.setText(statistiques.getJoueur().getPrenom());
			} else if (statistiques.getJoueur().getPrenom().isEmpty()) {
				nomHolder.tvNom.setText(statistiques.getJoueur().getNom());
			} else {
				nomHolder.tvNom.setText(statistiques.getJoueur().getNom().toUpperCase(Locale.getDefault()) + " " + statistiques.getJoueur().getPrenom().charAt(0) + ".");
			}

			StatsViewHolder statsHolder = (StatsViewHolder) ligneStats.getTag();
			statsHolder.tvNombreMatchs.setText(String.valueOf(statistiques.getNombreMatchsJoues()));
			// The service turns the average playing time into readable text.
			statsHolder.tvMinutes.setText(serviceStatistiques.getTempsDeJeuLisible(statistiques.getMoyenneTempsDeJeu()));
			// Each shooting column fills the same string resource with the made count and the
			// attempted count, in that order.
			statsHolder.tvTotalTirs.setText(ligneStats.getResources().getString(R.string.str_moyenne_tirs_sans_pourcent, String.valueOf(statistiques.getTotalTirsMarques()), String.valueOf(statistiques.getTotalTirsTentes())));
			// The percentages are computed by the service and shown to one decimal place with a "
			// %" suffix: 47.36 becomes "47.4 %".
			statsHolder.tvPourcentageTirs.setText(DF.format(serviceStatistiques.getPourcentsTotal(statistiques)) + " %");
			statsHolder.tvTotalDeuxPoints.setText(ligneStats.getResources().getString(R.string.str_moyenne_tirs_sans_pourcent, String.valueOf(statistiques.getTotalPaniersDeuxPts()), String.valueOf(statistiques.getTotalTirsDeuxPts())));
			statsHolder.tvPourcentageDeuxPoints.setText(DF.format(serviceStatistiques.getPourcentsDeuxPts(statistiques)) + " %");
			statsHolder.tvTotalTroisPoints.setText(ligneStats.getResources().getString(R.string.str_moyenne_tirs_sans_pourcent, String.valueOf(statistiques.getTotalPaniersTroisPts()), String.valueOf(statistiques.getTotalTirsTroisPts())));
			statsHolder.tvPourcentageTroisPoints.setText(DF.format(serviceStatistiques.getPourcentsTroisPts(statistiques)) + " %");
			statsHolder.tvTotalLancers.setText(ligneStats.getResources().getString(R.string.str_moyenne_tirs_sans_pourcent, String.valueOf(statistiques.getTotalLancersFrancsMarques()), String.valueOf(statistiques.getTotalTirsLancersFrancs())));
			statsHolder.tvPourcentageLancers.setText(DF.format(serviceStatistiques.getPourcentsLancers(statistiques)) + " %");
			// The rebound averages and the averages below them come straight from the statistics
			// object and share the one-decimal format.
			statsHolder.tvRebondsOffensifs.setText(DF.format(statistiques.getMoyenneRebondsOffensifs()));
			statsHolder.tvRebondsDefensifs.setText(DF.format(statistiques.getMoyenneRebondsDefensifs()));
			statsHolder.tvTotalRebonds.setText(DF.format(statistiques.getMoyenneTotalRebonds()));
			statsHolder.tvPassesDecisives.setText(DF.format(statistiques.getMoyennePassesDecisives()));
			statsHolder.tvBallesPerdues.setText(DF.format(statistiques.getMoyennePertesBalles()));
			statsHolder.tvInterceptions.setText(DF.format(statistiques.getMoyenneInterceptions()));
			statsHolder.tvContresRealises.setText(DF.format(statistiques.getMoyenneContres()));
			statsHolder.tvContresSubis.setText(DF.format(statistiques.getMoyenneContresSubis()));
			statsHolder.tvFautesCommises.setText(DF.format(statistiques.getMoyenneFautes()));
			statsHolder.tvFautesProvoquees.setText(DF.format(statistiques.getMoyenneFautesProvoquees()));
			statsHolder.tvTotalPoints.setText(DF.format(statistiques.getMoyenneTotalPoints()));
			statsHolder.tvEval.setText(DF.format(statistiques.getMoyenneEvaluation()));
		}
	}

	/**
	 * Each separator is inflated without a parent and then appended as its own row of the given
	 * table.
	 */
	private void ajouterSeparateur(TableLayout tableau, LayoutInflater inflater) {
		tableau.addView(inflater.inflate(R.layout.composant_separateur_tableau, null));
	}

	public void setServiceLocator(IServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setPrefs(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * Holds the 22 text views of one averages row, looked up once when the row is created.
	 */
	class StatsViewHolder {
		TextView tvMinutes;
		TextView tvNombreMatchs;
		TextView tvTotalTirs;
		TextView tvPourcentageTirs;
		TextView tvTotalDeuxPoints;
		TextView tvPourcentageDeuxPoints;
		TextView tvTotalTroisPoints;
		TextView tvPourcentageTroisPoints;
		TextView tvTotalLancers;
		TextView tvPourcentageLancers;
		TextView tvRebondsOffensifs;
		TextView tvRebondsDefensifs;
		TextView tvTotalRebonds;
		TextView tvPassesDecisives;
		TextView tvBallesPerdues;
		TextView tvInterceptions;
		TextView tvContresRealises;
		TextView tvContresSubis;
		TextView tvFautesCommises;
		TextView tvFautesProvoquees;
		TextView tvTotalPoints;
		TextView tvEval;

		public StatsViewHolder(View ligneStats) {
			this.tvMinutes = (TextView) ligneStats.findViewById(R.id.tv_minutes);
			this.tvNombreMatchs = (TextView) ligneStats.findViewById(R.id.tv_nombre_matchs);
			this.tvTotalTirs = (TextView) ligneStats.findViewById(R.id.tv_total_tirs);
			this.tvPourcentageTirs = (TextView) ligneStats.findViewById(R.id.tv_pourcentage_tirs);
			this.tvTotalDeuxPoints = (TextView) ligneStats.findViewById(R.id.tv_total_deux_points);
			this.tvPourcentageDeuxPoints = (TextView) ligneStats.findViewById(R.id.tv_pourcentage_deux_points);
			this.tvTotalTroisPoints = (TextView) ligneStats.findViewById(R.id.tv_total_trois_points);
			this.tvPourcentageTroisPoints = (TextView) ligneStats.findViewById(R.id.tv_pourcentage_trois_points);
			this.tvTotalLancers = (TextView) ligneStats.findViewById(R.id.tv_total_lancers_francs);
			this.tvPourcentageLancers = (TextView) ligneStats.findViewById(R.id.tv_pourcentage_lancers_francs);
			this.tvRebondsOffensifs = (TextView) ligneStats.findViewById(R.id.tv_rebonds_off);
			this.tvRebondsDefensifs = (TextView) ligneStats.findViewById(R.id.tv_rebonds_def);
			this.tvTotalRebonds = (TextView) ligneStats.findViewById(R.id.tv_rebonds_tot);
			this.tvPassesDecisives = (TextView) ligneStats.findViewById(R.id.tv_passes);
			this.tvBallesPerdues = (TextView) ligneStats.findViewById(R.id.tv_balles_perdues);
			this.tvInterceptions = (TextView) ligneStats.findViewById(R.id.tv_interceptions);
			this.tvContresRealises = (TextView) ligneStats.findViewById(R.id.tv_contres_realises);
			this.tvContresSubis = (TextView) ligneStats.findViewById(R.id.tv_contres_subis);
			this.tvFautesCommises = (TextView) ligneStats.findViewById(R.id.tv_fautes_commises);
			this.tvFautesProvoquees = (TextView) ligneStats.findViewById(R.id.tv_fautes_provoquees);
			this.tvTotalPoints = (TextView) ligneStats.findViewById(R.id.tv_total_points);
			this.tvEval = (TextView) ligneStats.findViewById(R.id.tv_eval);
		}
	}

	/**
	 * Holds the number and name views of one row in the names table.
	 */
	class NomsViewHolder {
		TextView tvNumero;
		TextView tvNom;

		public NomsViewHolder(View ligneJoueur) {
			this.tvNumero = (TextView) ligneJoueur.findViewById(R.id.tv_numero_joueur);
			this.tvNom = (TextView) ligneJoueur.findViewById(R.id.tv_nom_joueur);
		}
	}

}
