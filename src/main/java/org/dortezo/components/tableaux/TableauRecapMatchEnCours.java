/*
 * Shows a scrolling recap of the match whose id is stored under "match_en_cours" in the shared
 * preferences: a title with the score, a per-period score grid, radio buttons to choose the whole
 * match or one period, and two side-by-side tables of names and statistics headed by a team total
 * row. remplissageTableauMatchEnCours drives each fill. It checks whether the stored match
 * changed, reloads the match, rebuilds the score grid and the filters, and then reads team and
 * player stats from the SQLite service into rows cached by key, so later fills update those rows
 * in place. The host must call setServiceLocator, setPrefs and setActivity before any fill or
 * button click, because the constructor sets none of them. Clicking a name opens a read-only
 * shooting chart, and the two image buttons export or share the match in the format stored under
 * "format_export".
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.fragments.principal.dialog.FragmentShootingChart;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.donnees.IFiltrable;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.statsBasketAndroidBase.donnees.FormatExport;
import org.dortezo.statsBasketAndroidBase.services.IServiceExport;
import org.dortezo.statsbasket.persistance.services.match.IServiceMatch;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

/**
 * The fields at the bottom hold the state that every fill shares: the current match, the period
 * shown, the two row caches and the chart data.
 */
public class TableauRecapMatchEnCours extends ScrollView
{
    public TableauRecapMatchEnCours(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The inflater is kept because every row, separator, radio button and score cell is
        // inflated from it later.
        inflater = LayoutInflater.from(context);
        // Attaching to this view makes the layout's views reachable by findViewById straight after
        // this call, which the lookups below rely on.
        inflater.inflate(R.layout.tableau_recap_match_en_cours, this, true);
        mapTirsEquipe = new TreeMap<>();

        // The click handlers run exporterMatch and partagerMatch, which read activity, prefs and
        // serviceLocator when clicked, so the setters must have run by then.
        ImageView btnExport = (ImageView)findViewById(R.id.btn_export);
        btnExport.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                exporterMatch();
            }
        });
        
        ImageView btnPartage = (ImageView)findViewById(R.id.btn_partage);
        btnPartage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                partagerMatch();
            }
        });
        
        // Both caches map a row key to a row already in a table: "titres" for the header, the team
        // name for the total row, and surname, space, first name for each player.
        mapLignesJoueurs = new HashMap<>();
        mapLignesStats = new HashMap<>();
        
        // Rows and separators are always added to both tables together, so row n of the names
        // table lines up with row n of the stats table.
        tableauNoms = (TableLayout) findViewById(R.id.table_recap_noms);
        tableauStats = (TableLayout) findViewById(R.id.table_recap_stats);
    }
    
    /**
     * Clears both tables, both row caches and the team chart data together. If the caches were
     * kept, the next refill would find the old rows and write into views that are no longer in the
     * tables.
     */
    public void reinit()
    {
        tableauNoms.removeAllViews();
        tableauStats.removeAllViews();
        mapLignesJoueurs.clear();
        mapLignesStats.clear();
        mapTirsEquipe.clear();
    }
    
    /**
     * Rebuilds the score grid as three rows: headers, team and opponent. The first column holds a
     * blank header, the team name and the opponent name. Each entry of the score map then adds one
     * column, with value[0] for the team and value[1] for the opponent, so a map with two periods
     * gives three cells per row. It also stores the reloaded match in the shared field.
     */
    private void majTableauScoreParQuartTemps()
    {
        IServiceMatch serviceMatch = serviceLocator.getServiceMatch();

        TableLayout tableau = (TableLayout)findViewById(R.id.tableau_score_par_quart_temps);
        TableRow ligneTitres = new TableRow(getContext());
        TableRow ligneEquipe = new TableRow(getContext());
        TableRow ligneAdversaire = new TableRow(getContext());
        
        long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
        match = serviceLocator.getServiceSqlite().getMatchFromId(getContext(),idMatch);
        // With no match the grid is hidden, but the three empty rows are still added below.
        if(match != null)
        {
            tableau.setVisibility(VISIBLE);
            
            //Ecriture des titres
            ligneTitres.addView(getTextView("",true));
            ligneEquipe.addView(getTextView(match.getEquipe().getNom(),true));
            ligneAdversaire.addView(getTextView(match.getAdversaire(),true));
            Map<Integer,int[]> mapScore = serviceLocator.getServiceSqlite().getScoreParPeriode(getContext(), match);
            for(Map.Entry<Integer,int[]> entry: mapScore.entrySet())
            {
                ligneTitres.addView(getTextView(serviceMatch.getNomPeriode(getResources(), entry.getKey(), match.getNombrePeriodes()),true));
                ligneEquipe.addView(getTextView(String.valueOf(entry.getValue()[0]),false));
                ligneAdversaire.addView(getTextView(String.valueOf(entry.getValue()[1]),false));
            }
        }
        else
        {
            MyLogger.getLog().warn("TableauRecapMatchEnCours - match null");
            tableau.setVisibility(GONE);
        }
        
        //Remplissage du tableau
        tableau.removeAllViews();
        tableau.addView(ligneTitres);
        tableau.addView(ligneEquipe);
        tableau.addView(ligneAdversaire);
    }
    
    /**
     * Inflates one cell without a parent. titre selects the header layout; otherwise the value
     * layout is used.
     */
    private View getTextView(String contenu,boolean titre)
    {
        TextView tv;
        if(titre)
            tv = (TextView)inflater.inflate(R.layout.textview_titre_score_par_qt, null);
        else
            tv = (TextView)inflater.inflate(R.layout.textview_score_par_qt, null);
        tv.setText(contenu);
        return tv;
    }
    
    /**
     * Vérifie si la permission d'écrire sur le stockage a été accordée
     * @return true si accordée, false sinon
     */
    private boolean isStorageAuthorizationGranted()
    {
        // The check uses the activity, so setActivity must have been called first.
        int storagePermissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return storagePermissionCheck == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * Exporte dans un fichier les statistiques du match en cours,
     * au format choisi dans les préférences
     */
    private void exporterMatch()
    {
        if(isStorageAuthorizationGranted())
        {
            IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
            IServiceExport serviceExport = serviceLocator.getServiceExport();
            
            long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
            IMatch match = serviceSqlite.getMatchFromId(getContext(), idMatch);
            if(match != null)
            {
                // valueOf needs the stored string to equal an enum constant's name exactly, case
                // included.
                FormatExport formatExport = FormatExport.valueOf(prefs.getString("format_export", ConstantesPreferences.DEFAUT_FORMAT_EXPORT));
                String chemin = null;
                try
                {
                    // The path returned by the export service is shown in the success message.
                    chemin = serviceExport.exportMatch(activity,formatExport,match);
                    Crouton.showText(activity,activity.getString(R.string.str_export_termine,chemin), Style.INFO);
                }
                catch(StatistiquesException | JoueurException | IOException e)
                {
                    Crouton.showText(activity, activity.getString(R.string.err_export), Style.ALERT);
                    MyLogger.getLog().error(e.getMessage(), e);
                }
            }
            else
            {
                Crouton.showText(activity, R.string.export_match_null, Style.INFO);
            }
        }
        else
            Crouton.showText(activity, R.string.permission_storage_requise_pour_export, Style.ALERT);
    }
    
    /**
     * Exporte les statistiques du match au format choisi dans les préférences
     * et les partage
     */
    private void partagerMatch()
    {
        if(isStorageAuthorizationGranted())
        {
            IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
            IServiceExport serviceExport = serviceLocator.getServiceExport();

            long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
            // Unlike exporterMatch, this writes the reloaded match into the shared field that the
            // fill methods also read.
            match = serviceSqlite.getMatchFromId(getContext(), idMatch);
    
            FormatExport formatExport = FormatExport.valueOf(prefs.getString("format_export", ConstantesPreferences.DEFAUT_FORMAT_EXPORT));
            try
            {
                serviceExport.exporterEtPartagerMatch(activity,formatExport, match);
            }
            catch(StatistiquesException | JoueurException | IOException e)
            {
                Crouton.showText(activity, activity.getString(R.string.err_partage), Style.ALERT);
                MyLogger.getLog().error(e.getMessage(), e);
            }
        }
        else
            Crouton.showText(activity, R.string.permission_storage_requise_pour_export, Style.ALERT);
    }
    
    /**
     * Fills or refreshes everything for the stored match and for the period in
     * indexPeriodeAffichee, and each period radio button runs it again. Rows found in the caches
     * are rewritten in place, so a second fill for the same match adds no duplicate rows.
     */
    public void remplissageTableauMatchEnCours()
    {
        // Another match loaded since the last fill: its rows, period filter and chart data start
        // afresh.
        if (prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS) != idMatchAffiche)
        {
            reinit();
            indexPeriodeAffichee = -1;
            idMatchAffiche = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
        }
        // These three calls must come before the rows are written: they reload the shared match,
        // which majRadioFiltres and ajouterLigneJoueur then read.
        refreshTitre();
        majTableauScoreParQuartTemps();
        majRadioFiltres();

        // Only the first header row is cached, as a marker. Its presence means both header rows
        // and their separators are already in the table. After reinit the marker is gone, so the
        // header is added again.
        if(mapLignesJoueurs.get("titres") == null)
        {
            ajouterSeparateur(tableauNoms,inflater);

            TableRow titresJoueursUn = (TableRow)inflater.inflate(R.layout.ligne_recap_joueurs_titres_un,tableauNoms,false);
            tableauNoms.addView(titresJoueursUn);
            TableRow titresJoueursDeux = (TableRow)inflater.inflate(R.layout.ligne_recap_joueurs_titres_deux,tableauNoms,false);
            tableauNoms.addView(titresJoueursDeux);

            ajouterSeparateur(tableauNoms,inflater);
            mapLignesJoueurs.put("titres",titresJoueursUn);
        }
        if(mapLignesStats.get("titres") == null)
        {
            ajouterSeparateur(tableauStats,inflater);
            TableRow titresStatsUn = (TableRow)inflater.inflate(R.layout.ligne_recap_stats_titres_un,tableauStats,false);
            tableauStats.addView(titresStatsUn);
            TableRow titresStatsDeux = (TableRow)inflater.inflate(R.layout.ligne_recap_stats_titres_deux,tableauStats,false);
            tableauStats.addView(titresStatsDeux);
            ajouterSeparateur(tableauStats,inflater);
            mapLignesStats.put("titres",titresStatsUn);
        }

        // The team total is written before any player row, so on a fresh table it sits directly
        // under the header.
        IStatistiques stats;
        long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
        if(indexPeriodeAffichee == -1) //C'est pour le match
        {
            Cursor cursor = serviceLocator.getServiceSqlite().getStatsEquipe(getContext(), idMatch);
            stats = getStatsMatchEquipe(cursor);
        }
        else //Sinon c'est pour une période uniquement
        {
            stats = getStatsPeriodeEquipe(idMatch);
        }
        // A null result, from an empty cursor or a read error, skips the team row: a new table
        // then gets none, and a reused row keeps its previous values.
        if(stats != null)
            ajouterLigneTotalEquipe(stats, tableauNoms, tableauStats);

        if(indexPeriodeAffichee == -1) //C'est pour le match
        {
            // The whole-match cursor holds precomputed match stats for the players present, while
            // the period cursor holds precomputed stats for one period. The boolean picks the
            // matching interpreter for each.
            Cursor curseur = serviceLocator.getServiceSqlite().getJoueursPresentsAuMatch(getContext(), idMatch);
            ajoutLignesJoueurs(tableauNoms, tableauStats, curseur, true);
        }
        else
        {
            Cursor curseur = serviceLocator.getServiceSqlite().recupererStatsPeriodePourTousLesJoueurs(getContext(), idMatch, indexPeriodeAffichee);
            ajoutLignesJoueurs(tableauNoms, tableauStats, curseur, false);
        }
    }

    /**
     * Rebuilds the filter buttons on every fill: one "match" button tagged -1, then one button per
     * period from 0 up to and including the match's current period index. With a current index of
     * 2 this gives four buttons: match, 0, 1 and 2. The button whose tag equals
     * indexPeriodeAffichee is checked. Without a match the group stays empty.
     */
    private void majRadioFiltres()
    {
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.layout_choix_periode);
        radioGroup.removeAllViews();

        if(match != null)
        {
            //Match complet
            RadioButton radioMatch = (RadioButton)inflater.inflate(R.layout.radio_filtre_periodes, radioGroup,false);
            radioMatch.setText(getResources().getString(R.string.match));
            radioMatch.setTag(-1);
            if(indexPeriodeAffichee == -1) radioMatch.setChecked(true);
            // Each button gets its own listener, which reads the period back from the button's
            // tag.
            radioMatch.setOnClickListener(new ListenerChoixPeriode());
            radioGroup.addView(radioMatch);

            //Periodes
            for(int i = 0 ; i <= match.getIndexPeriode(); i++)
            {
                RadioButton radio = (RadioButton)inflater.inflate(R.layout.radio_filtre_periodes, radioGroup,false);
                radio.setText(serviceLocator.getServiceMatch().getNomPeriode(getResources(),i, match.getNombrePeriodes()));
                radio.setTag(i);
                if(i == indexPeriodeAffichee) radio.setChecked(true);
                radio.setOnClickListener(new ListenerChoixPeriode());
                radioGroup.addView(radio);
            }
        }
    }

    /**
     * Reads the team totals for indexPeriodeAffichee. On a statistics or player error it logs the
     * error and returns null without showing the user any message.
     */
    private IStatistiques getStatsPeriodeEquipe(long idMatch)
    {
        IStatistiques stats;

        try
        {
            stats = serviceLocator.getServiceSqlite().recupererStatsEquipePeriode(getContext(), idMatch, indexPeriodeAffichee);
        }
        catch(StatistiquesException | JoueurException e)
        {
            MyLogger.error(e.getMessage(), e);
            stats = null;
        }

        return stats;
    }

    /**
     * Reads only the first cursor row as the team totals. It closes the cursor on every non-null
     * path. It returns null for a null or empty cursor or when interpretation fails, and only the
     * last case also shows an alert.
     */
    private IStatistiques getStatsMatchEquipe(Cursor cursor)
    {
        IStatistiques stats = null;

        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            try
            {
                stats = InterpretationCursorStats.interpretationCursorStatsEquipe(cursor);
            }
            catch(StatistiquesException e)
            {
                Crouton.showText(activity, activity.getString(R.string.err_recuperation_equipe), Style.ALERT);
                MyLogger.getLog().error(e.getMessage(), e);
            }
            cursor.close();
        }
        else if (cursor != null)
        {
            cursor.close();
        }

        return stats;
    }

    /**
     * Walks the cursor from the first row to the last and writes one row per entry. moveToNext
     * sits outside the try, so a row that fails to interpret shows an alert and is skipped while
     * the loop continues. A non-null cursor is closed in both branches.
     */
    private void ajoutLignesJoueurs(TableLayout tableauNoms,
                                    TableLayout tableauStats,
                                    Cursor cursor,
                                    boolean isMatchComplet)
    {
        IStatistiques statistiques;

        if(cursor != null && cursor.moveToFirst())
        {
            while(!cursor.isAfterLast())
            {
                try
                {
                    if(isMatchComplet)
                        statistiques = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(cursor);
                    else
                        statistiques = InterpretationCursorStats.interpretationCursorStatsPeriodePreCalculees(cursor);

                    ajouterLigneJoueur(statistiques, tableauNoms, tableauStats);
                    mapTirsEquipe.put(statistiques.getJoueur(), statistiques);
                }
                catch(StatistiquesException | JoueurException e)
                {
                    Crouton.showText(activity, activity.getString(R.string.err_recuperation_joueur), Style.ALERT);
                    MyLogger.getLog().error(e.getMessage(), e);
                }
                cursor.moveToNext();
            }

            cursor.close();
        }
        else if (cursor != null)
        {
            cursor.close();
        }
    }

    /**
     * Reloads the match into the shared field and writes the title from the team name, both scores
     * and the opponent's name. With no match, the previous title text stays.
     */
    private void refreshTitre()
    {
        long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
        match = serviceLocator.getServiceSqlite().getMatchFromId(getContext(),idMatch);
        if(match != null)
        {
            TextView tvTitre = (TextView)findViewById(R.id.tv_titre);
            tvTitre.setText(getResources().getString(R.string.str_match, match.getEquipe().getNom(), match.getScoreEquipe(), match.getScoreAdversaire(), match.getAdversaire()));
        }
    }


    /**
     * Opens the chart as a read-only dialog over the activity, for the given map and the period
     * shown. The whole-match value -1 passes through the short cast unchanged.
     */
    private void afficherCarteDeTir(TreeMap<IFiltrable, IStatistiques> mapStats)
    {
        FragmentShootingChart fragmentShootingChart = new FragmentShootingChart();
        fragmentShootingChart.setServiceLocator(serviceLocator);
        fragmentShootingChart.setMapStatistiques(mapStats);
        fragmentShootingChart.setIndexPeriode((short)indexPeriodeAffichee);
        fragmentShootingChart.setEditable(false);
        fragmentShootingChart.show(activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Finds or creates the player's name row and stats row, keyed by surname, a space and first
     * name, then rewrites every value in them. Two players with the same surname and first name
     * share one key and so one pair of rows. A new row is appended to each table with a separator
     * after it.
     */
    private void ajouterLigneJoueur(final IStatistiques statistiques, TableLayout tableauNoms, TableLayout tableauStats)
    {
        IServiceStatistiques serviceStatistiques = serviceLocator.getServiceStatistiques();

        String key = statistiques.getJoueur().getNom() + " " + statistiques.getJoueur().getPrenom();
        TableRow ligneJoueur = mapLignesJoueurs.get(key);
        if(ligneJoueur == null)
        {
            ligneJoueur = (TableRow)inflater.inflate(R.layout.ligne_recap_joueurs,tableauNoms,false);
            ligneJoueur.setTag(new NomsViewHolder(ligneJoueur));
            mapLignesJoueurs.put(key,ligneJoueur);
            tableauNoms.addView(ligneJoueur);
            ajouterSeparateur(tableauNoms,inflater);
        }

        TableRow ligneStats = mapLignesStats.get(key);
        if(ligneStats == null)
        {
            ligneStats = (TableRow)inflater.inflate(R.layout.ligne_recap_stats,tableauStats,false);
            ligneStats.setTag(new StatsViewHolder(ligneStats));
            mapLignesStats.put(key,ligneStats);
            tableauStats.addView(ligneStats);
            ajouterSeparateur(tableauStats,inflater);
        }

        // The player's stats also go into the team chart map. A TreeMap built without a comparator
        // orders these player keys by their own compareTo.
        mapTirsEquipe.put(statistiques.getJoueur(),statistiques);

        NomsViewHolder nomHolder = (NomsViewHolder)ligneJoueur.getTag();
        nomHolder.tvNumero.setText(String.valueOf(statistiques.getJoueur().getNumero()));

        // If only one name part is present, it is shown as is. With both, the surname is shown in
        // upper case plus the first name's initial, so surname "Roy" and first name "Eli" give
        // "ROY E.".
        if(statistiques.getJoueur().getNom().isEmpty())
            nomHolder.tvNom.setText(statistiques.getJoueur().getPrenom());
        else if(statistiques.getJoueur().getPrenom().isEmpty())
            nomHolder.tvNom.setText(statistiques.getJoueur().getNom());
        else
            nomHolder.tvNom.setText(statistiques.getJoueur().getNom().toUpperCase(Locale.getDefault()) + " " + statistiques.getJoueur().getPrenom().charAt(0) + ".");

        // The listener captures the statistics of this fill, so the chart shows them until a later
        // fill sets a new listener.
        nomHolder.tvNom.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    TreeMap<IFiltrable, IStatistiques> mapStats = new TreeMap<>();
                    mapStats.put(statistiques.getJoueur(), statistiques);
                    afficherCarteDeTir(mapStats);
                }
            });

        StatsViewHolder statsHolder = (StatsViewHolder)ligneStats.getTag();
        //Temps figé pour une période terminée ou un match verrouillé, sinon temps en cours selon le chrono
        if((indexPeriodeAffichee != -1 && indexPeriodeAffichee != match.getIndexPeriode()) || match.isVerrouille())
            statsHolder.tvMinutes.setText(serviceStatistiques.getTempsDeJeuLisible(statistiques.getTempsDeJeu()));
        else
        {
            // The chrono stored in preferences goes to getTempsDeJeuEnCours with the stats. With
            // the current period at index 2, showing period 1 gives the stored time, while showing
            // period 2 or the whole match of an unlocked match gives the running time.
            long chrono = prefs.getLong("chrono", ConstantesPreferences.DEFAUT_CHRONO_MATCH_EN_COURS);
            statsHolder.tvMinutes.setText(serviceStatistiques.getTempsDeJeuLisible(serviceStatistiques.getTempsDeJeuEnCours(statistiques,chrono)));
        }

        // Each shooting cell formats the made count and then the attempted count through one
        // string resource, and the next cell holds the percentage from the statistics service
        // followed by " %".
        statsHolder.tvTotalTirs.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getTotalTirsMarques(), statistiques.getTotalTirsTentes()));
        statsHolder.tvPourcentageTirs.setText(serviceStatistiques.getPourcentsTotal(statistiques) + " %");
        statsHolder.tvTotalDeuxPoints.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getPaniersDeuxPts(), statistiques.getTotalTirsDeuxPts()));
        statsHolder.tvPourcentageDeuxPoints.setText(serviceStatistiques.getPourcentsDeuxPts(statistiques) + " %");
        statsHolder.tvTotalTroisPoints.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getPaniersTroisPts(), statistiques.getTotalTirsTroisPts()));
        statsHolder.tvPourcentageTroisPoints.setText(serviceStatistiques.getPourcentsTroisPts(statistiques) + " %");
        statsHolder.tvTotalLancers.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getLancersFrancsMarques(), statistiques.getTotalTirsLancersFrancs()));
        statsHolder.tvPourcentageLancers.setText(serviceStatistiques.getPourcentsLancers(statistiques) + " %");
        statsHolder.tvRebondsOffensifs.setText(String.valueOf(statistiques.getRebondsOffensifs()));
        statsHolder.tvRebondsDefensifs.setText(String.valueOf(statistiques.getRebondsDefensifs()));
        statsHolder.tvTotalRebonds.setText(String.valueOf(statistiques.getTotalRebonds()));
        statsHolder.tvPassesDecisives.setText(String.valueOf(statistiques.getPassesDecisives()));
        statsHolder.tvBallesPerdues.setText(String.valueOf(statistiques.getPertesBalles()));
        statsHolder.tvInterceptions.setText(String.valueOf(statistiques.getInterceptions()));
        statsHolder.tvContresRealises.setText(String.valueOf(statistiques.getContres()));
        statsHolder.tvContresSubis.setText(String.valueOf(statistiques.getContresSubis()));
        statsHolder.tvFautesCommises.setText(String.valueOf(statistiques.getFautes()));
        statsHolder.tvFautesProvoquees.setText(String.valueOf(statistiques.getFautesProvoquees()));
        statsHolder.tvTotalPoints.setText(String.valueOf(statistiques.getTotalPoints()));
        statsHolder.tvEval.setText(String.valueOf(statistiques.getEvaluation()));
    }

    /**
     * Handles the row the same way as a player row, but keys it by the team name, leaves the
     * number cell empty and uses the team-total stats layout. The minutes cell is never written
     * here. Clicking the name opens the chart for mapTirsEquipe, which the player rows also fill,
     * and the map is read at click time.
     */
    private void ajouterLigneTotalEquipe(final IStatistiques statistiques, TableLayout tableauNoms, TableLayout tableauStats)
    {
        // These asserts run only when assertions are enabled; the key read below needs both the
        // match and its team.
        assert statistiques != null;
        assert statistiques.getMatch() != null;
        String key = statistiques.getMatch().getEquipe().getNom();
        TableRow ligneJoueur = mapLignesJoueurs.get(key);
        if(ligneJoueur == null)
        {
            ligneJoueur = (TableRow)inflater.inflate(R.layout.ligne_recap_joueurs,tableauNoms,false);
            ligneJoueur.setTag(new NomsViewHolder(ligneJoueur));
            mapLignesJoueurs.put(key,ligneJoueur);
            tableauNoms.addView(ligneJoueur);
            ajouterSeparateur(tableauNoms,inflater);
        }

        TableRow ligneStats = mapLignesStats.get(key);
        if(ligneStats == null)
        {
            ligneStats = (TableRow)inflater.inflate(R.layout.ligne_recap_match_total_equipe,tableauStats,false);
            ligneStats.setTag(new StatsViewHolder(ligneStats));

            mapLignesStats.put(key,ligneStats);
            tableauStats.addView(ligneStats);
            ajouterSeparateur(tableauStats,inflater);
        }

        NomsViewHolder nomHolder = (NomsViewHolder)ligneJoueur.getTag();
        nomHolder.tvNumero.setText("");
        nomHolder.tvNom.setText(statistiques.getMatch().getEquipe().getNom());

        nomHolder.tvNom.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                afficherCarteDeTir(mapTirsEquipe);
            }
        });

        StatsViewHolder statsHolder = (StatsViewHolder)ligneStats.getTag();
        statsHolder.tvTotalTirs.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getTotalTirsMarques(), statistiques.getTotalTirsTentes()));
        statsHolder.tvPourcentageTirs.setText(serviceLocator.getServiceStatistiques().getPourcentsTotal(statistiques) + " %");
        statsHolder.tvTotalDeuxPoints.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getPaniersDeuxPts(), statistiques.getTotalTirsDeuxPts()));
        statsHolder.tvPourcentageDeuxPoints.setText(serviceLocator.getServiceStatistiques().getPourcentsDeuxPts(statistiques) + " %");
        statsHolder.tvTotalTroisPoints.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getPaniersTroisPts(), statistiques.getTotalTirsTroisPts()));
        statsHolder.tvPourcentageTroisPoints.setText(serviceLocator.getServiceStatistiques().getPourcentsTroisPts(statistiques) + " %");
        statsHolder.tvTotalLancers.setText(ligneStats.getResources().getString(R.string.str_tirs_sans_pourcent, statistiques.getLancersFrancsMarques(), statistiques.getTotalTirsLancersFrancs()));
        statsHolder.tvPourcentageLancers.setText(serviceLocator.getServiceStatistiques().getPourcentsLancers(statistiques) + " %");
        statsHolder.tvRebondsOffensifs.setText(String.valueOf(statistiques.getRebondsOffensifs()));
        statsHolder.tvRebondsDefensifs.setText(String.valueOf(statistiques.getRebondsDefensifs()));
        statsHolder.tvTotalRebonds.setText(String.valueOf(statistiques.getTotalRebonds()));
        statsHolder.tvPassesDecisives.setText(String.valueOf(statistiques.getPassesDecisives()));
        statsHolder.tvBallesPerdues.setText(String.valueOf(statistiques.getPertesBalles()));
        statsHolder.tvInterceptions.setText(String.valueOf(statistiques.getInterceptions()));
        statsHolder.tvContresRealises.setText(String.valueOf(statistiques.getContres()));
        statsHolder.tvContresSubis.setText(String.valueOf(statistiques.getContresSubis()));
        statsHolder.tvFautesCommises.setText(String.valueOf(statistiques.getFautes()));
        statsHolder.tvFautesProvoquees.setText(String.valueOf(statistiques.getFautesProvoquees()));
        statsHolder.tvTotalPoints.setText(String.valueOf(statistiques.getTotalPoints()));
        statsHolder.tvEval.setText(String.valueOf(statistiques.getEvaluation()));
    }
    
    /**
     * The separator is inflated with the table as parent, so it gets that table's layout params,
     * and is then attached with addView.
     */
    private void ajouterSeparateur(TableLayout tableau,LayoutInflater inflater)
    {
        tableau.addView(inflater.inflate(R.layout.composant_separateur_tableau,tableau,false));
    }
    
    /**
     * This and the two setters below must run before any fill or button click, since the
     * constructor leaves these fields null.
     */
    public void setServiceLocator(IServiceLocator serviceLocator)
    {
        this.serviceLocator = serviceLocator;
    }
    
    public void setActivity(FragmentActivity activity)
    {
        this.activity = activity;
    }
    
    public void setPrefs(SharedPreferences prefs)
    {
        this.prefs = prefs;
    }
    
    /**
     * The match is reloaded from the stored id by refreshTitre, majTableauScoreParQuartTemps and
     * partagerMatch, and is null when no match is found.
     */
    private IMatch                  match;
    private IServiceLocator         serviceLocator;
    private FragmentActivity        activity;
    private LayoutInflater          inflater;
    private SharedPreferences       prefs;

    /**
     * Holds the stats of every player written so far, keyed by player, and feeds the team shooting
     * chart. Only reinit clears it.
     */
    private TreeMap<IFiltrable, IStatistiques> mapTirsEquipe;
    /**
     * -1 means the whole match; 0 and above is a period index taken from a radio button's tag.
     */
    private int indexPeriodeAffichee = -1;
    /** The match the rows were filled for. */
    private long idMatchAffiche = -1;
    private Map<String, TableRow>   mapLignesJoueurs;
    private Map<String, TableRow>   mapLignesStats;
    private final TableLayout       tableauNoms;
    private final TableLayout       tableauStats;

    /**
     * Looks up every stats cell once, when the row is created. It is stored as the row's tag, so
     * later fills reach the cells without searching again.
     */
    class StatsViewHolder
    {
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

        public StatsViewHolder (View ligneStats)
        {
            tvMinutes = (TextView)ligneStats.findViewById(R.id.tv_minutes);
            tvTotalTirs = (TextView)ligneStats.findViewById(R.id.tv_total_tirs);
            tvPourcentageTirs = (TextView)ligneStats.findViewById(R.id.tv_pourcentage_tirs);
            tvTotalDeuxPoints = (TextView)ligneStats.findViewById(R.id.tv_total_deux_points);
            tvPourcentageDeuxPoints = (TextView)ligneStats.findViewById(R.id.tv_pourcentage_deux_points);
            tvTotalTroisPoints = (TextView)ligneStats.findViewById(R.id.tv_total_trois_points);
            tvPourcentageTroisPoints = (TextView)ligneStats.findViewById(R.id.tv_pourcentage_trois_points);
            tvTotalLancers = (TextView)ligneStats.findViewById(R.id.tv_total_lancers_francs);
            tvPourcentageLancers = (TextView)ligneStats.findViewById(R.id.tv_pourcentage_lancers_francs);
            tvRebondsOffensifs = (TextView)ligneStats.findViewById(R.id.tv_rebonds_off);
            tvRebondsDefensifs = (TextView)ligneStats.findViewById(R.id.tv_rebonds_def);
            tvTotalRebonds = (TextView)ligneStats.findViewById(R.id.tv_rebonds_tot);
            tvPassesDecisives = (TextView)ligneStats.findViewById(R.id.tv_passes);
            tvBallesPerdues = (TextView)ligneStats.findViewById(R.id.tv_balles_perdues);
            tvInterceptions = (TextView)ligneStats.findViewById(R.id.tv_interceptions);
            tvContresRealises = (TextView)ligneStats.findViewById(R.id.tv_contres_realises);
            tvContresSubis = (TextView)ligneStats.findViewById(R.id.tv_contres_subis);
            tvFautesCommises = (TextView)ligneStats.findViewById(R.id.tv_fautes_commises);
            tvFautesProvoquees = (TextView)ligneStats.findViewById(R.id.tv_fautes_provoquees);
            tvTotalPoints = (TextView)ligneStats.findViewById(R.id.tv_total_points);
            tvEval = (TextView)ligneStats.findViewById(R.id.tv_eval);
        }

    }

    /**
     * Does the same for the number and name cells of a names row.
     */
    class NomsViewHolder
    {
        TextView tvNumero;
        TextView tvNom;

        NomsViewHolder(View ligneJoueur)
        {
            tvNumero = (TextView)ligneJoueur.findViewById(R.id.tv_numero_joueur);
            tvNom = (TextView)ligneJoueur.findViewById(R.id.tv_nom_joueur);
        }

    }

    /**
     * Turns the clicked button's tag back into a period index through its string form, so tag -1
     * selects the whole match, and then refills. The match id has not changed, so the rows are
     * updated in place rather than cleared.
     */
    class ListenerChoixPeriode implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            TableauRecapMatchEnCours.this.indexPeriodeAffichee = Integer.parseInt(view.getTag().toString());
            remplissageTableauMatchEnCours();
        }
    }
    
}
