package org.dortezo.metier.donnees;

/**
 * A team has an id, a name and a jersey colour held as an int; the interface does not fix the
 * colour's encoding.
 */
public interface IEquipe {

	/** @return l'identifiant unique de l'équipe. */
	public long getId();

	/** @param idEquipe sur l'identifiant à placer à l'équipe. */
	public void setId(final long idEquipe);

	/** @return le nom de l'équipe. */
	public String getNom();

	/** @param nomEquipe sur le libellé éventuel de l'équipe. */
	public void setNom(final String nomEquipe);

	/** @return la couleur du maillot caractéristique de l'équipe, pour la différencier des autres. */
	public int getCouleurMaillot();

	/** @param couleur sur la couleur du maillot. */
	public void setCouleurMaillot(final int couleur);

}
