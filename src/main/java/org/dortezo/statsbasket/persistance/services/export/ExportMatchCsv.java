package org.dortezo.statsbasket.persistance.services.export;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import com.example.StatsBasketPersistance.R;

import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.metier.services.statistiques.ServiceStatistiquesLocator;
import org.dortezo.statsbasket.persistance.services.sqlite.ServiceSqliteLocator;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

/**
 * Gère l'export des statistiques pour un match, au format csv
 */
class ExportMatchCsv {

    /**
     * Le séparateur de colonnes
     */
    private static final String SEPARATEUR = ",";
    
    /**
     * Le locator du service Sqlite
     */
    private final ServiceSqliteLocator serviceSqliteLocator;

    /**
     * Le locator du service statistiques
     */
    private final ServiceStatistiquesLocator serviceStatistiquesLocator;

    /**
     * Constructeur
     * 
     * @param sqliteLocator le locator du service Sqlite
     * @param statistiquesLocator le locator du service statistiques
     */
    ExportMatchCsv(ServiceSqliteLocator sqliteLocator, ServiceStatistiquesLocator statistiquesLocator) {
        serviceSqliteLocator = sqliteLocator;
        serviceStatistiquesLocator = statistiquesLocator;
    }

    /**
     * Retourne le contenu du fichier csv
     *
     * @param match le match à exporter
     * @param context le contexte Android à utiliser
     * @return le contenu du fichier csv : titres, résumé de l'équipe puis statistiques des joueurs
     * @exception StatistiquesException si un problème se produit lors du calcul des statistiques
     * @exception JoueurException si un problème se produit lors de la lecture d'informations sur un joueur
     */
    String getContenuFichierCsv(Context context, IMatch match) throws StatistiquesException, JoueurException {
        // Header row, team row, then player rows. All three use the same layout of 24 columns: 4
        // identity columns then the 20 values from getStatsCommunes.
        String result = getTitres(context);
        result += getStatsResumeEquipe(context, match);
        result += getStatsJoueurs(context, match);
        return result;
    }

    /**
     * Retourne les statistiques de tous les joueurs
     *
     * @param context le contexte Android à utiliser
     * @param match le match à explorer
     * @return les statistiques des joueurs présents au match, une ligne par joueur
     * @exception StatistiquesException si un problème se produit lors du calcul des statistiques
     * @exception JoueurException si un problème se produit lors de la lecture d'informations sur un joueur
     */
    private String getStatsJoueurs(Context context, IMatch match) throws StatistiquesException, JoueurException {

        StringBuilder ligneBuilder = new StringBuilder();

        // Le curseur pour avoir les statistiques
        Cursor cursor = serviceSqliteLocator.getServiceSqlite().getJoueursPresentsAuMatch(context, match.getId());
        // A null or empty cursor adds no player rows, so the file keeps only the header and team
        // rows.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Reads the row at the current cursor position, so it must come before moveToNext.
                IStatistiques statistiques = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(cursor);

                // Player rows fill the four leading columns with number, last name, first name and
                // play time.
                ligneBuilder.append(statistiques.getJoueur().getNumero()).append(SEPARATEUR);
                ligneBuilder.append(statistiques.getJoueur().getNom()).append(SEPARATEUR);
                ligneBuilder.append(statistiques.getJoueur().getPrenom()).append(SEPARATEUR);
                // Play time is written in the readable form given by the statistics service.
                ligneBuilder.append(serviceStatistiquesLocator.getServiceStatistiques().getTempsDeJeuLisible(statistiques.getTempsDeJeu())).append(SEPARATEUR);
                ligneBuilder.append(getStatsCommunes(statistiques));
                // Every row ends with a newline, the last included, so the team row and this part
                // join cleanly.
                ligneBuilder.append("\n");
                cursor.moveToNext();
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return ligneBuilder.toString();
    }

