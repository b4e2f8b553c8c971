/*
 * Builds an HTML page holding one table of a team's per-player averages. getContenuFichierHtml
 * first writes the document head and the two-row table header from getDebutHtml. It then reads the
 * averages cursor from the SQLite service, turns each row into an IStatistiquesMoyennesJoueur and
 * appends one table row from getStatsMoyennesJoueur. It ends by closing the page with getFinHtml.
 * The header leaves the tbody open and the footer closes it, so rows must be appended between
 * those two calls.
 */
package org.dortezo.statsbasket.persistance.services.export;

import android.content.Context;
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
 * Utilitaire permettant d'exporter le tableau des moyennes des joueurs d'une équipe en HTML.<br>
 *
 */
class ExportMoyennesJoueursHtml implements ConstantesHtml
{
	private final ServiceSqliteLocator serviceSqliteLocator;
    private final ServiceStatistiquesLocator serviceStatistiquesLocator;

	/**
	 * Only stores the two locators; the SQLite and statistics services are asked for when an
	 * export runs, not at construction.
	 */
	ExportMoyennesJoueursHtml(final ServiceSqliteLocator sqliteLocator, final ServiceStatistiquesLocator statistiquesLocator)
	{
		this.serviceSqliteLocator = sqliteLocator;
		this.serviceStatistiquesLocator = statistiquesLocator;
	}

	/**
	 * Retourne le contenu HTML du tableau.<br>
	 * Des "null" peuvent être insérés à la place de certaines données si elles sont manquantes.<br>
	 *
	 * @param equipe Équipe concernée
	 * @return Contenu HTML du tableau
	 */
	String getContenuFichierHtml(Context context, IEquipe equipe) throws StatistiquesException, JoueurException
	{
		// Receives, in this order, the head and table header, zero or more player rows and the
		// closing tags; the order matters because getDebutHtml leaves the tbody open.
		final StringBuilder chaineBuilder = new StringBuilder();

		chaineBuilder.append(getDebutHtml(context, equipe));

        // The cursor is owned here and is closed in both branches below whenever it is non-null. A
        // null or empty cursor still yields a complete page with the headers and an empty table
        // body.
        Cursor cursor = serviceSqliteLocator.getServiceSqlite().getMoyennesJoueurs(context, equipe);
		if (cursor != null && cursor.getCount() > 0)
		{
			// Lecture des résultats et création de l'objet IStatistiquesMoyennesJoueur
			cursor.moveToFirst();
			// moveToFirst followed by this isAfterLast test visits each result row exactly once.
			while (!cursor.isAfterLast())
			{
				// A row that fails to convert or format is logged and dropped, and the loop goes
				// on with the next player. getStatsMoyennesJoueur builds its row in its own
				// builder and appends nothing until it returns, so a failure leaves no
				// half-written tr in the page.
				try
				{
					IStatistiquesMoyennesJoueur statistiquesMoyennesJoueur = InterpretationCursorStats.interpretationCursorStatsMoyennes(cursor);

					chaineBuilder.append(getStatsMoyennesJoueur(statistiquesMoyennesJoueur));
				}
                catch (JoueurException | StatistiquesException e)
                {
					e.printStackTrace();
				}
				// Advancing sits outside the try so that a failed row still moves the cursor;
				// otherwise the loop would read the same row again forever.
				cursor.moveToNext();
			}
			cursor.close();
		}
		else if (cursor != null)
		{
			// An empty but non-null cursor is closed as well.
			cursor.close();
		}

        chaineBuilder.append(getFinHtml());
		
		return chaineBuilder.toString();
	}

