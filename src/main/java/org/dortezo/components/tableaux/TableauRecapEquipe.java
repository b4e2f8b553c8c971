/*
 * Shows a team's recap as two side-by-side tables, one row per match: one table holds the date and
 * opponent, the other the team's statistics for that match. The host must call setServiceLocator,
 * setActivity and setPrefs before remplissageTableau or either button is used, since those paths
 * read all three. remplissageTableau reads every stored match row for the team from SQLite and
 * builds or refreshes the rows. Rows are looked up by a per-match key in two maps, so a second
 * fill updates existing rows instead of adding duplicates. reinit empties both tables and maps so
 * the next fill rebuilds everything, header rows included. The export and share buttons turn the
 * current team into a file in the format chosen in the preferences.
 */
package org.dortezo.components.tableaux;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.statsBasketAndroidBase.donnees.FormatExport;
import org.dortezo.statsBasketAndroidBase.services.IServiceExport;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

public class TableauRecapEquipe extends ScrollView {
	/**
	 * Two parallel tables. Each new match adds one row and one separator to both in the same call,
	 * so a match's row sits at the same position in each table.
	 */
	private TableLayout tableauMatchs;
	private TableLayout tableauStats;
	
	private IServiceLocator serviceLocator;
	private FragmentActivity activity;
	private SharedPreferences prefs;
	private LayoutInflater inflater;
	private IEquipe equipe;
	
	/**
	 * Row caches keyed by "timestamp opponent", plus the reserved key "titres" for the header
	 * block. A match key always contains a space and "titres" does not, so they never collide.
	 */
	private Map<String, TableRow> mapLignesMatchs;
	private Map<String, TableRow> mapLignesStats;

	/**
	 * Holds the date and opponent views of one match row. It is stored as the row's tag so later
	 * refreshes skip findViewById.
	 */
	class MatchsViewHolder {
		TextView tvDate;
		TextView tvAdversaire;
		
		public MatchsViewHolder(View ligneJoueur) {
			// ViewHolder 
			tvDate = (TextView) ligneJoueur.findViewById(R.id.tv_date_match);
			tvAdversaire = (TextView) ligneJoueur.findViewById(R.id.tv_adversaire);		
		}
	}

	/**
	 * Holds the stat cells of one statistics row. It is stored as the row's tag and read back in
	 * ajouterLigneMatch on every refresh.
	 */
	class StatsViewHolder {
		TextView tvPointsContre;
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
		
		public StatsViewHolder(View ligneStatsEquipe) {
			// ViewHolder 
			tvPointsContre = (TextView) ligneStatsEquipe.findViewById(R.id.tv_points_contre);
			tvTotalTirs = (TextView) ligneStatsEquipe.findViewById(R.id.tv_total_tirs);
			tvPourcentageTirs = (TextView) ligneStatsEquipe.findViewById(R.id.tv_pourcentage_tirs);
			tvTotalDeuxPoints = (TextView) ligneStatsEquipe.findViewById(R.id.tv_total_deux_points);
			tvPourcentageDeuxPoints = (TextView) ligneStatsEquipe.findViewById(R.id.tv_pourcentage_deux_points);
			tvTotalTroisPoints = (TextView) ligneStatsEquipe.findViewById(R.id.tv_total_trois_points);
			tvPourcentageTroisPoints = (TextView) ligneStatsEquipe.findViewById(R.id.tv_pourcentage_trois_points);
			tvTotalLancers = (TextView) ligneStatsEquipe.findViewById(R.id.tv_total_lancers_francs);
			tvPourcentageLancers = (TextView) ligneStatsEquipe.findViewById(R.id.tv_pourcentage_lancers_francs);
			tvRebondsOffensifs = (TextView) ligneStatsEquipe.findViewById(R.id.tv_rebonds_off);
			tvRebondsDefensifs = (TextView) ligneStatsEquipe.findViewById(R.id.tv_rebonds_def);
			tvTotalRebonds = (TextView) ligneStatsEquipe.findViewById(R.id.tv_rebonds_tot);
			tvPassesDecisives = (TextView) ligneStatsEquipe.findViewById(R.id.tv_passes);
			tvBallesPerdues = (TextView) ligneStatsEquipe.findViewById(R.id.tv_balles_perdues);
			tvInterceptions = (TextView) ligneStatsEquipe.findViewById(R.id.tv_interceptions);
			tvContresRealises = (TextView) ligneStatsEquipe.findViewById(R.id.tv_contres_realises);
			tvContresSubis = (TextView) ligneStatsEquipe.findViewById(R.id.tv_contres_subis);
			tvFautesCommises = (TextView) ligneStatsEquipe.findViewById(R.id.tv_fautes_commises);
			tvFautesProvoquees = (TextView) ligneStatsEquipe.findViewById(R.id.tv_fautes_provoquees);
			tvTotalPoints = (TextView) ligneStatsEquipe.findViewById(R.id.tv_total_points);
			tvEval = (TextView) ligneStatsEquipe.findViewById(R.id.tv_eval);
		}
	}
	
