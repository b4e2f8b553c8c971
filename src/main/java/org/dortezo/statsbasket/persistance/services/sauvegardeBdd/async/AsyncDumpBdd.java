/*
 * Exports every table of the app's SQLite database into one XML-style text file, named backup.bdd,
 * in the backup folder. Android calls onPreExecute on the UI thread to show a waiting dialog.
 * doInBackground then builds the whole document in a single StringBuilder inside a root <basket>
 * element, writes it out and reports the outcome. onPostExecute closes the dialog. Each table
 * routine walks a cursor from the injected service and writes one <table_x> block with one element
 * per row. getLigneExport writes each column as a self-closing element carrying type and value
 * attributes. versionBdd decides which optional columns are written.
 */
package org.dortezo.statsbasket.persistance.services.sauvegardeBdd.async;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.StatsBasketPersistance.R;
import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.dortezo.statsbasket.persistance.ConstantesPersistance;
import org.dortezo.statsbasket.persistance.application.DialogAttenteGenerique;
import org.dortezo.statsbasket.persistance.donnees.DataTypes;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableEquipes;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableJoueurs;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableMatchs;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableScore;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableStats;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableStatsPeriode;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableTirs;

/**
 * Sauvegarde de la base de données en XML.
 */
public class AsyncDumpBdd extends AsyncTask<Void, Void, Void> {
    /**
     * Serves three roles: the Context for the service queries, the owner of the waiting dialog,
     * and the target of runOnUiThread for end messages.
     */
    private Activity activity;
    private IServiceSqlite serviceSqlite;
    /**
     * Stays null until onPreExecute runs; onPostExecute checks for null before dismissing it.
     */
    private DialogAttenteGenerique dialog;
    /**
     * Schema version of the database being exported; it only gates optional columns. Matches gain
     * seven columns from version 4, and shots gain their period from version 3.
     */
    private final int versionBdd;
    
    /**
     * The dialog is not built here, because onPreExecute creates it on the UI thread when the task
     * is executed.
     */
    public AsyncDumpBdd(Activity context, IServiceSqlite serviceSqlite,
    	int versionBdd) {
        this.activity = context;
        this.serviceSqlite = serviceSqlite;
        this.versionBdd = versionBdd;
    }
    
