package org.dortezo.application;

import org.dortezo.metier.services.statistiques.ServiceStatistiquesLocator;
import org.dortezo.statsBasketAndroidBase.services.locators.ServiceCouleurLocator;
import org.dortezo.statsBasketAndroidBase.services.locators.ServiceDessinTirsLocator;
import org.dortezo.statsBasketAndroidBase.services.locators.ServiceExportLocator;
import org.dortezo.statsbasket.persistance.services.match.ServiceMatchLocator;
import org.dortezo.statsbasket.persistance.services.sauvegardeBdd.ServiceSauvegardeBddLocator;
import org.dortezo.statsbasket.persistance.services.sqlite.ServiceSqliteLocator;

/**
 * <p>
 * Interface du localiseur de services.
 * </p>
 *
 */
public interface IServiceLocator extends ServiceSqliteLocator, ServiceStatistiquesLocator,
        ServiceExportLocator, ServiceDessinTirsLocator, ServiceCouleurLocator,
        ServiceSauvegardeBddLocator, ServiceMatchLocator {

}
