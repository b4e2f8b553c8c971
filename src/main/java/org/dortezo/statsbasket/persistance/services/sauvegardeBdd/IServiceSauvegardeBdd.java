/*
 * Contract for saving the database with its version, and restoring it.
 */
package org.dortezo.statsbasket.persistance.services.sauvegardeBdd;

import android.app.Activity;

public interface IServiceSauvegardeBdd {

	void sauvegarder(Activity parent, int versionBdd);

	void restaurer(Activity parent);
}
