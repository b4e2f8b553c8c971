/*
 * Summary panel for free throws. majStats builds one line from the throws made, the attempts and a
 * percentage computed by the statistics service. A tap on the root opens a DialogLancers.
 * setServiceStatistiquesLocator must be called before majStats, and setFragment must be called
 * before the panel is tapped.
 */
package org.dortezo.components.resumes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.dortezo.R;
import org.dortezo.application.fragments.principal.FragmentStatsCategories;
import org.dortezo.application.fragments.principal.dialog.DialogLancers;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.metier.services.statistiques.ServiceStatistiquesLocator;

public class ResumeStatsLancers extends LinearLayout implements IStatsDisplay {

    /**
     * Pattern "0.00" always prints two decimals and at least one integer digit, e.g. 66.666 gives
     * "66.67" and 5 gives "5.00"; the decimal separator follows the default locale. One instance
     * is shared by all panels.
     */
    private static final DecimalFormat dfPourcent = new DecimalFormat("0.00");

    private final TextView tvLancersFrancs;

    private FragmentStatsCategories fragment;


    private ServiceStatistiquesLocator serviceStatistiquesLocator;

    public ResumeStatsLancers(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.composant_stats_lancers, this, true);

        LinearLayout lin = (LinearLayout) findViewById(R.id.root);
        // The listener sits on the inflated root, so a tap anywhere on the panel opens the editor.
        lin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                afficherDialogEdition();
            }
        });

        tvLancersFrancs = (TextView) findViewById(R.id.tv_lancers_francs);
    }

    public void setFragment(FragmentStatsCategories frag){
        fragment = frag;
    }

    public void setServiceStatistiquesLocator(ServiceStatistiquesLocator locator){
        serviceStatistiquesLocator = locator;
    }

    /**
     * str_tirs_avec_pourcent takes three arguments in this order: throws made, total attempts,
     * then the percentage already formatted as a string. The percentage is computed by
     * getPourcentsLancers, not here, so a zero attempt count is handled by that method.
     */
    @Override
    public void majStats(IStatistiques stats) {
        // The percentage is written with two decimals, as in ResumeStatsPaniers.
        IServiceStatistiques serviceStatistiques = serviceStatistiquesLocator.getServiceStatistiques();
        //LANCERS FRANCS
        String strTirsLF =
                getResources().getString(R.string.str_tirs_avec_pourcent, stats.getLancersFrancsMarques(), stats.getTotalTirsLancersFrancs(), dfPourcent.format(serviceStatistiques.getPourcentsLancers
                        (stats)));
        tvLancersFrancs.setText(strTirsLF);
    }

    @Override
    public void afficherDialogEdition() {
        // fragment must have been set by setFragment; its FragmentManager shows the dialog under
        // the tag "dialog".
        DialogLancers dialog = new DialogLancers();
        dialog.setFragmentStatsCategories(fragment);
        dialog.show(fragment.getFragmentManager(), "dialog");
    }
}
