/*
 * Builds the text of a standalone HTML page that recaps one player's statistics as a single
 * 23-column table. getContenuFichierHtml sets the order. getDebutHtml opens the html, table and
 * tbody elements and writes the two heading rows. A row of the player's averages follows, then one
 * row per match read from a SQLite cursor. getFinHtml closes the elements opened at the start, so
 * row content must always be appended between those two calls. The two locators passed to the
 * constructor are the only shared state, and a service is fetched from them each time a method
 * runs.
 */
package org.dortezo.statsbasket.persistance.services.export;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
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
 * Writes HTML constants and tag fragments inline as strings; the implemented ConstantesHtml
 * interface is not referenced by name in this class.
 */
class ExportRecapJoueurHtml implements ConstantesHtml {

	/**
	 * Supplies the SQLite service that loads the player's averages and the cursor over every
	 * match.
	 */
	private final ServiceSqliteLocator serviceSqliteLocator;
	/**
	 * Supplies the statistics service that formats playing time and computes shooting percentages.
	 */
	private final ServiceStatistiquesLocator serviceStatistiquesLocator;

	/**
	 * Stores both locators as given; no service is fetched until a content method runs.
	 */
	ExportRecapJoueurHtml(ServiceSqliteLocator sqliteLocator, ServiceStatistiquesLocator statistiquesLocator) {
		serviceSqliteLocator = sqliteLocator;
		serviceStatistiquesLocator = statistiquesLocator;
	}

	/**
	 * Returns the full page as one string, built in reading order: the header, the averages row,
	 * the match rows, then the closing tags.
	 */
	String getContenuFichierHtml(Context applicationContext, IJoueur joueur) throws StatistiquesException, JoueurException {
		StringBuilder contenuRecapJoueur = new StringBuilder();
		// When the player is null, nothing is appended and the method returns an empty string
		// rather than an empty page.
		if (joueur != null) {
			contenuRecapJoueur.append(getDebutHtml(applicationContext, joueur));
			contenuRecapJoueur.append(getStatsMoyennesJoueur(applicationContext, joueur));
			contenuRecapJoueur.append(getStatsJoueurs(applicationContext, joueur));
			contenuRecapJoueur.append(getFinHtml());
		}
		return contenuRecapJoueur.toString();
	}

