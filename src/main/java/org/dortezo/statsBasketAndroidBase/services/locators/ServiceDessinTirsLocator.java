/*
 * Declares how a component hands out the shot drawing service.
 */
package org.dortezo.statsBasketAndroidBase.services.locators;

import org.dortezo.statsBasketAndroidBase.services.IServiceDessinTirs;

public interface ServiceDessinTirsLocator {

	IServiceDessinTirs getServiceDessinTirs();
}
