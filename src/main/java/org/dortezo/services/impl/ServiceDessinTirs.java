/*
 * Draws one shot marker on a court canvas. The shot's coordinates are multiplied by the court
 * image width and height, and the x value is shifted by the horizontal offset. A made shot is
 * drawn as a green circle and a missed one as a red cross, both sized from the image width.
 */
package org.dortezo.services.impl;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.dortezo.metier.donnees.ITir;
import org.dortezo.statsBasketAndroidBase.services.IServiceDessinTirs;

public class ServiceDessinTirs implements IServiceDessinTirs {

	@Override
	public void dessin(Canvas canvas, ITir tir, int largeurImageTerrain,
			int hauteurImageTerrain, int decalageTerrain) {
		double ratio = 0.025;
		// Marker half-size is 2.5% of the image width, truncated, so a width of 400 gives 10
		// pixels and a stroke width of 3.
		int taille = (int) (largeurImageTerrain * ratio);
		
		float x = (float) (tir.getxTir() * largeurImageTerrain + decalageTerrain);
		float y = (float) (tir.getyTir() * hauteurImageTerrain);
		
		if(tir.isMarque()) {
			dessinTirReussi(canvas, x, y, taille);
		} else {
			dessinTirRate(canvas, x, y, taille);
		}
	}

	private void dessinTirRate(Canvas canvas, float x, float y, int taille) {
		Paint paint = new Paint();
		paint.setARGB(255, 255, 0 , 0);
		paint.setStrokeWidth(taille/3);
		
		canvas.drawLine(x-taille, y-taille, x+taille, y+taille, paint);
		canvas.drawLine(x-taille, y+taille, x+taille, y-taille, paint);		
	}

	private void dessinTirReussi(Canvas canvas, float x, float y, int taille) {
		Paint paint = new Paint();
		paint.setARGB(255, 0, 255 , 0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(taille/3);
		
		canvas.drawCircle(x,  y, taille, paint);
	}
}
