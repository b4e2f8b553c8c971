/*
 * Builds, as one string, an HTML 4.01 page reporting one basketball match. The page has a heading
 * with both team names, the score and the date, then a per-period score table, then a main
 * statistics table with a team summary row and one row per player present. getContenuFichierHtml
 * calls the other builders in a fixed order. getDebutHtml opens the body, getDebutTableau opens
 * the main table and its tbody, and getFinHtml closes tbody, table, body and html, so the team and
 * player rows must be appended between those two calls. Statistics come from the SQLite service as
 * cursors, are read into statistics objects by InterpretationCursorStats, and percentages and
 * playing time are formatted by the statistics service.
 */
package org.dortezo.statsbasket.persistance.services.export;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;

import com.example.StatsBasketPersistance.R;
import com.matt.logginglibrary.MyLogger;

import java.util.Map;

import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.metier.services.statistiques.ServiceStatistiquesLocator;
import org.dortezo.statsbasket.persistance.services.match.IServiceMatch;
import org.dortezo.statsbasket.persistance.services.match.ServiceMatchLocator;
import org.dortezo.statsbasket.persistance.services.sqlite.ServiceSqliteLocator;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

/**
 * Classe exportant en HTML les statistiques d'un match
 */
class ExportMatchHtml implements ConstantesHtml {

	/** Service d'acces a la base de donnees */
	private final ServiceSqliteLocator mServiceSqliteLocator;
	/** Service d'acces aux statistiques */
	private final ServiceStatistiquesLocator mServiceStatistiquesLocator;
    /** Service d'acces aux Matchs */
    private final ServiceMatchLocator mServiceMatchLocator;

	/**
	 * Constructeur
     * @param sqliteLocator service d'acces a la base de donnees
     * @param statistiquesLocator service d'acces aux statistiques
     * @param pServiceMatchLocator service d'acces au fonctionnalités liées au match
     */
	ExportMatchHtml(final ServiceSqliteLocator sqliteLocator,
						   final ServiceStatistiquesLocator statistiquesLocator,
                           final ServiceMatchLocator pServiceMatchLocator){
		// The locators are stored rather than the services, so each method asks its locator for
		// the service at the moment it runs.
		mServiceSqliteLocator = sqliteLocator;
		mServiceStatistiquesLocator = statistiquesLocator;
        mServiceMatchLocator = pServiceMatchLocator;
	}

	/**
	 * Echappe une valeur saisie par l'utilisateur avant de l'inserer dans le HTML
	 * @param pValeur valeur a echapper
	 * @return chaine echappee
	 */
	private static String echapper(final Object pValeur){
		// String.valueOf turns a null into the text "null" instead of failing, and htmlEncode
		// replaces HTML special characters, so a team name such as A&B is written as A&amp;B and
		// cannot break the markup.
		return TextUtils.htmlEncode(String.valueOf(pValeur));
	}

	/**
	 * Recupere le contenu HTML correspondant au <code>match</code> demande
     * @param context contexte applicatif
	 * @param match    est le match
     * @return Code HTML generere
	 */
    String getContenuFichierHtml(final Context context,
                                 final IMatch match) throws StatistiquesException, JoueurException {
		// When match is null nothing is appended and an empty string is returned, not an empty
		// page.
		final StringBuilder lBuilder = new StringBuilder();
		if(match != null){
			lBuilder.append(getDebutHtml(context, match));		//On recupere le contenu
            // The per-period table is a complete table of its own, so it must come after the
            // heading and before getDebutTableau opens the main table.
            lBuilder.append(majTableauScoreParQuartTemps(context, match));
			lBuilder.append(getDebutTableau(context));
			lBuilder.append(getStatsResumeEquipe(context, match));
			lBuilder.append(getStatsJoueurs(context, match));
			// Closes the tbody and table opened by getDebutTableau and the body opened by
			// getDebutHtml; without it the page ends inside the table.
			lBuilder.append(getFinHtml());
		}
		return lBuilder.toString();
	}

