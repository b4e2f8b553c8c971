/*
 * Lets the user correct three counters of the current stats (assists, interceptions and lost
 * balls) with number pickers, then writes the changes into the period stats of the host
 * FragmentStatsCategories. setFragmentStatsCategories must be called before the view is built,
 * because initPickers reads the host's current stats to preload the pickers. If the host or its
 * stats are missing, initPickers clears initOk, so onResume shows an error and closes the dialog.
 * Saving runs from the validate button or, when the auto-close box is ticked, from any picker
 * change. Both paths go through enregistrement, which saves, dismisses and, when assists went up,
 * asks the host to show its basket screen.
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

public class DialogPassesDecisives extends DialogFragment implements NumberPickerChangedListener {

    private NumberPicker pickerPassesDecisives;
    private NumberPicker pickerInterceptions;
    private NumberPicker pickerBallesPerdues;
    private CheckBox chkFermetureAuto;
    private FragmentStatsCategories fragmentStatsCategories;
    /**
     * Starts true and only initPickers sets it to false; onResume reads it and then shows the
     * error and dismisses.
     */
    private boolean initOk = true;

    public DialogPassesDecisives(){
        super();
    }

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getResources().getString(R.string.passes_intercep_balles_perdues));

        return dialog;
    }


    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.dialog_passes, container);
        initComponents(view);

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        if (!initOk){
            // This reads getView(), so it relies on the view built in onCreateView.
            Crouton.showText(getActivity(), getView().getResources().getString(R.string.error), Style.ALERT);
            dismiss();
        }
    }

    private void initComponents(View view){
        // onValueChanged reads this checkbox, so it is looked up before initPickers registers the
        // dialog as listener on each picker.
        chkFermetureAuto = (CheckBox) view.findViewById(R.id.chk_fermeture_auto);
        initPickers(view);
        initBoutons(view);
    }

    private void initPickers(View view){
        // Both checks guard the getStatsEnCours() reads below; if either fails, no picker is bound
        // and the three picker fields stay null.
        if (fragmentStatsCategories != null && fragmentStatsCategories.getStatsEnCours() != null) {
            pickerPassesDecisives = (NumberPicker) view.findViewById(R.id.picker_passes_decisives);
            pickerPassesDecisives.addNumberPickerChangedListener(this);
            // The value text is made non-focusable, so it cannot take keyboard focus.
            pickerPassesDecisives.valueText.setFocusable(false);
            pickerPassesDecisives.setValue(fragmentStatsCategories.getStatsEnCours().getPassesDecisives());

            pickerInterceptions = (NumberPicker) view.findViewById(R.id.picker_interceptions);
            pickerInterceptions.addNumberPickerChangedListener(this);
            pickerInterceptions.valueText.setFocusable(false);
            pickerInterceptions.setValue(fragmentStatsCategories.getStatsEnCours().getInterceptions());

            pickerBallesPerdues = (NumberPicker) view.findViewById(R.id.picker_balles_perdues);
            pickerBallesPerdues.addNumberPickerChangedListener(this);
            pickerBallesPerdues.valueText.setFocusable(false);
            pickerBallesPerdues.setValue(fragmentStatsCategories.getStatsEnCours().getPertesBalles());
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
        boolean demanderTirReussi = false;

        // Compared before any setter runs. Only a raise of the assist count, e.g. from 3 to 4,
        // sets the flag; a drop or no change leaves it false.
        if (fragmentStatsCategories.getStatsEnCours().getPassesDecisives() < pickerPassesDecisives.getValue()){
            // Incrèment du nombre de passes décisives
            demanderTirReussi = true;
        }

        try {
            // The picker starts at the getStatsEnCours value but the write goes to
            // getStatsPeriodeEnCours, so only the difference is applied. For example, current
            // assists 3, picker 5 and period assists 1 give a variation of 2 and a period value of
            // 3; lowering the picker to 2 gives -1.
            variation = pickerPassesDecisives.getValue() - fragmentStatsCategories.getStatsEnCours().getPassesDecisives();
            fragmentStatsCategories.getStatsPeriodeEnCours().setPassesDecisives(
                    fragmentStatsCategories.getStatsPeriodeEnCours().getPassesDecisives() + variation);
            variation = pickerInterceptions.getValue() - fragmentStatsCategories.getStatsEnCours().getInterceptions();
            fragmentStatsCategories.getStatsPeriodeEnCours().setInterceptions(
                    fragmentStatsCategories.getStatsPeriodeEnCours().getInterceptions() + variation);
            variation = pickerBallesPerdues.getValue() - fragmentStatsCategories.getStatsEnCours().getPertesBalles();
            fragmentStatsCategories.getStatsPeriodeEnCours().setPertesBalles(
                    fragmentStatsCategories.getStatsPeriodeEnCours().getPertesBalles() + variation);
        } catch (StatistiquesException e) {
            // If a setter throws, the ones before it have already been applied; the error is shown
            // and logged, and the save and dismiss below still run.
            Crouton.showText(getActivity(), getString(R.string.err_modification_stat), Style.ALERT);
            MyLogger.getLog().error(e.getMessage(), e);
        }

        // The stats are saved and the dialog closed before the follow-up screen is requested.
        fragmentStatsCategories.enregistrerStats();
        dismiss();

        if (demanderTirReussi){
            // Affichage du type de tir pour la passe décisive
            fragmentStatsCategories.afficherFragmentPanierApresPasseDecisive();
        }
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
        // With auto-close ticked, a change on any one picker saves all three pickers at once and
        // closes the dialog.
        if (chkFermetureAuto.isChecked()){
            enregistrement();
        }
    }
}
