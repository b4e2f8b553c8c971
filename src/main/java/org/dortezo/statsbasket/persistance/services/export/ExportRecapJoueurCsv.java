/*
 * Builds CSV text for one player: a line of column titles, a line of the player's averages, then
 * one line per match. getContenuFichierCsv joins these three parts in that order. The match lines
 * come from a SQLite cursor turned into IStatistiques, and the averages line comes from an
 * averages object returned by the SQLite service. Both kinds of line get their percentages and
 * readable playing time from the statistics service. Every line uses the same separator and the
 * same 23-column order, so a column added in one builder must be added to all three.
 */
package org.dortezo.statsbasket.persistance.services.export;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.format.DateFormat;

import com.example.StatsBasketPersistance.R;

import java.util.Date;

import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.IStatistiquesMoyennesJoueur;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.metier.services.statistiques.ServiceStatistiquesLocator;
import org.dortezo.statsbasket.persistance.services.sqlite.ServiceSqliteLocator;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

/**
 * Classe chargee d'exporter les statistiques d'un joueur vers un fichier CSV.
 *
 */
class ExportRecapJoueurCsv {
	/**
	 * Locator for the SQLite service, used both for the per-match cursor and for the player's
	 * averages.
	 */
	private final ServiceSqliteLocator serviceSqliteLocator;
	/**
	 * Locator for the statistics service, which formats playing time and computes percentages.
	 */
	private final ServiceStatistiquesLocator serviceStatistiquesLocator;
	/**
	 * Placed after every field of every line; the title, averages and match builders all share it,
	 * so changing it changes the whole file consistently.
	 */
	private static final String SEPARATEUR = ",";


	/**
	 * Constructeur avec passage de parametre.
	 * @param sqliteLocator Localisateur du service sqlite
	 * @param statistiquesLocator Localisateur du service statistiques
	 */
	ExportRecapJoueurCsv(final ServiceSqliteLocator sqliteLocator, final ServiceStatistiquesLocator statistiquesLocator) {
		serviceSqliteLocator = sqliteLocator;
		serviceStatistiquesLocator = statistiquesLocator;
	}


	/**
	 * Construit le contenu complet du fichier CSV.
	 * @return String contenant le fichier CSV
	 * @throws StatistiquesException
	 * @throws JoueurException
	 */
	String getContenuFichierCsv(final Context context, final IJoueur joueur) throws StatistiquesException, JoueurException {
	    // The averages line comes directly under the titles, ahead of the match lines, and its
	    // date and opponent fields are left empty.
	    return (getTitres(context) + getStatsMoyennesJoueur(context, joueur) + getStatsJoueurs(context, joueur));
	}


	/**
	 * Construit les lignes CSV, une par match du joueur.
	 * @return String contenant les lignes CSV
	 * @throws StatistiquesException
	 * @throws JoueurException
	 */
	private String getStatsJoueurs(final Context context, final IJoueur joueur) throws StatistiquesException, JoueurException {
		// Stays empty when the cursor is null or has no rows, in which case the file holds only
		// the titles and averages.
		StringBuilder ligneBuilder = new StringBuilder();

		// on va chercher tous les matchs joues par ce joueur
		Cursor cursor = serviceSqliteLocator.getServiceSqlite().getToutesStatsDuJoueur(context, joueur);
		// getCount tests for rows before moveToFirst positions the cursor; a null cursor appends
		// nothing and is not closed.
		if ((cursor != null) && (cursor.getCount() > 0)) { // on verifie que cursor n'est pas null et qu'il contient des resultats
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) { //tant que l'on n'a pas depasse le dernier element
				// Uses the interpretation for precomputed match statistics, which reads the
				// current row into an IStatistiques.
				IStatistiques statistiques = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(cursor);
				ligneBuilder.append(getStats(context, statistiques));
				ligneBuilder.append("\n");
				cursor.moveToNext();
			}

			// The cursor is closed once every row has been turned into a line.
			cursor.close(); //on ferme le recordset
		}
		else if (cursor != null)
		{
			// An empty but non-null cursor is still closed.
			cursor.close();
		}

