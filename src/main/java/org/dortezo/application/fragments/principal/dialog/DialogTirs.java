/*
 * Lets the user correct made and missed two- and three-point shots of the current stats with four
 * number pickers, writing the changes into the period stats of the host FragmentStatsCategories.
 * The host is set through setFragmentStatsCategories before the view is built. If it or its
 * current stats are missing, initPickers clears initOk, and onResume reports an error and closes.
 * The validate button and, with auto-close ticked, any picker change call enregistrement with a
 * made-or-missed flag. enregistrement applies each picker's difference to the period stats, saves
 * through enregistrerStatsAvecCarteDeTir with that flag and the number of shots added, then
 * dismisses.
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

public class DialogTirs extends DialogFragment implements NumberPickerChangedListener {

    private NumberPicker pickerDeuxPointsRates;
    private NumberPicker pickerTroisPointsRates;
    private NumberPicker pickerDeuxPointsMarques;
    private NumberPicker pickerTroisPointsMarques;
    private CheckBox chkFermetureAuto;
    private FragmentStatsCategories fragmentStatsCategories;
    /**
     * Only initPickers sets this to false; onResume then shows the error and dismisses.
     */
    private boolean initOk = true;

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getResources().getString(R.string.tirs));

        return dialog;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.dialog_tirs, container);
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
        // Found before initPickers registers the dialog on each picker, because onValueChanged
        // reads it.
        chkFermetureAuto = (CheckBox) view.findViewById(R.id.chk_fermeture_auto);
        initPickers(view);
        initBoutons(view);
    }

    private void initPickers(View view){
        // Guards every getStatsEnCours read below; on failure none of the four picker fields is
        // set.
        if (fragmentStatsCategories != null && fragmentStatsCategories.getStatsEnCours() != null) {
            pickerDeuxPointsMarques = (NumberPicker) view.findViewById(R.id.picker_deux_pts_marques);
            pickerDeuxPointsMarques.addNumberPickerChangedListener(this);
            // The value text is made non-focusable, so it cannot take keyboard focus.
            pickerDeuxPointsMarques.valueText.setFocusable(false);
            pickerDeuxPointsMarques.setValue(fragmentStatsCategories.getStatsEnCours().getPaniersDeuxPts());

            pickerDeuxPointsRates = (NumberPicker) view.findViewById(R.id.picker_deux_pts_rates);
            pickerDeuxPointsRates.addNumberPickerChangedListener(this);
            pickerDeuxPointsRates.valueText.setFocusable(false);
            pickerDeuxPointsRates.setValue(fragmentStatsCategories.getStatsEnCours().getTirsDeuxPtsRates());

            pickerTroisPointsMarques = (NumberPicker) view.findViewById(R.id.picker_trois_pts_marques);
            pickerTroisPointsMarques.addNumberPickerChangedListener(this);
            pickerTroisPointsMarques.valueText.setFocusable(false);
            pickerTroisPointsMarques.setValue(fragmentStatsCategories.getStatsEnCours().getPaniersTroisPts());

            pickerTroisPointsRates = (NumberPicker) view.findViewById(R.id.picker_trois_pts_rates);
            pickerTroisPointsRates.addNumberPickerChangedListener(this);
            pickerTroisPointsRates.valueText.setFocusable(false);
            pickerTroisPointsRates.setValue(fragmentStatsCategories.getStatsEnCours().getTirsTroisPtsRates());
        } else {
            initOk = false;
        }
    }

    private void initBoutons(View view){

        ImageView btnOk = (ImageView) view.findViewById(R.id.btn_valider);
        btnOk.setOnClickListener(new View.OnClickListener() {
            // Suppose the current stats hold 5 made two-pointers and the picker reads 6: the flag
            // is true even if the three-point pickers were lowered. Raising only the missed
            // pickers gives false.
            @Override
            public void onClick(View v) {
                // The shots are made when a made-shot picker was raised, else missed.
                enregistrement(pickerDeuxPointsMarques.getValue() > fragmentStatsCategories.getStatsEnCours().getPaniersDeuxPts()
                        || pickerTroisPointsMarques.getValue() > fragmentStatsCategories.getStatsEnCours().getPaniersTroisPts());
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

    /**
     * tirMarque only reaches enregistrerStatsAvecCarteDeTir; the four counter updates do not
     * depend on it.
     */
    private void enregistrement(boolean tirMarque){

        int variation;
        try {
            // Each counter gets the difference between its picker and the value the picker started
            // from. For example, current made two-pointers 5, picker 7 and period count 3 give a
            // variation of 2 and a new period count of 5.
            variation = pickerDeuxPointsMarques.getValue() - fragmentStatsCategories.getStatsEnCours().getPaniersDeuxPts();
            fragmentStatsCategories.getStatsPeriodeEnCours().setPaniersDeuxPts(fragmentStatsCategories.getStatsPeriodeEnCours().getPaniersDeuxPts() + variation);
            variation = pickerDeuxPointsRates.getValue() - fragmentStatsCategories.getStatsEnCours().getTirsDeuxPtsRates();
            fragmentStatsCategories.getStatsPeriodeEnCours().setTirsDeuxPtsRates(fragmentStatsCategories.getStatsPeriodeEnCours().getTirsDeuxPtsRates() + variation);
            variation = pickerTroisPointsMarques.getValue() - fragmentStatsCategories.getStatsEnCours().getPaniersTroisPts();
            fragmentStatsCategories.getStatsPeriodeEnCours().setPaniersTroisPts(fragmentStatsCategories.getStatsPeriodeEnCours().getPaniersTroisPts() + variation);
            variation = pickerTroisPointsRates.getValue() - fragmentStatsCategories.getStatsEnCours().getTirsTroisPtsRates();
            fragmentStatsCategories.getStatsPeriodeEnCours().setTirsTroisPtsRates(fragmentStatsCategories.getStatsPeriodeEnCours().getTirsTroisPtsRates() + variation);
        } catch (StatistiquesException e) {
            // A throw leaves the earlier counters changed; the error is shown and logged, and the
            // shot count and save below still run.
            Crouton.showText(getActivity(), getString(R.string.err_modification_stat), Style.ALERT);
            MyLogger.getLog().error(e.getMessage(), e);
        }

        // The chart is offered for the shots added by the four pickers together, read before the
        // save reloads the match totals.
        int tirsAjoutes = pickerDeuxPointsMarques.getValue() + pickerDeuxPointsRates.getValue()
                + pickerTroisPointsMarques.getValue() + pickerTroisPointsRates.getValue()
                - fragmentStatsCategories.getStatsEnCours().getTotalTirsTentes();
        // For example, pickers reading 6, 2, 1 and 3 sum to 12; if getTotalTirsTentes returns 10,
        // then 2 shots are passed. Lowering pickers can make this count zero or negative, and it
        // is passed as it is.
        fragmentStatsCategories.enregistrerStatsAvecCarteDeTir(tirMarque, tirsAjoutes);
        dismiss();
    }

    /**
     * Must be set before the dialog is shown; the validate handler and enregistrement read it
     * without a null check.
     */
    public void setFragmentStatsCategories(FragmentStatsCategories fragmentStatsCategories) {
        this.fragmentStatsCategories = fragmentStatsCategories;
    }

    @Override
    public void onValueChanged(INumberPicker picker, int value) {
        if (chkFermetureAuto.isChecked()){
            // Only the identity of the changed picker sets the flag, so lowering a made-shot
            // picker also passes true and raising a missed-shot picker passes false.
            enregistrement(picker.equals(pickerDeuxPointsMarques) || picker.equals(pickerTroisPointsMarques));
        }
    }
}
