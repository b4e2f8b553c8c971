/*
 * Read-only summary of evaluation, play time and total points. Its two majStats overloads differ
 * only in the play time: one asks the statistics service for the time in progress up to a given
 * instant, the other formats the stored play time. Both need setServiceStatistiquesLocator to have
 * been called first. No tap handler is set, and afficherDialogEdition does nothing.
 */
package org.dortezo.components.resumes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.dortezo.R;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.services.statistiques.ServiceStatistiquesLocator;

public class ResumeStatsEval extends LinearLayout implements IStatsDisplay {

    private final TextView tvTotalPoints;
    private final TextView tvTempsDeJeu;
    private final TextView tvEval;

    private ServiceStatistiquesLocator serviceStatistiquesLocator;

    public ResumeStatsEval(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.composant_stats_eval, this, true);

        tvTotalPoints = (TextView) findViewById(R.id.tv_total_points);
        tvTempsDeJeu = (TextView) findViewById(R.id.tv_temps_de_jeu);
        tvEval = (TextView) findViewById(R.id.tv_eval);
    }

    public void setServiceStatistiquesLocator(ServiceStatistiquesLocator locator){
        serviceStatistiquesLocator = locator;
    }

    /**
     * A null stats skips the whole update and leaves the previous texts on screen. The duration
     * comes from getTempsDeJeuEnCours with stats and now, and getTempsDeJeuLisible then turns it
     * into readable text.
     */
    public void majStats(IStatistiques stats, long now){
        if(stats != null) {
            ResumeStatsEval.this.tvEval.setText(getResources().getString(R.string.str_eval, stats.getEvaluation()));
            long duree = serviceStatistiquesLocator.getServiceStatistiques().getTempsDeJeuEnCours(stats, now);
            ResumeStatsEval.this.tvTempsDeJeu.setText(serviceStatistiquesLocator.getServiceStatistiques().getTempsDeJeuLisible(duree));
            ResumeStatsEval.this.tvTotalPoints.setText(getResources().getString(R.string.str_total_points, stats.getTotalPoints()));
        }
    }
    @Override
    public void majStats(IStatistiques statistiques) {
        ResumeStatsEval.this.tvEval.setText(getResources().getString(R.string.str_eval, statistiques.getEvaluation()));
        ResumeStatsEval.this.tvTempsDeJeu.setText(serviceStatistiquesLocator.getServiceStatistiques().getTempsDeJeuLisible(statistiques.getTempsDeJeu()));
        ResumeStatsEval.this.tvTotalPoints.setText(getResources().getString(R.string.str_total_points, statistiques.getTotalPoints()));
    }

    @Override
    public void afficherDialogEdition() {
        // Pas d'affichage ici
    }
}