    /**
     * Effectue la ligne relative aux scores de l'equipe, par quart temps
     * @param context contexte applicatif
     * @param match match en cours
     * @return chaine correspondant aux scores par quart temps du match
     */
    private String majTableauScoreParQuartTemps(final Context context,
                                                final IMatch match){
        final StringBuilder lBuilder = new StringBuilder();
        final IServiceMatch lServiceMatch = mServiceMatchLocator.getServiceMatch();
        final Resources lResources = context.getResources();

        if(match != null){
            // Three rows are built side by side, the header, the team and the opponent, each
            // starting with one cell. The header's first cell is left empty so the period labels
            // line up above the score columns rather than above the names.
            final StringBuilder lBuilderTitres = new StringBuilder();
            lBuilderTitres.append("<td class=\"titre\">")
                           .append("</td>\n");
            final StringBuilder lBuilderEquipe = new StringBuilder();
            lBuilderEquipe.append("<td class=\"titre\">")
                           .append(echapper(match.getEquipe().getNom()))
                           .append("</td>\n");
            final StringBuilder lBuilderAdversaire = new StringBuilder();
            lBuilderAdversaire.append("<td class=\"titre\">")
                                .append(echapper(match.getAdversaire()))
                                .append("</td>\n");
            // Each map key is a period number and its value holds two scores: index 0 is written
            // in the team row and index 1 in the opponent row. For example an entry 1 -> [18, 15]
            // adds a label column with 18 under it for the team and 15 for the opponent. Columns
            // appear in the map's iteration order.
            final Map<Integer, int[]> lMapScore = mServiceSqliteLocator.getServiceSqlite().getScoreParPeriode(context, match);
            for (Map.Entry<Integer, int[]> lEntry : lMapScore.entrySet()) {
                lBuilderTitres.append("<td class=\"titre\">")
                              .append(lServiceMatch.getNomPeriode(lResources, lEntry.getKey(), match.getNombrePeriodes()))
                              .append("</td>\n");
                lBuilderEquipe.append("<td align=\"center\">")
                              .append(lEntry.getValue()[0])
                              .append("</td>\n");
                lBuilderAdversaire.append("<td align=\"center\">")
                                  .append(lEntry.getValue()[1])
                                  .append("</td>\n");
            }
            // The titles go in thead and the team row is placed above the opponent row in tbody;
            // the trailing line break separates this table from the main one.
            lBuilder.append("<table style=\"text-align: center; width: 50%;\" border=\"1\" cellpadding=\"2\" cellspacing=\"2\">\n")
                    .append("<thead>\n")
                    .append("<tr>\n")
                    .append(lBuilderTitres)
                    .append("</tr>\n")
                    .append("</thead>\n")
                    .append("<tbody>\n")
                    .append("<tr>\n")
                    .append(lBuilderEquipe)
                    .append("</tr>\n")
                    .append("<tr>\n")
                    .append(lBuilderAdversaire)
                    .append("</tr>\n")
                    .append("</tbody>\n")
                    .append("</table>\n")
                    .append("<br/>\n");
        }
        return lBuilder.toString();
    }

	/**
	 * Effectue la ligne relative aux statistiques de l'equipe
     * @param context contexte applicatif
     * @param match est le macth en cours
	 * @return chaine correspondant aux statistiques de l'equipe
	 */
    private String getStatsResumeEquipe(final Context context, final IMatch match)
            throws StatistiquesException {
		final StringBuilder lBuilder = new StringBuilder();
        // Reads the team totals for this match by its id; this is the same query getDebutHtml runs
        // for the score.
        final Cursor lCursorStats = mServiceSqliteLocator.getServiceSqlite().getStatsEquipe(context, match.getId());

		// A null or empty cursor produces no team row and an empty string, and in both branches a
		// non-null cursor is closed.
		if(lCursorStats != null && lCursorStats.getCount() > 0){
			// A cursor starts before its first row, so it must be moved before reading; only the
			// first row is used.
			lCursorStats.moveToFirst();
			final IStatistiques lStats = InterpretationCursorStats.interpretationCursorStatsEquipe(lCursorStats);

			lBuilder.append("<tr>\n");
			lBuilder.append("<td align=\"center\">").append(echapper(match.getEquipe().getNom())).append("</td>\n");
			// Empty cell under the minutes column, since the team row shows no playing time; it
			// keeps the following cells aligned with the headers.
			lBuilder.append("<td></td>\n");
			// getStatsCommunes adds 20 cells, so with the name and minutes cells the row has the
			// 22 columns declared by getDebutTableau.
			lBuilder.append(getStatsCommunes(lStats));
			lBuilder.append("</tr>\n");

			lCursorStats.close();
		} else if (lCursorStats != null) {
			lCursorStats.close();
		}
		return lBuilder.toString();
	}

