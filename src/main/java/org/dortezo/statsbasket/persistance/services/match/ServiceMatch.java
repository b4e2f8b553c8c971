/*
 * Maps a period order index to a localized label: sentinel values first, then regulation periods,
 * then overtime.
 */
package org.dortezo.statsbasket.persistance.services.match;

import android.content.res.Resources;

import com.example.StatsBasketPersistance.R;

public class ServiceMatch implements IServiceMatch {

	/* (non-Javadoc)
	 * @see org.dortezo.statsbasket.persistance.services.match.IServiceMatch#getNomPeriode(android.content.res.Resources, java.lang.Integer, int)
	 */
	@Override
	public String getNomPeriode(Resources resources, Integer ordre, int nombrePeriodes) {
		String texte;

		// ordre is unboxed for each comparison, so it must not be null; -1 is checked before the
		// range test, which it would otherwise pass.
		if (ordre == Integer.MAX_VALUE) {
			// Rencontre
			texte = resources.getString(R.string.match);

		} else if (ordre == -1) {
			// Réglage du handicap
			texte = resources.getString(R.string.handicap_short);

		} else if (ordre < nombrePeriodes) {
			if (nombrePeriodes == 2) {
				// The label is picked from a string array by ordre, so the array needs one entry
				// per period.
				texte = resources.getStringArray(R.array.numero_mi_temps)[ordre];

			} else if (nombrePeriodes == 4) {
				texte = resources.getStringArray(R.array.numero_quart_temps)[ordre];

			} else {
				texte = resources.getString(R.string.numero_periode, ordre + 1);
			}

		} else {
			// Overtime counts from one: with four periods, ordre 4 gives 1 and ordre 5 gives 2.
			texte = resources.getString(R.string.str_prolongation, ordre
					- nombrePeriodes + 1);
		}

		return texte;
	}

}