	/**
	 * Used when the view is inflated from XML. The inflated layout must contain the export and
	 * share buttons, both tables and the title view, or these lookups return null.
	 */
	public TableauRecapEquipe(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflater = LayoutInflater.from(context);
		// With attachToRoot true, the inflated layout becomes this ScrollView's child, which lets
		// the findViewById calls below find its views.
		inflater.inflate(R.layout.tableau_recap_equipe, this, true);
		
		ImageView btnExport = (ImageView) findViewById(R.id.btn_export);
		btnExport.setOnClickListener( new OnClickListener() {
            public void onClick(View v) {
            	exporterEquipe();
            }
        });
		
		ImageView btnPartage = (ImageView) findViewById(R.id.btn_partage);
		btnPartage.setOnClickListener( new OnClickListener() {
            public void onClick(View v) {
            	partagerEquipe();
            }
        });
		
		tableauMatchs = (TableLayout) findViewById(R.id.table_recap_matchs);
		tableauStats = (TableLayout) findViewById(R.id.table_recap_stats);
		
		// The maps start empty, so the first remplissageTableau call adds the header rows.
		mapLignesMatchs = new HashMap<String, TableRow>();
		mapLignesStats = new HashMap<String, TableRow>();
	}
	
	/**
	 * Vérifie si la permission qui autorise l'écriture sur la carte 
	 * SD est bien autorisée
	 */
	private boolean isStorageAuthorizationGranted() {
		// Only checks the storage permission and never asks for it. It uses the activity field, so
		// setActivity must already have been called.
		int permissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

		return permissionCheck == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Exports the current team to a file and shows the returned path in an info banner. Without
	 * the storage permission, it shows an alert and exports nothing.
	 */
	private void exporterEquipe() {
		if (isStorageAuthorizationGranted()) {
			IServiceExport serviceExport = serviceLocator.getServiceExport();
			
			String formatString = prefs.getString("format_export", ConstantesPreferences.DEFAUT_FORMAT_EXPORT);
			// Enum valueOf needs the stored preference string to match a FormatExport constant
			// name exactly. When the key is absent, the constant default from
			// ConstantesPreferences is used.
			FormatExport format = FormatExport.valueOf(formatString);

			String chemin = null;
			try {
				chemin = serviceExport.exportEquipe(activity, format, equipe);
				
				// The path returned by the export service fills the placeholder in the success
				// message.
				Crouton.showText(activity, activity.getString(R.string.str_export_termine, chemin), Style.INFO);
			} catch (StatistiquesException | JoueurException | IOException e) {
				// Every listed failure gets the same generic banner, with the exception's details
				// going to the log.
				Crouton.showText(activity, activity.getString(R.string.err_export), Style.ALERT);
				MyLogger.getLog().error(e.getMessage(), e);
			}

		} else {
            // The same permission message is shown as in partagerEquipe.
            Crouton.showText(activity, R.string.permission_storage_requise_pour_export, Style.ALERT);
		}
	}
	
	/**
	 * Follows the same steps as exporterEquipe but hands the file to the service's share method.
	 * No success banner is shown here, only an alert on failure.
	 */
	private void partagerEquipe() {
		if (isStorageAuthorizationGranted()) {
			IServiceExport serviceExport = serviceLocator.getServiceExport();
			
			String formatString = prefs.getString("format_export", ConstantesPreferences.DEFAUT_FORMAT_EXPORT);
			FormatExport format = FormatExport.valueOf(formatString);

			try {
				serviceExport.exporterEtPartagerEquipe(activity, format, equipe);
				
			} catch (StatistiquesException | JoueurException | IOException e) {
				Crouton.showText(activity, activity.getString(R.string.err_partage), Style.ALERT);
				MyLogger.getLog().error(e.getMessage(), e);
			}

		} else {
            Crouton.showText(activity, R.string.permission_storage_requise_pour_export, Style.ALERT);
		}
	}
	
	/**
	 * Removes all rows, separators and headers, and clears both caches. Clearing the maps matters:
	 * otherwise "titres" would still be found and the headers would not be re-added to the emptied
	 * tables.
	 */
	public void reinit() {
		tableauMatchs.removeAllViews();
		tableauStats.removeAllViews();
		
		mapLignesMatchs.clear();
		mapLignesStats.clear();
	}
	
	/**
	 * Stores the team, makes the view visible, and adds the header block once per table. It then
	 * adds or updates one row pair for each cursor row. Calling it again for the same team
	 * refreshes values in place.
	 */
	public void remplissageTableau(IEquipe equipeParam) {
		equipe = equipeParam;
	
		setVisibility(View.VISIBLE);
				
		IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
		
		refreshTitre();
		
		// on ajoute la ligne des titres si elle n'y est pas
		if (mapLignesMatchs.get("titres") == null) {
			// Header block order in each table: separator, first title row, second title row,
			// separator. Both tables get the same shape, so their data rows line up.
			ajouterSeparateur(tableauMatchs, inflater);
			
			TableRow titresMatchsUn = (TableRow)inflater.inflate(R.layout.ligne_recap_matchs_titres_un, null);
			tableauMatchs.addView(titresMatchsUn);
			TableRow titresMatchsDeux = (TableRow)inflater.inflate(R.layout.ligne_recap_matchs_titres_deux, null);
			tableauMatchs.addView(titresMatchsDeux);
			
			ajouterSeparateur(tableauMatchs, inflater);
		
			// Only the first title row is cached; its presence under "titres" is what marks the
			// header block as already added.
			mapLignesMatchs.put("titres", titresMatchsUn);
		}
		// on ajoute la ligne des titres si elle n'y est pas
		if (mapLignesStats.get("titres") == null) {
			ajouterSeparateur(tableauStats, inflater);
			
			TableRow titresStatsUn = (TableRow)inflater.inflate(R.layout.ligne_recap_stats_equipe_titres_un, null);
			tableauStats.addView(titresStatsUn);
			TableRow titresStatsDeux = (TableRow)inflater.inflate(R.layout.ligne_recap_stats_equipe_titres_deux, null);
			tableauStats.addView(titresStatsDeux);
		
			ajouterSeparateur(tableauStats, inflater);
		
			mapLignesStats.put("titres", titresStatsUn);
		}
		
		// The cursor holds one statistics row per match for this team. It is closed in both
		// branches, including when it is non-null but empty.
		Cursor cursor = serviceSqlite.getToutesLesStatsEquipe(getContext(), equipe.getId());
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				IStatistiques s;
				// If one row cannot be read, the error is printed and that row is skipped; the
				// loop still moves to the next row.
				try {
					s = InterpretationCursorStats.interpretationCursorStatsEquipe(cursor);
					ajouterLigneMatch(s, tableauMatchs, tableauStats);
				} catch (StatistiquesException e) {
					e.printStackTrace();
				}
				
				cursor.moveToNext();
			}
			
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
	}
	
