package org.dortezo.statsbasket.persistance.application;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spécialisation de la {@link ProgressDialog}, pour l'affichage de travaux en cours.
 * Ces travaux ne correspondent pas à une réelle progression, il n'y a donc pas de notion de pourcentages.
 *
 */
public class DialogAttenteGenerique extends ProgressDialog {

	/**
	 * Constructeur
	 *
	 * @param context contexte de création de l'objet
         * @param message message à afficher lors de l'instanciation
	 */
	public DialogAttenteGenerique(Context context, String message) {
            super(context);
            // There is no measurable progress, so the bar only shows activity; non-cancelable
            // means code must dismiss it.
            setIndeterminate(true);
            setCancelable(false);
            setMessage(message);
	}
        
        /**
	 * Constructeur
	 *
	 * @param context contexte de création de l'objet
         * @param message message à afficher lors de l'instanciation
	 */
	public DialogAttenteGenerique(Context context, int message) {
            super(context);
            setIndeterminate(true);
            setCancelable(false);
            // Here the message is a string resource id, resolved through the context's resources.
            setMessage(getContext().getResources().getString(message));
	}
}
