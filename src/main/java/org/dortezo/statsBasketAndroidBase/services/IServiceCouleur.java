/*
 * Declares a service that tints a drawable with a colour and shows it in an image view.
 */
package org.dortezo.statsBasketAndroidBase.services;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IServiceCouleur {

	void refreshColor(Drawable drawable, ImageView imageViewJoueurEdition, int couleur);

}
