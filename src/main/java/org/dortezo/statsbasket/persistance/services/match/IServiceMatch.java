/*
 * Contract for turning a period's order index into a display label.
 */
package org.dortezo.statsbasket.persistance.services.match;

import android.content.res.Resources;

public interface IServiceMatch {

	String getNomPeriode(Resources resources, Integer ordre, int nombrePeriodes);

}