	/**
	 * Effectue les lignes relatives aux statistiques de chaque joueur
     * @param context contexte applicatif
     * @param match est le macth en cours
	 * @return chaine comportant toutes les lignes des joueurs
	 */
    private String getStatsJoueurs(final Context context, final IMatch match)
            throws StatistiquesException, JoueurException {
        final StringBuilder lBuilder = new StringBuilder();
        // One cursor row per player present in the match, each already carrying that player's
        // computed statistics.
        final Cursor lCursorJoueursMatch = mServiceSqliteLocator.getServiceSqlite().getJoueursPresentsAuMatch(context, match.getId());

        if(lCursorJoueursMatch != null && lCursorJoueursMatch.getCount() > 0){
            //On ajoute les statistiques
            lCursorJoueursMatch.moveToFirst();
            // Walks every row from the first; an empty or null cursor writes no player row.
            while(!lCursorJoueursMatch.isAfterLast()){
                // A conversion failure here is not caught and propagates to the caller of
                // getContenuFichierHtml.
                final IStatistiques lStatistiques = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(lCursorJoueursMatch);
                lBuilder.append("<tr>\n");
                lBuilder.append("<td style=\"text-align: left;\">").append(echapper(lStatistiques.getJoueur().toString())).append("</td>\n");

                lBuilder.append("<td align=\"center\">")
                        .append(mServiceStatistiquesLocator.getServiceStatistiques().getTempsDeJeuLisible(lStatistiques.getTempsDeJeu()))
                        .append("</td>\n");
                lBuilder.append(getStatsCommunes(lStatistiques));

                lBuilder.append("</tr>\n");
                // Advancing is what ends the loop at isAfterLast; without it the same row would
                // repeat forever.
                lCursorJoueursMatch.moveToNext();
            }
            lCursorJoueursMatch.close();
        } else if (lCursorJoueursMatch != null) {
            lCursorJoueursMatch.close();
        }
		return lBuilder.toString();
	}

	/**
	 * Fait une chaine correspondant a des stats generales uniques, commune a plusieurs moments
	 * @param pStats est l'objet stastitique dont il faut extraire les valeurs
	 * @return	chaine de caractere de resultat
	 */
	private String getStatsCommunes(final IStatistiques pStats){
		// Cell order here must match the second header row of getDebutTableau: each shot type gets
		// a made/attempted cell followed by a percentage cell, then rebounds, passes, turnovers,
		// steals, blocks, fouls, points and rating.
		final IServiceStatistiques lServiceStatistiques = mServiceStatistiquesLocator.getServiceStatistiques();
		final StringBuilder lBuilder = new StringBuilder();

		// Made and attempted are joined by a slash, so 5 made out of 12 attempts is shown as 5/12.
		lBuilder.append("<td align=\"center\">").append(pStats.getTotalTirsMarques()).append("/").append(pStats.getTotalTirsTentes()).append("</td>\n");
		// The percentage is computed and formatted by the statistics service from the same
		// statistics object.
		lBuilder.append("<td align=\"center\">").append(lServiceStatistiques.getPourcentsTotal(pStats)).append("</td>\n");

		lBuilder.append("<td align=\"center\">").append(pStats.getPaniersDeuxPts()).append("/").append(pStats.getTotalTirsDeuxPts()).append("</td>\n");
		lBuilder.append("<td align=\"center\">").append(lServiceStatistiques.getPourcentsDeuxPts(pStats)).append("</td>\n");

		lBuilder.append("<td align=\"center\">").append(pStats.getPaniersTroisPts()).append("/").append(pStats.getTotalTirsTroisPts()).append("</td>\n");
		lBuilder.append("<td align=\"center\">").append(lServiceStatistiques.getPourcentsTroisPts(pStats)).append("</td>\n");

		lBuilder.append("<td align=\"center\">").append(pStats.getLancersFrancsMarques()).append("/").append(pStats.getTotalTirsLancersFrancs()).append("</td>\n");
		lBuilder.append("<td align=\"center\">").append(lServiceStatistiques.getPourcentsLancers(pStats)).append("</td>\n");

		// Defensive, offensive and total rebounds, in the same order as the three sub-headers
		// under the rebounds title.
		lBuilder.append("<td align=\"center\">").append(pStats.getRebondsDefensifs()).append("</td>\n");
		lBuilder.append("<td align=\"center\">").append(pStats.getRebondsOffensifs()).append("</td>\n");
		lBuilder.append("<td align=\"center\">").append(pStats.getTotalRebonds()).append("</td>\n");

		lBuilder.append("<td align=\"center\">").append(pStats.getPassesDecisives()).append("</td>\n");
		lBuilder.append("<td align=\"center\">").append(pStats.getPertesBalles()).append("</td>\n");
		lBuilder.append("<td align=\"center\">").append(pStats.getInterceptions()).append("</td>\n");

		lBuilder.append("<td align=\"center\">").append(pStats.getContres()).append("</td>\n");
		lBuilder.append("<td align=\"center\">").append(pStats.getContresSubis()).append("</td>\n");
		lBuilder.append("<td align=\"center\">").append(pStats.getFautes()).append("</td>\n");
		lBuilder.append("<td align=\"center\">").append(pStats.getFautesProvoquees()).append("</td>\n");
		lBuilder.append("<td align=\"center\">").append(pStats.getTotalPoints()).append("</td>\n");
		// The rating cell uses the eval class, which the stylesheet in getDebutHtml makes bold.
		lBuilder.append("<td class=\"eval\">").append(pStats.getEvaluation()).append("</td>\n");

		return lBuilder.toString();
	}

