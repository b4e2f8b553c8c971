/*
 * Builds a complete HTML page that tabulates one team's statistics, one table row per match.
 * getContenuFichierHtml joins three parts in a fixed order. First comes the page start: the head,
 * the title and a table header two rows deep. Next come the match rows, read from a SQLite cursor.
 * Last come the closing tags. The 22 cells that getStats writes for each row must stay aligned
 * with the 22 columns that getDebutHtml declares. The two locators are stored at construction, and
 * the actual services are fetched from them on each export call.
 */
package org.dortezo.statsbasket.persistance.services.export;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.example.StatsBasketPersistance.R;

import java.util.Date;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.metier.services.statistiques.ServiceStatistiquesLocator;
import org.dortezo.statsbasket.persistance.services.sqlite.ServiceSqliteLocator;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

/**
 * Classe chargee d'exporter les statsitiques d'une equipe vers un fichier Html.
 *
 */
class ExportRecapEquipeHtml implements ConstantesHtml {
	/**
	 * Locator asked on every export for the SQLite service that returns the team's per-match
	 * cursor.
	 */
	private final ServiceSqliteLocator serviceSqliteLocator;
	/**
	 * Locator for the statistics service that computes the four percentage cells of each row.
	 */
	private final ServiceStatistiquesLocator serviceStatistiquesLocator;


	/**
	 * Constructeur avec passage de parametre.
	 * @param sqliteLocator Localisateur du service sqlite
	 * @param statistiquesLocator Localisateur du service statistiques
	 */
	ExportRecapEquipeHtml(final ServiceSqliteLocator sqliteLocator,
						  final ServiceStatistiquesLocator statistiquesLocator) {
		serviceSqliteLocator = sqliteLocator;
		serviceStatistiquesLocator = statistiquesLocator;
	}


	/**
	 * Construit le contenu complet du fichier Html.
	 * @return String contenant la page Html
	 * @throws StatistiquesException
	 * @throws JoueurException
	 */
	String getContenuFichierHtml(final Context context, final IEquipe equipe) throws StatistiquesException, JoueurException {
		// The order is required: getDebutHtml opens html, body, table and tbody, getFinHtml closes
		// them, and the rows must fall between. A team with no matches still gets a valid page
		// with headers and an empty tbody.
		return (getDebutHtml(context, equipe) + getStatsMatchs(context, equipe) + getFinHtml());
	}


