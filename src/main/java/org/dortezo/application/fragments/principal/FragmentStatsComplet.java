/*
 * Shows a full stat sheet for one player as a grid of number pickers and writes each picker change
 * back into the current period's statistics. After the view exists, onActivityCreated binds every
 * picker, registers this fragment as their listener, and calls majStats to load the current
 * totals. Each picker change goes to onValueChanged. It can first pause the clock, then folds all
 * picker values into the period record and saves. Finally it refreshes the shooting percentages
 * and may open a follow-up shot screen. The "fautes_max" preference sets both the foul picker's
 * ceiling and when the expulsion warning shows.
 */
package org.dortezo.application.fragments.principal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import java.text.DecimalFormat;

import org.dortezo.R;
import org.dortezo.components.pickers.INumberPicker;
import org.dortezo.components.pickers.NumberPicker;
import org.dortezo.components.pickers.NumberPickerChangedListener;
import org.dortezo.metier.Constantes;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;

public class FragmentStatsComplet extends AbstractFragmentStats implements NumberPickerChangedListener {

    /**
     * Formats shooting percentages with exactly two decimals, so a value of 66.666 is shown as
     * "66.67" and 50 as "50.00".
     */
    private static final DecimalFormat dfPourcent = new DecimalFormat("0.00");

    private INumberPicker pickerDeuxPointsMarques;
    private INumberPicker pickerDeuxPointsRates;
    private INumberPicker pickerTroisPointsMarques;
    private INumberPicker pickerTroisPointsRates;
    private INumberPicker pickerLancersMarques;
    private INumberPicker pickerLancersRates;
    private INumberPicker pickerRebondsDefensifs;
    private INumberPicker pickerRebondsOffensifs;
    private INumberPicker pickerContresRealises;
    private INumberPicker pickerContresSubis;
    private INumberPicker pickerFautesCommises;
    private INumberPicker pickerFautesProvoquees;
    private INumberPicker pickerInterceptions;
    private INumberPicker pickerPasses;
    private INumberPicker pickerBallesPerdues;
    /**
     * The three percentage labels can stay null if the layout lacks their ids, which is why
     * majPourcentages checks each one before writing to it.
     */
    private TextView tvPourcentageDeuxPoints;
    private TextView tvPourcentageTroisPoints;
    private TextView tvPourcentageLancers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_stats_complet, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Common components from the parent must be bound before this fragment's own pickers,
        // since majStats at the end of initComponents also refreshes the common stats.
        super.initCommonComponents(getView());
        initComponents(getView());
    }

    private void initComponents(View view) {
        initDeuxPoints(view);
        initTroisPoints(view);
        initLancers(view);
        initRebonds(view);
        initRebonds(view);
        initContres(view);
        initFautes(view);

        pickerInterceptions = initPicker(view, R.id.picker_interceptions);
        pickerPasses = initPicker(view, R.id.picker_passes_decisives);
        pickerBallesPerdues = initPicker(view, R.id.picker_balles_perdues);

        // Filling the pickers right after binding them means the sheet opens with the current
        // totals instead of the pickers' defaults.
        majStats();
    }

    private void initTroisPoints(View view) {
        pickerTroisPointsRates = initPicker(view, R.id.picker_trois_pts_rates);
        pickerTroisPointsMarques = initPicker(view, R.id.picker_trois_pts_marques);
        tvPourcentageTroisPoints = (TextView) view.findViewById(R.id.tv_pourcentage_trois_points);
    }

    private void initDeuxPoints(View view) {
        pickerDeuxPointsRates = initPicker(view, R.id.picker_deux_pts_rates);
        pickerDeuxPointsMarques = initPicker(view, R.id.picker_deux_pts_marques);
        tvPourcentageDeuxPoints = (TextView) view.findViewById(R.id.tv_pourcentage_deux_points);
    }

    private void initLancers(View view) {
        pickerLancersRates = initPicker(view, R.id.picker_lancers_francs_rates);
        pickerLancersMarques = initPicker(view, R.id.picker_lancers_francs_marques);
        tvPourcentageLancers = (TextView) view.findViewById(R.id.tv_pourcentage_lancers_francs);
    }

    private void initRebonds(View view) {
        pickerRebondsDefensifs = initPicker(view, R.id.picker_rebonds_defensifs);
        pickerRebondsOffensifs = initPicker(view, R.id.picker_rebonds_offensifs);
    }

    private void initContres(View view) {
        pickerContresRealises = initPicker(view, R.id.picker_contres_realises);
        pickerContresSubis = initPicker(view, R.id.picker_contres_subis);
    }

    private void initFautes(View view) {
        pickerFautesCommises = initPicker(view, R.id.picker_fautes_commises);

        // The foul ceiling comes from shared preferences and falls back to
        // Constantes.FAUTES_MAX_DEFAUT when the user never set it; majPickers reads it again on
        // each refresh.
        int maxFautes = getPrefs().getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);

        pickerFautesCommises.setMaximum(maxFautes);

        pickerFautesProvoquees = initPicker(view, R.id.picker_fautes_provoquees);
    }

    private INumberPicker initPicker(View view, int id) {
        // The cast to the concrete NumberPicker is needed to reach valueText, so every id passed
        // here must point to a NumberPicker in the layout, or this line throws ClassCastException.
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.addNumberPickerChangedListener(this);
        // The value text is made non-focusable, so it is not a focus target and picker values are
        // meant to change through the picker controls.
        picker.valueText.setFocusable(false);
        return picker;
    }

    @Override
    protected void majStats() {
        // Refreshes can arrive before the view exists or after it is gone; in that case nothing is
        // touched and only a warning is logged.
        if (getView() != null) {

            if (getStatsEnCours() == null) {
                // With no player statistics selected, the whole sheet is hidden instead of showing
                // stale or empty pickers.
                getView().findViewById(R.id.root).setVisibility(View.GONE);
            } else {

                int nbFautesMax = getPrefs().getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);

                View warningExpulsion = getView().findViewById(R.id.layout_warning_joueur_expulse);

                if (warningExpulsion != null) {
                    // The warning is hidden only while fouls stay below the ceiling; with a
                    // ceiling of 5, 4 fouls hide it and 5 or more show it.
                    if (getStatsEnCours().getFautes() < nbFautesMax) {
                        warningExpulsion.setVisibility(View.GONE);
                    } else {
                        warningExpulsion.setVisibility(View.VISIBLE);
                    }
                }

                getView().findViewById(R.id.root).setVisibility(View.VISIBLE);
                // Order matters: common stats first, then pickers, then the labels, which read the
                // same getStatsEnCours record the pickers were just set from.
                majCommonStats();
                majPickers();
                majPourcentages();
            }
        } else {
            MyLogger.warn("Impossible to update stats, view is null");
        }
    }

    private void majPourcentages() {
        // Each label shows made shots, total attempts, and the percentage computed by the
        // statistics service, all from the same current stats record.
        IServiceStatistiques serviceStatistiques = getServiceLocator().getServiceStatistiques();

        if (tvPourcentageDeuxPoints != null) {

            int paniersDeuxPoints = getStatsEnCours().getPaniersDeuxPts();
            int totalTirsDeuxPoints = getStatsEnCours().getTotalTirsDeuxPts();
            double pourcentDeuxPoints = serviceStatistiques.getPourcentsDeuxPts(getStatsEnCours());

            tvPourcentageDeuxPoints.setText(getResources().getString(R.string.str_tirs_avec_pourcent,
                    paniersDeuxPoints, totalTirsDeuxPoints, dfPourcent.format(pourcentDeuxPoints)));
        }

        if (tvPourcentageTroisPoints != null) {

            int paniersTroisPoints = getStatsEnCours().getPaniersTroisPts();
            int totalTirsTroisPoints = getStatsEnCours().getTotalTirsTroisPts();
            double pourcentTroisPoints = serviceStatistiques.getPourcentsTroisPts(getStatsEnCours());

            tvPourcentageTroisPoints.setText(getResources().getString(R.string.str_tirs_avec_pourcent,
                    paniersTroisPoints, totalTirsTroisPoints, dfPourcent.format(pourcentTroisPoints)));
        }

        if (tvPourcentageLancers != null) {

            int lancersMarques = getStatsEnCours().getLancersFrancsMarques();
            int totalLancers = getStatsEnCours().getTotalTirsLancersFrancs();
            double pourcentLancers = serviceStatistiques.getPourcentsLancers(getStatsEnCours());

            tvPourcentageLancers.setText(getResources().getString(R.string.str_tirs_avec_pourcent,
                    lancersMarques, totalLancers, dfPourcent.format(pourcentLancers)));
        }
    }

    private void majPickers() {
        pickerDeuxPointsRates.setValue(getStatsEnCours().getTirsDeuxPtsRates());
        pickerDeuxPointsMarques.setValue(getStatsEnCours().getPaniersDeuxPts());

        pickerTroisPointsRates.setValue(getStatsEnCours().getTirsTroisPtsRates());
        pickerTroisPointsMarques.setValue(getStatsEnCours().getPaniersTroisPts());

        pickerLancersRates.setValue(getStatsEnCours().getLancersFrancsRates());
        pickerLancersMarques.setValue(getStatsEnCours().getLancersFrancsMarques());

        pickerRebondsDefensifs.setValue(getStatsEnCours().getRebondsDefensifs());
        pickerRebondsOffensifs.setValue(getStatsEnCours().getRebondsOffensifs());

        pickerContresRealises.setValue(getStatsEnCours().getContres());
        pickerContresSubis.setValue(getStatsEnCours().getContresSubis());

        pickerFautesCommises.setValue(getStatsEnCours().getFautes());

        // The ceiling is reapplied on every refresh, so a change to the "fautes_max" preference
        // takes effect the next time stats are shown.
        int maxFautes = getPrefs().getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);

        pickerFautesCommises.setMaximum(maxFautes);

        pickerFautesProvoquees.setValue(getStatsEnCours().getFautesProvoquees());

        pickerInterceptions.setValue(getStatsEnCours().getInterceptions());
        pickerPasses.setValue(getStatsEnCours().getPassesDecisives());
        pickerBallesPerdues.setValue(getStatsEnCours().getPertesBalles());
    }

    @Override
    public void onValueChanged(INumberPicker picker, int variation) {
        // Only pickers that are real views carry a tag; the tag string decides which side effects
        // run, and a missing tag stops everything with a warning.
        if (picker instanceof View) {
            View object = (View) picker;

            if (object.getTag() != null) {

                /*
                Si on est en attente d'un tir rate suite à un contre subi par le
                joueur
                 */
                boolean demanderTirRate = false;
                /*
                Si on est en attente d'un tir reussi suite à un passe décisive
                 */
                boolean demanderTirReussi = false;

                // Decrements, which undo a mistaken entry, never pause the clock or open a
                // follow-up screen.
                if (variation > 0) {
                    /*
                    On met en pause le chrono si un joueur vient de faire une faute ou un
                    lancer franc et que l'option correspondante est activée
                     */
                    if (("fautes".equalsIgnoreCase(object.getTag().toString())
                            && getPrefs().getBoolean("autopause_sur_fautes", false))
                            ||
                            (object.getTag() != null
                                    && object.getTag().toString().toLowerCase().startsWith("lancers")
                                    && getPrefs().getBoolean("autopause_sur_lancers", false))) {
                        // The branches form one chain, so a picker triggers at most one of pause,
                        // missed-shot request or made-shot request. A foul pauses only for the
                        // exact tag "fautes"; free throws pause for any tag starting with
                        // "lancers".
                        demanderPauseDuChrono(true);
                    } else if ("contres_subis".equalsIgnoreCase(object.getTag().toString())
                            && getPrefs().getBoolean("panier_rate_sur_contre_subi", false)
                            && variation > 0) {
                        demanderTirRate = true;
                    } else if ("passes".equalsIgnoreCase(object.getTag().toString())
                            && getPrefs().getBoolean("panier_marque_apres_passe_decisive", false)
                            && variation > 0) {
                        demanderTirReussi = true;
                    }
                }

                try {
                    // Must run before saving so the period record holds the new picker values; if
                    // it throws, the stack trace is printed and saving still goes ahead with
                    // whatever was already applied.
                    majStatsWithPickersValues();
                } catch (StatistiquesException e) {
                    e.printStackTrace();
                }

                /*
                S'il s'agit d'un panier (dont les infos sont stockées dans un tag au format
                string) alors la position du terrain doit être renseignée
                 */
                if ("tir_rate".equalsIgnoreCase(object.getTag().toString())) {
                    // Missed and made shots go through the shot-chart path, which also receives
                    // the signed variation so a decrement can be handled there.
                    enregistrerStatsAvecCarteDeTir(false, variation);
                } else if ("tir_reussi".equalsIgnoreCase(object.getTag().toString())) {
                    enregistrerStatsAvecCarteDeTir(true, variation);
                } else if ("lancers_reussis".equalsIgnoreCase(object.getTag().toString())) {
                    // A made free throw changes the score, so the scoreboard is refreshed right
                    // after saving; other free-throw tags only save.
                    enregistrerStats();
                    miseAjourTableScore();
                } else {
                    enregistrerStats();
                }

                // Percentages are recomputed after saving, since any shooting picker may have
                // changed made or attempted counts.
                majPourcentages();

                if (demanderTirRate) {
                    // The follow-up screen opens last, after the stats from this change are saved.
                    afficherFragmentTirRateApresContre();
                } else if (demanderTirReussi) {
                    afficherFragmentPanierApresPasseDecisive();
                }

            } else {
                MyLogger.getLog().warn("TAG null");
            }
        }
    }

    /**
     * Applies each picker as a delta rather than an absolute value: the difference between the
     * picker and the overall total (getStatsEnCours) is added to the current period
     * (getStatsPeriodeEnCours). For example, if the overall two-point makes read 5, the picker now
     * shows 6 and the period holds 2, the variation is 1 and the period becomes 3. A picker that
     * matches the total adds 0, so all fifteen fields can be processed on every change.
     */
    private void majStatsWithPickersValues() throws StatistiquesException {

        int variation = pickerDeuxPointsRates.getValue() - getStatsEnCours().getTirsDeuxPtsRates();
        getStatsPeriodeEnCours().setTirsDeuxPtsRates(getStatsPeriodeEnCours().getTirsDeuxPtsRates() + variation);

        variation = pickerDeuxPointsMarques.getValue() - getStatsEnCours().getPaniersDeuxPts();
        getStatsPeriodeEnCours().setPaniersDeuxPts(getStatsPeriodeEnCours().getPaniersDeuxPts() + variation);

        variation = pickerTroisPointsRates.getValue() - getStatsEnCours().getTirsTroisPtsRates();
        getStatsPeriodeEnCours().setTirsTroisPtsRates(getStatsPeriodeEnCours().getTirsTroisPtsRates() + variation);

        variation = pickerTroisPointsMarques.getValue() - getStatsEnCours().getPaniersTroisPts();
        getStatsPeriodeEnCours().setPaniersTroisPts(getStatsPeriodeEnCours().getPaniersTroisPts() + variation);

        variation = pickerLancersRates.getValue() - getStatsEnCours().getLancersFrancsRates();
        getStatsPeriodeEnCours().setLancersFrancsRates(getStatsPeriodeEnCours().getLancersFrancsRates() + variation);

        variation = pickerLancersMarques.getValue() - getStatsEnCours().getLancersFrancsMarques();
        getStatsPeriodeEnCours().setLancersFrancsMarques(getStatsPeriodeEnCours().getLancersFrancsMarques() + variation);

        variation = pickerRebondsDefensifs.getValue() - getStatsEnCours().getRebondsDefensifs();
        getStatsPeriodeEnCours().setRebondsDefensifs(getStatsPeriodeEnCours().getRebondsDefensifs() + variation);

        variation = pickerRebondsOffensifs.getValue() - getStatsEnCours().getRebondsOffensifs();
        getStatsPeriodeEnCours().setRebondsOffensifs(getStatsPeriodeEnCours().getRebondsOffensifs() + variation);


        // Fouls follow the same delta rule; the foul picker's value is held under "fautes_max" by
        // the ceiling set on it.
        variation = pickerFautesCommises.getValue() - getStatsEnCours().getFautes();
        getStatsPeriodeEnCours().setFautes(getStatsPeriodeEnCours().getFautes() + variation);


        variation = pickerFautesProvoquees.getValue() - getStatsEnCours().getFautesProvoquees();
        getStatsPeriodeEnCours().setFautesProvoquees(getStatsPeriodeEnCours().getFautesProvoquees() + variation);


        variation = pickerContresRealises.getValue() - getStatsEnCours().getContres();
        getStatsPeriodeEnCours().setContres(getStatsPeriodeEnCours().getContres() + variation);

        variation = pickerContresSubis.getValue() - getStatsEnCours().getContresSubis();
        getStatsPeriodeEnCours().setContresSubis(getStatsPeriodeEnCours().getContresSubis() + variation);

        variation = pickerInterceptions.getValue() - getStatsEnCours().getInterceptions();
        getStatsPeriodeEnCours().setInterceptions(getStatsPeriodeEnCours().getInterceptions() + variation);

        variation = pickerPasses.getValue() - getStatsEnCours().getPassesDecisives();
        getStatsPeriodeEnCours().setPassesDecisives(getStatsPeriodeEnCours().getPassesDecisives() + variation);

        variation = pickerBallesPerdues.getValue() - getStatsEnCours().getPertesBalles();
        // Each field is applied independently, so if a setter throws StatistiquesException midway,
        // the fields handled before it keep their new period values.
        getStatsPeriodeEnCours().setPertesBalles(getStatsPeriodeEnCours().getPertesBalles() + variation);

    }
}