    /**
     * Produit la ligne contenant la relation de l'équipe de façon synthétique
     *
     * @param context le contexte Android à utiliser
     * @param match le match à explorer
     * @return la ligne des statistiques globales de l'équipe
     * @exception StatistiquesException si un problème se produit lors du calcul des statistiques
     */
    private String getStatsResumeEquipe(Context context, IMatch match) throws StatistiquesException {

        StringBuilder ligneBuilder = new StringBuilder();

        Cursor cursor = serviceSqliteLocator.getServiceSqlite().getStatsEquipe(context, match.getId());
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Only the first row of the team cursor is read.
            IStatistiques statistiquesEquipe = InterpretationCursorStats.interpretationCursorStatsEquipe(cursor);

            // Affichage des statistiques globales de l'équipe
            ligneBuilder.append(SEPARATEUR);
            ligneBuilder.append(match.getEquipe().getNom());
            ligneBuilder.append(SEPARATEUR);
            // Two more separators skip the first-name and play-time columns, so the values start
            // in column 5 as for players.
            ligneBuilder.append(SEPARATEUR);
            ligneBuilder.append(SEPARATEUR);
            ligneBuilder.append(getStatsCommunes(statistiquesEquipe));
            ligneBuilder.append("\n");

            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return ligneBuilder.toString();
    }

    /**
     * Retourne la première ligne du fichier avec les titres des colonnes
     *
     * @param context le contexte à utiliser
     * @return la première ligne du fichier avec les titres des colonnes
     */
    private String getTitres(Context context) {

        Resources res = context.getResources();
        StringBuilder chaine = new StringBuilder();

        // The three separators make the title cover the number, last-name and first-name columns,
        // with minutes in column 4.
        chaine.append(res.getString(R.string.str_titre_colonne_joueurs) + SEPARATEUR + SEPARATEUR);
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_minutes));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_tirs));
        chaine.append(SEPARATEUR);
        // Each percentage title is the shot title with "%" before it, in the column after its shot
        // count.
        chaine.append("%").append(res.getString(R.string.str_titre_colonne_tirs));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_deux_points));
        chaine.append(SEPARATEUR);
        chaine.append("% ").append(res.getString(R.string.str_titre_colonne_deux_points));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_trois_points));
        chaine.append(SEPARATEUR);
        chaine.append("% ").append(res.getString(R.string.str_titre_colonne_trois_points));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_lancers));
        chaine.append(SEPARATEUR);
        chaine.append("% ").append(res.getString(R.string.str_titre_colonne_lancers));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_rebonds_def));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_rebonds_off));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_total_rebonds));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_passes_decisives));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_balles_perdues));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_interceptions));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_contres_realises));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_contres_subis));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_fautes));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_fautes_provoquees));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_points));
        chaine.append(SEPARATEUR);
        chaine.append(res.getString(R.string.str_titre_colonne_evaluation));
        // The last title has no trailing separator, matching getStatsCommunes, which ends with the
        // evaluation.
        chaine.append("\n");

        return chaine.toString();
    }
    
    /**
     * Gère la génération d'une ligne commune à toutes les statistiques
     *
     * @param statistiques les statistiques à exporter
     * @return la ligne commune décrivant les résultats du joueur (ou de l'équipe entière)
     */
    private String getStatsCommunes(IStatistiques statistiques) {

        // The service is looked up once per row and used for every percentage.
        IServiceStatistiques serviceStatistiques = serviceStatistiquesLocator.getServiceStatistiques();
        StringBuilder ligneBuilder = new StringBuilder();

        // Each shot kind takes two columns: "made/attempted", e.g. "5/12", then the percentage
        // from the service.
        ligneBuilder.append(statistiques.getTotalTirsMarques()).append("/").append(statistiques.getTotalTirsTentes()).append(SEPARATEUR);
        ligneBuilder.append(serviceStatistiques.getPourcentsTotal(statistiques)).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getPaniersDeuxPts()).append("/").append(statistiques.getTotalTirsDeuxPts()).append(SEPARATEUR);
        ligneBuilder.append(serviceStatistiques.getPourcentsDeuxPts(statistiques)).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getPaniersTroisPts()).append("/").append(statistiques.getTotalTirsTroisPts()).append(SEPARATEUR);
        ligneBuilder.append(serviceStatistiques.getPourcentsTroisPts(statistiques)).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getLancersFrancsMarques()).append("/").append(statistiques.getTotalTirsLancersFrancs()).append(SEPARATEUR);
        ligneBuilder.append(serviceStatistiques.getPourcentsLancers(statistiques)).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getRebondsDefensifs()).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getRebondsOffensifs()).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getTotalRebonds()).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getPassesDecisives()).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getPertesBalles()).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getInterceptions()).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getContres()).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getContresSubis()).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getFautes()).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getFautesProvoquees()).append(SEPARATEUR);
        ligneBuilder.append(statistiques.getTotalPoints()).append(SEPARATEUR);
        // No trailing separator and no newline; callers add the row ending.
        ligneBuilder.append(statistiques.getEvaluation());

        return ligneBuilder.toString();
    }
}
