/*
 * Offers to record a missed two- or three-point shot, under a title for a block, on the stats
 * fragment passed through setFragmentStats. Each shot button closes the dialog and adds one miss
 * to the matching counter of the period stats. It then saves through
 * enregistrerStatsAvecCarteDeTir as one missed shot and shows a notice naming the shot type and
 * the player of the current stats. Cancel only closes. Buttons are wired in onViewCreated, once
 * the inflated layout exists.
 */
package org.dortezo.application.fragments.principal.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.dortezo.R;
import org.dortezo.application.fragments.principal.AbstractFragmentStats;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.exceptions.StatistiquesException;

public class DialogPropositionTirRateApresContre extends DialogFragment {

    /**
     * Set by setFragmentStats and used without a null check by both shot buttons, so it must be
     * set before either can be clicked.
     */
    private AbstractFragmentStats fragmentStats;

    public DialogPropositionTirRateApresContre(){
        super();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.dialog_proposition_tir_rate_apres_contre, container);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        initBoutons(view);
    }

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.titre_dialogue_type_de_tir_contre);

        return dialog;
    }

    private void initBoutons(View view){

        Button btnDeuxPoints = (Button) view.findViewById(R.id.btn_deux_points_rate);
        btnDeuxPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Enregistrement du tir raté
                try {
                    // dismiss comes first, so the dialog is already closing even if the update
                    // below throws.
                    dismiss();

                    // Increments by exactly one per click, so a period count of 2 becomes 3.
                    fragmentStats.getStatsPeriodeEnCours().setTirsDeuxPtsRates(fragmentStats.getStatsPeriodeEnCours().getTirsDeuxPtsRates() + 1);
                    // false marks the shot as missed, and 1 is the number of shots added, which
                    // matches the single increment above.
                    fragmentStats.enregistrerStatsAvecCarteDeTir(false, 1);

                    String typeTir = getString(R.string.deux_points);
                    IJoueur joueur = fragmentStats.getStatsEnCours().getJoueur();

                    // The notice fills the panier_rate_apres_contre string with the shot type and
                    // the player's first and last name joined by a space.
                    Crouton.showText(getActivity(), getView().getResources().getString(R.string.panier_rate_apres_contre, typeTir,
                                    joueur.getPrenom() + " " + joueur.getNom()),
                            Style.INFO);
                } catch (StatistiquesException e) {
                    // A StatistiquesException is only printed; no notice is shown to the user.
                    e.printStackTrace();
                }

            }
        });

        Button btnTroisPoints = (Button) view.findViewById(R.id.btn_trois_points_rate);
        btnTroisPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Enregistrement du tir raté
                try {
                    dismiss();

                    // Same steps as the two-point button, applied to the three-point miss counter.
                    fragmentStats.getStatsPeriodeEnCours().setTirsTroisPtsRates(fragmentStats.getStatsPeriodeEnCours().getTirsTroisPtsRates() + 1);
                    fragmentStats.enregistrerStatsAvecCarteDeTir(false, 1);

                    String typeTir = getString(R.string.trois_points);
                    IJoueur joueur = fragmentStats.getStatsEnCours().getJoueur();

                    Crouton.showText(getActivity(), getView().getResources().getString(R.string.panier_rate_apres_contre,
                                    typeTir, joueur.getPrenom() + " " + joueur.getNom()),
                            Style.INFO);
                } catch (StatistiquesException e) {
                    e.printStackTrace();
                }
            }
        });

        Button btnAnnuler = (Button) view.findViewById(R.id.btn_annuler);
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setFragmentStats(AbstractFragmentStats fragmentStats) {
        this.fragmentStats = fragmentStats;
    }
}
