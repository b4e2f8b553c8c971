/*
 * Shows the miscellaneous settings tab, with an export format choice (CSV or HTML), a
 * keep-screen-on checkbox and, from KitKat on, an immersive mode checkbox. Every widget writes its
 * value straight into the "prefs_basket" shared preferences when the user acts. The fragment
 * listens to that same store, and onSharedPreferenceChanged redraws the radio buttons or the
 * description texts. So data goes from widget to preferences, then back through the listener to
 * the screen. The listener is registered in onActivityCreated and removed in onDestroyView, which
 * covers the lifetime of the view.
 */
package org.dortezo.application.fragments.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.material.widget.CheckBox;
import com.material.widget.RadioButton;

import org.dortezo.R;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.statsBasketAndroidBase.donnees.FormatExport;

public class FragmentPreferencesDivers extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The one store that the widget handlers write to and the listener reads from. It stays null
     * until onActivityCreated runs.
     */
    private SharedPreferences prefs;

    private RadioButton rdoFormatCsv;
    private RadioButton rdoFormatHtml;
    /**
     * Stays null below KitKat, because its init method is skipped there; onSharedPreferenceChanged
     * checks for that.
     */
    private CheckBox toggleImmersiveMode;
    private CheckBox toggleScreenOn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preferences_divers, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The store name must match the one FragmentPreferencesRegles opens. Any other name would
        // open a separate store whose changes this listener never sees.
        prefs = getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Not null here, because onCreateView has already returned the inflated layout before this
        // callback.
        View view = getView();

        initComponentsExport(view);
        initComponentsVeille(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initComponentsImmersiveMode(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Initialisation et configuration des composants.
     *
     * @param view La vue de la page.
     */
    private void initComponentsVeille(View view) {
        toggleScreenOn = (CheckBox) view.findViewById(R.id.toggle_screen_on);
        // An absent key counts as checked. The state is set before the change listener is
        // attached, so this initial value is not written back to the preferences.
        toggleScreenOn.setChecked(prefs.getBoolean("screen_always_on", true));
        // Only the initial text is set here. Later updates come from onSharedPreferenceChanged
        // after the handler below saves the new state.
        majTexteScreenOn();
        toggleScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This write notifies onSharedPreferenceChanged, and that is what refreshes the
                // description under the checkbox.
                prefs.edit().putBoolean("screen_always_on", isChecked).apply();
            }
        });
    }

    /**
     * Initialisation et configuration des composants.
     */
    private void initComponentsImmersiveMode(View view) {
        toggleImmersiveMode = (CheckBox) view.findViewById(R.id.toggle_immersive_mode);
        // An absent key counts as unchecked (immersive mode off).
        toggleImmersiveMode.setChecked(prefs.getBoolean("immersive_mode", false));
        majTexteImmersiveMode();
        toggleImmersiveMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("immersive_mode", isChecked).apply();
            }
        });
    }

    private void initComponentsExport(View view) {
        rdoFormatCsv = (RadioButton) view.findViewById(R.id.rdo_format_csv);
        rdoFormatCsv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the enum's toString(), which updateFormatExport reads back with valueOf,
                // so the two must give the same text. The store then notifies the listener, which
                // re-checks the radio buttons.
                prefs.edit().putString("format_export", FormatExport.CSV.toString()).apply();
            }
        });

        rdoFormatHtml = (RadioButton) view.findViewById(R.id.rdo_format_html);
        rdoFormatHtml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putString("format_export", FormatExport.HTML.toString()).apply();
            }
        });

        // Runs after both buttons are found, because it sets the checked state of both.
        updateFormatExport();
    }

    private void updateFormatExport() {
        // valueOf throws IllegalArgumentException if the stored string, or the default when the
        // key is absent, is not the name of a FormatExport constant.
        FormatExport formatExport = FormatExport.valueOf(
                prefs.getString(
                        "format_export",
                        ConstantesPreferences.DEFAUT_FORMAT_EXPORT));
        // Both buttons are set explicitly, so exactly one ends up checked. For example, clicking
        // HTML stores "HTML", the listener calls this method, and CSV is unchecked.
        rdoFormatCsv.setChecked(formatExport == FormatExport.CSV);
        rdoFormatHtml.setChecked(formatExport == FormatExport.HTML);
    }

    private void majTexteScreenOn() {
        String description;
        if (toggleScreenOn.isChecked()) {
            description = getString(R.string.ecran_toujours_allume);
        } else {
            description = getString(R.string.ecran_pas_toujours_allume);
        }
        // The TextView is looked up on every call, so this only works while the fragment has a
        // view. The listener is removed in onDestroyView for that reason.
        TextView tvDescription = (TextView) getView().findViewById(R.id.tv_toggle_screen_on);
        tvDescription.setText(description);
    }

    private void majTexteImmersiveMode() {
        String description;
        if (toggleImmersiveMode.isChecked()) {
            description = getString(R.string.immersive_mode_utilise);
        } else {
            description = getString(R.string.immersive_mode_pas_utilise);
        }
        TextView tvDescription = (TextView) getView().findViewById(R.id.tv_toggle_immersive_mode);
        tvDescription.setText(description);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Dispatches on the changed key and ignores keys that this tab does not display.
        if ("format_export".equals(key)) {
            updateFormatExport();
        } else if ("screen_always_on".equals(key)) {
            majTexteScreenOn();
        } else if ("immersive_mode".equals(key) && toggleImmersiveMode != null) {
            // Le composant n'existe qu'à partir de KitKat
            majTexteImmersiveMode();
        }
    }
}
