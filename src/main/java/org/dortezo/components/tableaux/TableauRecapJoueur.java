/*
 * Shows one player's recap in a scrolling view with two parallel tables: the first lists each
 * match by date and opponent, the second lists that match's statistics, and a GLOBAL row holds the
 * player's averages. Callers must inject the service locator, the activity and the preferences
 * before remplissageTableau runs or a button is tapped, because those paths dereference them.
 * remplissageTableau adds title rows once, then the averages row, then one row per match read from
 * a cursor. Rows are cached in two maps under the same key, so refilling updates rows in place,
 * and reinit empties views and caches together. Tapping an opponent opens a read-only shot chart,
 * and the export and share buttons go through the export service once storage permission is held.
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
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.fragments.principal.dialog.FragmentShootingChart;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.donnees.IFiltrable;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.IStatistiquesMoyennesJoueur;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.statsBasketAndroidBase.donnees.FormatExport;
import org.dortezo.statsBasketAndroidBase.services.IServiceExport;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

public class TableauRecapJoueur extends ScrollView {

    /**
     * Match-table rows by key: "titres" for the header, "GLOBAL" for the averages, or a match
     * timestamp and opponent joined by a space. Only the first header row is stored; it just marks
     * that headers already exist.
     */
    private Map<String, TableRow> mapLignesMatchs;

    /**
     * Stats-table rows, using exactly the same keys as mapLignesMatchs so that a match's two rows
     * can be found together.
     */
    private Map<String, TableRow> mapLignesStats;

    /**
     * Player shown by the last remplissageTableau call; the title, export and share all read it.
     */
    private IJoueur joueur;

    private LayoutInflater inflater;

    private IServiceLocator serviceLocator;

    private TableLayout tableauMatchs;

    private TableLayout tableauStats;

    private FragmentActivity activity;

    private Context applicationContext;

    private SharedPreferences prefs;

    /**
     * Every match statistics object loaded so far, keyed by its match; the GLOBAL row's shot chart
     * reads it. As a TreeMap it orders entries by comparing the match keys, and reloading a match
     * replaces its entry.
     */
    private TreeMap<IFiltrable, IStatistiques> mapTirsEquipe;

    /**
     * One decimal digit for averages, e.g. 4.56 becomes "4.6"; the decimal separator follows the
     * default locale's symbols.
     */
    private static final DecimalFormat DF = new DecimalFormat("0.0");

    /**
     * Builds the static part of the component from XML; the views below can only be looked up
     * after the layout is inflated.
     */
    public TableauRecapJoueur(Context context, AttributeSet attributes){
        super(context, attributes);
        //creation du layoutInflater a partir du contexte
        inflater = LayoutInflater.from(context);
        //inflation du layout de ce composant
        inflater.inflate(R.layout.tableau_recap_joueur, this, true);

        mapTirsEquipe = new TreeMap<IFiltrable, IStatistiques>();

        // The export button writes the player's file through exporterJoueur.
        ImageView btnExport = (ImageView) findViewById(R.id.btn_export);
        btnExport.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                exporterJoueur();
            }
        });

        // The share button exports the player and passes the result on through partagerJoueur.
        ImageView btnPartage = (ImageView) findViewById(R.id.btn_partage);
        btnPartage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                partagerJoueur();
            }
        });

        tableauMatchs = (TableLayout) findViewById(R.id.table_recap_matchs);
        tableauStats = (TableLayout) findViewById(R.id.table_recap_stats);
        // Both row caches start empty, so the first remplissageTableau call builds the header
        // rows.
        mapLignesMatchs = new HashMap<String, TableRow>();
        mapLignesStats = new HashMap<String, TableRow>();
    }

    /**Permet de savoir si la permission de stockage est autorisee ou non par l'utilisateur, retourne vrai si c'est OK*/
    private boolean isStorageAuthorizationGranted(){
        // Only checks the current state of the write-storage permission and never asks for it; any
        // answer other than PERMISSION_GRANTED counts as refused.
        int storagePermissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(storagePermissionCheck== PackageManager.PERMISSION_GRANTED){
            return true;
        }
        return false;
    }

    /**
     * Exports the current player in the format chosen in preferences and shows the returned path
     * in an info Crouton. Without storage permission it only shows an alert.
     */
    private void exporterJoueur(){
        if(isStorageAuthorizationGranted()) {
            IServiceExport serviceExport = serviceLocator.getServiceExport();
            // The preference value, or the default constant, must be the exact name of a
            // FormatExport constant, because valueOf accepts nothing else.
            FormatExport formatExport = FormatExport.valueOf(prefs.getString("format_export", ConstantesPreferences.DEFAUT_FORMAT_EXPORT));
            String chemin = null;
            try {
                chemin = serviceExport.exportPlayer(applicationContext, formatExport, joueur);
                // The export service returns the written path, which is put into the confirmation
                // message.
                Crouton.showText(activity, activity.getString(R.string.str_export_termine, chemin), Style.INFO);
            } catch (StatistiquesException | JoueurException | IOException e) {
                // Export failures are reported to the user and logged; the view's state stays
                // unchanged.
                Crouton.showText(activity, activity.getString(R.string.err_export), Style.ALERT);
                MyLogger.getLog().error(e.getMessage(), e);
            }
        }else{
            Crouton.showText(activity, R.string.permission_storage_requise_pour_export, Style.ALERT);
        }
    }

    /**
     * Works like exporterJoueur, but hands the activity itself to a service call that both exports
     * and shares, and shows a confirmation only on error.
     */
    private void partagerJoueur(){
        if(isStorageAuthorizationGranted()) {
            IServiceExport serviceExport = serviceLocator.getServiceExport();
            FormatExport formatExport = FormatExport.valueOf(prefs.getString("format_export", ConstantesPreferences.DEFAUT_FORMAT_EXPORT));
            try {
                serviceExport.exporterEtPartagerJoueur(activity, formatExport, joueur);
            } catch (StatistiquesException | JoueurException | IOException e) {
                Crouton.showText(activity, activity.getString(R.string.err_partage), Style.ALERT);
                MyLogger.getLog().error(e.getMessage(), e);
            }
        }else{
            Crouton.showText(activity, R.string.permission_storage_requise_pour_export, Style.ALERT);
        }
    }


    /**
     * Reinitialise le TableLayout de stats
     */
    public void reinit() {
        // Removing the views without clearing the caches would leave keys pointing at detached
        // rows, and the header check would then skip the titles. All five structures are reset
        // together.
        this.tableauMatchs.removeAllViews();
        this.tableauStats.removeAllViews();
        this.mapLignesMatchs.clear();
        this.mapLignesStats.clear();
        // Without this clear, the GLOBAL shot chart would still show matches from the previously
        // displayed player.
        this.mapTirsEquipe.clear();
    }

    /**
     * Remplit le tableau avec les statistiques du joueur, ainsi que ses moyennes
     * @param joueur Joueur dont on affiche les recap
     */
    public void remplissageTableau(IJoueur joueur){
        //On rend le tableau visible
        this.setVisibility(View.VISIBLE);
        this.joueur = joueur;
        //On recupere le service sqlite
        IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
        //Ajout du titre du tableau
        refreshTitre();
        //On verifie qu'il y a une ligne de titre pour le tableau
        if(mapLignesMatchs.get("titres") == null){
            //On ajoute un separateur dans le tableau
            ajouterSeparateur(tableauMatchs, inflater);
            TableRow titresMatchsUn = (TableRow) inflater.inflate(R.layout.ligne_recap_matchs_titres_un, tableauMatchs, false);
            tableauMatchs.addView(titresMatchsUn);
            TableRow titresMatchsDeux = (TableRow) inflater.inflate(R.layout.ligne_recap_matchs_titres_deux, tableauMatchs, false);
            tableauMatchs.addView(titresMatchsDeux);
            ajouterSeparateur(tableauMatchs, inflater);
            mapLignesMatchs.put("titres", titresMatchsUn);

        }
        if(mapLignesStats.get("titres") == null){
            //On ajoute un separateur dans le tableau
            ajouterSeparateur(tableauStats, inflater);
            TableRow titresStatsUn = (TableRow) inflater.inflate(R.layout.ligne_recap_stats_titres_un, tableauStats, false);
            tableauStats.addView(titresStatsUn);
            TableRow titresStatsDeux = (TableRow) inflater.inflate(R.layout.ligne_recap_stats_titres_deux, tableauStats, false);
            tableauStats.addView(titresStatsDeux);
            ajouterSeparateur(tableauStats, inflater);
            mapLignesStats.put("titres", titresStatsUn);
        }

        //Ligne des moyennes du joueur
        try {
            // A null result adds no averages row. A failure is reported and logged, and the match
            // rows are still filled.
            IStatistiquesMoyennesJoueur statistiquesMoyennesJoueur = this.serviceLocator.getServiceSqlite().getMoyennesDuJoueur(getContext(), joueur);
            if(statistiquesMoyennesJoueur!=null){
                ajouterLigneMoyennesJoueur(statistiquesMoyennesJoueur, tableauMatchs, tableauStats);
            }
        } catch (StatistiquesException | JoueurException e) {
            Crouton.showText(activity, activity.getString(R.string.err_recuperation_joueur), Style.ALERT);
            MyLogger.getLog().error(e.getMessage(), e);
        }

        // Each cursor row holds one match's precomputed statistics for this player. A null or
        // empty cursor adds no match rows.
        Cursor cursor = serviceSqlite.getToutesStatsDuJoueur(getContext(), joueur);
        //Si le curseur contient des enregistrements
        if(cursor!=null && cursor.getCount() >0) {
            cursor.moveToFirst();
            //Pour chaque ligne du curseur on ajoute une ligne de statistiques
            while (!cursor.isAfterLast()) {
                IStatistiques statistiques = null;
                //chaque ligne correspond aux statistiques du joueur pour un match
                try {
                    // A row that cannot be interpreted shows an alert and is skipped. The loop
                    // still advances, so the remaining matches appear.
                    statistiques = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(cursor);
                    ajouterLigneMatch(statistiques, tableauMatchs, tableauStats);
                } catch (StatistiquesException | JoueurException e) {
                    Crouton.showText(activity, activity.getString(R.string.err_recuperation_joueur), Style.ALERT);
                    MyLogger.getLog().error(e.getMessage(), e);
                }
                //on se deplace a la ligne suivante
                cursor.moveToNext();
            }
            // The cursor is closed in both the filled and the empty branch once reading is done.
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Affichage du titre du tableau
     */
    private void refreshTitre() {
        // The title reads last name then first name, e.g. "Martin Paul", placed into the
        // resource's format; nothing changes while no player is set.
        if(this.joueur!=null){
            TextView tvTitre = (TextView) findViewById(R.id.tv_titre);
            tvTitre.setText(getResources().getString(R.string.str_titre_tableau_recap_joueur, this.joueur.getNom()+" "+this.joueur.getPrenom()));
        }
    }

    /**
     * Opens the shot chart as a dialog in read-only mode, fed with the given statistics map and
     * sharing this view's service locator.
     */
    private void afficherCarteDeTir(TreeMap<IFiltrable, IStatistiques> mapStats){
        FragmentShootingChart fragmentShootingChart = new FragmentShootingChart();
        fragmentShootingChart.setServiceLocator(this.serviceLocator);
        fragmentShootingChart.setMapStatistiques(mapStats);
        fragmentShootingChart.setEditable(false);
        fragmentShootingChart.show(this.activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Creates or updates a match's pair of rows. The key joins the match timestamp and the
     * opponent, e.g. timestamp 1000 and opponent "X" give "1000 X". A repeated key overwrites the
     * existing rows and adds no new ones. A null statistics object is ignored.
     */
    private void ajouterLigneMatch(final IStatistiques statistiques, TableLayout tableauMatchs, TableLayout tableauStats) {
        if (statistiques != null) {
            IServiceStatistiques serviceStatistiques = this.serviceLocator.getServiceStatistiques();
            //On verifie si le tableau contient une ligne pour ce match
            String key = statistiques.getMatch().getTimeStamp()+" "+statistiques.getMatch().getAdversaire();
            TableRow ligneMatch = mapLignesMatchs.get(key);
            if (ligneMatch == null) {
                ligneMatch = (TableRow) inflater.inflate(R.layout.ligne_recap_matchs, tableauMatchs, false);
                // The holder is stored as the row's tag, so later updates reach the TextViews
                // without calling findViewById again.
                ligneMatch.setTag(new MatchsViewHolder(ligneMatch));
                mapLignesMatchs.put(key, ligneMatch);
                tableauMatchs.addView(ligneMatch);
                //On ajoute un separateur dans le tableau
                ajouterSeparateur(tableauMatchs, inflater);
            }
            TableRow ligneStats = mapLignesStats.get(key);
            if (ligneStats == null) {
                ligneStats = (TableRow) inflater.inflate(R.layout.ligne_recap_stats, tableauStats, false);
                ligneStats.setTag(new StatsViewHolder(ligneStats));
                mapLignesStats.put(key, ligneStats);
                tableauStats.addView(ligneStats);
                //On ajoute un separateur dans le tableau
                ajouterSeparateur(tableauStats, inflater);
            }
            // Recorded here so that the GLOBAL row's chart covers every match displayed.
            mapTirsEquipe.put(statistiques.getMatch(), statistiques);

            //nous mettons a jour la vue
            MatchsViewHolder matchsViewHolder = (MatchsViewHolder) ligneMatch.getTag();
            Date date = new Date();
            // The match timestamp is used as epoch milliseconds and then shown in the device's
            // user-configured short date format.
            date.setTime(statistiques.getMatch().getTimeStamp());
            matchsViewHolder.tvDate.setText(DateFormat.getDateFormat(getContext()).format(date));
            matchsViewHolder.tvAdversaire.setText(statistiques.getMatch().getAdversaire());
            // The listener is set again on each update. It opens a chart holding only this match,
            // keyed by the player, instead of the accumulated team map.
            matchsViewHolder.tvAdversaire.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TreeMap<IFiltrable, IStatistiques> mapStats = new TreeMap<IFiltrable, IStatistiques>();
                    mapStats.put(statistiques.getJoueur(), statistiques);
                    afficherCarteDeTir(mapStats);
                }
            });

            StatsViewHolder statsViewHolder = (StatsViewHolder) ligneStats.getTag();
            statsViewHolder.tvMinutes.setText(serviceStatistiques.getTempsDeJeuLisible(statistiques.getTempsDeJeu()));
            // The made and attempted counts fill the two placeholders of str_tirs_sans_pourcent,
            // e.g. 5 and 12. Per-match percentages come straight from the statistics service
            // without DF formatting.
            statsViewHolder.tvTotalTirs.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getTotalTirsMarques(), statistiques.getTotalTirsTentes()));
            statsViewHolder.tvPourcentageTirs.setText(serviceStatistiques.getPourcentsTotal(statistiques)+" %");
            statsViewHolder.tvTotalDeuxPoints.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getPaniersDeuxPts(), statistiques.getTotalTirsDeuxPts()));
            statsViewHolder.tvPourcentageDeuxPoints.setText(serviceStatistiques.getPourcentsDeuxPts(statistiques)+" %");
            statsViewHolder.tvTotalTroisPoints.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getPaniersTroisPts(), statistiques.getTotalTirsTroisPts()));
            statsViewHolder.tvPourcentageTroisPoints.setText(serviceStatistiques.getPourcentsTroisPts(statistiques)+" %");
            statsViewHolder.tvTotalLancers.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getLancersFrancsMarques(), statistiques.getTotalTirsLancersFrancs()));
            statsViewHolder.tvPourcentageLancers.setText(serviceStatistiques.getPourcentsLancers(statistiques)+" %");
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
     * Builds the single GLOBAL row pair from the player's averages. Its stats row uses the
     * total-line layout, yet it is read through the same StatsViewHolder, so that layout must
     * carry the same view ids.
     */
    private void ajouterLigneMoyennesJoueur(IStatistiquesMoyennesJoueur statistiques, TableLayout tableauMatchs, TableLayout tableauStats) {
        if (statistiques != null) {
            IServiceStatistiques serviceStatistiques = this.serviceLocator.getServiceStatistiques();
            //On verifie si le tableau contient la ligne des moyennes
            String key = "GLOBAL";
            TableRow ligneMatch = mapLignesMatchs.get(key);
            if (ligneMatch == null) {
                ligneMatch = (TableRow) inflater.inflate(R.layout.ligne_recap_matchs, tableauMatchs, false);
                ligneMatch.setTag(new MatchsViewHolder(ligneMatch));
                mapLignesMatchs.put(key, ligneMatch);
                tableauMatchs.addView(ligneMatch);
                //On ajoute un separateur dans le tableau
                ajouterSeparateur(tableauMatchs, inflater);
            }
            TableRow ligneStats = mapLignesStats.get(key);
            if (ligneStats == null) {
                ligneStats = (TableRow) inflater.inflate(R.layout.ligne_recap_match_total_equipe, tableauStats, false);
                ligneStats.setTag(new StatsViewHolder(ligneStats));
                mapLignesStats.put(key, ligneStats);
                tableauStats.addView(ligneStats);
                //On ajoute un separateur dans le tableau
                ajouterSeparateur(tableauStats, inflater);
            }

            //nous mettons a jour la vue
            MatchsViewHolder matchsViewHolder = (MatchsViewHolder) ligneMatch.getTag();
            // The date stays blank because this row covers all matches.
            matchsViewHolder.tvDate.setText("");
            matchsViewHolder.tvAdversaire.setText("GLOBAL");
            // The map is read when the tap happens, not when the listener is created. The chart
            // therefore includes the match rows loaded after this averages row.
            matchsViewHolder.tvAdversaire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    afficherCarteDeTir(mapTirsEquipe);
                }
            });

            StatsViewHolder statsViewHolder = (StatsViewHolder) ligneStats.getTag();
            statsViewHolder.tvMinutes.setText(serviceStatistiques.getTempsDeJeuLisible(statistiques.getMoyenneTempsDeJeu()));
            // For averages, the values are converted to strings before being passed to a separate
            // format resource, str_moyenne_tirs_sans_pourcent.
            statsViewHolder.tvTotalTirs.setText(ligneStats.getResources().getString(R.string.str_moyenne_tirs_sans_pourcent, String.valueOf(statistiques.getTotalTirsMarques()), String.valueOf(statistiques.getTotalTirsTentes())));
            // Unlike the match rows, averaged percentages are rounded through DF, e.g. 47.25
            // becomes "47.2" under DecimalFormat's default half-even rounding.
            statsViewHolder.tvPourcentageTirs.setText(DF.format(serviceStatistiques.getPourcentsTotal(statistiques))+" %");
            statsViewHolder.tvTotalDeuxPoints.setText(ligneStats.getResources().getString(R.string.str_moyenne_tirs_sans_pourcent, String.valueOf(statistiques.getTotalPaniersDeuxPts()), String.valueOf(statistiques.getTotalTirsDeuxPts())));
            statsViewHolder.tvPourcentageDeuxPoints.setText(DF.format(serviceStatistiques.getPourcentsDeuxPts(statistiques))+" %");
            statsViewHolder.tvTotalTroisPoints.setText(ligneStats.getResources().getString(R.string.str_moyenne_tirs_sans_pourcent, String.valueOf(statistiques.getTotalPaniersTroisPts()), String.valueOf(statistiques.getTotalTirsTroisPts())));
            statsViewHolder.tvPourcentageTroisPoints.setText(DF.format(serviceStatistiques.getPourcentsTroisPts(statistiques))+" %");
            statsViewHolder.tvTotalLancers.setText(ligneStats.getResources().getString(R.string.str_moyenne_tirs_sans_pourcent, String.valueOf(statistiques.getTotalLancersFrancsMarques()), String.valueOf(statistiques.getTotalTirsLancersFrancs())));
            statsViewHolder.tvPourcentageLancers.setText(DF.format(serviceStatistiques.getPourcentsLancers(statistiques))+" %");
            statsViewHolder.tvRebondsOffensifs.setText(DF.format(statistiques.getMoyenneRebondsOffensifs()));
            statsViewHolder.tvRebondsDefensifs.setText(DF.format(statistiques.getMoyenneRebondsDefensifs()));
            statsViewHolder.tvTotalRebonds.setText(DF.format(statistiques.getMoyenneTotalRebonds()));
            statsViewHolder.tvPassesDecisives.setText(DF.format(statistiques.getMoyennePassesDecisives()));
            statsViewHolder.tvBallesPerdues.setText(DF.format(statistiques.getMoyennePertesBalles()));
            statsViewHolder.tvInterceptions.setText(DF.format(statistiques.getMoyenneInterceptions()));
            statsViewHolder.tvContresRealises.setText(DF.format(statistiques.getMoyenneContres()));
            statsViewHolder.tvContresSubis.setText(DF.format(statistiques.getMoyenneContresSubis()));
            statsViewHolder.tvFautesCommises.setText(DF.format(statistiques.getMoyenneFautes()));
            statsViewHolder.tvFautesProvoquees.setText(DF.format(statistiques.getMoyenneFautesProvoquees()));
            statsViewHolder.tvTotalPoints.setText(DF.format(statistiques.getMoyenneTotalPoints()));
            statsViewHolder.tvEval.setText(DF.format(statistiques.getMoyenneEvaluation()));
        }
    }

    /**Ajoute une ligne horizontale dans le tableau passe en parametre*/
    private void ajouterSeparateur(TableLayout tableau, LayoutInflater inflater) {
        // With no parent, the separator's root layout attributes are ignored and the TableLayout
        // applies its default row parameters.
        tableau.addView(inflater.inflate(R.layout.composant_separateur_tableau, null));
    }

    public void setServiceLocator(IServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
        // The application context is kept for exporting, so that call does not keep a reference to
        // the activity.
        this.applicationContext = activity.getApplication().getApplicationContext();
    }

    public void setPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * SOUS CLASSES UTILITAIRES
     */

    class MatchsViewHolder {
		
		/**
		 * Caches the two TextViews of a match row, both looked up once when the row is created.
		 */
		public MatchsViewHolder(View ligneJoueur) {
			this.tvDate = (TextView) ligneJoueur.findViewById(R.id.tv_date_match);
			this.tvAdversaire = (TextView) ligneJoueur.findViewById(R.id.tv_adversaire);
		}
		
		TextView tvDate;
        TextView tvAdversaire;
	}
	
	class StatsViewHolder{
		/**
		 * Looks up every statistics cell once. The same ids are searched in both the per-match
		 * layout and the GLOBAL total layout.
		 */
		StatsViewHolder(View ligneStats){
			this.tvMinutes = (TextView) ligneStats.findViewById(R.id.tv_minutes);
			this.tvTotalTirs = (TextView) ligneStats.findViewById(R.id.tv_total_tirs);
			this.tvPourcentageTirs = (TextView)ligneStats.findViewById(R.id.tv_pourcentage_tirs);
			this.tvTotalDeuxPoints = (TextView) ligneStats.findViewById(R.id.tv_total_deux_points);
			this.tvPourcentageDeuxPoints = (TextView) ligneStats.findViewById(R.id.tv_pourcentage_deux_points);
			this.tvTotalTroisPoints = (TextView)ligneStats.findViewById(R.id.tv_total_trois_points);
			this.tvPourcentageTroisPoints = (TextView)ligneStats.findViewById(R.id.tv_pourcentage_trois_points);
			this.tvTotalLancers = (TextView)ligneStats.findViewById(R.id.tv_total_lancers_francs);
			this.tvPourcentageLancers = (TextView)ligneStats.findViewById(R.id.tv_pourcentage_lancers_francs);
			this.tvRebondsOffensifs = (TextView)ligneStats.findViewById(R.id.tv_rebonds_off);
			this.tvRebondsDefensifs = (TextView) ligneStats.findViewById(R.id.tv_rebonds_def);
			this.tvTotalRebonds = (TextView) ligneStats.findViewById(R.id.tv_rebonds_tot);
			this.tvPassesDecisives = (TextView) ligneStats.findViewById(R.id.tv_passes);
			this.tvBallesPerdues = (TextView) ligneStats.findViewById(R.id.tv_balles_perdues);
			this.tvInterceptions = (TextView) ligneStats.findViewById(R.id.tv_interceptions);
			this.tvContresRealises = (TextView) ligneStats.findViewById(R.id.tv_contres_realises);
			this.tvContresSubis= (TextView) ligneStats.findViewById(R.id.tv_contres_subis);
			this.tvFautesCommises= (TextView) ligneStats.findViewById(R.id.tv_fautes_commises);
			this.tvFautesProvoquees = (TextView) ligneStats.findViewById(R.id.tv_fautes_provoquees);
            this.tvTotalPoints = (TextView) ligneStats.findViewById(R.id.tv_total_points);
			this.tvEval = (TextView) ligneStats.findViewById(R.id.tv_eval);
		}
		
		TextView tvMinutes;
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
	}
}
