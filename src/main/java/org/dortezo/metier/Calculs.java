package org.dortezo.metier;

/** Fonctions associées au calculs, pour rester générique et simple. */
public abstract class Calculs {

	/**
	 * Fonction pour avoir les flottants autant arrondis que ce que l'on le souhaite.
	 * @param flottant nombre duquel il faut obtenir un nombre arrondi versé dans le parametre précédent.
	 * @param precision précision souhaitée après la virgule.
	 * @return flottant arrondi à la précision souhaitée.
	 */
	public static double getRound(final double flottant, final int precision) {

		// On cale la décimale à arrondir
		final double multi = Math.pow(10, precision);
		// Scaled then rounded: getRound(12.3456, 2) gives 1234.56, rounded to 1235, divided back
		// to 12.35. Math.round rounds halves upwards.
		final double lenombre = flottant * multi;
		// On arrondit le nombre à la valeur souhaitée
		return Math.round(lenombre) / multi;
	}

}