	/**
	 * Builds one tr of 23 cells, in the same order as the header's 23 columns: number, name and
	 * average playing time. Next come made/attempted and percentage for all shots, two-pointers,
	 * three-pointers and free throws. Then the three rebound averages, assists, turnovers, steals,
	 * blocks made and received, fouls committed and drawn, points and evaluation. Adding or moving
	 * a cell here needs the same change in getDebutHtml.
	 */
	private String getStatsMoyennesJoueur(final IStatistiquesMoyennesJoueur statistiquesMoyennesJoueur) throws StatistiquesException, JoueurException
	{
        IServiceStatistiques serviceStatistiques = serviceStatistiquesLocator.getServiceStatistiques();
		final StringBuilder ligneBuilder = new StringBuilder();

		ligneBuilder.append("<tr>\n");

		// StringBuilder.append writes a null object as the text null, which is how the null cells
		// named in the getContenuFichierHtml contract end up in the table.
		ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getJoueur().getNumero()).append("</td>\n");
		// The family name is upper-cased in the device's default locale, followed by a space and
		// the first name as stored; for example dupont and Jean give DUPONT Jean.
		ligneBuilder.append("<td align=\"center\">")
					.append(statistiquesMoyennesJoueur.getJoueur().getNom().toUpperCase(Locale.getDefault()) + " " + statistiquesMoyennesJoueur.getJoueur().getPrenom())
					.append("</td>\n");