	/**
	 * Sets the title text from the team name. Nothing changes when no team is set yet.
	 */
	private void refreshTitre() {
		if (equipe != null) {
			TextView tvTitre = (TextView) findViewById(R.id.tv_titre);
			tvTitre.setText(getResources().getString(R.string.str_titre_tableau_recap_equipe, equipe.getNom()));
		}
	}
	
	/**
	 * Finds or creates the match row and statistics row for one match and then overwrites every
	 * cell. Existing rows are therefore reused with fresh values. A null statistics object is
	 * ignored.
	 */
	private void ajouterLigneMatch(IStatistiques statistiques, TableLayout tableauMatchs, TableLayout tableauStats) {
		if (statistiques != null) {
			IServiceStatistiques serviceStatistiques = serviceLocator.getServiceStatistiques();
			
			// Example: timestamp 1500000000000 against "Lyon" gives the key "1500000000000 Lyon".
			// Two matches share a row only if both the timestamp and the opponent are equal.
			String key = statistiques.getMatch().getTimeStamp() + " " + statistiques.getMatch().getAdversaire();
			
			TableRow ligneMatch = mapLignesMatchs.get(key);
			// A new row gets its ViewHolder tag, is cached, and is appended with a trailing
			// separator. A cached row keeps its place and only has its text replaced below.
			if (ligneMatch == null) {
				ligneMatch = (TableRow)inflater.inflate(R.layout.ligne_recap_matchs, null);
				ligneMatch.setTag(new MatchsViewHolder(ligneMatch));
				mapLignesMatchs.put(key, ligneMatch);
				tableauMatchs.addView(ligneMatch);
				ajouterSeparateur(tableauMatchs, inflater);
				
			}
			
			TableRow ligneStats = mapLignesStats.get(key);
			if (ligneStats == null) {
				ligneStats = (TableRow)inflater.inflate(R.layout.ligne_recap_stats_equipe, null);
				ligneStats.setTag(new StatsViewHolder(ligneStats));
				mapLignesStats.put(key, ligneStats);
				tableauStats.addView(ligneStats);
				ajouterSeparateur(tableauStats, inflater);
			}
			
			// fill partie match
			MatchsViewHolder matchsViewHolder = (MatchsViewHolder)ligneMatch.getTag();
			
			// The timestamp is read as milliseconds since the epoch.
			Date date = new Date();
			date.setTime(statistiques.getMatch().getTimeStamp());
			
			// Formatted with the device's short date format, so the display follows the user's
			// locale settings.
			matchsViewHolder.tvDate.setText(DateFormat.getDateFormat(getContext()).format(date));
			matchsViewHolder.tvAdversaire.setText(statistiques.getMatch().getAdversaire());
			
			// fill partie stats
			StatsViewHolder statsViewHolder = (StatsViewHolder)ligneStats.getTag();
			
			// The opponent's score appears in the statistics table as points against.
			statsViewHolder.tvPointsContre.setText(String.valueOf(statistiques.getMatch().getScoreAdversaire()));
			
			// Made and attempted counts are passed to the str_tirs_sans_pourcent format string, in
			// that order.
			statsViewHolder.tvTotalTirs.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getTotalTirsMarques(), statistiques.getTotalTirsTentes()));
			// The percentage comes from the statistics service and gets a " %" suffix; the same
			// pattern is used for two-pointers, three-pointers and free throws.
			statsViewHolder.tvPourcentageTirs.setText(serviceStatistiques.getPourcentsTotal(statistiques) + " %");
			
