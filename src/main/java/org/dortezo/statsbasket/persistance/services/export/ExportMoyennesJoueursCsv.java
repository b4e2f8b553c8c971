/*
 * Builds comma-separated text of per-player averages for one team. It writes a header line of
 * localized column titles, then one line for each row of the averages cursor returned by the
 * SQLite service. Each row is read into an averages object by InterpretationCursorStats and
 * written by getStatsMoyennesJoueur in the same 23-column order as the titles from getTitres, so
 * adding or moving a column means changing both methods together. A row that fails to convert is
 * printed to the error stream and skipped, and the other rows are still written.
 */
package org.dortezo.statsbasket.persistance.services.export;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import com.example.StatsBasketPersistance.R;

import java.util.Locale;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IStatistiquesMoyennesJoueur;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.metier.services.statistiques.ServiceStatistiquesLocator;
import org.dortezo.statsbasket.persistance.services.sqlite.ServiceSqliteLocator;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

/**
* Classe exportant en CSV les moyennes des joueurs d'une equipe
*/
class ExportMoyennesJoueursCsv {

    //Constantes
    private static final String SEPARATEUR = ",";

    /** Service d'acces a la base de donnees */
    private final ServiceSqliteLocator serviceSqliteLocator;

    /** Service d'acces aux statistiques */
    private final ServiceStatistiquesLocator serviceStatistiquesLocator;

    /**
     * Constructeur
     * @param sqliteLocator service d'acces a la base de donnees
     * @param statistiquesLocator service d'acces aux statistiques
     */
    ExportMoyennesJoueursCsv(final ServiceSqliteLocator sqliteLocator,
                             final ServiceStatistiquesLocator statistiquesLocator){
        // Only the locators are kept; the services are fetched from them when a method runs.
        this.serviceSqliteLocator = sqliteLocator;
        this.serviceStatistiquesLocator = statistiquesLocator;
    }

    /**
     * Recupere le contenu Csv correspondant à l'équipe demandé
     * @param context contexte applicatif
     * @param pEquipe est l'équipe dont on veut les moyennes des joueurs
     * @return Code Csv généré
     */
    String getContenuFichierCsv(final Context context,
                                final IEquipe pEquipe) throws StatistiquesException, JoueurException {
        final StringBuilder lBuilder = new StringBuilder();

        // The header line is written first and unconditionally, so a team with no rows still
        // yields a file holding the titles alone.
        lBuilder.append(getTitres(context));

        // One cursor row per player of the given team, each holding that player's averages.
        final Cursor lCursorMoyennes = serviceSqliteLocator.getServiceSqlite().getMoyennesJoueurs(context, pEquipe);
        // A null or empty cursor writes no data line, and in both branches a non-null cursor is
        // closed.
        if (lCursorMoyennes != null && lCursorMoyennes.getCount() > 0){
            lCursorMoyennes.moveToFirst();
            while(!lCursorMoyennes.isAfterLast()){
                try {
                    // The try covers a single row, so one bad row loses only its own line.
                    final IStatistiquesMoyennesJoueur lStatsMoyJoueur = InterpretationCursorStats.interpretationCursorStatsMoyennes(lCursorMoyennes);
                    lBuilder.append(getStatsMoyennesJoueur(lStatsMoyJoueur));
                } catch (JoueurException | StatistiquesException e) {
                    // The exception is printed and swallowed, which means the caller never learns
                    // that a player was left out.
                    e.printStackTrace();
                }
                // Placed after the catch so the cursor advances even when a row fails; otherwise
                // the loop would retry that row forever.
                lCursorMoyennes.moveToNext();
            }
            lCursorMoyennes.close();
        } else if (lCursorMoyennes != null) {
            lCursorMoyennes.close();
        }
        return lBuilder.toString();
    }

