/*
 * Holds the backup folder on external storage and the name of the database dump file.
 */
package org.dortezo.statsbasket.persistance;

import android.os.Environment;

public interface ConstantesPersistance {
	static String DOSSIER_SAUVEGARDE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BASKET/";
	static String NOM_FICHIER_DUMP_BDD = "backup.bdd";
}
