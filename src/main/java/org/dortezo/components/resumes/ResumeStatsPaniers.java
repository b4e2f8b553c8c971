/*
 * Summary panel for shots. majStats fills three lines, for two-pointers, three-pointers and all
 * shots, each as made, attempted and a two-decimal percentage from the statistics service. A tap
 * on the root layout opens a DialogTirs. setServiceStatistiquesLocator must be called before
 * majStats, and setFragment must be called before the panel is tapped.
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
import org.dortezo.application.fragments.principal.dialog.DialogTirs;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.services.statistiques.ServiceStatistiquesLocator;

public class ResumeStatsPaniers extends LinearLayout implements IStatsDisplay {

    /**
     * Two decimals and at least one integer digit, e.g. 33.3333 prints "33.33" and 0 prints
     * "0.00"; the separator follows the default locale.
     */
    private static final DecimalFormat dfPourcent = new DecimalFormat("0.00");

    private final TextView tvDeuxPoints;
    private final TextView tvTroisPoints;
    private final TextView tvTirs;

    private FragmentStatsCategories fragment;


    private ServiceStatistiquesLocator serviceStatistiquesLocator;

    public ResumeStatsPaniers(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.composant_stats_paniers, this, true);
        LinearLayout lin = (LinearLayout) findViewById(R.id.root);
        lin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                afficherDialogEdition();
            }
        });

        tvDeuxPoints = (TextView) findViewById(R.id.tv_deux_points);
        tvTroisPoints = (TextView) findViewById(R.id.tv_trois_points);
        tvTirs = (TextView) findViewById(R.id.tv_tirs);
    }

    public void setFragment(FragmentStatsCategories frag){
        fragment = frag;
    }

    public void setServiceStatistiquesLocator(ServiceStatistiquesLocator locator){
        serviceStatistiquesLocator = locator;
    }

    @Override
    public void majStats(IStatistiques stats) {
        // All three lines use the same string resource with the same argument order: made count,
        // attempted count, formatted percentage.
        int paniersDeuxPoints = stats.getPaniersDeuxPts();
        int totalTirsDeuxPoints = stats.getTotalTirsDeuxPts();
        // The percentage comes from the service rather than being divided here, so a zero attempt
        // count is handled by getPourcentsDeuxPts.
        double pourcentDeuxPts = serviceStatistiquesLocator.getServiceStatistiques().getPourcentsDeuxPts(stats);
        String strDeuxPoints = getResources().getString(R.string.str_tirs_avec_pourcent, paniersDeuxPoints, totalTirsDeuxPoints, dfPourcent.format(pourcentDeuxPts));
        tvDeuxPoints.setText(strDeuxPoints);

        int paniersTroisPoints = stats.getPaniersTroisPts();
        int totalTirsTroisPoints = stats.getTotalTirsTroisPts();
        double pourcentTroisPts = serviceStatistiquesLocator.getServiceStatistiques().getPourcentsTroisPts(stats);
        String strTroisPoints = getResources().getString(R.string.str_tirs_avec_pourcent, paniersTroisPoints, totalTirsTroisPoints, dfPourcent.format(pourcentTroisPts));
        tvTroisPoints.setText(strTroisPoints);

        // The total line takes the stats' own totals, not sums of the two lines above.
        int totalTirsMarques = stats.getTotalTirsMarques();
        int totalTentesMarques = stats.getTotalTirsTentes();
        double pourcentTotal = serviceStatistiquesLocator.getServiceStatistiques().getPourcentsTotal(stats);
        String strTirs = getResources().getString(R.string.str_tirs_avec_pourcent, totalTirsMarques, totalTentesMarques, dfPourcent.format
                (pourcentTotal));
        tvTirs.setText(strTirs);

    }

    @Override
    public void afficherDialogEdition() {
        // fragment must have been set by setFragment; the dialog is shown under the tag "dialog".
        DialogTirs dialog = new DialogTirs();
        dialog.setFragmentStatsCategories(fragment);
        dialog.show(fragment.getFragmentManager(), "dialog");
    }
}