			statsViewHolder.tvTotalDeuxPoints.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getPaniersDeuxPts(), statistiques.getTotalTirsDeuxPts()));
			statsViewHolder.tvPourcentageDeuxPoints.setText(serviceStatistiques.getPourcentsDeuxPts(statistiques) + " %");

			statsViewHolder.tvTotalTroisPoints.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getPaniersTroisPts(), statistiques.getTotalTirsTroisPts()));
			statsViewHolder.tvPourcentageTroisPoints.setText(serviceStatistiques.getPourcentsTroisPts(statistiques) + " %");

			statsViewHolder.tvTotalLancers.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getLancersFrancsMarques(), statistiques.getTotalTirsLancersFrancs()));
			statsViewHolder.tvPourcentageLancers.setText(serviceStatistiques.getPourcentsLancers(statistiques) + " %");

			statsViewHolder.tvRebondsOffensifs.setText(String.valueOf(statistiques.getRebondsOffensifs()));
			statsViewHolder.tvRebondsDefensifs.setText(String.valueOf(statistiques.getRebondsDefensifs()));
			statsViewHolder.tvTotalRebonds.setText(String.valueOf(statistiques.getTotalRebonds()));
			
			statsViewHolder.tvPassesDecisives.setText(String.valueOf(statistiques.getPassesDecisives()));
			statsViewHolder.tvBallesPerdues.setText(String.valueOf(statistiques.getPertesBalles()));
			statsViewHolder.tvInterceptions.setText(String.valueOf(statistiques.getInterceptions()));
			statsViewHolder.tvContresRealises.setText(String.valueOf(statistiques.getContres()));
			statsViewHolder.tvContresSubis.setText(String.valueOf(statistiques.getContresSubis()));
			statsViewHolder.tvFautesCommises.setText(String.valueOf(statistiques.getFautes()));
			statsViewHolder.tvFautesProvoquees.setText(String.valueOf(statistiques.getFautesProvoquees()));

			statsViewHolder.tvTotalPoints.setText(String.valueOf(statistiques.getTotalPoints()));
			statsViewHolder.tvEval.setText(String.valueOf(statistiques.getEvaluation()));
		}
	}

	/**
	 * Appends one separator view. Each header block and each new data row uses this to keep both
	 * tables' row counts equal.
	 */
	private void ajouterSeparateur(TableLayout tableau, LayoutInflater inflater) {
		View separateur = inflater.inflate(R.layout.composant_separateur_tableau, null);
		tableau.addView(separateur);
	}
	
	/**
	 * Required before any fill, export or share, since each of those paths calls the locator.
	 */
	public void setServiceLocator(IServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}
	
	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}
	
	public void setPrefs(SharedPreferences prefs) {
		this.prefs = prefs;
	}

}
