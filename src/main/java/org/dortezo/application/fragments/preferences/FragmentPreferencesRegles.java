/*
 * Shows the game rules tab: number of periods (2, 4, or any value from 1 to 20 on a picker),
 * maximum fouls, penalty fouls, minutes per period and minutes per overtime. Each widget writes
 * its value into the shared "prefs_basket" store as soon as it changes. The fragment listens to
 * that store and refreshes the number labels and the fixed period buttons from the new values. The
 * sliders are zero-based while the stored values start at 1, so each slider reads its stored value
 * minus one and writes its position plus one. The listener is registered in onActivityCreated and
 * removed in onDestroyView.
 */
package org.dortezo.application.fragments.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.material.widget.RadioButton;
import com.material.widget.Slider;

import org.dortezo.R;
import org.dortezo.components.pickers.INumberPicker;
import org.dortezo.components.pickers.NumberPicker;
import org.dortezo.components.pickers.NumberPickerChangedListener;
import org.dortezo.metier.Constantes;

/**
 * Fragment de l'onglet des règles dans la page des préférences.
 *
 */
public class FragmentPreferencesRegles extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The labels show the stored numbers. They are set once at init and then updated by
     * onSharedPreferenceChanged.
     */
    private TextView tvFautes;
    private TextView tvFautesPenalite;
    private TextView tvMinutes;
    private TextView tvMinutesProlongation;
    private RadioButton btnDeuxPeriodes;
    /**
     * The row that holds the custom period picker. It is made visible only when the "Autres"
     * choice is selected.
     */
    private View ligneChoixNombrePeriodes;
    private RadioButton btnQuatrePeriodes;
    private RadioButton btnAutresPeriodes;
    private NumberPicker pickerChoixNombrePeriodes;

    private SharedPreferences prefs;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preferences_regles, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefs = getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);

        View view = getView();

        // Runs before the other init methods, but this order only affects the periods widgets,
        // because each method touches its own keys.
        initComponentsNombreDePeriodes(view);
        initComponentsFautes(view);
        initComponentsFautesPenalite(view);
        initComponentsMinutes(view);
        initComponentsMinutesProlongation(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Initialisation des composants.
     *
     * @param view La vue.
     */
    private void initComponentsFautes(View view) {
        Slider seekBarFautes = (Slider) view.findViewById(R.id.seek_fautes);
        // Converts the stored count to a zero-based position: 5 fouls stored gives progress 4. The
        // position is set before the listener is attached, so this initial value is not written
        // back.
        seekBarFautes.setProgress(prefs.getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT) - 1);
        seekBarFautes.setOnValueChangeListener(new Slider.OnValueChangeListener() {
            @Override
            public void onValueChanged(Slider seekBar, int value, boolean fromUser) {
                // Adds the offset back: position 4 stores 5. The write triggers
                // onSharedPreferenceChanged, which updates tvFautes.
                prefs.edit().putInt("fautes_max", value + 1).apply();
            }
        });

        tvFautes = (TextView) view.findViewById(R.id.tv_fautes);
        // The label is filled here from the preferences, because the listener only fires when a
        // value changes.
        tvFautes.setText(String.valueOf(prefs.getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT)));
    }

    /**
     * Initialisation des composants.
     *
     * @param view La vue.
     */
    private void initComponentsNombreDePeriodes(View view) {
        // Read once. This value sets both the initially checked button and the picker value at the
        // end of this method.
        final int nbPeriodes = prefs.getInt("nombre_de_periodes", Constantes.NOMBRE_DE_PERIODES_DEFAUT);

        ligneChoixNombrePeriodes = view.findViewById(R.id.layout_different_nombre_periodes);

        pickerChoixNombrePeriodes = (NumberPicker) view.findViewById(R.id.picker_different_nombre_periodes);
        // The picker only offers 1 to 20 custom periods.
        pickerChoixNombrePeriodes.setMinimum(1);
        pickerChoixNombrePeriodes.setMaximum(20);
        pickerChoixNombrePeriodes.addNumberPickerChangedListener(new NumberPickerChangedListener() {
            @Override
            public void onValueChanged(INumberPicker picker, int value) {
                // Stores the picker's current value, read back from the picker itself.
                prefs.edit().putInt("nombre_de_periodes", pickerChoixNombrePeriodes.getValue()).apply();
            }
        });

        // The three buttons are kept exclusive by hand: each click handler checks its own button
        // and unchecks the other two.
        btnDeuxPeriodes = (RadioButton) view.findViewById(R.id.rdo_deux_periodes);
        btnDeuxPeriodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ligneChoixNombrePeriodes.setVisibility(View.GONE);
                // btnQuatrePeriodes and btnAutresPeriodes are assigned further down, which is fine
                // because clicks only happen after this method has finished.
                btnDeuxPeriodes.setChecked(true);
                btnQuatrePeriodes.setChecked(false);
                btnAutresPeriodes.setChecked(false);
                prefs.edit().putInt("nombre_de_periodes", 2).apply();
            }
        });

        btnQuatrePeriodes = (RadioButton) view.findViewById(R.id.rdo_quatre_periodes);
        btnQuatrePeriodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ligneChoixNombrePeriodes.setVisibility(View.GONE);
                btnDeuxPeriodes.setChecked(false);
                btnQuatrePeriodes.setChecked(true);
                btnAutresPeriodes.setChecked(false);
                prefs.edit().putInt("nombre_de_periodes", 4).apply();
            }
        });

        btnAutresPeriodes = (RadioButton) view.findViewById(R.id.rdo_autres_periodes);
        btnAutresPeriodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ligneChoixNombrePeriodes.setVisibility(View.VISIBLE);
                btnDeuxPeriodes.setChecked(false);
                btnQuatrePeriodes.setChecked(false);
                btnAutresPeriodes.setChecked(true);
                // Stores the picker's current value. For example, with the picker showing 3,
                // choosing "Autres" stores 3 and shows the picker row.
                prefs.edit().putInt("nombre_de_periodes", pickerChoixNombrePeriodes.getValue()).apply();
            }
        });

        // A stored 2 or 4 selects the matching fixed button. Any other value, such as 6, selects
        // "Autres" and shows the picker row.
        if (nbPeriodes == 2) {
            btnDeuxPeriodes.setChecked(true);
        } else if (nbPeriodes == 4) {
            btnQuatrePeriodes.setChecked(true);
        } else {
            btnAutresPeriodes.setChecked(true);
            ligneChoixNombrePeriodes.setVisibility(View.VISIBLE);
        }
        // The picker always gets the stored value, so with 2 stored it shows 2 and starts from
        // there if the user switches to "Autres".
        pickerChoixNombrePeriodes.setValue(nbPeriodes);
    }

    /**
     * Initialisation des composants.
     *
     * @param view La vue.
     */
    private void initComponentsFautesPenalite(View view) {
        Slider seekBarFautes = (Slider) view.findViewById(R.id.seek_fautes_penalite);
        // Same minus-one offset as the fouls slider: 4 penalty fouls stored gives progress 3.
        seekBarFautes.setProgress(prefs.getInt("fautes_penalite", Constantes.FAUTES_PENALITE_DEFAUT) - 1);
        seekBarFautes.setOnValueChangeListener(new Slider.OnValueChangeListener() {
            @Override
            public void onValueChanged(Slider seekBar, int value, boolean fromUser) {
                prefs.edit().putInt("fautes_penalite", value + 1).apply();
            }
        });

        tvFautesPenalite = (TextView) view.findViewById(R.id.tv_fautes_penalite);
        tvFautesPenalite.setText(String.valueOf(prefs.getInt("fautes_penalite", Constantes.FAUTES_PENALITE_DEFAUT)));
    }

    /**
     * Initialisation des composants.
     *
     * @param view La vue.
     */
    private void initComponentsMinutes(View view) {
        Slider seekBarMinutes = (Slider) view.findViewById(R.id.seek_minutes);
        // 10 minutes stored gives progress 9, and moving the slider to 11 stores 12.
        seekBarMinutes.setProgress(prefs.getInt("minutes_par_periode", Constantes.MINUTES_QT_DEFAUT) - 1);
        seekBarMinutes.setOnValueChangeListener(new Slider.OnValueChangeListener() {
            @Override
            public void onValueChanged(Slider seekBar, int value, boolean fromUser) {
                prefs.edit().putInt("minutes_par_periode", value + 1).apply();
            }
        });

        tvMinutes = (TextView) view.findViewById(R.id.tv_minutes);
        tvMinutes.setText(String.valueOf(prefs.getInt("minutes_par_periode", Constantes.MINUTES_QT_DEFAUT)));
    }

    /**
     * Initialisation des composants.
     *
     * @param view La vue.
     */
    private void initComponentsMinutesProlongation(View view) {
        Slider seekBarMinutes = (Slider) view.findViewById(R.id.seek_minutes_prolongation);
        // Same minus-one offset, applied to the overtime length.
        seekBarMinutes.setProgress(prefs.getInt("minutes_par_prolongation", Constantes.MINUTES_PROLONGATION_DEFAUT) - 1);
        seekBarMinutes.setOnValueChangeListener(new Slider.OnValueChangeListener() {
            @Override
            public void onValueChanged(Slider seekBar, int value, boolean fromUser) {
                prefs.edit().putInt("minutes_par_prolongation", value + 1).apply();
            }
        });

        tvMinutesProlongation = (TextView) view.findViewById(R.id.tv_minutes_prolongation);
        tvMinutesProlongation.setText(String.valueOf(prefs.getInt("minutes_par_prolongation", Constantes.MINUTES_PROLONGATION_DEFAUT)));
    }

    /**
     * Keeps the labels and fixed period buttons in step with the store after any write, including
     * the writes made by this tab's own handlers.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("minutes_par_periode".equals(key)) {
            // The fallback values in this method are written as literals, not taken from
            // Constantes. They are only used if the key is absent when it is read.
            tvMinutes.setText(String.valueOf(sharedPreferences.getInt(key, 10)));
        } else if ("minutes_par_prolongation".equals(key)) {
            tvMinutesProlongation.setText(String.valueOf(sharedPreferences.getInt(key, 5)));
        } else if ("fautes_max".equals(key)) {
            tvFautes.setText(String.valueOf(sharedPreferences.getInt(key, 5)));
        } else if ("fautes_penalite".equals(key)) {
            tvFautesPenalite.setText(String.valueOf(sharedPreferences.getInt(key, 4)));
        } else if ("nombre_de_periodes".equals(key)) {
            // Only the two fixed choices are updated here, and left unchecked while "Autres" is
            // chosen. The "Autres" button and the picker row keep whatever state the click
            // handlers gave them.
            int nbPeriodes = prefs.getInt("nombre_de_periodes", Constantes.NOMBRE_DE_PERIODES_DEFAUT);
            // For example, with 4 stored and "Autres" not checked, "Quatre" is checked and "Deux"
            // is unchecked. With "Autres" checked, both fixed buttons are unchecked whatever the
            // value.
            btnDeuxPeriodes.setChecked(nbPeriodes == 2 && !btnAutresPeriodes.isChecked());
            btnQuatrePeriodes.setChecked(nbPeriodes == 4 && !btnAutresPeriodes.isChecked());
        }
    }
}
