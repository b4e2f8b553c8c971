/*
 * Declares how a component hands out the colour service.
 */
package org.dortezo.statsBasketAndroidBase.services.locators;

import org.dortezo.statsBasketAndroidBase.services.IServiceCouleur;

public interface ServiceCouleurLocator {

	IServiceCouleur getServiceCouleur();
}
