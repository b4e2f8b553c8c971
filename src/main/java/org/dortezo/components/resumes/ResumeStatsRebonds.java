/*
 * Shows a rebound summary made of offensive, defensive and total counts, and opens an edit dialog
 * when its root layout is tapped. The host must call setServiceStatistiquesLocator before majStats
 * and setFragment before any tap. majStats reads the locator, and the dialog is shown through the
 * fragment's FragmentManager.
 */
package org.dortezo.components.resumes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.dortezo.R;
import org.dortezo.application.fragments.principal.FragmentStatsCategories;
import org.dortezo.application.fragments.principal.dialog.DialogRebonds;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.metier.services.statistiques.ServiceStatistiquesLocator;

/**
 * Recapitulatif et gestion des rebonds.
 */
public class ResumeStatsRebonds extends LinearLayout implements IStatsDisplay {

    private FragmentStatsCategories fragment;

    private ServiceStatistiquesLocator serviceStatistiquesLocator;

    private final TextView tvRebondsOffensifs;
    private final TextView tvRebondsDefensifs;
    private final TextView tvTotalRebonds;

    public ResumeStatsRebonds(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this view as parent with attachToRoot true adds the inflated children directly
        // to this LinearLayout, so the findViewById calls below can find them.
        inflater.inflate(R.layout.composant_stats_rebonds, this, true);

        LinearLayout root = (LinearLayout) findViewById(R.id.root);
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                afficherDialogEdition();
            }
        });

        this.tvRebondsOffensifs = (TextView) findViewById(R.id.tv_rebonds_off);
        this.tvRebondsDefensifs = (TextView) findViewById(R.id.tv_rebonds_def);
        this.tvTotalRebonds = (TextView) findViewById(R.id.tv_rebonds_tot);

    }

    public void setFragment(FragmentStatsCategories fragment) {
        this.fragment = fragment;
    }

    public void setServiceStatistiquesLocator(ServiceStatistiquesLocator serviceStatistiquesLocator) {
        this.serviceStatistiquesLocator = serviceStatistiquesLocator;
    }

    @Override
    public void majStats(IStatistiques statistiques) {
        // The offensive and defensive counts come straight from the statistics object, but the
        // total is computed by the service.
        IServiceStatistiques serviceStatistiques = serviceStatistiquesLocator.getServiceStatistiques();

        this.tvRebondsOffensifs.setText(String.valueOf(statistiques.getRebondsOffensifs()));
        this.tvRebondsDefensifs.setText(String.valueOf(statistiques.getRebondsDefensifs()));
        // The service's total is cast to int, which drops any fractional part: a total of 7.9 is
        // shown as "7".
        this.tvTotalRebonds.setText(String.valueOf((int) serviceStatistiques.getTotalRebonds(statistiques)));
    }

    @Override
    public void afficherDialogEdition() {
        // The dialog is given the fragment, and it is shown under the tag "dialog" with that
        // fragment's FragmentManager, so fragment must have been set beforehand.
        DialogRebonds dialog = new DialogRebonds();
        dialog.setFragmentStatsCategories(fragment);
        dialog.show(fragment.getFragmentManager(), "dialog");
    }
}
