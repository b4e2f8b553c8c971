/*
 * Summary panel for the contres counts. majStats writes the contres and contres subis values as
 * plain integers. A tap anywhere on the root layout opens a DialogContres, which is handed the
 * fragment given to setFragment.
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
import org.dortezo.application.fragments.principal.dialog.DialogContres;
import org.dortezo.metier.donnees.IStatistiques;

public class ResumeStatsContres extends LinearLayout implements IStatsDisplay {

    private final TextView tvContresRealises;

    private final TextView tvContresSubis;

    private FragmentStatsCategories fragment;

    public ResumeStatsContres(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.composant_stats_contres, this, true);
        LinearLayout lin = (LinearLayout) findViewById(R.id.root);
        // The listener sits on the inflated root, so the whole panel acts as one button.
        lin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                afficherDialogEdition();
            }
        });

        tvContresRealises = (TextView) findViewById(R.id.tv_contres_realises);
        tvContresSubis = (TextView) findViewById(R.id.tv_contres_subis);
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
        ResumeStatsContres.this.tvContresRealises.setText(String.valueOf(statistiques.getContres()));
        ResumeStatsContres.this.tvContresSubis.setText(String.valueOf(statistiques.getContresSubis()));

    }

    @Override
    public void afficherDialogEdition() {
        DialogContres dialog = new DialogContres();
        dialog.setFragmentStatsCategories(fragment);
        // Shown under the tag "dialog" through the fragment's FragmentManager.
        dialog.show(fragment.getFragmentManager(), "dialog");
    }
}
