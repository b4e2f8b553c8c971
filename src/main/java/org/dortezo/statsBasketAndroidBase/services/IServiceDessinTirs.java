/*
 * Declares drawing one shot onto a canvas from the court image size and horizontal offset.
 */
package org.dortezo.statsBasketAndroidBase.services;

import android.graphics.Canvas;

import org.dortezo.metier.donnees.ITir;

public interface IServiceDessinTirs {

	void dessin(Canvas c, ITir tir, int largeurImageTerrain, int hauteurImageTerrain, int decalageTerrain);

}
