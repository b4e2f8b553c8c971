/*
 * Multiplies a drawable's colours by one colour and shows it in a view.
 */
package org.dortezo.statsBasketAndroidBase.services.impl;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.dortezo.statsBasketAndroidBase.services.IServiceCouleur;

public class ServiceCouleur implements IServiceCouleur {

	@Override
	public void refreshColor(Drawable d, ImageView imageViewJoueurEdition, int color) {
		if(imageViewJoueurEdition != null) {
			// mutate() detaches shared state, so the tint stays on this drawable only.
			d.mutate();
			d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			imageViewJoueurEdition.setImageDrawable(d);
		}
	}
}
