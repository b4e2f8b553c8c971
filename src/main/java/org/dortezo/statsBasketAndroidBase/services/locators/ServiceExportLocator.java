/*
 * Declares how a component hands out the export service.
 */
package org.dortezo.statsBasketAndroidBase.services.locators;

import org.dortezo.statsBasketAndroidBase.services.IServiceExport;

public interface ServiceExportLocator {

	IServiceExport getServiceExport();
}