    /**
     * Convertie un objet statistiquesMoyennesJoueur en un contenu csv
     * @param pStatsMoyennesJoueur stats du joueur dont il faut avoir le csv
     * @return chaine csv du joueur
     */
    private String getStatsMoyennesJoueur(final IStatistiquesMoyennesJoueur pStatsMoyennesJoueur)
            throws StatistiquesException, JoueurException {
        final StringBuilder lBuilder = new StringBuilder();
        final IServiceStatistiques lServiceStatistiques = serviceStatistiquesLocator.getServiceStatistiques();

        // Each value is followed by SEPARATEUR, giving one field per column title.
        lBuilder.append(pStatsMoyennesJoueur.getJoueur().getNumero()).append(SEPARATEUR);
        // The surname is upper-cased with the device's default locale and followed by a space and
        // the first name, so abc and Def give ABC Def.
        lBuilder.append(pStatsMoyennesJoueur.getJoueur().getNom().toUpperCase(Locale.getDefault())
                                    + " " + pStatsMoyennesJoueur.getJoueur().getPrenom()).append(SEPARATEUR);
        // Average playing time is turned into display text by the statistics service.
        lBuilder.append(lServiceStatistiques.getTempsDeJeuLisible(pStatsMoyennesJoueur.getMoyenneTempsDeJeu())).append(SEPARATEUR);

        // Shots use season totals joined by a slash, for example 40/95, rather than averages, with
        // the percentage from the statistics service in the next field.
        lBuilder.append(pStatsMoyennesJoueur.getTotalTirsMarques()).append("/").append(pStatsMoyennesJoueur.getTotalTirsTentes()).append(SEPARATEUR);
        lBuilder.append(lServiceStatistiques.getPourcentsTotal(pStatsMoyennesJoueur)).append(SEPARATEUR);

        lBuilder.append(pStatsMoyennesJoueur.getTotalPaniersDeuxPts()).append("/").append(pStatsMoyennesJoueur.getTotalTirsDeuxPts()).append(SEPARATEUR);
        lBuilder.append(lServiceStatistiques.getPourcentsDeuxPts(pStatsMoyennesJoueur)).append(SEPARATEUR);

        lBuilder.append(pStatsMoyennesJoueur.getTotalPaniersTroisPts()).append("/").append(pStatsMoyennesJoueur.getTotalTirsTroisPts()).append(SEPARATEUR);
        lBuilder.append(lServiceStatistiques.getPourcentsTroisPts(pStatsMoyennesJoueur)).append(SEPARATEUR);

        lBuilder.append(pStatsMoyennesJoueur.getTotalLancersFrancsMarques()).append("/").append(pStatsMoyennesJoueur.getTotalTirsLancersFrancs()).append(SEPARATEUR);
        lBuilder.append(lServiceStatistiques.getPourcentsLancers(pStatsMoyennesJoueur)).append(SEPARATEUR);

        // From here on each field is a per-player average, in the same order as the titles from
        // the defensive rebounds column onward.
        lBuilder.append(pStatsMoyennesJoueur.getMoyenneRebondsDefensifs()).append(SEPARATEUR);
        lBuilder.append(pStatsMoyennesJoueur.getMoyenneRebondsOffensifs()).append(SEPARATEUR);
        lBuilder.append(pStatsMoyennesJoueur.getMoyenneTotalRebonds()).append(SEPARATEUR);

        lBuilder.append(pStatsMoyennesJoueur.getMoyennePassesDecisives()).append(SEPARATEUR);
        lBuilder.append(pStatsMoyennesJoueur.getMoyennePertesBalles()).append(SEPARATEUR);
        lBuilder.append(pStatsMoyennesJoueur.getMoyenneInterceptions()).append(SEPARATEUR);
        lBuilder.append(pStatsMoyennesJoueur.getMoyenneContres()).append(SEPARATEUR);
        lBuilder.append(pStatsMoyennesJoueur.getMoyenneContresSubis()).append(SEPARATEUR);
        lBuilder.append(pStatsMoyennesJoueur.getMoyenneFautes()).append(SEPARATEUR);
        lBuilder.append(pStatsMoyennesJoueur.getMoyenneFautesProvoquees()).append(SEPARATEUR);
        lBuilder.append(pStatsMoyennesJoueur.getMoyenneTotalPoints()).append(SEPARATEUR);
        // The last field has no trailing separator, and the newline appended next ends the record.
        lBuilder.append(pStatsMoyennesJoueur.getMoyenneEvaluation());

        lBuilder.append("\n");

        return lBuilder.toString();
    }

    /**
     * Fonction retournant la chaine correspondant aux titres des colonnes
     * @param context contexte applicatif
     * @return chaine csv correspondant aux titres des colonnes
     */
    private String getTitres(Context context){
        final Resources lResources = context.getResources();

        final StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_numero)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_joueurs)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_minutes)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_tirs)).append(SEPARATEUR);
        // Unlike the three later percentage titles, this one has no space between the percent sign
        // and the title.
        lBuilder.append("%").append(lResources.getString(R.string.str_titre_colonne_tirs)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_deux_points)).append(SEPARATEUR);
        lBuilder.append("% ").append(lResources.getString(R.string.str_titre_colonne_deux_points)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_trois_points)).append(SEPARATEUR);
        lBuilder.append("% ").append(lResources.getString(R.string.str_titre_colonne_trois_points)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_lancers)).append(SEPARATEUR);
        lBuilder.append("% ").append(lResources.getString(R.string.str_titre_colonne_lancers)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_rebonds_def)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_rebonds_off)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_total_rebonds)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_passes_decisives)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_balles_perdues)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_interceptions)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_contres_realises)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_contres_subis)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_fautes)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_fautes_provoquees)).append(SEPARATEUR);
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_points)).append(SEPARATEUR);
        // The last title ends the header line with a newline instead of a separator, matching how
        // each data line ends.
        lBuilder.append(lResources.getString(R.string.str_titre_colonne_evaluation)).append("\n");

        return lBuilder.toString();
    }
}
