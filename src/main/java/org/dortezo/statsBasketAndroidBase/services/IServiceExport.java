/*
 * Declares exports of a player, a match, a team and a team's averages in a chosen format. Each
 * comes as a pair: one method exports and shares from an Activity, and the other returns a String.
 * Every method may throw I/O, statistics or player exceptions.
 */
package org.dortezo.statsBasketAndroidBase.services;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.IOException;

import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsBasketAndroidBase.donnees.FormatExport;

public interface IServiceExport {
	/**
	 * Built once, when the interface is initialised, from the external storage root. The trailing
	 * slash lets file names be appended directly.
	 */
	static String DOSSIER_SAUVEGARDE = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/basket/";

	void exporterEtPartagerJoueur(Activity context, FormatExport format,
			IJoueur joueur) throws IOException, StatistiquesException,
			JoueurException;

	/**
	 * Unlike its sibling methods, this one takes a plain Context instead of an Activity.
	 */
	String exportPlayer(Context context, FormatExport format, IJoueur joueur)
			throws IOException, StatistiquesException, JoueurException;

	void exporterEtPartagerMatch(Activity context, FormatExport format,
			IMatch match) throws StatistiquesException, JoueurException,
			IOException;

	String exportMatch(Activity context, FormatExport format, IMatch match)
			throws StatistiquesException, JoueurException, IOException;

	void exporterEtPartagerEquipe(Activity context, FormatExport format,
			IEquipe equipe) throws IOException, StatistiquesException,
			JoueurException;

	String exportEquipe(Activity context, FormatExport format, IEquipe equipe)
			throws IOException, StatistiquesException, JoueurException;

	void exporterEtPartagerMoyennes(Activity context, FormatExport format,
			IEquipe equipe) throws IOException, StatistiquesException,
			JoueurException;

	String exportMoyennes(Activity context, FormatExport format, IEquipe equipe)
			throws IOException, StatistiquesException, JoueurException;

}
