/*
 * Shows a dialog for adding a player to a team or editing an existing player: surname, first name
 * and number. The caller sets the team and, to edit, the player before showing the dialog, because
 * the title is picked in onCreateDialog and the fields are filled in initInfos when the view is
 * created. Validation either builds a new player from the fields and inserts it for the team, or
 * overwrites the existing player's fields and updates it, through the SQLite service. The dialog
 * then closes either way.
 */
package org.dortezo.application.fragments.gestion.dialog;

import android.app.Dialog;
import android.os.Bundle;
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
import org.dortezo.components.pickers.NumberPicker;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.impl.FabriqueMetier;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.statsbasket.persistance.exceptions.PersistanceException;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;

public class DialogCreationJoueur extends DialogFragment {

    /**
     * champ saisie nom
     */
    private EditText editNom;
    /**
     * champ saisie prenom
     */
    private EditText editPrenom;

    /**
     * Picker de la saisie du numero du joueur
     */
    private NumberPicker pickerNumero;

    /**
     * joueur modifiee
     */
    private IJoueur joueurEnCours;

    /**
     * equipe a laquelle appartient le joueur en cours
     */
    private IEquipe equipeEnCours;

    /**
     * The team is passed to both the insert and the update calls, so it should be set before
     * validation in either mode.
     */
    public void setEquipeEnCours(IEquipe equipe) {
        this.equipeEnCours = equipe;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteneur, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_nouveau_joueur, conteneur);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A null player means creation mode, so setJoueurEnCours has to be called before the
        // dialog is created.
        if (this.joueurEnCours == null) {
            dialog.setTitle(getResources().getString(R.string.creer_joueur));
        } else {
            dialog.setTitle(getResources().getString(R.string.modifier_joueur));
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponents(view);
    }

    /**
     * Leaving this unset or null makes the dialog create a new player on validation instead of
     * updating one.
     */
    public void setJoueurEnCours(IJoueur joueur) {
        this.joueurEnCours = joueur;
    }

    private void initComponents(View view) {
        initInfos(view);
        initBoutons(view);
    }

    private void initBoutons(View view) {
        ImageView btnValider = (ImageView) view.findViewById(R.id.btn_valider);
        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whether or not saving succeeded; failures are shown as an alert over the
                // activity.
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

    private void initInfos(View view) {
        editNom = (EditText) view.findViewById(R.id.edit_nom_joueur);
        editPrenom = (EditText) view.findViewById(R.id.edit_prenom_joueur);
        pickerNumero = (NumberPicker) view.findViewById(R.id.picker_numero_joueur);

        // In creation mode the text fields stay empty and the picker keeps its initial value.
        if (this.joueurEnCours != null) {
            editNom.setText(joueurEnCours.getNom());
            editPrenom.setText(joueurEnCours.getPrenom());
            pickerNumero.setValue(joueurEnCours.getNumero());
        }
    }

    private void enregistrement() {
        if (joueurEnCours == null) {
            creation();
        } else {
            modification();
        }

    }

    private void modification() {
        // Names are written onto the player before the number is checked, so they change even if
        // the number is refused.
        joueurEnCours.setNom(editNom.getText().toString());
        joueurEnCours.setPrenom(editPrenom.getText().toString());

        try {
            joueurEnCours.setNumero(pickerNumero.getValue());
        } catch (JoueurException e) {
            Crouton.showText(getActivity(), getString( R.string.err_modification_joueur), Style.ALERT);
            MyLogger.getLog().error(e.getMessage(), e);
        }
        IServiceSqlite service = ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator().getServiceSqlite();
        service.modifierJoueur(getActivity(), joueurEnCours, equipeEnCours);

    }

    private void creation() {
        // The number comes straight from the picker; for example, 7 selected gives a player
        // numbered 7.
        IJoueur joueur = FabriqueMetier.createJoueur(pickerNumero.getValue(),
                editNom.getText().toString(), editPrenom.getText().toString());

        IServiceSqlite service = ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator().getServiceSqlite();

        try {
            // The new player is stored linked to equipeEnCours; on a persistence error it is
            // logged and an alert shown, and the dialog still closes.
            service.insererJoueur(getActivity(), joueur, equipeEnCours);
        } catch (PersistanceException e) {
            MyLogger.getLog().error(e.getMessage(), e);
            Crouton.showText(getActivity(), getString( R.string.err_bdd), Style.ALERT);
        }
    }

}
