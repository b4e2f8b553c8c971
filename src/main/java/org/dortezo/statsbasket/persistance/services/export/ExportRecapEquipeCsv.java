/*
 * Builds a comma-separated text of a team's statistics per match. It holds one header line of
 * localised column titles, then one line for each row of the cursor of all the team's statistics
 * from the SQLite service. getContenuFichierCsv calls getTitres and then getStatsEquipe, which
 * converts each cursor row to an IStatistiques and formats it with getStats.
 */
package org.dortezo.statsbasket.persistance.services.export;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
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

class ExportRecapEquipeCsv
{
	/**
	 * Placed after the fields of both the header and the data lines, so changing it here changes
	 * the whole file.
	 */
	private static final String SEPARATEUR = ",";

    private final ServiceSqliteLocator serviceSqliteLocator;
    private final ServiceStatistiquesLocator serviceStatistiquesLocator;

	/**
	 * Only stores the two locators; the services are fetched each time an export runs.
	 */
	ExportRecapEquipeCsv(final ServiceSqliteLocator sqliteLocator, final ServiceStatistiquesLocator statistiquesLocator)
	{
		this.serviceSqliteLocator = sqliteLocator;
		this.serviceStatistiquesLocator = statistiquesLocator;
	}
	
	/**
	 * Retourne le contenu du fichier CSV récapitulatif des statistiques par match d'une équipe.<br>
	 * Des "null" peuvent être insérés à la place de certaines données si elles sont manquantes.<br>
	 * 
	 * @param equipe Équipe concernée
	 * @return Contenu CSV du tableau
	 */
	String getContenuFichierCsv(final Context context, final IEquipe equipe) throws StatistiquesException, JoueurException
	{
		final StringBuilder chaineBuilder = new StringBuilder();
		
		// The titles go first so they form the first line of the file.
		chaineBuilder.append(getTitres(context));

		chaineBuilder.append(getStatsEquipe(context, equipe));

		return chaineBuilder.toString();
	}

	private String getStatsEquipe(final Context context, final IEquipe equipe) throws StatistiquesException, JoueurException
	{
		final StringBuilder ligneBuilder = new StringBuilder();

        // equipe must not be null, since its id is read before the query. The cursor is closed in
        // both branches below when it is non-null. A null or empty cursor gives a file holding
        // only the title line.
        Cursor cursor = serviceSqliteLocator.getServiceSqlite().getToutesLesStatsEquipe(context, equipe.getId());
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				// No exception is caught in this loop, so a row that fails to convert ends the
				// whole export with that exception instead of skipping the match.
				IStatistiques statistiques = InterpretationCursorStats.interpretationCursorStatsEquipe(cursor);

				ligneBuilder.append(getStats(context, statistiques));

				cursor.moveToNext();
			}
			cursor.close();
		}
		else if (cursor != null)
		{
			cursor.close();
		}
		
		return ligneBuilder.toString();
	}

	/**
	 * Formats one match as 22 fields in the order of getTitres. These are the date and opponent,
	 * then made/attempted and percentage for all shots, two-pointers, three-pointers and free
	 * throws. Then rebounds, assists, turnovers, steals, blocks made and received, fouls committed
	 * and drawn, team points and opponent score.
	 */
	private String getStats(final Context context, final IStatistiques statistiques)
	{
        IServiceStatistiques serviceStatistiques = serviceStatistiquesLocator.getServiceStatistiques();
		final StringBuilder ligneBuilder = new StringBuilder();

		// The match timestamp is read as milliseconds since the epoch. Date and time are formatted
		// with the device's date and time settings taken from the context and joined by a space
		// into a single field.
		Date date = new Date();
		date.setTime(statistiques.getMatch().getTimeStamp());
		ligneBuilder.append(DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date)).append(SEPARATEUR);

		ligneBuilder.append(statistiques.getMatch().getAdversaire()).append(SEPARATEUR);

		// Made and attempted are joined by a slash inside one field, so 7 made of 15 tries is
		// written 7/15.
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
		
		// Every field, the last one included, is followed by the separator, so each match line
		// ends with a comma just before its newline.
		ligneBuilder.append(statistiques.getTotalPoints()).append(SEPARATEUR);

		ligneBuilder.append(statistiques.getMatch().getScoreAdversaire()).append(SEPARATEUR);

		ligneBuilder.append("\n");

		return ligneBuilder.toString();
	}
	
	/**
	 * Builds the header line of 22 localised titles in the same order as getStats. Each percentage
	 * column reuses its shot title with a % prefix, for example % followed by the free-throw
	 * label.
	 */
	private String getTitres(final Context context)
	{
		final Resources res = context.getResources();
		final StringBuilder chaine = new StringBuilder();

		chaine.append(res.getString(R.string.str_titre_colonne_date)).append(SEPARATEUR);
		chaine.append(res.getString(R.string.str_titre_colonne_adversaire)).append(SEPARATEUR);

		chaine.append(res.getString(R.string.str_titre_colonne_tirs)).append(SEPARATEUR);
		chaine.append("% ").append(res.getString(R.string.str_titre_colonne_tirs)).append(SEPARATEUR);
	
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

		// The last title gets no separator after it, unlike the last field of a data line.
		chaine.append(res.getString(R.string.str_titre_colonne_points_encaisses));
		
		chaine.append("\n");
		
		return chaine.toString();
	}
}