    /**
     * Runs off the UI thread, so only the cursor reads and file work happen here. The call order
     * below fixes the order of the blocks in the file. For example, with only teams in the
     * database, the output is <basket>, one <table_equipes> block, then </basket>.
     */
    @Override
    protected Void doInBackground(Void... params) {
        StringBuilder builder = new StringBuilder();
        builder.append("<basket>\n");
        
        sauvegarderEquipes(activity, serviceSqlite,builder);
        sauvegarderJoueurs(activity, serviceSqlite, builder);
        sauvegarderMatchs(activity, serviceSqlite, builder);
        sauvegarderStats(activity, serviceSqlite, builder);
        sauvegarderStatsPeriode(activity, serviceSqlite, builder);
        sauvegarderTirs(activity, serviceSqlite, builder);
        sauvegarderScore(activity,serviceSqlite,builder);
        
        builder.append("</basket>\n");
        // Java evaluates initFichier() before builder.toString(), but both run after every query
        // has finished. Any previous backup is therefore deleted only once the new text is fully
        // built.
        ecritureFichier(initFichier(), builder.toString());
        
        return null;
    }
    
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts, so the dialog is already on screen
        // during the export.
        super.onPreExecute();
        dialog = new DialogAttenteGenerique(activity,
        	R.string.warning_export_bdd);
        dialog.show();
    }
    
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (null != dialog) {
            dialog.dismiss();
        }
    }
    
    /**
     * The pattern here is shared by every table routine. Open a cursor, write <table_equipes>,
     * then for each row write <equipes> with one line per column and close it. Finally close the
     * cursor and the table element.
     */
    private void sauvegarderEquipes(Context context,
    	IServiceSqlite serviceSqlite, StringBuilder builder) {
        Cursor equipes = serviceSqlite.getListeEquipes(context);
        // A null or empty cursor skips the whole block, wrapper tags included. A table with no
        // rows therefore leaves no <table_equipes> element in the file at all.
        if (null != equipes && equipes.getCount() > 0) {
            // A fresh cursor sits before its first row; moving to the first row is what lets the
            // isAfterLast loop start on real data.
            equipes.moveToFirst();
            builder.append("\t");
            builder.append("<table_").append("equipes")
            	.append(">\n");
            while (!equipes.isAfterLast()) {
                builder.append("\t\t");
                builder.append("<")
                	.append("equipes")
                	.append(">\n");
                
                // Each INDEXES constant must match the column position in the cursor the service
                // returns. The quoted name is the element name written to the file, so renaming it
                // changes the file format.
                builder.append(getLigneExport("_id",
                	SqlTableEquipes.INDEXES.ID_EQUIPE, equipes, DataTypes.LONG));
                builder.append(getLigneExport("nom_equipe",
                	SqlTableEquipes.INDEXES.NOM_EQUIPE, equipes, DataTypes.STRING));
                // The colour is read and written as a long integer, not as text.
                builder.append(getLigneExport("couleur_equipe",
                	SqlTableEquipes.INDEXES.COULEUR_EQUIPE, equipes, DataTypes.LONG));
                
                if (versionBdd >= 3) {
                    // Pour les futures versions
                }
                
                builder.append("\t\t");
                builder.append("</")
                	.append("equipes")
                	.append(">\n");
                equipes.moveToNext();
            }
            // The cursor is closed once its last row is written; only the closing tag follows.
            equipes.close();
            builder.append("\t");
            builder.append("</table_")
            	.append("equipes")
            	.append(">\n");
        }
    }
    
    /**
     * Same row-by-row pattern as the teams export, with seven columns per player.
     */
    private void sauvegarderJoueurs(Context context,
    	IServiceSqlite serviceSqlite, StringBuilder builder) {
        Cursor joueurs = serviceSqlite.getListeTousLesJoueurs(context);
        if (null != joueurs && joueurs.getCount() > 0) {
            joueurs.moveToFirst();
            builder.append("\t");
            builder.append("<table_")
            	.append("joueurs")
            	.append(">\n");
            while (!joueurs.isAfterLast()) {
                builder.append("\t\t");
                builder.append("<")
                	.append("joueurs")
                	.append(">\n");
                
                builder.append(getLigneExport("_id",
                	SqlTableJoueurs.INDEXES.ID_JOUEUR, joueurs, DataTypes.LONG));
                builder.append(getLigneExport("numero_joueur",
                	SqlTableJoueurs.INDEXES.NUMERO_JOUEUR, joueurs, DataTypes.INTEGER));
                builder.append(getLigneExport("prenom_joueur",
                	SqlTableJoueurs.INDEXES.PRENOM_JOUEUR, joueurs, DataTypes.STRING));
                builder.append(getLigneExport("nom_joueur",
                	SqlTableJoueurs.INDEXES.NOM_JOUEUR, joueurs, DataTypes.STRING));
                builder.append(getLigneExport("equipes_id",
                	SqlTableJoueurs.INDEXES.ID_EQUIPE_JOUEUR, joueurs, DataTypes.LONG));
                // These two flags are read with getString, so whatever text is stored is copied as
                // is, escaped, rather than turned into a number.
                builder.append(getLigneExport("present_au_match",
                	SqlTableJoueurs.INDEXES.PRESENT_AU_MATCH, joueurs, DataTypes.STRING));
                builder.append(getLigneExport(
                	"sur_le_terrain",
                	SqlTableJoueurs.INDEXES.SUR_LE_TERRAIN, joueurs,DataTypes.STRING));
                if (versionBdd >= 3) {
                    
                }
                
                builder.append("\t\t");
                builder.append("</")
                	.append("joueurs")
                	.append(">\n");
                joueurs.moveToNext();
            }
            joueurs.close();
            builder.append("\t");
            builder.append("</table_")
            	.append("joueurs")
            	.append(">\n");
        }
    }
    
    /**
     * Reads the raw matches table and writes five base columns per match, plus more for newer
     * schemas.
     */
    private void sauvegarderMatchs(Context context,
    	IServiceSqlite serviceSqlite, StringBuilder builder) {
        Cursor matchs = serviceSqlite
        	.getCursorTableMatchsBrute(context);
        if (null != matchs && matchs.getCount() > 0) {
            matchs.moveToFirst();
            builder.append("\t");
            builder.append("<table_")
            	.append("matchs")
            	.append(">\n");
            while (!matchs.isAfterLast()) {
                builder.append("\t\t");
                builder.append("<")
                	.append("matchs")
                	.append(">\n");
                builder.append(getLigneExport("_id",
                	SqlTableMatchs.INDEXES.ID_MATCH, matchs, DataTypes.LONG));
                builder.append(getLigneExport("timestamp",
                	SqlTableMatchs.INDEXES.TIMESTAMP_MATCH, matchs, DataTypes.LONG));
                builder.append(getLigneExport("id_equipe",
                	SqlTableMatchs.INDEXES.ID_EQUIPE, matchs, DataTypes.LONG));
                builder.append(getLigneExport("adversaire",
                	SqlTableMatchs.INDEXES.ADVERSAIRE, matchs, DataTypes.STRING));
                builder.append(getLigneExport("chrono",
                	SqlTableMatchs.INDEXES.CHRONO, matchs, DataTypes.LONG));
                
                // From schema version 4, seven more columns are written. A version-3 export
                // therefore has 5 elements per <matchs> row and a version-4 export has 12.
                if (versionBdd >= 4) {
                    builder.append(getLigneExport(
                    	"score_equipe_handicap",
                    	SqlTableMatchs.INDEXES.SCORE_EQUIPE_HANDICAP, matchs,
                    	DataTypes.INTEGER));
                    builder.append(getLigneExport(
                    	"score_adversaire_handicap",
                    	SqlTableMatchs.INDEXES.SCORE_ADVERSAIRE_HANDICAP, matchs,
                    	DataTypes.INTEGER));
                    // The lock flag is exported as text, like the boolean-like flags of the
                    // players table.
                    builder.append(getLigneExport("verrouille",
                    	SqlTableMatchs.INDEXES.VERROUILLE,matchs,
                    	DataTypes.STRING));
                    builder.append(getLigneExport(
                    	"nombre_periodes",
                    	SqlTableMatchs.INDEXES.NOMBRE_PERIODES, matchs,DataTypes.INTEGER));
                    builder.append(getLigneExport(
                    	"duree_periode",
                    	SqlTableMatchs.INDEXES.DUREE_PERIODE, matchs,DataTypes.LONG));
                    builder.append(getLigneExport(
                    	"duree_prolongation",
                    	SqlTableMatchs.INDEXES.DUREE_PROLONGATION,matchs,
                    	DataTypes.LONG));
                    builder.append(getLigneExport(
                    	"indice_periode",
                    	SqlTableMatchs.INDEXES.INDICE_PERIODE,matchs,
                    	DataTypes.INTEGER));
                }
                
                
                builder.append("\t\t");
                builder.append("</")
                	.append("matchs")
                	.append(">\n");
                matchs.moveToNext();
            }
            builder.append("\t");
            builder.append("</table_")
            	.append("matchs")
            	.append(">\n");
            // Here the cursor is closed after the closing tag; the order has no effect on the
            // output.
            matchs.close();
        }
        
    }
    
    /**
     * Exports one element per shot, with its court coordinates and whether it was scored.
     */
    private void sauvegarderTirs(Context context,
    	IServiceSqlite serviceSqlite, StringBuilder builder) {
        Cursor tirs = serviceSqlite.getCursorTirs(context);
        if (null != tirs && tirs.getCount() > 0) {
            tirs.moveToFirst();
            builder.append("\t");
            builder.append("<table_")
            	.append("tirs").append(">\n");
            while (!tirs.isAfterLast()) {
                builder.append("\t\t");
                builder.append("<")
                	.append("tirs").append(">\n");
                
                builder.append(getLigneExport("_id",
                	SqlTableTirs.INDEXES.ID_TIRS, tirs,DataTypes.LONG));
                builder.append(getLigneExport("id_stats",
                	SqlTableTirs.INDEXES.ID_STATS, tirs, DataTypes.LONG));
                // Coordinates are read as doubles and appended in Java's decimal form. For
                // example, 0.5 gives value="0.5" and 1 gives value="1.0".
                builder.append(getLigneExport("x_tir",
                	SqlTableTirs.INDEXES.XTIR,tirs, DataTypes.DOUBLE));
                builder.append(getLigneExport("y_tir",
                	SqlTableTirs.INDEXES.YTIR,tirs, DataTypes.DOUBLE));
                builder.append(getLigneExport("marque",
                	SqlTableTirs.INDEXES.MARQUE,tirs, DataTypes.STRING));
                // Each shot keeps its period.
                if (versionBdd >= 3) {
                    builder.append(getLigneExport("index_periode",
                    	SqlTableTirs.INDEXES.INDEX_PERIODE, tirs, DataTypes.INTEGER));
                }
                
                builder.append("\t\t");
                builder.append("</")
                	.append("tirs").append(">\n");
                tirs.moveToNext();
            }
            tirs.close();
            builder.append("\t");
            builder.append("</table_")
            	.append("tirs").append(">\n");
        }
        
    }
    
    /**
     * Writes six columns per score row.
     */
    private void sauvegarderScore(Context context,
    	IServiceSqlite serviceSqlite,StringBuilder builder) {
        Cursor score = serviceSqlite.getCursorScore(context);
        if (null != score && score.getCount() > 0) {
            score.moveToFirst();
            builder.append("\t");
            builder.append("<table_")
            	.append("score").append(">\n");
            while (!score.isAfterLast()) {
                builder.append("\t\t");
                builder.append("<")
                	.append("score").append(">\n");
                
                builder.append(getLigneExport("_id",
                	SqlTableScore.INDEXES.ID_SCORE, score,DataTypes.LONG));
                builder.append(getLigneExport(
                	"timestamp",
                	SqlTableScore.INDEXES.TIMESTAMP_SCORE,score,
                	DataTypes.LONG));
                // Unlike the shots table, the period index here is written for every schema
                // version.
                builder.append(getLigneExport(
                	"index_periode",
                	SqlTableScore.INDEXES.INDEX_PERIODE, score,DataTypes
                		.INTEGER));
                builder.append(getLigneExport(
                	"id_match",
                	SqlTableScore.INDEXES.ID_MATCH, score,DataTypes
                	.LONG));
                builder.append(getLigneExport(
                	"score_equipe",
                	SqlTableScore.INDEXES.SCORE_EQUIPE,score,
                	DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"score_adversaire",
                	SqlTableScore.INDEXES.SCORE_ADVERSAIRE,
                	score, DataTypes.INTEGER));
                
                if (versionBdd >= 3) {
                    
                }
                
                builder.append("\t\t");
                builder.append("</")
                	.append("score").append(">\n");
                score.moveToNext();
            }
            score.close();
            builder.append("\t");
            builder.append("</table_")
            	.append("score").append(">\n");
        }
    }
    
    /**
     * The player's number and names are exported from this table's own columns, not looked up in
     * the players block.
     */
    private void sauvegarderStats(Context context,
    	IServiceSqlite serviceSqlite, StringBuilder builder) {
        Cursor stats = serviceSqlite.getCursorTableStatsBrute(context);
        if (null != stats && stats.getCount() > 0) {
            stats.moveToFirst();
            builder.append("\t");
            builder.append("<table_")
            	.append("stats")
            	.append(">\n");
            while (!stats.isAfterLast()) {
                builder.append("\t\t");
                builder.append("<")
                	.append("stats")
                	.append(">\n");
                
                builder.append(getLigneExport("_id",
                	SqlTableStats.INDEXES.ID_STATS, stats,DataTypes.LONG));
                builder.append(getLigneExport("id_match",
                	SqlTableStats.INDEXES.ID_MATCH,stats,DataTypes.LONG));
                builder.append(getLigneExport(
                	"numero_joueur",
                	SqlTableStats.INDEXES.NUMERO_JOUEUR,stats,
                	DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"prenom_joueur",
                	SqlTableStats.INDEXES.PRENOM_JOUEUR,stats,
                	DataTypes.STRING));
                builder.append(getLigneExport(
                	"nom_joueur",
                	SqlTableStats.INDEXES.NOM_JOUEUR, stats,
                	DataTypes.STRING));
                builder.append(getLigneExport(
                	"sur_le_terrain",
                	SqlTableStats.INDEXES.SUR_LE_TERRAIN, stats,
                	DataTypes.STRING));
                builder.append(getLigneExport(
                	"timestamp_entree_en_jeu",
                	SqlTableStats.INDEXES.TIMESTAMP_ENTREE_EN_JEU,
                	stats,DataTypes.LONG));
                if (versionBdd >= 3) {
                    
                }
                
                builder.append("\t\t");
                builder.append("</")
                	.append("stats").append(">\n");
                stats.moveToNext();
            }
            builder.append("\t");
            builder.append("</table_").append("stats")
            	.append(">\n");
            stats.close();
        }
    }
    
    /**
     * Writes eighteen columns per row: three keys and fifteen counters, all counters as integers.
     */
    private void sauvegarderStatsPeriode(Context context,
    	IServiceSqlite serviceSqlite, StringBuilder builder) {
        Cursor stats = serviceSqlite.getCursorTableStatsPeriodeBrute(context);
        if (null != stats && stats.getCount() > 0) {
            stats.moveToFirst();
            builder.append("\t");
            builder.append("<table_")
            	.append("stats_periode")
            	.append(">\n");
            while (!stats.isAfterLast()) {
                builder.append("\t\t");
                builder.append("<")
                	.append("stats_periode")
                	.append(">\n");
                
                builder.append(getLigneExport("_id",
                	SqlTableStatsPeriode.INDEXES.ID,
                	stats,DataTypes.LONG));
                builder.append(getLigneExport(
                	"id_stats",
                	SqlTableStatsPeriode.INDEXES.ID_STATS,
                	stats,DataTypes.LONG));
                builder.append(getLigneExport(
                	"index_periode",
                	SqlTableStatsPeriode.INDEXES.INDEX_PERIODE,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"deux_pts_marques",
                	SqlTableStatsPeriode.INDEXES.DEUX_PTS_MARQUES,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"deux_pts_rates",
                	SqlTableStatsPeriode.INDEXES.DEUX_PTS_RATES,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"trois_pts_marques",
                	SqlTableStatsPeriode.
                		INDEXES.TROIS_PTS_MARQUES,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"trois_pts_rates",
                	SqlTableStatsPeriode.INDEXES.TROIS_PTS_RATES,
                	stats,DataTypes.INTEGER));
                // The element names are shorter than the constant names; for example,
                // LANCERS_FRANCS_MARQUES is written as lancers_marques, and the offensive rebounds
                // below as rebonds_off.
                builder.append(getLigneExport(
                	"lancers_marques",
                	SqlTableStatsPeriode.
                		INDEXES.LANCERS_FRANCS_MARQUES,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"lancers_rates",
                	SqlTableStatsPeriode.
                		INDEXES.LANCERS_FRANCS_RATES,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"rebonds_off",
                	SqlTableStatsPeriode.INDEXES.
                		REBONDS_OFFENSIFS, stats,
                	DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"rebonds_def",
                	SqlTableStatsPeriode.INDEXES.
                		REBONDS_DEFENSIFS,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"contres_realises",
                	SqlTableStatsPeriode.
                		INDEXES.CONTRES_REALISES,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"contres_subis",
                	SqlTableStatsPeriode.INDEXES.CONTRES_SUBIS,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"passes_decisives",
                	SqlTableStatsPeriode.
                		INDEXES.PASSES_DECISIVES,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"interceptions",
                	SqlTableStatsPeriode.INDEXES.INTERCEPTIONS,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"balles_perdues",
                	SqlTableStatsPeriode.INDEXES.BALLES_PERDUES,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"fautes_commises",
                	SqlTableStatsPeriode.INDEXES.FAUTES_COMMISES,
                	stats,DataTypes.INTEGER));
                builder.append(getLigneExport(
                	"fautes_provoquees",
                	SqlTableStatsPeriode.INDEXES.
                		FAUTES_PROVOQUEES, stats,
                	DataTypes.INTEGER));
                
                if (versionBdd >= 3) {
                    
                }
                builder.append("\t\t");
                builder.append("</").append("stats_periode")
                	.append(">\n");
                stats.moveToNext();
            }
            builder.append("\t");
            builder.append("</table_")
            	.append("stats_periode").append(">\n");
            stats.close();
        }
    }
    
    /**
     * Returns one line at three-tab depth. For example, for column chrono holding 60000, it
     * returns \t\t\t<chrono type="…" value="60000"/>\n. The type attribute is the value of
     * type.toString().
     */
    private String getLigneExport(String colonne, int indexColonne,
    	Cursor cursor, DataTypes type) {
        StringBuilder retour = new StringBuilder();
        retour.append("\t\t\t");
        retour.append("<").append(colonne).append(" type=\"")
        	.append(type.toString())
        	.append("\" value=\"");
        
        switch (type) {
            case DOUBLE: {
                // Numeric values are appended without escaping, since their text form contains
                // only digits, sign, point and exponent.
                retour.append(cursor.getDouble(indexColonne));
                break;
            }
            case STRING: {
                // Escaped so that quotes, ampersands and angle brackets keep the XML well formed.
                retour.append(TextUtils.htmlEncode(String.valueOf(cursor.getString(indexColonne))));
                break;
            }
            case LONG: {
                retour.append(cursor.getLong(indexColonne));
                break;
            }
            case INTEGER: {
                retour.append(cursor.getInt(indexColonne));
                break;
            }
            // Any other DataTypes constant reads nothing from the cursor and leaves an empty
            // value="" attribute.
            default:
                break;
        }
        
        retour.append("\"/>\n");
        return retour.toString();
    }
    
    /**
     * Writes the whole text in one call. An error while writing is printed and shown instead of the
     * end message, and an error while closing is logged; neither reaches the caller.
     */
    private void ecritureFichier(File dest, String string) {
        FileWriter writer = null;
        try {
            // FileWriter uses the platform default charset. Append mode writes into the file that
            // initFichier just prepared.
            writer = new FileWriter(dest, true);
            writer.write(string);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(R.string.err_ecriture_fichier_de_sauvegarde, Style.ALERT);
            // Skips the success message below; the finally block still closes the writer first.
            return;
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException e) {
                    MyLogger.getLog().error(e.getMessage(), e);
                }
            }
        }
        // This runs after the finally block, once the write has succeeded.
        showMessage(R.string.sauvegarde_bdd_terminee, Style.INFO);
    }
    
    /**
     * Each backup replaces the previous one, because a single fixed file name is used. The folder
     * is created when missing, and any old backup.bdd is deleted and recreated empty.
     */
    private static File initFichier() {
        File file = new File(ConstantesPersistance.DOSSIER_SAUVEGARDE);
        if (!file.exists()) {
            file.mkdirs();
        }
        File retour = new File(file.getAbsolutePath(), "backup.bdd");
        if (retour.exists()) {
            retour.delete();
        }
        try {
            // If creation fails, the error is logged and the File is still returned. The writer in
            // ecritureFichier then makes its own attempt, and any failure there is reported to the
            // user.
            retour.createNewFile();
        } catch (IOException e) {
            MyLogger.getLog().error(e.getMessage(), e);
        }
        return retour;
    }
    
    /**
     * Called from the background thread, so the Crouton is shown through runOnUiThread, where it
     * can attach to the activity's views. The resource id is turned into text only when the
     * Runnable runs, and the parameters are final so the anonymous class can capture them.
     */
    private void showMessage(final int string, final Style style) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Crouton.showText(activity,
                	activity.getString(string), style);
            }
        });
    }
}
