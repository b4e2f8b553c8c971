/*
 * Draws a court image, scaled to fit a square view, with each shot in the list painted over it by
 * a drawing service. updateChart supplies both the shots and the locator for that service and
 * triggers a redraw. onDraw reads both without null checks, so updateChart must run before the
 * first draw. The scaled width, height and horizontal offset from the last draw are kept and
 * exposed through the getters.
 */
package org.dortezo.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import org.dortezo.R;
import org.dortezo.metier.donnees.ITir;
import org.dortezo.statsBasketAndroidBase.services.IServiceDessinTirs;
import org.dortezo.statsBasketAndroidBase.services.locators.ServiceDessinTirsLocator;

public class ShootingChartView extends View {

    Bitmap terrain;
    private List<ITir> listeTirs;
    private ServiceDessinTirsLocator serviceLocator;
    private int bitmapWidth;
    private int bitmapHeight;
    private int decalageHorizontal;

    public ShootingChartView(Context context) {
        super(context);
        terrain = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.terrain);
        // Enables the drawing cache, so the rendered view can be fetched as a bitmap.
        this.setDrawingCacheEnabled(true);
    }

    public ShootingChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        terrain = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.terrain);
        this.setDrawingCacheEnabled(true);
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getDecalageHorizontal() {
        return decalageHorizontal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the canvas white so the areas beside the court are white.
        canvas.drawARGB(255, 255, 255, 255);
        int canvaWidth = canvas.getWidth();
        int canvaHeight = canvas.getHeight();
        int bmWidth = terrain.getWidth();
        int bmHeight = terrain.getHeight();
        double rapportHauteurLargeur = (((double)bmHeight)/((double)bmWidth));
        // Fits the court to 90% of the width, or to 90% of the height if it would be too tall. For
        // example, a 1000x1000 canvas with a 400x300 image gives a ratio of 0.75, a size of
        // 900x675 and an offset of 50.
        int newWidth = (int) (canvaWidth * 0.9);
        int newHeight = (int) (newWidth*rapportHauteurLargeur);
        if(newHeight > canvaHeight){
            newHeight = (int) (canvaHeight * 0.9);
            newWidth = (int) (newHeight/rapportHauteurLargeur);
        }
        // The field is replaced by the scaled copy, so the next draw scales from this copy rather
        // than from the decoded resource.
        terrain = Bitmap.createScaledBitmap(terrain, newWidth, newHeight, true);
        this.bitmapHeight = newHeight;
        this.bitmapWidth = newWidth;
        this.decalageHorizontal = (canvaWidth - bitmapWidth)/2;
        canvas.drawBitmap(terrain, decalageHorizontal, 0, null);
        IServiceDessinTirs serviceDessinTirs = serviceLocator.getServiceDessinTirs();
        for(ITir tir : listeTirs){
            // Shots receive the drawn size and offset, so they are placed relative to the court as
            // drawn.
            serviceDessinTirs.dessin(canvas, tir, bitmapWidth, bitmapHeight, decalageHorizontal);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Square view sized on the smaller dimension
        if (widthSize > heightSize)
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        else
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY));
    }

    public void updateChart(List<ITir> pListeTirs, ServiceDessinTirsLocator pServiceLocator){
        this.listeTirs = pListeTirs;
        this.serviceLocator = pServiceLocator;
        invalidate();
    }

}
