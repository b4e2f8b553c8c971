/*
 * Dialog that collects a basketball match's opponent, date and time, period count, period and
 * overtime lengths and a starting handicap, then either inserts a new match or updates an existing
 * one. The mode depends on matchEnCours, which setMatchEnCours must set before the dialog is
 * shown, because onCreateDialog, initInfos and initBoutons all read it while the dialog is built.
 * onActivityCreated resolves the activity, the service locator and the "prefs_basket" preferences,
 * then builds the widgets. The validate button runs creerMatch, which writes the match and one
 * statistics row per present player through IServiceSqlite, stores the new match id in preferences
 * and switches the activity page. The modify button runs modifierMatch, which saves only the date,
 * opponent and period count.
 */
package org.dortezo.application.fragments.gestion.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.material.widget.RadioButton;
import com.material.widget.Slider;
import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.activities.StatsBasketActivity;
import org.dortezo.components.pickers.INumberPicker;
import org.dortezo.components.pickers.NumberPicker;
import org.dortezo.components.pickers.NumberPickerChangedListener;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.Constantes;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.impl.FabriqueMetier;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.statsbasket.persistance.exceptions.PersistanceException;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableJoueurs;

/**
 * 
 * Dialogue de creation d'un match
 *
 */
public class DialogCreationMatch extends DialogFragment {
    
    /**
     * Host activity, cast to StatsBasketActivity because creerMatch calls its switchPage and the
     * service calls take it as context.
     */
    private StatsBasketActivity activite;
    private IServiceLocator serviceLocator;
    /**
     * Preferences that supply defaults for a new match and receive the chrono, current match and
     * current player ids after creation.
     */
    private SharedPreferences prefs;
    
    private EditText editNomAdversaires;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * These three radio buttons are not grouped by the code. Each click handler checks its own
     * button and unchecks the other two, so exactly one stays checked.
     */
    private RadioButton btnDeuxPeriodes;
    private RadioButton btnQuatrePeriodes;
    private RadioButton btnAutresPeriodes;
    /**
     * Both sliders use zero-based progress. The minute count is progress + 1, so a progress of 0
     * means one minute.
     */
    private Slider seekDureePeriode;
    private Slider seekDureeProlongation;
    
    /**
     * Row holding the custom period-count picker. It is shown only while the "other" radio button
     * is checked.
     */
    private View ligneChoixNombrePeriodes;
    private NumberPicker pickerChoixNombrePeriodes;
    
    /**
     * Signed handicap from -50 to 50. A positive value gives the team a head start and a negative
     * value gives it to the opponent.
     */
    private NumberPicker pickerHandicap;
    
