/*
 * Feeds a pager with five recap tabs: match, player, per-match averages, team and score graph. Tab
 * titles come from a string-array resource, and the pages come from a fragment list built once in
 * the constructor. The typed getters cast fixed list indices, so insertion order, the titles and
 * the getters must stay aligned.
 */
package org.dortezo.application.fragments.recap;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dortezo.R;

/**
 * Pages for the recap tabs. Each fragment is created once and kept in the list so callers can reach
 * it directly through the getters; after a recreation, the list holds the restored fragments.
 */
public class MyRecapPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> lstFragments = new ArrayList<>();
    private List<String> lstOnglets;

    public MyRecapPagerAdapter(FragmentManager childFragmentManager, Resources res) {
        super(childFragmentManager);
        // getPageTitle indexes this list by pager position, so the resource array needs at least
        // five entries, listed in the same order as the fragments.
        lstOnglets = Arrays.asList(res.getStringArray(R.array.types_recap));

        // The insertion order fixes each page's position: 0 match, 1 player, 2 averages, 3 team, 4
        // graph. The getters below rely on these indices.
        lstFragments.add(new FragmentRecapMatch());
        lstFragments.add(new FragmentRecapJoueur());
        lstFragments.add(new FragmentRecapMoyennesJoueursParMatch());
        lstFragments.add(new FragmentRecapEquipe());
        lstFragments.add(new FragmentGraphiqueScore());
    }

    @Override
    public Fragment getItem(int position) {
        return lstFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A restored pager hands back the fragment it kept, without calling getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Keeping the returned instance means the getters return the fragment the FragmentManager
        // actually shows, not an unattached copy.
        lstFragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, not the title array.
        return lstFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lstOnglets.get(position);
    }

    public FragmentRecapMatch getFragmentRecapMatch() {
        return (FragmentRecapMatch) lstFragments.get(0);
    }

    public FragmentGraphiqueScore getFragmentGraphiqueScore() {
        return (FragmentGraphiqueScore) lstFragments.get(4);
    }

    public FragmentRecapMoyennesJoueursParMatch getFragmentRecapMoyennesJoueursParMatch() {
        return (FragmentRecapMoyennesJoueursParMatch) lstFragments.get(2);
    }

    public FragmentRecapEquipe getFragmentRecapEquipe() {
        return (FragmentRecapEquipe) lstFragments.get(3);
    }

    public FragmentRecapJoueur getFragmentRecapJoueur() {
        return (FragmentRecapJoueur) lstFragments.get(1);
    }
}
