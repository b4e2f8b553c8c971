package org.dortezo.metier.donnees;

/**
 * One shot on the shot chart: database row id, x and y position as doubles, and whether it scored.
 * The interface sets no unit or range for the coordinates.
 */
public interface ITir {

	/** @return l'identifiant en base de données de cette ligne. */
	public long getId();

	/** @param id sur l'identifiant en base de données de cette ligne de tir. */
	public void setId(final long id);

	/** @return la valeur en x du tir. */
	public double getxTir();

	/** @param xTir sur la coordonnée du tir. */
	public void setxTir(final double xTir);
	
	/** @return la valeur en y du tir. */
	public double getyTir();

	/** @param yTir sur la coordonnée du tir. */
	public void setyTir(final double yTir);

	/** @return <code>true</code> si c'est un tir marqué, <code>false</code> sinon. */
	public boolean isMarque();

	/** @param marque utiliser pour définir si le tir s'est soldé par un panier ou pas. */
	public void setMarque(final boolean marque);

}
