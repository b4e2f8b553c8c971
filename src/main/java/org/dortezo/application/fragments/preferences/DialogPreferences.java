/*
 * Shows the settings in a dialog whose pages sit in a ViewPager fed by MyPreferencesPagerAdapter,
 * with a TabPageIndicator bound to that pager as its tab strip.
 */
package org.dortezo.application.fragments.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;

import org.dortezo.R;

/**
 * Dialogue des réglages : les onglets règles, automatismes, divers et à propos.
 */
public class DialogPreferences extends DialogFragment {

    private SharedPreferences prefs;
    private SharedPreferences prefsExport;

    public void setPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void setPrefsExport(SharedPreferences prefsExport) {
        this.prefsExport = prefsExport;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment creates its dialog before onCreateView, so the title can be set here.
        getDialog().setTitle(R.string.settings);
        return inflater.inflate(R.layout.dialog_preferences, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // The pages are fragments nested in this dialog, so they go through the child fragment
        // manager; the indicator is bound only after the adapter is set, as TabPageIndicator reads
        // the pager's adapter when it is bound.
        pager.setAdapter(new MyPreferencesPagerAdapter(getChildFragmentManager(), getResources()));
        ((TabPageIndicator) view.findViewById(R.id.indicator)).setViewPager(pager);
    }
}
