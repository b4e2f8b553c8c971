/*
 * Lets the user correct the defensive and offensive rebound counts of the current stats with two
 * number pickers, and writes the changes into the period stats of the host
 * FragmentStatsCategories. The host comes from setFragmentStatsCategories and must be set before
 * the view is built. Otherwise initPickers clears initOk, and onResume reports an error and closes
 * the dialog. The validate button, or any picker change while the auto-close box is ticked, calls
 * enregistrement. It applies the differences, saves through the host and dismisses.
 */
package org.dortezo.application.fragments.principal.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class DialogRebonds extends DialogFragment implements NumberPickerChangedListener {

    private NumberPicker pickerRebondsDefensifs;
    private NumberPicker pickerRebondsOffensifs;
    private CheckBox chkFermetureAuto;
    private FragmentStatsCategories fragmentStatsCategories;
    /**
     * Starts true and only initPickers sets it to false; onResume reads it once the fragment
     * resumes.
     */
    private boolean initOk = true;

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getResources().getString(R.string.rebonds));

        return dialog;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.dialog_rebonds, container);
        initComponents(view);

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        if (!initOk){
            Crouton.showText(getActivity(), getView().getResources().getString(R.string.error), Style.ALERT);
            dismiss();
        }
    }

    private void initComponents(View view){
        // Looked up before the pickers get this dialog as listener, since onValueChanged reads it.
        chkFermetureAuto = (CheckBox) view.findViewById(R.id.chk_fermeture_auto);
        initPickers(view);
        initBoutons(view);
    }

    private void initPickers(View view){
        // Guards the getStatsEnCours reads below; when it fails, both picker fields stay null.
        if (fragmentStatsCategories != null && fragmentStatsCategories.getStatsEnCours() != null) {
            pickerRebondsDefensifs = (NumberPicker) view.findViewById(R.id.picker_rebonds_defensifs);
            pickerRebondsDefensifs.addNumberPickerChangedListener(this);
            // The value text is made non-focusable, so it cannot take keyboard focus.
            pickerRebondsDefensifs.valueText.setFocusable(false);
            pickerRebondsDefensifs.setValue(fragmentStatsCategories.getStatsEnCours().getRebondsDefensifs());

            pickerRebondsOffensifs = (NumberPicker) view.findViewById(R.id.picker_rebonds_offensifs);
            pickerRebondsOffensifs.addNumberPickerChangedListener(this);
            pickerRebondsOffensifs.valueText.setFocusable(false);
            pickerRebondsOffensifs.setValue(fragmentStatsCategories.getStatsEnCours().getRebondsOffensifs());
        } else {
            initOk = false;
        }
    }

    private void initBoutons(View view){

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

    private void enregistrement(){

        int variation;

        try {
            // The difference from the value the picker started with is added to the period
            // counter. For example, current defensive rebounds 4, picker 6 and period count 2 give
            // a variation of 2 and a new period count of 4.
            variation = pickerRebondsDefensifs.getValue() - fragmentStatsCategories.getStatsEnCours().getRebondsDefensifs();
            fragmentStatsCategories.getStatsPeriodeEnCours().setRebondsDefensifs(fragmentStatsCategories.getStatsPeriodeEnCours().getRebondsDefensifs() + variation);
            variation = pickerRebondsOffensifs.getValue() - fragmentStatsCategories.getStatsEnCours().getRebondsOffensifs();
            fragmentStatsCategories.getStatsPeriodeEnCours().setRebondsOffensifs(fragmentStatsCategories.getStatsPeriodeEnCours().getRebondsOffensifs() + variation);
        } catch (StatistiquesException e) {
            Crouton.showText(getActivity(), getString(R.string.err_modification_stat), Style.ALERT);
            MyLogger.getLog().error(e.getMessage(), e);
        }
        fragmentStatsCategories.enregistrerStats();
        dismiss();
    }

    /**
     * Must be called before the dialog is shown; enregistrement uses the host without a null
     * check.
     */
    public void setFragmentStatsCategories(FragmentStatsCategories fragmentStatsCategories) {
        this.fragmentStatsCategories = fragmentStatsCategories;
    }

    @Override
    public void onValueChanged(INumberPicker picker, int value) {
        // Auto-close saves both pickers as soon as either one changes, then closes the dialog.
        if (chkFermetureAuto.isChecked()){
            enregistrement();
        }
    }
}
