/*
 * Lets the user edit the contres réalisés and contres subis counts of the current stats with two
 * number pickers. The host FragmentStatsCategories must be passed through
 * setFragmentStatsCategories before the view is built, because its current stats set the pickers'
 * starting values. On save, the difference between each picker and those stats is added to the
 * current period's stats, and the fragment saves them. Saving runs from the confirm button, or
 * from any picker change when the auto-close box is ticked, and both paths close the dialog.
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

public class DialogContres extends DialogFragment implements NumberPickerChangedListener {
    private FragmentStatsCategories fragmentStatsCategories;
    private NumberPicker pickerContresRealises;
    private NumberPicker pickerContresSubis;
    private CheckBox chkFermetureAuto;

    /**
     * Cleared by initPickers when there is no host fragment or no current stats; onResume then
     * shows an error and closes the dialog.
     */
    private boolean initOk = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setTitle(getResources().getString(R.string.contres));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contres, container);

        initComponents(view);

        return view;
    }

    private void initComponents(View view) {
        chkFermetureAuto = (CheckBox) view.findViewById(R.id.chk_fermeture_auto);

        initPickers(view);

        initBoutons(view);
    }

    private void initPickers(View view) {
        // The pickers are set up only when the fragment and its stats exist; otherwise they stay
        // null and onResume closes the dialog.
        if ((fragmentStatsCategories != null) && (fragmentStatsCategories.getStatsEnCours() != null)) {
            pickerContresRealises = (NumberPicker) view.findViewById(R.id.picker_contres_realises);
            pickerContresRealises.addNumberPickerChangedListener(this);
            // The value text is made non-focusable, so the count is changed through the picker
            // rather than by typing.
            pickerContresRealises.valueText.setFocusable(false);

            pickerContresRealises.setValue(fragmentStatsCategories.getStatsEnCours().getContres());

            pickerContresSubis = (NumberPicker) view.findViewById(R.id.picker_contres_subis);
            pickerContresSubis.addNumberPickerChangedListener(this);
            pickerContresSubis.valueText.setFocusable(false);

            pickerContresSubis.setValue(fragmentStatsCategories.getStatsEnCours().getContresSubis());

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
        boolean demanderTirRate = false;

        // Read before any stats change: only a rise of contres subis above the current stats leads
        // to afficherFragmentTirRateApresContre, while an equal or lower value does not.
        if (fragmentStatsCategories.getStatsEnCours().getContresSubis() < pickerContresSubis.getValue()) {
            demanderTirRate = true;
        }

        try {
            // Contres realises
            int variation = pickerContresRealises.getValue() - fragmentStatsCategories.getStatsEnCours().getContres();
            // The picker holds the running total, so only its difference from getStatsEnCours is
            // added to the period. With 3 contres in the current stats, 1 in the period and the
            // picker at 5, variation is 2 and the period count becomes 3.
            fragmentStatsCategories.getStatsPeriodeEnCours().setContres(fragmentStatsCategories.getStatsPeriodeEnCours().getContres() + variation);

            // Contres subis
            variation = pickerContresSubis.getValue() - fragmentStatsCategories.getStatsEnCours().getContresSubis();
            // The same delta rule applies here; a lowered picker gives a negative variation that
            // reduces the period count.
            fragmentStatsCategories.getStatsPeriodeEnCours().setContresSubis(fragmentStatsCategories.getStatsPeriodeEnCours().getContresSubis() + variation);

        } catch (StatistiquesException e) {
            // The error is shown and logged, but saving and closing below still run; if the first
            // setter throws, the contres subis delta is never applied.
            Crouton.showText(getActivity(), getString(R.string.err_modification_stat), Style.ALERT);
            MyLogger.getLog().error(e.getMessage(), e);
        }

        fragmentStatsCategories.enregistrerStats();

        dismiss();

        if (demanderTirRate) {
            // Called only after dismiss, so the follow-up step opens once this dialog has closed.
            fragmentStatsCategories.afficherFragmentTirRateApresContre();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (!initOk) {
            Crouton.showText(getActivity(), getView().getResources().getString(R.string.error), Style.ALERT);
            dismiss();
        }
    }

    /**
     * Must be called before the view is created, since initPickers reads this field.
     */
    public void setFragmentStatsCategories(FragmentStatsCategories fragmentStatsCategories) {
        this.fragmentStatsCategories = fragmentStatsCategories;
    }

    @Override
    public void onValueChanged(INumberPicker oldValue, int newValue) {
        // With auto-close ticked, each picker change saves and closes, so one opening records a
        // single step.
        if (chkFermetureAuto.isChecked()) {
            enregistrement();
        }

    }

}
