/*
 * Supplies the database backup and restore service to callers.
 */
package org.dortezo.statsbasket.persistance.services.sauvegardeBdd;

public interface ServiceSauvegardeBddLocator {

	IServiceSauvegardeBdd getServiceSauvegardeBdd();
}
