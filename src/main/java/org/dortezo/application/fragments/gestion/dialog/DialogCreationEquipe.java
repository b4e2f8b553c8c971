/*
 * Shows a dialog for creating a new team or editing an existing one: its name and jersey colour.
 * The caller sets the team to edit (none means creation) and the managing fragment before showing
 * the dialog, since the title is picked in onCreateDialog and the fields are filled when the view
 * is created. The colour is held in couleur, changed through a colour picker and shown as a tinted
 * jersey image. Validate writes the name and colour through the SQLite service and closes the
 * dialog; cancel closes it without saving.
 */
package org.dortezo.application.fragments.gestion.dialog;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.dortezo.R;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.fragments.gestion.FragmentGestionEquipes;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.impl.FabriqueMetier;
import org.dortezo.statsbasket.persistance.exceptions.PersistanceException;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;

public class DialogCreationEquipe extends DialogFragment {


    /**
     * Team name input, read only when the validate button is pressed.
     */
    private EditText editNom;
    /**
     * retient la couleur
     */
    private int couleur = Color.WHITE;
    /**
     * ImageView qui affiche la couleur du maillot
     */
    private ImageView ivCouleur;

    /**
     * equipe pour laquelle on modifi les donnees
     */
    private IEquipe equipeEnCours;
    /**
     * Host activity kept from onAttach; refreshCouleur and modification use it, so both need the
     * fragment attached first.
     */
    private Activity activite;
    /**
     * Fragment that receives the new team as its selection after a successful creation; set
     * through setFragmentGestion.
     */
    private FragmentGestionEquipes fragmentGestion;

    /**
     * Leaving the team null, or never calling this, puts the dialog in creation mode; a non-null
     * team is edited in place, with its name and colour overwritten on validation.
     */
    public void setEquipeEnCours(IEquipe equipe) {
        this.equipeEnCours = equipe;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup conteneur, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_creation_equipe, conteneur);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The mode is decided here, so setEquipeEnCours must be called before the dialog is
        // created to get the right title.
        if (equipeEnCours == null) {
            dialog.setTitle(getResources().getString(R.string.creer_equipe));
        } else {
            dialog.setTitle(getResources().getString(R.string.modifier_equipe));
        }
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponents(view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activite = activity;
    }

    private void initComponents(View view) {

        editNom = (EditText) view.findViewById(R.id.edit_nom_equipe);
        // Copying the team's colour into couleur must happen before initImageViewCouleur, which
        // draws the jersey with the current value; in creation mode couleur stays white.
        if (equipeEnCours != null) {
            editNom.setText(equipeEnCours.getNom());
            couleur = equipeEnCours.getCouleurMaillot();
        }

        initImageViewCouleur(view);
        initBoutons(view);
    }

    private void initBoutons(View view) {
        ImageView btnValider = (ImageView) view.findViewById(R.id.btn_valider);
        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes after the save call whether or not it succeeded; a failed
                // creation is reported by an alert instead.
                enregistrement();
                dismiss();
            }
        });

        ImageView btnAnnuler = (ImageView) view.findViewById(R.id.btn_annuler);
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initImageViewCouleur(View view) {
        ivCouleur = (ImageView) view.findViewById(R.id.iv_couleur_equipe);

        refreshCouleur();

        // Tapping the jersey opens the colour picker; the chosen colour is only stored in the
        // database on validation.
        ivCouleur.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickColorPickerDialog();

            }
        });


    }

    /**
     * Loads the jersey drawable and passes it with couleur to the colour service, which updates
     * ivCouleur; it goes through getView(), so it only works once the view exists.
     */
    private void refreshCouleur() {
        Drawable drawable = getView().getResources().getDrawable(R.drawable.jersey);
        ((StatsBasketApplication) activite.getApplication()).getServiceLocator().getServiceCouleur()
                .refreshColor(drawable, ivCouleur, couleur);
    }

    private void enregistrement() {
        if (equipeEnCours == null) {
            creation();
        } else {
            modification();
        }

    }

    private void modification() {
        IServiceSqlite service = ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator().getServiceSqlite();
        equipeEnCours.setNom(editNom.getText().toString());
        equipeEnCours.setCouleurMaillot(couleur);
        // The team object is changed before the update call, so the caller's instance already
        // carries the new name and colour.
        service.modifierEquipe(activite, equipeEnCours);

    }

    private void creation() {
        IServiceSqlite service = ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator().getServiceSqlite();
        // The team is built from the typed name, then given the chosen colour before insertion.
        IEquipe nouvelleEquipe = FabriqueMetier.createEquipe(editNom.getText().toString());
        nouvelleEquipe.setCouleurMaillot(couleur);
        try {
            service.insererEquipe(getActivity(), nouvelleEquipe);
            // Only reached when the insert did not throw, so the managing fragment selects the
            // team just stored.
            fragmentGestion.setEquipeSelectionnee(nouvelleEquipe);
        } catch (PersistanceException e) {
            // A team of the same name exists already: nothing is created or selected.
            MyLogger.getLog().error(e.getMessage(), e);
            Crouton.showText(getActivity(), getString(R.string.err_bdd), Style.ALERT);
        }
    }

    public void setFragmentGestion(FragmentGestionEquipes fragmentGestion) {
        this.fragmentGestion = fragmentGestion;
    }

    /**
     * Opens the picker at the current colour, for example white for a new team, with the alpha
     * slider hidden so only opaque colours are chosen.
     */
    public void onClickColorPickerDialog() {
        int initialValue = couleur;

        final ColorPickerDialog colorDialog;
        colorDialog = new ColorPickerDialog(getActivity(), initialValue);
        colorDialog.setAlphaSliderVisible(false);

        colorDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK keeps the picked colour and redraws the jersey; nothing is saved
                        // until the dialog is validated.
                        couleur = colorDialog.getColor();
                        refreshCouleur();

                    }
                });
        // Cancel leaves couleur and the jersey image unchanged.
        colorDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        colorDialog.show();
    }

}
