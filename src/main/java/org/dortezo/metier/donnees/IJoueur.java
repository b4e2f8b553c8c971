package org.dortezo.metier.donnees;

import org.dortezo.metier.exceptions.JoueurException;

/** Description du métier associé à un joueur. */
public interface IJoueur extends Comparable<IJoueur>, IFiltrable {

	/** @return l'identifiant unique du joueur. */
	public long getId();

	/** @param idJoueur sur l'identifiant à placer au joueur. */
	public void setId(final long idJoueur);

	/** @return le numéro du joueur. */
	public int getNumero();

	/** @param numero sur la valeur à fixer. */
	public void setNumero(final int numero) throws JoueurException;

	/** @return le nom du joueur. */
	public String getNom();

	/** @param nomJoueur sur le libellé à donner au joueur. */
	public void setNom(final String nomJoueur);

	/** @return le prénom du joueur. */
	public String getPrenom();

	/** @param prenomJoueur sur le libellé à donner au joueur. */
	public void setPrenom(final String prenomJoueur);

	/** @return <code>true</code> si le joueur est présent au match, <code>false</code> sinon. */
	public boolean isPresentAuMatch();

	/** @param presentAuMatch sur une valeur associée à la présence du joueur au match. */
	public void setPresentAuMatch(final boolean presentAuMatch);

	/** @return <code>true</code> si le joueur est sur le terrain, <code>false</code> sinon. */
	public boolean isSurLeTerrain();

	/** @param surLeTerrain sur une valeur associée à la présence du joueur sur le terrain. */
	public void setSurLeTerrain(final boolean surLeTerrain);

}
