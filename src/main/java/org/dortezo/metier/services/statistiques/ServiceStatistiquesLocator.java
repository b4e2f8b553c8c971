package org.dortezo.metier.services.statistiques;

/**
 * Interface du locator donnant accès au service de statistiques.
 */
public interface ServiceStatistiquesLocator
{
	/**
	 * Lets callers obtain the statistics service without naming ServiceStatistiques directly.
	 */
	IServiceStatistiques getServiceStatistiques();
}
