/*
 * Summary panel for assists, interceptions and lost balls. majStats writes each count as a plain
 * integer. A tap on the root layout opens a DialogPassesDecisives, which is handed the fragment
 * given to setFragment.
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
import org.dortezo.application.fragments.principal.dialog.DialogPassesDecisives;
import org.dortezo.metier.donnees.IStatistiques;

public class ResumeStatsPasses extends LinearLayout implements IStatsDisplay {

    private final TextView tvPassesDecisives;

    private final TextView tvInterceptions;

    private final TextView tvBallesPerdues;

    private FragmentStatsCategories fragment;

    public ResumeStatsPasses(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.composant_stats_passes, this, true);
        LinearLayout lin = (LinearLayout) findViewById(R.id.root);

        // The listener sits on the inflated root, so the whole panel acts as one button.
        lin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                afficherDialogEdition();
            }
        });

        tvPassesDecisives = (TextView) findViewById(R.id.tv_passes);
        tvInterceptions = (TextView) findViewById(R.id.tv_interceptions);
        tvBallesPerdues = (TextView) findViewById(R.id.tv_balles_perdues);
    }

    /**
     * Must be called before the panel is tapped, because afficherDialogEdition needs the
     * fragment's FragmentManager.
     */
    public void setFragment(FragmentStatsCategories frag){
        fragment = frag;
    }


    @Override
    public void majStats(IStatistiques statistiques) {
        // statistiques must not be null; each getter's int goes through String.valueOf, so 0 shows
        // as "0".
        ResumeStatsPasses.this.tvPassesDecisives.setText(String.valueOf(statistiques.getPassesDecisives()));
        ResumeStatsPasses.this.tvInterceptions.setText(String.valueOf(statistiques.getInterceptions()));
        ResumeStatsPasses.this.tvBallesPerdues.setText(String.valueOf(statistiques.getPertesBalles()));
    }

    @Override
    public void afficherDialogEdition() {
        DialogPassesDecisives dialog = new DialogPassesDecisives();
        dialog.setFragmentStatsCategories(fragment);
        // Shown under the tag "dialog"; the dialog receives the same fragment through
        // setFragmentStatsCategories.
        dialog.show(fragment.getFragmentManager(), "dialog");
    }
}
