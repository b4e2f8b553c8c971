/*
 * Lets the user toggle six boolean settings, each with a description line stating its current
 * effect. Five settings live in the "prefs_basket" preferences and the shooting-chart one in
 * "prefs_export". Each checkbox writes its key when toggled; the fragment listens to both files,
 * and onSharedPreferenceChanged calls the matching description update. Listening starts in
 * onActivityCreated, before the views are filled, and stops in onDestroyView, because every
 * description update reads getView().
 */
package org.dortezo.application.fragments.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.material.widget.CheckBox;

import org.dortezo.R;

public class FragmentPreferencesAutomatismes extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Holds the three auto-pause keys and the two scenario keys.
     */
    private SharedPreferences prefs;
    private CheckBox toggleAutoPauseSurFaute;
    private CheckBox toggleAutoPauseSurLancer;
    private CheckBox toggleAutoPauseSurRemplacements;
    private CheckBox toggleShootingCharts;
    /**
     * Holds only the shooting-chart key; it uses the same listener, which tells the two files
     * apart by key name.
     */
    private SharedPreferences prefsExport;
    private CheckBox togglePanierRateApresContreSubi;
    private CheckBox togglePanierMarqueApresPasseDecisive;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preferences_automatismes, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefs = getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
        // Registered before the checkboxes are set up; the initial setChecked calls write nothing,
        // since each change listener is attached afterward.
        prefs.registerOnSharedPreferenceChangeListener(this);

        prefsExport = getActivity().getSharedPreferences("prefs_export", Context.MODE_PRIVATE);
        prefsExport.registerOnSharedPreferenceChangeListener(this);

        // Not null here because onCreateView has already returned the layout.
        View view = getView();
        initComponentsCharts(view);
        initComponentsAutoPause(view);
        initComponentsScenario(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering matters: a later preference change would otherwise run a description
        // update whose getView() is null.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        prefsExport.unregisterOnSharedPreferenceChangeListener(this);
    }

    private void initComponentsCharts(View view) {
        toggleShootingCharts = (CheckBox) view.findViewById(R.id.toggle_shooting_charts);
        // Shooting charts default to on when the key has never been written; the other five
        // toggles default to off.
        toggleShootingCharts.setChecked(prefsExport.getBoolean("utiliser_shooting_charts", true));
        // Called directly because setting the initial state fires no preference change, so the
        // listener would not fill the text.
        majTexteShootingCharts();

        toggleShootingCharts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() updates the in-memory value and notifies registered listeners, which
                // refreshes the description; the disk write happens later.
                prefsExport.edit().putBoolean("utiliser_shooting_charts", isChecked).apply();
            }
        });
    }

    private void initComponentsScenario(View view) {
        togglePanierRateApresContreSubi = (CheckBox) view.findViewById(R.id.toggle_panier_rate_sur_contre);
        // These key strings must match those tested in onSharedPreferenceChanged, or the
        // description stops following the toggle.
        togglePanierRateApresContreSubi.setChecked(prefs.getBoolean("panier_rate_sur_contre_subi", false));
        majTextePanierRateApresContreSubi();

        togglePanierRateApresContreSubi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("panier_rate_sur_contre_subi", isChecked).apply();
            }
        });

        togglePanierMarqueApresPasseDecisive = (CheckBox) view.findViewById(R.id.toggle_panier_apres_passe_decisive);
        togglePanierMarqueApresPasseDecisive.setChecked(prefs.getBoolean("panier_marque_apres_passe_decisive", false));
        majTextePanierMarqueApresPasseDecisive();

        togglePanierMarqueApresPasseDecisive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("panier_marque_apres_passe_decisive", isChecked).apply();
            }
        });
    }

    /**
     * Each of the three auto-pause toggles follows the same sequence as the others: read the
     * stored value, show its text, then start writing changes.
     */
    private void initComponentsAutoPause(View view) {
        toggleAutoPauseSurFaute = (CheckBox) view.findViewById(R.id.toggle_autopause_fautes);
        toggleAutoPauseSurFaute.setChecked(prefs.getBoolean("autopause_sur_fautes", false));
        majTexteAutoPauseSurFaute();

        toggleAutoPauseSurFaute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("autopause_sur_fautes", isChecked).apply();
            }
        });

        toggleAutoPauseSurLancer = (CheckBox) view.findViewById(R.id.toggle_autopause_lancers);
        toggleAutoPauseSurLancer.setChecked(prefs.getBoolean("autopause_sur_lancers", false));
        majTexteAutoPauseSurLancer();

        toggleAutoPauseSurLancer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("autopause_sur_lancers", isChecked).apply();
            }
        });

        toggleAutoPauseSurRemplacements = (CheckBox) view.findViewById(R.id.toggle_autopause_remplacement);
        toggleAutoPauseSurRemplacements.setChecked(prefs.getBoolean("autopause_sur_remplacements", false));
        majTexteAutoPauseSurRemplacement();

        toggleAutoPauseSurRemplacements.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("autopause_sur_remplacements", isChecked).apply();
            }
        });
    }

    /**
     * Picks one of two strings from the checkbox state and writes it into the matching description
     * view; the five other update methods repeat this with their own checkbox, strings and view.
     */
    private void majTexteShootingCharts() {
        Resources res = getView().getResources();
        assert res != null;
        String description;

        // Reads the checkbox, not the preference; for changes made on this screen they match,
        // because the write comes from the checkbox's own change listener.
        if (toggleShootingCharts.isChecked()) {
            description = res.getString(R.string.cartes_de_tir_sont_utilisees);
        } else {
            description = res.getString(R.string.cartes_de_tir_ne_sont_pas_utilisees);
        }

        TextView tvDescription = (TextView) getView().findViewById(R.id.tv_toggle_shooting_charts);
        tvDescription.setText(description);
    }

    private void majTextePanierMarqueApresPasseDecisive() {
        Resources res = getView().getResources();
        assert res != null;
        String description;

        if (togglePanierMarqueApresPasseDecisive.isChecked()) {
            description = res.getString(R.string.proposer_panier_apres_passe_decisive);
        } else {
            description = res.getString(R.string.ne_pas_proposer_panier_apres_passe_decisive);
        }

        TextView tvDescription = (TextView) getView().findViewById(R.id.tv_toggle_panier_apres_passe_decisive);
        tvDescription.setText(description);
    }

    private void majTextePanierRateApresContreSubi() {
        Resources res = getView().getResources();
        assert res != null;
        String description;

        if (togglePanierRateApresContreSubi.isChecked()) {
            description = res.getString(R.string.proposer_panier_rate_sur_contre);
        } else {
            description = res.getString(R.string.ne_pas_proposer_panier_rate_sur_contre);
        }

        TextView tvDescription = (TextView) getView().findViewById(R.id.tv_toggle_panier_rate_apres_un_contre_subi);
        tvDescription.setText(description);
    }

    private void majTexteAutoPauseSurFaute() {
        Resources res = getView().getResources();
        assert res != null;
        String description;

        if (toggleAutoPauseSurFaute.isChecked()) {
            description = res.getString(R.string.effectuer_autopause_fautes);
        } else {
            description = res.getString(R.string.ne_pas_effectuer_autopause_fautes);
        }

        TextView tvDescription = (TextView) getView().findViewById(R.id.tv_toggle_autopause_faute);
        tvDescription.setText(description);
    }

    private void majTexteAutoPauseSurLancer() {
        Resources res = getView().getResources();
        assert res != null;
        String description;

        if (toggleAutoPauseSurLancer.isChecked()) {
            description = res.getString(R.string.effectuer_autopause_lancers);
        } else {
            description = res.getString(R.string.ne_pas_effectuer_autopause_lancers);
        }

        TextView tvDescription = (TextView) getView().findViewById(R.id.tv_toggle_autopause_lancer);
        tvDescription.setText(description);
    }

    private void majTexteAutoPauseSurRemplacement() {
        Resources res = getView().getResources();
        assert res != null;
        String description;

        if (toggleAutoPauseSurRemplacements.isChecked()) {
            description = res.getString(R.string.effectuer_autopause_remplacement);
        } else {
            description = res.getString(R.string.ne_pas_effectuer_autopause_remplacement);
        }

        TextView tvDescription = (TextView) getView().findViewById(R.id.tv_toggle_autopause_remplacement);
        tvDescription.setText(description);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("utiliser_shooting_charts".equals(key)) {
            majTexteShootingCharts();
        } else if ("autopause_sur_fautes".equals(key)) {
            majTexteAutoPauseSurFaute();
        } else if ("autopause_sur_lancers".equals(key)) {
            majTexteAutoPauseSurLancer();
        } else if ("autopause_sur_remplacements".equals(key)) {
            majTexteAutoPauseSurRemplacement();
        } else if ("panier_rate_sur_contre_subi".equals(key)) {
            majTextePanierRateApresContreSubi();
        } else if ("panier_marque_apres_passe_decisive".equals(key)) {
            majTextePanierMarqueApresPasseDecisive();
        }
    }
}
