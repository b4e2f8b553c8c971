package org.dortezo.application.fragments.recap;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dortezo.R;

/**
 * Pages for the recap tabs. Each fragment is created once and kept in a field so callers can reach
 * it directly through the getters.
 */
public class MyRecapPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> lstFragments = new ArrayList<>();
    private List<String> lstOnglets;
    private final FragmentRecapMatch fragmentRecapMatch;
    private final FragmentRecapJoueur fragmentRecapJoueur;
    private final FragmentRecapMoyennesJoueursParMatch fragmentRecapMoyennesJoueursParMatch;
    private final FragmentRecapEquipe fragmentRecapEquipe;
    private final FragmentGraphiqueScore fragmentGraphiqueScore;

    public MyRecapPagerAdapter(FragmentManager childFragmentManager, Resources res) {
        super(childFragmentManager);
        // Titles are matched to fragments by position. R.array.types_recap must have at least as
        // many entries as lstFragments, in the same order, or getPageTitle throws.
        lstOnglets = Arrays.asList(res.getStringArray(R.array.types_recap));

        // The order of the add calls below is the tab order.
        this.fragmentRecapMatch = new FragmentRecapMatch();
        lstFragments.add(fragmentRecapMatch);
        this.fragmentRecapJoueur = new FragmentRecapJoueur();
        lstFragments.add(fragmentRecapJoueur);
        this.fragmentRecapMoyennesJoueursParMatch = new FragmentRecapMoyennesJoueursParMatch();
        lstFragments.add(fragmentRecapMoyennesJoueursParMatch);
        this.fragmentRecapEquipe = new FragmentRecapEquipe();
        lstFragments.add(fragmentRecapEquipe);
        this.fragmentGraphiqueScore = new FragmentGraphiqueScore();
        lstFragments.add(fragmentGraphiqueScore);
    }

    @Override
    public Fragment getItem(int position) {
        return lstFragments.get(position);
    }

    @Override
    public int getCount() {
        return lstFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lstOnglets.get(position);
    }

    public FragmentRecapMatch getFragmentRecapMatch() {
        return fragmentRecapMatch;
    }

    public FragmentGraphiqueScore getFragmentGraphiqueScore() {
        return fragmentGraphiqueScore;
    }

    public FragmentRecapMoyennesJoueursParMatch getFragmentRecapMoyennesJoueursParMatch() {
        return fragmentRecapMoyennesJoueursParMatch;
    }

    public FragmentRecapEquipe getFragmentRecapEquipe() {
        return fragmentRecapEquipe;
    }

    public FragmentRecapJoueur getFragmentRecapJoueur() {
        return fragmentRecapJoueur;
    }
}
