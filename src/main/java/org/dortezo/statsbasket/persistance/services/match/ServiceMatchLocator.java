/*
 * Supplies the match service implementation to callers needing period labels.
 */
package org.dortezo.statsbasket.persistance.services.match;

public interface ServiceMatchLocator {

	IServiceMatch getServiceMatch();
}