	/**
	 * Construit les lignes du tableau, une par match de l'equipe.
	 * @return String contenant les lignes Html
	 * @throws StatistiquesException
	 * @throws JoueurException
	 */
	private String getStatsMatchs(final Context context, final IEquipe equipe) throws StatistiquesException, JoueurException {
		// Rows accumulate here; the builder stays empty when the cursor is null or has no rows, so
		// an empty string is returned.
		StringBuilder ligneBuilder = new StringBuilder();

		// on va chercher tous les matchs joues par cette equipe
		Cursor cursor = serviceSqliteLocator.getServiceSqlite().getToutesLesStatsEquipe(context, equipe.getId());
		// moveToFirst returns false on an empty cursor, so it both positions the cursor and tests
		// for rows; a null cursor skips both branches.
		if ((cursor != null) && cursor.moveToFirst()) { // on verifie que cursor n'est pas null et qu'il contient des resultats
			while (!cursor.isAfterLast()) { //tant que l'on n'a pas depasse le dernier element
				// The cursor must be positioned on a row here; the team interpretation turns the
				// current row into an IStatistiques for that match.
				IStatistiques statistiques = InterpretationCursorStats.interpretationCursorStatsEquipe(cursor);
				ligneBuilder.append(getStats(context, statistiques));
				cursor.moveToNext();
			}

			// Closed after the last row has been read, releasing the result set.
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
	 * Construit la ligne Html des statistiques d'un match.
	 * @return String contenant la ligne Html
	 */
	private String getStats(final Context context, final IStatistiques statistiques) {
		// Fetched once per row and reused for the four percentage cells below.
		IServiceStatistiques serviceStatistiques = serviceStatistiquesLocator.getServiceStatistiques();
		StringBuilder ligneBuilder = new StringBuilder();
		Date date = new Date();
		// setTime takes milliseconds since the epoch, so the match timestamp is read as such.
		date.setTime(statistiques.getMatch().getTimeStamp());

		ligneBuilder.append("<tr>\n");
		// Date and time are each formatted using the device's locale settings from the Context and
		// joined by a single space in the first column.
		ligneBuilder.append("<td align=\"center\">").append(DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date)).append("</td>\n");
		// The opponent name is free text, so it is HTML-encoded; a name such as "A&B" becomes
		// "A&amp;B" and cannot break the markup. The other cells hold numbers or service results.
		ligneBuilder.append("<td align=\"center\">").append(TextUtils.htmlEncode(statistiques.getMatch().getAdversaire())).append("</td>\n");
		// Made over attempted, for example 12/30, followed by its percentage cell; these two cells
		// sit under the colspan=2 total shots header.
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getTotalTirsMarques()).append("/").append(statistiques.getTotalTirsTentes()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsTotal(statistiques)).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getPaniersDeuxPts()).append("/").append(statistiques.getTotalTirsDeuxPts()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsDeuxPts(statistiques)).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getPaniersTroisPts()).append("/").append(statistiques.getTotalTirsTroisPts()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsTroisPts(statistiques)).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getLancersFrancsMarques()).append("/").append(statistiques.getTotalTirsLancersFrancs()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsLancers(statistiques)).append("</td>\n");
		// These three rebound cells fill the colspan=3 rebounds header: defensive, offensive, then
		// total.
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getRebondsDefensifs()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getRebondsOffensifs()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getTotalRebonds()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getPassesDecisives()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getPertesBalles()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getInterceptions()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getContres()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getContresSubis()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getFautes()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getFautesProvoquees()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getTotalPoints()).append("</td>\n");
		// The last cell is the opponent's score, placed under the points-conceded column, which
		// makes 22 cells in total.
		ligneBuilder.append("<td align=\"center\">").append(statistiques.getMatch().getScoreAdversaire()).append("</td>\n");
		ligneBuilder.append("</tr>\n");

		return ligneBuilder.toString();
	}


	/**
	 * Construit le debut de la page Html : en-tete, titre et entetes du tableau.
	 * @return String contenant le debut de la page Html
	 */
	// construction de la chaine Html
	private String getDebutHtml(final Context context, final IEquipe equipe) {
		// Resources supply localized column titles so the export follows the device language.
		Resources res = context.getResources();
		// The team name fills the placeholder of the title resource; the same title is used for
		// both title and h1.
		String titre = context.getResources().getString(R.string.str_titre_tableau_recap_equipe,equipe.getNom());
		// The nth-child rules apply only inside tbody, so the two header rows keep their own look
		// while the match rows alternate grey shades.
		String head = "<head>\n" +
					" <meta http-equiv=\"content-type\" content=\"text/html; charset=UTF8\">\n" +
					" <title>" + titre + "</title>\n" +
					"<style type=\"text/css\">\n" +
					".titre {font-weight: bold; text-align: center;}\n" +
					".stat {text-align: center;}\n" +
					".eval {font-weight: bold; text-align: center;}\n" +
					"h1 {text-align: center;}\n" +
					"td {text-align: center;}\n" +
					"tbody tr:nth-child(even) {background: #C0C0C0;}\n" +
					"tbody tr:nth-child(odd) {background: #d8d8d8;}\n" +
					"</style>\n" +
					"</head>\n";
		// The header uses two rows. The 7 first-row cells with rowspan=2 span both rows, and the
		// colspan groups are split by the 15 second-row cells (4 shots/% pairs, 3 rebounds, 2
		// blocks, 2 fouls). 7 + 15 gives the 22 columns that getStats fills. The string ends with
		// tbody open for the match rows.
		String chaine = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n" +
		"<html>\n" + head + "<body>\n<h1>" + titre + "</h1>" +
		"<table style=\"text-align: left; width: 100%;\" border=\"1\" cellpadding=\"2\" cellspacing=\"2\">\n" + "<thead>\n" + "<tr>\n" +
		"<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_date) + "</td>\n" +
		"<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_adversaire) + "</td>\n" +
		"<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_total_tirs) + "</td>\n" +
		"<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_deux_points) + "</td>\n" +
		"<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_trois_points) + "</td>\n" +
		"<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_lancers) + "</td>\n" +
		"<td class=\"titre\" colspan=\"3\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_rebonds) + "</td>\n" +
		"<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_passes_decisives) + "</td>\n" +
		"<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_balles_perdues) + "</td>\n" +
		"<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_interceptions) + "</td>\n" +
		"<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_contres) + "</td>\n" +
		"<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_fautes) + "</td>\n" +
		"<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_points) + "</td>\n" +
		"<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_points_encaisses) + "</td>\n" + "</tr>\n" + "<tr>\n" +
		"<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_tirs) + "</td>\n" +
		"<td class=\"titre\">" + "%" + "</td>\n" +
		"<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_tirs) + "</td>\n" +
		"<td class=\"titre\">" + "%" + "</td>\n" +
		"<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_tirs) + "</td>\n" +
		"<td class=\"titre\">" + "%" + "</td>\n" +
		"<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_tirs) + "</td>\n" +
		"<td class=\"titre\">" + "%" + "</td>\n" +
		"<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_rebonds_def) + "</td>\n" +
		"<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_rebonds_off) + "</td>\n" +
		"<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_total_rebonds) + "</td>\n" +
		"<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_contres_realises) + "</td>\n" +
		"<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_contres_subis) + "</td>\n" +
		"<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_fautes_personnelles) + "</td>\n" +
		"<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_fautes_provoquees) + "</td>\n" + "</tr>\n" +
		"</thead>\n<tbody>\n";
		return chaine;
	}


	/**
	 * Construit la fin de la page Html.
	 * @return String contenant la fin de la page Html
	 */
	private String getFinHtml() {
		// Closes tbody, table, body and html, in the reverse order from how getDebutHtml opened
		// them.
		return "</tbody>\n</table>\n</body>\n</html>\n";
	}

}