	/**
	 * Fonction retournant la chaine correspondant au debut du document HTML
     * @param context contexte applicatif
     * @param match possede les informations affichees dans l'entete
	 * @return chaine correspondant au debut du document
	 */
    private String getDebutHtml(final Context context,
                                final IMatch match){
		// The team totals are read here only to get the team's points for the heading; the
		// opponent score comes from the match object.
		final Cursor lCursorStats = mServiceSqliteLocator.getServiceSqlite().getStatsEquipe(context, match.getId());
		// Stays 0 when the cursor is null or empty, or when reading it fails.
		int lScoreEquipe = 0;
		if(lCursorStats != null && lCursorStats.getCount() > 0) {
			lCursorStats.moveToFirst();
			try {
				IStatistiques lStatistiques = InterpretationCursorStats.interpretationCursorStatsEquipe(lCursorStats);
				lScoreEquipe = lStatistiques.getTotalPoints();
			} catch (StatistiquesException e) {
				// The failure is logged and not rethrown, so the page is still produced with a
				// team score of 0.
				MyLogger.getLog().error(e.getMessage(), e);
			}
			lCursorStats.close();
		}
		// The stylesheet centers cells, bolds titles and ratings, and alternates two grey
		// backgrounds between even and odd body rows of both tables.
		final String head = "<head>\n <meta http-equiv=\"content-type\" content=\"text/html; charset=UTF8\">\n"+
		                    " <title>"+ echapper(match.getEquipe().getNom())+"-"+ echapper(match.getAdversaire())+" - "
                            +match.getFormattedDate()+"</title>\n"+
			           "<style type=\"text/css\">\n"+
			         		".titre {font-weight: bold; text-align: center;}\n"+
			         		".stat {text-align: center;}\n"+
			         		".eval {font-weight: bold; text-align: center;}\n"+
                            "h1 {text-align: center;}\n"+
			         		"td {text-align: center;}\n"+
                            "tbody tr:nth-child(even) {background: #C0C0C0;}\n"+
                            "tbody tr:nth-child(odd) {background: #d8d8d8;}\n"+
	                    "</style>\n</head>\n";
		// The heading reads team, score, opponent and date; for example a team score of 72 and an
		// opponent score of 65 give "... 72-65 ..." between the two names. The body opened here
		// stays open until getFinHtml.
		final String chaine = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n<html>\n"+
						head+"<body>\n"+
                        "<h1>"+ echapper(match.getEquipe().getNom())+" "+lScoreEquipe+"-"+match.getScoreAdversaire()+
                        " "+ echapper(match.getAdversaire())+" - "+ match.getFormattedDate()+"</h1>";
		return chaine;
	}

