package org.dortezo.statsbasket.persistance.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.example.StatsBasketPersistance.R;

import org.dortezo.statsbasket.persistance.donnees.ConstantesPreferencesExport;

/**
 * Spécialisation de la {@link ProgressDialog}, pour l'affichage de l'avancement du traitement des fichiers à
 * partager
 *
 */
public class DialogAttenteFichiers extends ProgressDialog implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Préférences où lire les informations concernant l'état d'avancement du traitement des fichiers à partager
     */
    private SharedPreferences prefs;

    /**
     * Constructeur
     *
     * @param context contexte de création de l'objet
     */
    public DialogAttenteFichiers(Context context) {
        // Progress and maximum stay at 0 until setPrefs reads the counts from the preferences.
        super(context);
        setIndeterminate(false);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCancelable(false);
        setMessage(getContext().getResources().getString(R.string.warning_export_shooting_charts));
        setProgress(0);
        setMax(0);
    }

    /**
     * Permet de spécifier les préférences où sont stockées les informations sur l'état des fichiers à partager
     *
     * @param prefs préférences à utiliser
     */
    public void setPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
        // Only later changes reach the listener, so the current state is read just below.
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        // If the counts already match, including 0 of 0 or both keys missing, the dialog closes at
        // once.
        updateProgress();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the processed-file count triggers a refresh; a new total is shown at the next
        // processed-file change.
        if (ConstantesPreferencesExport.CLE_NOMBRE_FICHIERS_TRAITES.equals(key)) {
            updateProgress();
        }
    }

    /**
     * Met à jour l'état d'avancement (par fichier) de traitement, tel qu'enregistré dans les préférences
     */
    private void updateProgress() {
        int nbFichiersTraites = prefs.getInt(ConstantesPreferencesExport.CLE_NOMBRE_FICHIERS_TRAITES, 0);
        int nbFichiersATraiter = prefs.getInt(ConstantesPreferencesExport.CLE_NOMBRE_FICHIERS_A_TRAITER, 0);
        setProgress(nbFichiersTraites);
        setMax(nbFichiersATraiter);
        // The comparison is >= so that 0 of 0 also closes the dialog; 3 of 3 closes it, 2 of 3
        // keeps it open.
        if (nbFichiersTraites >= nbFichiersATraiter) {
            dismiss();
        }
    }
}