	/**
	 * Builds the averages row, or returns an empty string when the SQLite service gives back no
	 * averages object.
	 */
	private String getStatsMoyennesJoueur(Context applicationContext, IJoueur joueur) throws StatistiquesException, JoueurException {
		StringBuilder ligneBuilder = new StringBuilder();
		IServiceStatistiques serviceStatistiques = serviceStatistiquesLocator.getServiceStatistiques();
		IStatistiquesMoyennesJoueur statistiquesMoyennesJoueur = serviceSqliteLocator.getServiceSqlite().getMoyennesDuJoueur(applicationContext, joueur);
		if (statistiquesMoyennesJoueur != null) {
			// The row has 23 cells, the same count as the heading. The first two cells are left
			// blank because date and opponent have no average. Shooting cells use totals, so 12
			// made out of 30 attempted prints as "12/30", and the percentage cell next to it comes
			// from the service.
			ligneBuilder.append("<tr>\n");
			ligneBuilder.append("<td></td>\n");
			ligneBuilder.append("<td></td>\n");
			// The average playing time is passed through the service's readable time formatter,
			// just as the per-match rows do with their own playing time.
			ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getTempsDeJeuLisible(statistiquesMoyennesJoueur.getMoyenneTempsDeJeu())).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getTotalTirsMarques()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsTentes()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsTotal(statistiquesMoyennesJoueur)).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getTotalPaniersDeuxPts()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsDeuxPts()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsDeuxPts(statistiquesMoyennesJoueur)).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getTotalPaniersTroisPts()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsTroisPts()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsTroisPts(statistiquesMoyennesJoueur)).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getTotalLancersFrancsMarques()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsLancersFrancs()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsLancers(statistiquesMoyennesJoueur)).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyenneRebondsDefensifs()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyenneRebondsOffensifs()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyenneTotalRebonds()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyennePassesDecisives()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyennePertesBalles()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyenneInterceptions()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyenneContres()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyenneContresSubis()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyenneFautes()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyenneFautesProvoquees()).append("</td>\n");
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyenneTotalPoints()).append("</td>\n");
			// The averages row's evaluation cell uses the default centred style, not the bold
			// "eval" class that match rows use.
			ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyenneEvaluation()).append("</td>\n");
			ligneBuilder.append("</tr>\n");
		}
		return ligneBuilder.toString();
	}

	/**
	 * Appends one table row for each match stored for the player. The rows come out in the
	 * cursor's order.
	 */
	private String getStatsJoueurs(Context applicationContext, IJoueur joueur) throws StatistiquesException, JoueurException {
		StringBuilder ligneBuilder = new StringBuilder();
		Cursor toutesStatsJoueurs = serviceSqliteLocator.getServiceSqlite().getToutesStatsDuJoueur(applicationContext, joueur);
		if (toutesStatsJoueurs != null) {
			// Checking the count first means an empty cursor never calls moveToFirst, and the loop
			// is skipped.
			if (toutesStatsJoueurs.getCount() > 0) {
				toutesStatsJoueurs.moveToFirst();
				while (!toutesStatsJoueurs.isAfterLast()) {
					// Converts the cursor's current row into a statistics object, which getStats
					// then reads through its getters.
					IStatistiques statistiquesJoueur = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(toutesStatsJoueurs);
					ligneBuilder.append(getStats(applicationContext, statistiquesJoueur));
					// Advancing at the end of each pass is what makes isAfterLast turn true after
					// the last row and end the loop.
					toutesStatsJoueurs.moveToNext();
				}
			}
			// Closes the cursor after a normal read, including when it held no rows.
			toutesStatsJoueurs.close();
		}
		return ligneBuilder.toString();
	}

	/**
	 * Builds one 23-cell row for a single match, in the same column order as the heading and the
	 * averages row.
	 */
	private String getStats(Context applicationContext, IStatistiques statistiquesJoueur) {
		IServiceStatistiques serviceStatistiques = serviceStatistiquesLocator.getServiceStatistiques();
		StringBuilder ligneDataBuilder = new StringBuilder();
		// The match timestamp is given to Date.setTime, which reads it as milliseconds since the
		// epoch.
		Date date = new Date();
		date.setTime(statistiquesJoueur.getMatch().getTimeStamp());
		ligneDataBuilder.append("<tr>\n");
		// The date and the time are formatted by the device's locale settings and joined with a
		// space in one cell.
		ligneDataBuilder.append("<td align=\"center\">").append(DateFormat.getDateFormat(applicationContext).format(date) + " " + DateFormat.getTimeFormat(applicationContext).format(date)).append("</td>\n");
		// The opponent name is HTML-escaped, so characters such as < or & print as text and do not
		// break the table markup.
		ligneDataBuilder.append("<td align=\"center\">").append(TextUtils.htmlEncode(statistiquesJoueur.getMatch().getAdversaire())).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(serviceStatistiquesLocator.getServiceStatistiques().getTempsDeJeuLisible(statistiquesJoueur.getTempsDeJeu())).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getTotalTirsMarques()).append("/").append(statistiquesJoueur.getTotalTirsTentes()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsTotal(statistiquesJoueur)).append("</td>\n");
		// Unlike the averages row, made counts here are per-match values, such as "4/9" for four
		// two-pointers out of nine attempts.
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getPaniersDeuxPts()).append("/").append(statistiquesJoueur.getTotalTirsDeuxPts()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsDeuxPts(statistiquesJoueur)).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getPaniersTroisPts()).append("/").append(statistiquesJoueur.getTotalTirsTroisPts()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsTroisPts(statistiquesJoueur)).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getLancersFrancsMarques()).append("/").append(statistiquesJoueur.getTotalTirsLancersFrancs()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsLancers(statistiquesJoueur)).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getRebondsDefensifs()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getRebondsOffensifs()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getTotalRebonds()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getPassesDecisives()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getPertesBalles()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getInterceptions()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getContres()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getContresSubis()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getFautes()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getFautesProvoquees()).append("</td>\n");
		ligneDataBuilder.append("<td align=\"center\">").append(statistiquesJoueur.getTotalPoints()).append("</td>\n");
		// The evaluation cell uses the "eval" class, which the stylesheet in getDebutHtml sets to
		// bold and centred.
		ligneDataBuilder.append("<td class=\"eval\">").append(statistiquesJoueur.getEvaluation()).append("</td>\n");
		ligneDataBuilder.append("</tr>\n");
		return ligneDataBuilder.toString();
	}

	/**
	 * Builds everything before the first data row: doctype, head, page title, the table's opening
	 * tag and its two-row thead, ending with an open tbody.
	 */
	private String getDebutHtml(Context applicationContext, IJoueur joueur) {
		Resources res = applicationContext.getResources();
		// The localized title template gets the player's last name and first name joined by a
		// space. The resulting string is used for both the title element and the h1 heading.
		String titreHtml = res.getString(R.string.str_titre_tableau_recap_joueur, joueur.getNom() + " " + joueur.getPrenom());
		// The stylesheet shades even and odd tbody rows in two greys, so match rows alternate
		// colour without any per-row markup.
		String head = "<head>\n" + " <meta http-equiv=\"content-type\" content=\"text/html; charset=UTF8\">\n" + " <title>" + titreHtml + "</title>\n" + "<style type=\"text/css\">\n" + ".titre {font-weight: bold; text-align: center;}\n" + ".stat {text-align: center;}\n" + ".eval {font-weight: bold; text-align: center;}\n"
				+ "h1 {text-align: center;}\n" + "td {text-align: center;}\n" + "tbody tr:nth-child(even) {background: #C0C0C0;}\n" + "tbody tr:nth-child(odd) {background: #d8d8d8;}\n" + "</style>\n" + "</head>\n";
		// The first heading row puts single columns on rowspan 2 and groups such as shots,
		// rebounds, blocks and fouls on colspan 2 or 3. The second row fills in the sub-columns.
		// Together they give 23 columns, which must match the cell count of every data row.
		return "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n" + "<html>\n" + head + "<body>\n" + "<h1>" + titreHtml + "</h1>" + "<table style=\"text-align: left; width: 100%;\" border=\"1\" cellpadding=\"2\" cellspacing=\"2\">\n"
				+ "<thead>\n"
				+ "<tr>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_date) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_adversaire) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_minutes) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_total_tirs) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_deux_points) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_trois_points) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_lancers) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"3\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_rebonds) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_passes_decisives) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_balles_perdues) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_interceptions) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_contres) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + res.getString(R.string.str_titre_colonne_fautes) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_points) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + res.getString(R.string.str_titre_colonne_evaluation) + "</td>\n"
				+ "</tr>\n"
				+ "<tr>\n"
				+ "<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_tirs) + "</td>\n"
				+ "<td class=\"titre\">%</td>\n"
				+ "<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_tirs) + "</td>\n"
				+ "<td class=\"titre\">%</td>\n"
				+ "<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_tirs) + "</td>\n"
				+ "<td class=\"titre\">%</td>\n"
				+ "<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_tirs) + "</td>\n"
				+ "<td class=\"titre\">%</td>\n"
				+ "<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_rebonds_def) + "</td>\n"
				+ "<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_rebonds_off) + "</td>\n"
				+ "<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_total_rebonds) + "</td>\n"
				+ "<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_contres_realises) + "</td>\n"
				+ "<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_contres_subis) + "</td>\n"
				+ "<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_fautes_personnelles) + "</td>\n"
				+ "<td class=\"titre\">" + res.getString(R.string.str_titre_colonne_fautes_provoquees) + "</td>\n"
				+ "</tr>\n"
				+ "</thead>\n"
				+ "<tbody>\n";
	}

	/**
	 * Closes tbody, table, body and html in the reverse of the order getDebutHtml opened them.
	 */
	private String getFinHtml() {
		return "</tbody>\n</table>\n</body>\n</html>\n";
	}
}
