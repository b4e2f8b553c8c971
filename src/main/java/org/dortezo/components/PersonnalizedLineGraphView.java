/*
 * Plots two score lines over elapsed time in milliseconds: the team in blue and the opponent in
 * red. The X-axis labels are formatted as minutes:seconds. init sets the legend, colours and label
 * formatter, and for a match it draws two empty series titled with the two names. majData replaces
 * all series. When the team list has points, it also fixes both axes from the last points so the
 * grid lands on round steps.
 */
package org.dortezo.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.dortezo.metier.donnees.IMatch;

public class PersonnalizedLineGraphView extends GraphView {

    private static class MyCustomLabelFormatter extends DefaultLabelFormatter {

        /**
         * Pads the seconds to two digits, so 5 seconds prints as "05" in "3:05".
         */
        private static final DecimalFormat DECIMAL_FORMAT_SECONDES_CHRONO = new DecimalFormat("00");

        @Override
        public String formatLabel(double value, boolean isValueX) {
            String label;
            if(isValueX){
                // Example: 95400 ms gives minutes 1 and 35 seconds, "1:35". The value is rounded to
                // the second first, so 119600 ms gives "2:00" and never "1:60".
                long secondes = Math.round(value / 1000.0);
                long minutes = secondes / 60;
                long secondesRestantes = secondes % 60;
                StringBuilder result = new StringBuilder();
                result.append(minutes).append(':').append(DECIMAL_FORMAT_SECONDES_CHRONO.format(secondesRestantes));
                label = result.toString();
            }else{
                // Y values keep the library's default number formatting.
                label = super.formatLabel(value, isValueX);
            }
            return label;
        }

    }

    public PersonnalizedLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonnalizedLineGraphView(Context context) {
        super(context);
    }


    public void init(IMatch match){
        this.getLegendRenderer().setVisible(true);
        this.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.BOTTOM);
        this.getGridLabelRenderer().setHorizontalLabelsColor(Color.BLACK);
        this.getGridLabelRenderer().setVerticalLabelsColor(Color.BLACK);
        this.getGridLabelRenderer().setGridColor(Color.BLACK);

        this.getGridLabelRenderer().setLabelFormatter(new MyCustomLabelFormatter());

        // A null match still gets styling but no series.
        if(match!=null){
            String nomEquipe = match.getEquipe().getNom();
            List<DataPoint> lstDataPointsEquipe = new ArrayList<>();
            String nomAdversaire = match.getAdversaire();
            List<DataPoint> lstDataPointsAdversaire = new ArrayList<>();
            majData(nomEquipe, lstDataPointsEquipe, nomAdversaire, lstDataPointsAdversaire);
        }
    }

    /**
     * The two lists are read at the same last index, so the opponent list must have at least as
     * many points as the team list.
     */
    public void majData(String nomEquipe, List<DataPoint> lstDataPointsEquipe, String nomAdversaire, List<DataPoint> lstDataPointsAdversaire){
        this.removeAllSeries();
        LineGraphSeries<DataPoint> seriesEquipe = new LineGraphSeries<DataPoint>(lstDataPointsEquipe.toArray(new DataPoint[lstDataPointsEquipe.size()]));
        seriesEquipe.setTitle(nomEquipe);
        seriesEquipe.setColor(Color.rgb(0,0,255));
        seriesEquipe.setThickness(4);
        LineGraphSeries<DataPoint> seriesAdversaire = new LineGraphSeries<DataPoint>(lstDataPointsAdversaire.toArray(new DataPoint[lstDataPointsAdversaire.size()]));
        seriesAdversaire.setTitle(nomAdversaire);
        seriesAdversaire.setColor(Color.rgb(255,0,0));
        seriesAdversaire.setThickness(4);
        this.addSeries(seriesEquipe);
        this.addSeries(seriesAdversaire);

        if(lstDataPointsEquipe != null && lstDataPointsAdversaire != null && !lstDataPointsEquipe.isEmpty()){
            int maxAxeY;
            int nombreLabelsVertical;
            int niveauZoomAxeY;

            int indexDernier = lstDataPointsEquipe.size()-1;
            // Takes the larger of the two last Y values, truncated to int, for example 47.0 and
            // 39.0 give 47.
            maxAxeY = (int) Math.max(lstDataPointsEquipe.get(indexDernier).getY(), lstDataPointsAdversaire.get(indexDernier).getY());

            // The grid step grows with the score: up to 55 uses 5, up to 110 uses 10, and anything
            // above uses 20.
            if(maxAxeY <=55){
                niveauZoomAxeY=5;
            } else if (maxAxeY<=110){
                niveauZoomAxeY=10;
            } else {
                niveauZoomAxeY=20;
            }
            // Rounds the top of the axis up to a multiple of the step. For example, 47 becomes 50
            // with step 5, 73 becomes 80 with step 10, and 123 becomes 140 with step 20.
            while (maxAxeY%niveauZoomAxeY !=0 ){
                maxAxeY++;
            }
            //Abscisse
            this.getViewport().setXAxisBoundsManual(true);
            this.getViewport().setMinX(0);
            // Adds 5000 ms, that is 5 seconds, past the last team point so the line end is not
            // clipped.
            this.getViewport().setMaxX(lstDataPointsEquipe.get(indexDernier).getX() + 5 * 1000);

            //Ordonnee
            nombreLabelsVertical = maxAxeY/niveauZoomAxeY+1;
            this.getViewport().setYAxisBoundsManual(true);
            this.getViewport().setMinY(0);
            this.getViewport().setMaxY(maxAxeY);
            this.getGridLabelRenderer().setNumVerticalLabels(nombreLabelsVertical);
        }

    }

}
