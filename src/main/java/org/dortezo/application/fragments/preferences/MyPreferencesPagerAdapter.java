/*
 * Feeds the preferences pager with four tabs in a fixed order: rules, automations, miscellaneous
 * and about. Each tab's title is read from a string array at the same position as its fragment, so
 * the array order must match the list order. The fragments are created once in the constructor,
 * and getItem returns those same instances.
 */
package org.dortezo.application.fragments.preferences;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dortezo.R;

/**
 * Adapteur pour la page de configuration des préférences.
 * Crée les différents onglets et fournit leurs titres.
 *
 */
public class MyPreferencesPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> lstFragments;
    private List<String> lstOnglets;

    MyPreferencesPagerAdapter(FragmentManager childFragmentManager, Resources res) {
        super(childFragmentManager);
        lstFragments = new ArrayList<>();
        // Tab titles come from resources. getPageTitle indexes this list by position, so it needs
        // at least four entries.
        lstOnglets = Arrays.asList(res.getStringArray(R.array.titres_pages));

        FragmentPreferencesRegles fragmentPreferencesRegles = new FragmentPreferencesRegles();
        lstFragments.add(fragmentPreferencesRegles);

        FragmentPreferencesAutomatismes fragmentPreferencesAutomatismes = new FragmentPreferencesAutomatismes();
        lstFragments.add(fragmentPreferencesAutomatismes);

        FragmentPreferencesDivers fragmentPreferencesDivers = new FragmentPreferencesDivers();
        lstFragments.add(fragmentPreferencesDivers);

        FragmentPreferencesAbout fragmentPreferencesAbout = new FragmentPreferencesAbout();
        lstFragments.add(fragmentPreferencesAbout);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor. A position outside 0 to 3 throws
        // IndexOutOfBoundsException.
        return lstFragments.get(position);
    }

    @Override
    public int getCount() {
        // The tab count comes from the fragment list, not from the titles array.
        return lstFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lstOnglets.get(position);
    }
}