		return ligneBuilder.toString();
	}


	/**
	 * Construit la ligne CSV des statistiques d'un match.
	 * @return String contenant la ligne CSV
	 */
	private String getStats(final Context context, final IStatistiques statistiques) {
		// Fetched once per line for the percentages; the playing time below asks the locator
		// again.
		IServiceStatistiques serviceStatistiques = serviceStatistiquesLocator.getServiceStatistiques();
		StringBuilder ligneBuilder = new StringBuilder();
		Date date = new Date();

		// The match timestamp is taken as milliseconds since the epoch.
		date.setTime(statistiques.getMatch().getTimeStamp());

		// Localized date and time joined by a space, placed in the date column.
		ligneBuilder.append(DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date)).append(SEPARATEUR);
		// The opponent name is written as returned, in the second column.
		ligneBuilder.append(statistiques.getMatch().getAdversaire()).append(SEPARATEUR);
		// Playing time is converted by the statistics service into a readable form for the minutes
		// column.
		ligneBuilder.append(serviceStatistiquesLocator.getServiceStatistiques().getTempsDeJeuLisible(statistiques.getTempsDeJeu())).append(SEPARATEUR);
		// Made over attempted, for example 5/12, followed by its percentage field, matching the
		// two title fields for each shot type.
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
		// Evaluation is the 23rd field, matching the last title; every field, this one included,
		// is followed by the separator before the newline.
		ligneBuilder.append(statistiques.getEvaluation()).append(SEPARATEUR);
		ligneBuilder.append("\n");

		return ligneBuilder.toString();
	}


	/**
	 * Construit la ligne CSV des moyennes du joueur.
	 * @return String contenant la ligne CSV
	 */
	private String getStatsMoyennesJoueur(final Context context, final IJoueur joueur) throws StatistiquesException, JoueurException {
		StringBuilder ligneBuilder = new StringBuilder();
		IServiceStatistiques serviceStatistiques = serviceStatistiquesLocator.getServiceStatistiques();
		// The averages object is passed to the same percentage methods as the per-match
		// statistics, so it must be usable as their statistics input.
		IStatistiquesMoyennesJoueur statistiquesMoyennesJoueur = serviceSqliteLocator.getServiceSqlite().getMoyennesDuJoueur(context, joueur);

		// on entame la ligne de stats
		ligneBuilder.append(SEPARATEUR);
		// Together with the previous separator, this leaves the date and opponent fields empty, so
		// the average playing time lands under the minutes title.
		ligneBuilder.append(SEPARATEUR);

		ligneBuilder.append(serviceStatistiques.getTempsDeJeuLisible(statistiquesMoyennesJoueur.getMoyenneTempsDeJeu())).append(SEPARATEUR);
		// The shot fields use totals rather than averages, in made/attempted form, and the
		// percentages are computed from the same object.
		ligneBuilder.append(statistiquesMoyennesJoueur.getTotalTirsMarques()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsTentes()).append(SEPARATEUR);
		ligneBuilder.append(serviceStatistiques.getPourcentsTotal(statistiquesMoyennesJoueur)).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getTotalPaniersDeuxPts()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsDeuxPts()).append(SEPARATEUR);
		ligneBuilder.append(serviceStatistiques.getPourcentsDeuxPts(statistiquesMoyennesJoueur)).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getTotalPaniersTroisPts()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsTroisPts()).append(SEPARATEUR);
		ligneBuilder.append(serviceStatistiques.getPourcentsTroisPts(statistiquesMoyennesJoueur)).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getTotalLancersFrancsMarques()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsLancersFrancs()).append(SEPARATEUR);
		ligneBuilder.append(serviceStatistiques.getPourcentsLancers(statistiquesMoyennesJoueur)).append(SEPARATEUR);
		// From here on, the values are per-match averages, in the same order as the match lines.
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyenneRebondsDefensifs()).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyenneRebondsOffensifs()).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyenneTotalRebonds()).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyennePassesDecisives()).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyennePertesBalles()).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyenneInterceptions()).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyenneContres()).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyenneContresSubis()).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyenneFautes()).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyenneFautesProvoquees()).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyenneTotalPoints()).append(SEPARATEUR);
		ligneBuilder.append(statistiquesMoyennesJoueur.getMoyenneEvaluation()).append(SEPARATEUR);

		ligneBuilder.append("\n");
		return ligneBuilder.toString();
	}


	/**
	 * Construit la ligne CSV des titres de colonnes.
	 * @return String contenant la ligne des titres
	 */
	private String getTitres(final Context context) {
		// Resources supply localized titles; each title below heads the field at the same position
		// in the averages and match lines.
		Resources res = context.getResources();
		StringBuilder chaine = new StringBuilder();
		chaine.append(res.getString(R.string.str_titre_colonne_date)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_adversaire)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_minutes)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_tirs)).append(SEPARATEUR);
		// The shots percentage title has no space after the "%" sign, while the other three
		// percentage titles use "% ".
		chaine.append("%").append(res.getString(R.string.str_titre_colonne_tirs)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_deux_points)).append(SEPARATEUR);
		chaine.append("% ").append(res.getString(R.string.str_titre_colonne_deux_points)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_trois_points)).append(SEPARATEUR);
		chaine.append("% ").append(res.getString(R.string.str_titre_colonne_trois_points)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_lancers)).append(SEPARATEUR);
		chaine.append("% ").append(res.getString(R.string.str_titre_colonne_lancers)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_rebonds_def)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_rebonds_off)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_total_rebonds)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_passes_decisives)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_balles_perdues)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_interceptions)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_contres_realises)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_contres_subis)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_fautes)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_fautes_provoquees)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_points)).append(SEPARATEUR);
		// The last title ends the line with a newline instead of a separator.
		chaine.append(res.getString(R.string.str_titre_colonne_evaluation)).append("\n");
		return chaine.toString();
	}
}