    // Si on modifie le match en cours, cet objet ne vaut pas null
    private IMatch matchEnCours;
    
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned layout is what getView() hands to initComponents in onActivityCreated.
        return inflater.inflate(R.layout.dialog_creation_match, container);
    }
    
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activite and prefs must be assigned before initComponents, because initInfos reads the
        // system time format through activite and the defaults through prefs.
        activite = (StatsBasketActivity)getActivity();
        
        // recuperation des ServiceLocator intervenant dans l'application
        serviceLocator = ((StatsBasketApplication)getActivity().getApplication()).getServiceLocator();

        // initialisation des preferences
        prefs = getActivity().getSharedPreferences( "prefs_basket", FragmentActivity.MODE_PRIVATE );

        // composants graphiques
        initComponents(getView());
    }
    
    /**
     * Initialisation des composants graphiques du layout
     * @param view view layout
     */
    private void initComponents(View view) {
        this.initInfos(view);
        this.initBoutons(view);
    }
    
    /**
     * Initialisation des informations generales du match
     * @param view layout
     */
    private void initInfos(View view) {
        // champ nom des adversaires
        editNomAdversaires = (EditText)view.findViewById(R.id.edit_nom_adversaires);
        
        // champ date du match
        datePicker = (DatePicker)view.findViewById(R.id.datePicker);
        
        // intialisation du champ heure
        timePicker = (TimePicker)view.findViewById(R.id.timePicker);
        
        // timer au format 24h ?
        String timeFormat = Settings.System.getString(activite.
                getContentResolver(), Settings.System.TIME_12_24);

        // Only the "24" setting switches the picker to 24-hour mode and sets the current hour. In
        // 12-hour mode the picker keeps its own initial value. When editing, the hour is
        // overwritten from the match further down.
        if( "24".equals( timeFormat ) ) {
            timePicker.setIs24HourView( true );
            int hour = Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
            timePicker.setCurrentHour( hour );
        }
        
        final ViewGroup layoutDetailsMatch = (ViewGroup)view.findViewById(R.id.layout_details_match);
        
        // bouton affichage des details du match
        Button btnDetails = (Button)view.findViewById(R.id.btn_details_match);
        // Toggles the optional details panel between VISIBLE and GONE on each click.
        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
                // selon etat visibilite on cache/affiche
                if (layoutDetailsMatch.getVisibility() == View.VISIBLE) {
                    layoutDetailsMatch.setVisibility(View.GONE);
                }
                else {
                    layoutDetailsMatch.setVisibility(View.VISIBLE);
                }
            }
        });
        
        // choix du nombre de periodes du match
        ligneChoixNombrePeriodes = view.findViewById(R.id.layout_different_nombre_periodes);
        pickerChoixNombrePeriodes = (NumberPicker)view.findViewById(R.id.picker_different_nombre_periodes);
        // Allows a custom period count from 1 to 20.
        pickerChoixNombrePeriodes.setMinimum(1);
        pickerChoixNombrePeriodes.setMaximum(20);
        btnDeuxPeriodes = (RadioButton)view.findViewById(R.id.rdo_deux_periodes);
        // Choosing two or four periods hides the custom count row. Its picker value is then
        // ignored by creerMatch and modifierMatch.
        btnDeuxPeriodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDeuxPeriodes.setChecked(true);
                btnQuatrePeriodes.setChecked(false);
                btnAutresPeriodes.setChecked(false);
                ligneChoixNombrePeriodes.setVisibility(View.GONE);
            }
        });
        btnQuatrePeriodes = (RadioButton)view.findViewById(R.id.rdo_quatre_periodes);
        btnQuatrePeriodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDeuxPeriodes.setChecked(false);
                btnAutresPeriodes.setChecked(false);
                btnQuatrePeriodes.setChecked(true);
                ligneChoixNombrePeriodes.setVisibility(View.GONE);
            }
        });
        btnAutresPeriodes = (RadioButton)view.findViewById(R.id.rdo_autres_periodes);
        btnAutresPeriodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDeuxPeriodes.setChecked(false);
                btnQuatrePeriodes.setChecked(false);
                btnAutresPeriodes.setChecked(true);
                // Only the "other" choice reveals the picker, whose value becomes the period count
                // on save.
                ligneChoixNombrePeriodes.setVisibility(View.VISIBLE);
            }
        });
        
        final TextView tvDureePeriode = (TextView)view.findViewById(R.id.tv_minutes);
        seekDureePeriode = (Slider)view.findViewById(R.id.seek_minutes);
        seekDureePeriode.setOnValueChangeListener(new Slider.OnValueChangeListener() {
            @Override
            public void onValueChanged (Slider slider, int value, boolean fromUser) {
                // The label shows minutes, not raw progress. For example, progress 9 displays
                // "10".
                tvDureePeriode.setText(String.valueOf(value + 1));
            }
        });
        
        final TextView tvDureeProlongation = (TextView)view.findViewById(R.id.tv_minutes_prolongation);
        seekDureeProlongation = (Slider)view.findViewById(R.id.seek_minutes_prolongation);
        seekDureeProlongation.setOnValueChangeListener(new Slider.OnValueChangeListener() {
            @Override
            public void onValueChanged (Slider slider, int value, boolean fromUser) {
                // Same offset as the period slider: progress 4 displays "5" minutes of overtime.
                tvDureeProlongation.setText(String.valueOf(value + 1));
            }
        });
        
        int nombrePeriodes;
        int dureePeriode;
        int dureeProlongation;
        
        // In edit mode every field is filled from the existing match, and its timestamp is split
        // into date, hour and minute. In create mode the period settings come from preferences,
        // falling back to the Constantes defaults, while the date and time pickers keep their
        // initial values.
        if (this.matchEnCours != null) {
            editNomAdversaires.setText(matchEnCours.getAdversaire());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(matchEnCours.getTimeStamp());
            datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
            nombrePeriodes = matchEnCours.getNombrePeriodes();
            dureePeriode = matchEnCours.getDureePeriode();
            dureeProlongation = matchEnCours.getDureeProlongation();
        }
        else {
            nombrePeriodes = prefs.getInt("nombre_de_periodes", Constantes.NOMBRE_DE_PERIODES_DEFAUT);
            dureePeriode = prefs.getInt("minutes_par_periode", Constantes.MINUTES_QT_DEFAUT);
            dureeProlongation = prefs.getInt("minutes_par_prolongation", Constantes.MINUTES_PROLONGATION_DEFAUT);
        }
        
        // Labels are set directly in minutes, and the sliders get minutes minus one. For example,
        // a stored 12-minute period gives label "12" and progress 11.
        tvDureePeriode.setText(String.valueOf(dureePeriode));
        tvDureeProlongation.setText(String.valueOf(dureeProlongation));
        seekDureePeriode.setProgress(dureePeriode - 1);
        seekDureeProlongation.setProgress(dureeProlongation - 1);
        
        // The picker is loaded even when 2 or 4 is chosen, so a later switch to "other" starts
        // from the current count.
        pickerChoixNombrePeriodes.setValue(nombrePeriodes);
        // Counts of 2 and 4 map to their own radio buttons. Any other value, such as 3, checks
        // "other" and reveals the row, whose picker already shows 3.
        if (nombrePeriodes==2) {
            btnDeuxPeriodes.setChecked(true);
        }
        else if (nombrePeriodes==4) {
            btnQuatrePeriodes.setChecked(true);
        }
        else {
            btnAutresPeriodes.setChecked(true);
            ligneChoixNombrePeriodes.setVisibility(View.VISIBLE);
        }
        
        pickerHandicap = (NumberPicker)view.findViewById(R.id.picker_handicap);
        // The handicap range is symmetric: up to 50 points for either side.
        pickerHandicap.setMinimum(-50);
        pickerHandicap.setMaximum(50);
        
        final TextView tvResultatHandicap = (TextView)view.findViewById(R.id.tv_resultat_handicap);
        
        // Rebuilds the summary text on each change. Zero gives the no-handicap message, 5 gives
        // the team-ahead message with 5, and -3 gives the team-behind message with 3 (the absolute
        // value).
        pickerHandicap.addNumberPickerChangedListener(new NumberPickerChangedListener() {
            @Override
            public void onValueChanged (INumberPicker picker, int value) {
                String infoHandicap;
                if (picker.getValue() == 0) {
                    infoHandicap = getResources().getString(R.string.resultat_pas_de_handicap);
                }
                else if (picker.getValue() > 0) {
                    infoHandicap = getResources().getString(R.string.resultat_avance_au_handicap, picker.getValue());
                }
                else {
                    infoHandicap = getResources().getString(R.string.resultat_retard_au_handicap, Math.abs(picker.getValue()));
                }
                        
                tvResultatHandicap.setText(infoHandicap);
            }
        });
    }
    
    /**
     * Initialisation des listeners des boutons de choix de la fenetre
     * @param view view
     */
    private void initBoutons(View view) {
        // bouton creer
        ImageView btnCreer = (ImageView)view.findViewById(R.id.btn_valider);
        // dismiss runs after creerMatch even when that method returns early on a caught
        // persistence or player error, so the dialog closes in every case that does not throw.
        btnCreer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vue) {
                creerMatch();
                dismiss();
            }
        });
        
        //bouton modifier
        ImageView btnModifier = (ImageView)view.findViewById(R.id.btn_modifier);
        // No dismiss here, because modifierMatch closes the dialog itself after saving.
        btnModifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vue) {
                modifierMatch();
            }
        });
        
        // bouton annuler
        ImageView btnAnnuler = (ImageView)view.findViewById(R.id.btn_annuler);
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vue) {
                dismiss();
            }
        });
        
        // Exactly one action button is shown: create when there is no match to edit, modify
        // otherwise.
        if (matchEnCours == null) {
            btnModifier.setVisibility(View.GONE);
        }
        else {
            btnCreer.setVisibility(View.GONE);
        }
    }

    /**
     * Called before onActivityCreated in the fragment lifecycle, so the title reflects
     * matchEnCours only if it was set before the dialog was shown.
     */
    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (matchEnCours == null) {
            dialog.setTitle(getResources().getString( R.string.creer_match ));
        }
        else {
            dialog.setTitle(getResources().getString( R.string.modifier_match ));
        }
        return dialog;
    }
    
    /**
     * Creation du match
     * A partir des donnees indiquees
     */
    private void creerMatch() {
        
        // Builds a new match from the widgets, persists it with its handicap scores and per-player
        // statistics, then records it in preferences and moves the activity to page 1.
        IServiceSqlite service = serviceLocator.getServiceSqlite();
        // creation match
        IMatch match = FabriqueMetier.createMatch();
        
        // nom adversaire
        match.setAdversaire(editNomAdversaires.getText().toString());
        
        // The period length in minutes, e.g. progress 9 gives 10. It sets both the chrono,
        // converted with MINUTES_TO_MILLIS, and the stored period duration.
        int minutes = seekDureePeriode.getProgress() + 1;
        
        // mise a jour chronometre
        match.setChrono(minutes * Constantes.MINUTES_TO_MILLIS);
        
        // mise a jour duree periode
        match.setDureePeriode((short) minutes);
        
        // mise a jour duree prolongation
        match.setDureeProlongation((short) (seekDureeProlongation.getProgress() + 1));
        
        // sauvegarde chrono
        prefs.edit().putLong("chrono", match.getChrono()).apply();
        
        // equipe en cours
        long idEquipe = prefs.getLong("equipe_en_cours", ConstantesPreferences.DEFAUT_ID_EQUIPE_EN_COURS);
        
        // periodes
        if (this.btnDeuxPeriodes.isChecked()) {
            // The radio choice decides the count: 2, 4, or the custom picker value only when
            // "other" is checked.
            match.setNombrePeriodes((short)2);
        }
        else if (btnQuatrePeriodes.isChecked()) {
            match.setNombrePeriodes((short)4);
        }
        else {
            match.setNombrePeriodes((short) this.pickerChoixNombrePeriodes.getValue());
        }
        
        // equipe
        IEquipe equipe = service.getEquipeFromId(activite, idEquipe);
        
        // The team is looked up by the "equipe_en_cours" preference, which falls back to
        // DEFAUT_ID_EQUIPE_EN_COURS when none is stored.
        match.setEquipe(equipe);
        
        // recuperation date match
        Calendar dateMatch = GregorianCalendar.getInstance();
        // Resetting to epoch first clears the millisecond field, which set() leaves untouched. The
        // stored timestamp is then a whole minute, with seconds and milliseconds at zero.
        dateMatch.setTimeInMillis(0);
        dateMatch.set(this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth(),
                this.timePicker.getCurrentHour(), this.timePicker.getCurrentMinute(), 0);
        
        // date match
        match.setTimeStamp(dateMatch.getTimeInMillis());
        
        // handicap
        if (pickerHandicap.getValue() > 0) {
            // A positive handicap is written both as the team's handicap and as its starting
            // score. A negative one is written to the opponent as its absolute value, e.g. -7
            // gives the opponent 7. Zero writes neither.
            match.setScoreEquipeHandicap(pickerHandicap.getValue());
            match.setScoreEquipe(pickerHandicap.getValue());
        }
        else if (pickerHandicap.getValue() < 0) {
            match.setScoreAdversaireHandicap(Math.abs(pickerHandicap.getValue()));
            match.setScoreAdversaire(Math.abs(pickerHandicap.getValue()));
        }
        
        // sauvegarde match
        try {
            // insertion du match
            service.insererMatch(activite, match);
            
            // The handicaps differ only when a non-zero handicap was set. In that case
            // miseAJourScores is called while the period index is -1, and the index is then set to
            // 0 and saved with modifierMatch before the regular score update.
            if (match.getScoreEquipeHandicap() !=  match.getScoreAdversaireHandicap()) {
                match.setIndexPeriode((short) -1);
                service.miseAJourScores(activite, match, 0L);
                match.setIndexPeriode((short) 0);
                service.modifierMatch(activite, match);
            }
            
            // mise a jour scores
            service.miseAJourScores(activite, match, 0L);
            
            // recuperation des joueurs de l'equipe
            Cursor curseurJoueurs = service.getJoueursPresents(activite, idEquipe);
            
            // An empty or null cursor skips the loop entirely.
            if (curseurJoueurs != null && curseurJoueurs.moveToFirst()) {
                // Builds one player per present-player row of the current team, read by fixed
                // column indexes. SUR_LE_TERRAIN goes through Boolean.valueOf, so only the text
                // "true" (any case) gives true, and null or any other text gives false.
                while (!curseurJoueurs.isAfterLast()) {
                    IJoueur joueur = FabriqueMetier.createJoueur();
                    
                    joueur.setNom(curseurJoueurs.getString(SqlTableJoueurs.INDEXES.NOM_JOUEUR));
                    joueur.setPrenom(curseurJoueurs.getString(SqlTableJoueurs.INDEXES.PRENOM_JOUEUR));
                    joueur.setNumero(curseurJoueurs.getInt(SqlTableJoueurs.INDEXES.NUMERO_JOUEUR));
                    joueur.setSurLeTerrain(Boolean.valueOf(curseurJoueurs.getString(SqlTableJoueurs.INDEXES.SUR_LE_TERRAIN)));
                    
                    IStatistiques statistiques = FabriqueMetier.createStatistiques();
                    statistiques.setJoueur(joueur);
                    
                    // insertion de la ligne pour ce joueur
                    service.insererStatsMatch(activite, match, statistiques);
                    
                    // Adds an empty statistics row for period 0, tied to statistiques.getId().
                    // That id is read after insererStatsMatch, so these two calls must stay in
                    // this order.
                    service.insererStatsPeriode(activite, FabriqueMetier.createStatistiques(), statistiques.getId(), 0);
                    curseurJoueurs.moveToNext();
                }
                // The cursor is closed after a full pass, and the else branch closes an empty
                // cursor too.
                curseurJoueurs.close();
            } else if (curseurJoueurs != null) {
                curseurJoueurs.close();
            }
        }
        catch (PersistanceException e) {
            // On a database error an alert banner is shown and the error logged. The early return
            // skips the preference updates and the page switch, so "match_en_cours" keeps its
            // previous value.
            Crouton.showText(getActivity(), getString(R.string.err_bdd), Style.ALERT );
            MyLogger.getLog().error(e.getMessage(), e);
            return;
        }
        catch (JoueurException e) {
            // A player error is handled the same way, but with the match-creation message.
            Crouton.showText(getActivity(), getString( R.string.err_creation_match ), Style.ALERT );
            MyLogger.getLog().error(e.getMessage(), e);
            return;
        }
        
        // pas de joueur en cours
        prefs.edit().putLong("joueur_en_cours", -1 ).apply();
        // The new match becomes the current one, and the current player was reset to -1 just
        // above.
        prefs.edit().putLong("match_en_cours", match.getId()).apply();
        
        // Switching the page happens only after a successful save, so the activity opens the match
        // that was just stored in preferences.
        this.activite.switchPage(1);
    }
    
    /**
     * Modification du match edite
     */
    private void modifierMatch() {
        
        // Applies only the date, time, opponent and period count to the edited match. Durations,
        // chrono and handicap keep their stored values, because the sliders and handicap picker
        // are not read here.
        IServiceSqlite service = serviceLocator.getServiceSqlite();

        // recuperation date match
        Calendar dateMatch = GregorianCalendar.getInstance();
        dateMatch.setTimeInMillis(0);
        // Same epoch reset as in creerMatch, so an edited timestamp also has zero seconds and
        // milliseconds.
        dateMatch.set(this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth(),
                this.timePicker.getCurrentHour(), this.timePicker.getCurrentMinute(), 0 );
        
        // date match
        matchEnCours.setTimeStamp(dateMatch.getTimeInMillis());
        // nom
        matchEnCours.setAdversaire(editNomAdversaires.getText().toString());
        // periodes
        if (this.btnDeuxPeriodes.isChecked()) {
            matchEnCours.setNombrePeriodes((short)2);
        }
        else if (btnQuatrePeriodes.isChecked()) {
            matchEnCours.setNombrePeriodes((short)4);
        }
        else {
            // As in creation, the picker value is used only when neither two nor four is checked.
            matchEnCours.setNombrePeriodes((short) this.pickerChoixNombrePeriodes.getValue());
        }
        
        // modification du match
        service.modifierMatch(activite, matchEnCours);
        
        // Closes the dialog only after modifierMatch has returned.
        this.dismiss();
    }

    /**
     * Must be called before the dialog is shown. Passing a match switches the title, the prefilled
     * fields and the visible button to edit mode, and null keeps create mode.
     */
    public void setMatchEnCours(IMatch matchEnCours) {
        this.matchEnCours = matchEnCours;
    }
}