		// The average playing time goes through the statistics service to get a readable form
		// rather than the raw value.
		ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getTempsDeJeuLisible(statistiquesMoyennesJoueur.getMoyenneTempsDeJeu())).append("</td>\n");

		// Made and attempted counts are joined by a slash, so 7 made of 15 tries gives 7/15. The
		// next cell holds the percentage that the statistics service computes from the same
		// object.
		ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getTotalTirsMarques()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsTentes()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsTotal(statistiquesMoyennesJoueur)).append("</td>\n");

		ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getTotalPaniersDeuxPts()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsDeuxPts()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsDeuxPts(statistiquesMoyennesJoueur)).append("</td>\n");

		ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getTotalPaniersTroisPts()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsTroisPts()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsTroisPts(statistiquesMoyennesJoueur)).append("</td>\n");

		ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getTotalLancersFrancsMarques()).append("/").append(statistiquesMoyennesJoueur.getTotalTirsLancersFrancs()).append("</td>\n");
		ligneBuilder.append("<td align=\"center\">").append(serviceStatistiques.getPourcentsLancers(statistiquesMoyennesJoueur)).append("</td>\n");

		// The rebound averages and the following averages are written exactly as the getters
		// return them, with no rounding or formatting here.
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
		ligneBuilder.append("<td align=\"center\">").append(statistiquesMoyennesJoueur.getMoyenneEvaluation()).append("</td>\n");

		ligneBuilder.append("</tr>\n");

		return ligneBuilder.toString();
	}

	/**
	 * Returns everything before the first data row: the doctype, the head with page title and
	 * styles, the h1 and the two-row table header. The title is empty when equipe is null;
	 * otherwise it is the formatted resource filled with the team name. Every label comes from the
	 * context's string resources, so the page follows the app's language.
	 */
	private String getDebutHtml(final Context context, final IEquipe equipe)
	{
        String titre = "";
		if (equipe != null) {
            titre = context.getResources().getString(R.string.str_titre_tableau_moyennes_des_joueurs, equipe.getNom());
        }

		// The styles center every cell and give even and odd body rows two grey backgrounds, so
		// the striping comes from CSS and the row builder needs no row index.
		String entete = "<head>\n <meta http-equiv=\"content-type\" content=\"text/html; charset=UTF8\">\n <title>" + titre + "</title>\n"
				+ "<style type=\"text/css\">\n"
				+ ".titre {font-weight: bold; text-align: center;}\n"
				+ ".stat {text-align: center;}\n"
				+ ".eval {font-weight: bold; text-align: center;}\n"
				+ "h1 {text-align: center;}\n"
        		+ "td {text-align: center;}\n"
				+ "tbody tr:nth-child(even) {background: #C0C0C0;}\n"
				+ "tbody tr:nth-child(odd) {background: #d8d8d8;}\n"
				+ "</style>\n</head>\n";
		// In the first header row, a label with rowspan 2 covers one column, while a label with
		// colspan 2 or 3 sits above sub-labels in the second row. Those are four shot groups of
		// tries and %, three rebound columns, and two columns each for blocks and fouls. That
		// gives 15 sub-labels and 23 columns in all. The tbody is left open for the rows.
		String chaine = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n<html>\n" + entete + "<body>\n"
				+ "<h1>" + titre + "</h1>"
				+ "<table style=\"text-align: left; width: 100%;\" border=\"1\" cellpadding=\"2\" cellspacing=\"2\">\n"
				+ "<thead>\n<tr>\n<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + context.getResources().getString(R.string.str_titre_colonne_numero) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + context.getResources().getString(R.string.str_titre_colonne_joueurs) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + context.getResources().getString(R.string.str_titre_colonne_minutes) + "</td>\n"
		
        		+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + context.getResources().getString(R.string.str_titre_colonne_total_tirs) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + context.getResources().getString(R.string.str_titre_colonne_deux_points) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + context.getResources().getString(R.string.str_titre_colonne_trois_points) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + context.getResources().getString(R.string.str_titre_colonne_lancers) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"3\" rowspan=\"1\">" + context.getResources().getString(R.string.str_titre_colonne_rebonds) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + context.getResources().getString(R.string.str_titre_colonne_passes_decisives) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + context.getResources().getString(R.string.str_titre_colonne_balles_perdues) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + context.getResources().getString(R.string.str_titre_colonne_interceptions) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + context.getResources().getString(R.string.str_titre_colonne_contres) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">" + context.getResources().getString(R.string.str_titre_colonne_fautes) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + context.getResources().getString(R.string.str_titre_colonne_points) + "</td>\n"
				+ "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">" + context.getResources().getString(R.string.str_titre_colonne_evaluation) + "</td>\n"
				+ "</tr>\n"
				+ "<tr>\n"
				+ "<td class=\"titre\">" + context.getResources().getString(R.string.str_titre_colonne_tirs) + "</td>\n" // total tirs
				+ "<td class=\"titre\">%</td>\n"
				+ "<td class=\"titre\">" + context.getResources().getString(R.string.str_titre_colonne_tirs) + "</td>\n" // 2 points
				+ "<td class=\"titre\">%</td>\n"
				+ "<td class=\"titre\">" + context.getResources().getString(R.string.str_titre_colonne_tirs) + "</td>\n" // 3 points
				+ "<td class=\"titre\">%</td>\n"
				+ "<td class=\"titre\">" + context.getResources().getString(R.string.str_titre_colonne_tirs) + "</td>\n" // lancers
				+ "<td class=\"titre\">%</td>\n"
				+ "<td class=\"titre\">" + context.getResources().getString(R.string.str_titre_colonne_rebonds_def) + "</td>\n" // rebonds
				+ "<td class=\"titre\">" + context.getResources().getString(R.string.str_titre_colonne_rebonds_off) + "</td>\n"
				+ "<td class=\"titre\">" + context.getResources().getString(R.string.str_titre_colonne_total_rebonds) + "</td>\n"
				+ "<td class=\"titre\">" + context.getResources().getString(R.string.str_titre_colonne_contres_realises) + "</td>\n" // contres
				+ "<td class=\"titre\">" + context.getResources().getString(R.string.str_titre_colonne_contres_subis) + "</td>\n"
				+ "<td class=\"titre\">" + context.getResources().getString(R.string.str_titre_colonne_fautes_personnelles) + "</td>\n" // fautes
				+ "<td class=\"titre\">" + context.getResources().getString(R.string.str_titre_colonne_fautes_provoquees) + "</td>\n"
				+ "</tr>\n"
				+ "</thead>\n"
				+ "<tbody>\n";

		return chaine;
	}

	/**
	 * Closes the tbody, table, body and html opened by getDebutHtml, so it must be the last piece
	 * appended.
	 */
	private String getFinHtml()
	{
		return "</tbody>\n</table>\n</body>\n</html>\n";
	}
}
