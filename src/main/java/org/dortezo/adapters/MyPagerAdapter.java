package org.dortezo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dortezo.application.fragments.gestion.FragmentGestion;
import org.dortezo.application.fragments.principal.FragmentPrincipal;
import org.dortezo.application.fragments.recap.FragmentRecap;

/**
 * <p>
 * Adapteur pour le ViewPager.
 * </p>
 * <p>
 * Titulaire de la liste des fragments à afficher.
 * </p>
 * <p>
 * <ul>
 * <li>Construction par défaut.</li>
 * <li>Récupération du fragment à la position demandée.</li>
 * <li>Retourne le nombre d'items.</li>
 * </ul>
 * </p>
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    /** Ensemble des fragments à afficher. */
    private List<Fragment> listeFragments;

    /**
     * Constructeur par défaut.
     *
     * @param fm : {@link FragmentManager} utilisé.
     */
    public MyPagerAdapter(final FragmentManager fm) {
        super(fm);

        // The insertion order fixes the page positions: 0 is management, 1 is the main page, 2 is
        // the recap.
        this.listeFragments = new ArrayList<Fragment>();

        // The three fragments are created once, when the adapter is built, and then kept for the
        // adapter's lifetime.
        this.listeFragments.add(new FragmentGestion());
        this.listeFragments.add(new FragmentPrincipal());
        this.listeFragments.add(new FragmentRecap());

    }

    /**
     * {@inheritDoc}
     *
     * @see FragmentPagerAdapter#getItem(int)
     */
    @Override
    public Fragment getItem(final int position) {

        // A position outside 0 to 2 throws IndexOutOfBoundsException.
        return this.listeFragments.get(position);

    }

    /**
     * {@inheritDoc}
     *
     * @see FragmentPagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        return this.listeFragments.size();
    }

}
