/*
 * Summary panel for faults. majStats writes the fautes committed and provoked as plain integers. A
 * tap anywhere on the root layout opens a DialogFautes, which is handed the fragment given to
 * setFragment.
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
import org.dortezo.application.fragments.principal.dialog.DialogFautes;
import org.dortezo.metier.donnees.IStatistiques;

public class ResumeStatsFautes extends LinearLayout implements IStatsDisplay {

    private final TextView tvFautesCommises;

    private final TextView tvFautesProvoquees;

    private FragmentStatsCategories fragment;

    public ResumeStatsFautes(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.composant_stats_fautes, this, true);
        LinearLayout lin = (LinearLayout) findViewById(R.id.root);
        // The listener sits on the inflated root, so the whole panel acts as one button.
        lin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                afficherDialogEdition();
            }
        });

        tvFautesCommises = (TextView) findViewById(R.id.tv_fautes_commises);
        tvFautesProvoquees = (TextView) findViewById(R.id.tv_fautes_provoquees);
    }

    /**
     * Must be called before the panel is tapped, because afficherDialogEdition hands this fragment
     * to the dialog and uses its manager to show it.
     */
    public void setFragment(FragmentStatsCategories frag){
        fragment = frag;
    }

    @Override
    public void majStats(IStatistiques statistiques) {
        // statistiques must not be null; each count is shown with String.valueOf, so 0 shows as
        // "0".
        ResumeStatsFautes.this.tvFautesCommises.setText(String.valueOf(statistiques.getFautes()));
        ResumeStatsFautes.this.tvFautesProvoquees.setText(String.valueOf(statistiques.getFautesProvoquees()));

    }

    @Override
    public void afficherDialogEdition() {
        DialogFautes dialog = new DialogFautes();
        dialog.setFragmentStatsCategories(fragment);
        // Shown under the tag "dialog" through the fragment's FragmentManager.
        dialog.show(fragment.getFragmentManager(), "dialog");
    }
}