	/**
	 * Fonction retournant la chaine correspondant au debut de la partie contenant le tableau des resultats
     * @param context contexte applicatif du match
	 * @return chaine correspondant au debut de partie presentant le tableau des resultats
	 */
	public String getDebutTableau(Context context){
        final Resources lResources = context.getResources();
		// The header spans two rows. Cells with rowspan 2 cover both rows, while each colspan
		// title gets its sub-columns in the second row: four shot types with two each, three
		// rebounds, two blocks and two fouls, 15 cells in all. That adds up to 22 columns, and the
		// tbody opened at the end is left open for the rows.
		final String chaine = "<table style=\"text-align: left; width: 100%;\" border=\"1\" cellpadding=\"2\" cellspacing=\"2\">\n"+			// table ouverte
		                         "<thead>\n"+																							// thead ouverte
		                         "<tr>\n"+																								// tr(titres 1) ouverte
		                         "<td class=\"titre\" colspan=\"1\" rowspan=\"2\"></td>\n"+
                                 "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">"+lResources.getString(R.string.str_titre_colonne_minutes)+"</td>\n"+
                                 "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">"+lResources.getString(R.string.str_titre_colonne_total_tirs)+"</td>\n"+
                                 "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">"+lResources.getString(R.string.str_titre_colonne_deux_points)+"</td>\n"+
                                 "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">"+lResources.getString(R.string.str_titre_colonne_trois_points)+"</td>\n"+
                                 "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">"+lResources.getString(R.string.str_titre_colonne_lancers)+"</td>\n"+
                                 "<td class=\"titre\" colspan=\"3\" rowspan=\"1\">"+lResources.getString(R.string.str_titre_colonne_rebonds)+"</td>\n"+
                                 "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">"+lResources.getString(R.string.str_titre_colonne_passes_decisives)+"</td>\n"+
                                 "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">"+lResources.getString(R.string.str_titre_colonne_balles_perdues)+"</td>\n"+
		         		         "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">"+lResources.getString(R.string.str_titre_colonne_interceptions)+"</td>\n"+
                                 "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">"+lResources.getString(R.string.str_titre_colonne_contres)+"</td>\n"+
                                 "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">"+lResources.getString(R.string.str_titre_colonne_fautes)+"</td>\n"+
		                         "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">"+lResources.getString(R.string.str_titre_colonne_points)+"</td>\n"+
		                         "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">"+lResources.getString(R.string.str_titre_colonne_evaluation)+"</td>\n"+
		                         "</tr>\n"+
		                         "<tr>\n"+																								// tr(titres 2) ouverte
		                         "<td class=\"titre\">"+lResources.getString(R.string.str_titre_colonne_tirs)+"</td>\n"+
		                         "<td class=\"titre\">%</td>\n"+
		                         "<td class=\"titre\">"+lResources.getString(R.string.str_titre_colonne_tirs)+"</td>\n"+
		                         "<td class=\"titre\">%</td>\n"+
		                         "<td class=\"titre\">"+lResources.getString(R.string.str_titre_colonne_tirs)+"</td>\n"+
		                         "<td class=\"titre\">%</td>\n"+
		                         "<td class=\"titre\">"+lResources.getString(R.string.str_titre_colonne_tirs)+"</td>\n"+
		                         "<td class=\"titre\">%</td>\n"+
		                         "<td class=\"titre\">"+lResources.getString(R.string.str_titre_colonne_rebonds_def)+"</td>\n"+
		                         "<td class=\"titre\">"+lResources.getString(R.string.str_titre_colonne_rebonds_off)+"</td>\n"+
		                         "<td class=\"titre\">"+lResources.getString(R.string.str_titre_colonne_total_rebonds)+"</td>\n"+
		         		         "<td class=\"titre\">"+lResources.getString(R.string.str_titre_colonne_contres_realises)+"</td>\n"+
		         		         "<td class=\"titre\">"+lResources.getString(R.string.str_titre_colonne_contres_subis)+"</td>\n"+
		         		         "<td class=\"titre\">"+lResources.getString(R.string.str_titre_colonne_fautes_personnelles)+"</td>\n"+
		         		         "<td class=\"titre\">"+lResources.getString(R.string.str_titre_colonne_fautes_provoquees)+"</td>\n"+
		         		         "</tr>\n"+
		         		         "</thead>\n"+																							// fin thead
		                         "<tbody>\n";																							// tbody ouvert
		return chaine;
	}

	/**
	 * Fonction retournant la chaine correspondant a la fin du document HTML
	 * @return chaine correspondant a la fin de document
	 */
	private String getFinHtml(){
		// Closes, in reverse order, the elements left open by getDebutTableau and getDebutHtml.
		final String chaine = "</tbody>\n"+														//	tbody fermer
                                "</table>\n"+													//	table fermer
		                            "</body>\n"+												//	body fermer
		                         "</html>\n";													// html fermer
		return chaine;
	}
}
