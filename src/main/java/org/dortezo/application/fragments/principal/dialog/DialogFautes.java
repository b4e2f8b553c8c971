/*
 * Lets the user edit the fautes commises and fautes provoquées counts of the current stats with
 * two number pickers. The fautes commises picker is capped by a fouls-maximum preference. The host
 * FragmentStatsCategories must be set before the view is built. On save, each picker's difference
 * from the current stats is added to the current period's stats, and the fragment saves them.
 * Whenever either count rose, the fragment is then asked for a pause. Saving runs from the confirm
 * button, or from any picker change when auto-close is ticked, and the dialog then closes.
 */
package org.dortezo.application.fragments.principal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.dortezo.R;
import org.dortezo.application.fragments.principal.FragmentStatsCategories;
import org.dortezo.components.pickers.INumberPicker;
import org.dortezo.components.pickers.NumberPicker;
import org.dortezo.components.pickers.NumberPickerChangedListener;
import org.dortezo.metier.Constantes;
import org.dortezo.metier.exceptions.StatistiquesException;

public class DialogFautes extends DialogFragment implements NumberPickerChangedListener {
    private FragmentStatsCategories fragmentStatsCategories;
    private NumberPicker pickerFautesCommises;
    private NumberPicker pickerFautesProvoquees;
    private CheckBox chkFermetureAuto;

    /**
     * Set to false when the host fragment or its current stats are missing; onResume then reports
     * an error and dismisses.
     */
    private boolean initOk = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setTitle(getResources().getString(R.string.fautes));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fautes, container);

        initComponents(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!initOk) {
            Crouton.showText(getActivity(), getView().getResources().getString(R.string.error), Style.ALERT);
            dismiss();
        }
    }

    private void initComponents(View view) {
        chkFermetureAuto = (CheckBox) view.findViewById(R.id.chk_fermeture_auto);

        initPickers(view);

        initBoutons(view);
    }

    private void initPickers(View view) {
        // Without a fragment or current stats, neither picker is set up and onResume closes the
        // dialog before they are used.
        if ((fragmentStatsCategories != null) && (fragmentStatsCategories.getStatsEnCours() != null)) {
            pickerFautesCommises = (NumberPicker) view.findViewById(R.id.picker_fautes_commises);
            pickerFautesCommises.addNumberPickerChangedListener(this);
            pickerFautesCommises.valueText.setFocusable(false);

            pickerFautesCommises.setValue(fragmentStatsCategories.getStatsEnCours().getFautes());

            // The cap comes from the "fautes_max" entry of the fragment's prefs, or
            // Constantes.FAUTES_MAX_DEFAUT when that entry is absent.
            int maxFautes = fragmentStatsCategories.getPrefs().getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);
            pickerFautesCommises.setMaximum(maxFautes);

            pickerFautesProvoquees = (NumberPicker) view.findViewById(R.id.picker_fautes_provoquees);
            pickerFautesProvoquees.addNumberPickerChangedListener(this);
            pickerFautesProvoquees.valueText.setFocusable(false);

            pickerFautesProvoquees.setValue(fragmentStatsCategories.getStatsEnCours().getFautesProvoquees());

            SharedPreferences sharedPrefs = fragmentStatsCategories.getActivity().getSharedPreferences("prefs_basket",
                    Context.MODE_PRIVATE);
            int nbFautesMax = sharedPrefs.getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);
            // The cap is set again from the activity's "prefs_basket" preferences under the same
            // key; this later call gives the limit in effect.
            pickerFautesCommises.setMaximum(nbFautesMax);

        } else {
            initOk = false;
        }
    }

    private void initBoutons(View view) {
        ImageView btnOk = (ImageView) view.findViewById(R.id.btn_valider);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enregistrement();
            }
        });

        ImageView btnCancel = (ImageView) view.findViewById(R.id.btn_annuler);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void enregistrement() {
        // Starts false, so an exception thrown before the first check requests no pause.
        boolean demanderPause = false;

        try {
            // Fautes commises
            int variation = pickerFautesCommises.getValue() - fragmentStatsCategories.getStatsEnCours().getFautes();
            // Only the difference between the picker and the running total goes into the period.
            // With 2 fautes in the current stats, 1 in the period and the picker at 3, variation
            // is 1 and the period count becomes 2.
            fragmentStatsCategories.getStatsPeriodeEnCours().setFautes(fragmentStatsCategories.getStatsPeriodeEnCours().getFautes() + variation);
            // A pause is requested when a count rises, as for free throws. Going from 2 to 3 asks
            // for one, lowering a count does not.
            if (variation > 0) {
                demanderPause = true;
            } else {
                demanderPause = false;
            }

            // Fautes provoquées
            variation = pickerFautesProvoquees.getValue() - fragmentStatsCategories.getStatsEnCours().getFautesProvoquees();
            fragmentStatsCategories.getStatsPeriodeEnCours().setFautesProvoquees(fragmentStatsCategories.getStatsPeriodeEnCours().getFautesProvoquees() + variation);
            // Keeps a pause requested when either count rose. With commises going from 2 to 3 and
            // provoquées unchanged, demanderPause stays true.
            if (demanderPause || (variation > 0)) {
                demanderPause = true;
            } else {
                demanderPause = false;
            }
        } catch (StatistiquesException e) {
            // On failure, demanderPause keeps whatever it held when the exception was thrown, and
            // the stats are still saved.
            Crouton.showText(getActivity(), getString(R.string.err_modification_stat), Style.ALERT);
            MyLogger.getLog().error(e.getMessage(), e);
        }

        fragmentStatsCategories.enregistrerStats();
        // The pause is requested after saving and before the dialog closes.
        if (demanderPause) {
            fragmentStatsCategories.demanderPauseSurFaute();
        }

        dismiss();
    }

    public void setFragmentStatsCategories(FragmentStatsCategories fragmentStatsCategories) {
        this.fragmentStatsCategories = fragmentStatsCategories;
    }

    @Override
    public void onValueChanged(INumberPicker oldValue, int newValue) {
        if (chkFermetureAuto.isChecked()) {
            // With auto-close ticked, each change saves and closes, so only one change is recorded
            // per opening.
            enregistrement();
        }

    }

}
