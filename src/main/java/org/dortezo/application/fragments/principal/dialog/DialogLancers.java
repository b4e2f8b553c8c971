/*
 * Lets the user edit the free-throw counts of the current stats, lancers francs marqués and ratés,
 * with two number pickers. The host FragmentStatsCategories must be set before the view is built;
 * its current stats set the pickers' starting values, or the dialog closes with an error in
 * onResume. On save, a rise in either count asks the fragment for a pause. Each picker's
 * difference from the current stats is then added to the current period's stats, and the fragment
 * saves them. The confirm button or, with auto-close ticked, any picker change triggers this save
 * and closes the dialog.
 */
package org.dortezo.application.fragments.principal.dialog;

import android.app.Dialog;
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
import org.dortezo.metier.exceptions.StatistiquesException;

public class DialogLancers extends DialogFragment implements NumberPickerChangedListener {
    private FragmentStatsCategories fragmentStatsCategories;
    private NumberPicker pickerLancersFrancsMarques;
    private NumberPicker pickerLancersFrancsRates;
    private CheckBox chkFermetureAuto;

    /**
     * Cleared when the pickers cannot be set up; onResume then shows an error and dismisses.
     */
    private boolean initOk = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setTitle(getResources().getString(R.string.lancers));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lancers, container);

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
        // Both pickers need the host fragment and its current stats; without them the pickers stay
        // null and the dialog is closed in onResume.
        if ((fragmentStatsCategories != null) && (fragmentStatsCategories.getStatsEnCours() != null)) {
            pickerLancersFrancsMarques = (NumberPicker) view.findViewById(R.id.picker_lancers_francs_marques);
            pickerLancersFrancsMarques.addNumberPickerChangedListener(this);
            // The value text is made non-focusable, so the value changes only through the picker.
            pickerLancersFrancsMarques.valueText.setFocusable(false);

            pickerLancersFrancsMarques.setValue(fragmentStatsCategories.getStatsEnCours().getLancersFrancsMarques());

            pickerLancersFrancsRates = (NumberPicker) view.findViewById(R.id.picker_lancers_francs_rates);
            pickerLancersFrancsRates.addNumberPickerChangedListener(this);
            pickerLancersFrancsRates.valueText.setFocusable(false);

            pickerLancersFrancsRates.setValue(fragmentStatsCategories.getStatsEnCours().getLancersFrancsRates());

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
        try {
            // Verification : nouveau lancer (marque ou rate) -> pause sur les lancers
            if ((fragmentStatsCategories.getStatsEnCours().getLancersFrancsRates() < pickerLancersFrancsRates.getValue()) || (fragmentStatsCategories.getStatsEnCours().getLancersFrancsMarques() < pickerLancersFrancsMarques.getValue())) {
                fragmentStatsCategories.demanderPauseSurLancer();
            }

            // Enregistrement des lancers marques
            int variation = pickerLancersFrancsMarques.getValue() - fragmentStatsCategories.getStatsEnCours().getLancersFrancsMarques();
            // Adds only the picker's difference from the running total. With 4 marqués in the
            // current stats, 2 in the period and the picker at 6, variation is 2 and the period
            // count becomes 4.
            fragmentStatsCategories.getStatsPeriodeEnCours().setLancersFrancsMarques(fragmentStatsCategories.getStatsPeriodeEnCours().getLancersFrancsMarques() + variation);

            // Enregistrement des lancers rates
            variation = pickerLancersFrancsRates.getValue() - fragmentStatsCategories.getStatsEnCours().getLancersFrancsRates();
            // Same rule for ratés; lowering the picker gives a negative variation that lowers the
            // period count.
            fragmentStatsCategories.getStatsPeriodeEnCours().setLancersFrancsRates(fragmentStatsCategories.getStatsPeriodeEnCours().getLancersFrancsRates() + variation);
        } catch (StatistiquesException e) {
            // The error is shown and logged; the pause may already have been requested, and saving
            // and closing still follow.
            Crouton.showText(getActivity(), getString(R.string.err_modification_stat), Style.ALERT);
            MyLogger.getLog().error(e.getMessage(), e);
        }

        fragmentStatsCategories.enregistrerStats();
        dismiss();
    }

    public void setFragmentStatsCategories(FragmentStatsCategories fragmentStatsCategories) {
        this.fragmentStatsCategories = fragmentStatsCategories;
    }

    @Override
    public void onValueChanged(INumberPicker oldValue, int newValue) {
        if (chkFermetureAuto.isChecked()) {
            // With auto-close ticked, every picker change saves and closes, so one opening records
            // one change.
            enregistrement();
        }

    }

}
