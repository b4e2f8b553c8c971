package org.dortezo.metier.donnees;

/** Description du métier associé à un match. */
public interface IMatch extends Comparable<IMatch>, IFiltrable {

	/** @return l'identifiant unique du match. */
	public long getId();

	/** @param idMatch sur l'identifiant à placer au match. */
	public void setId(final long idMatch);

	/** @return la date de prévue du match. */
	public long getTimeStamp();

	/** @param timeStampMatch sur la date prévue du match. */
	public void setTimeStamp(final long timeStampMatch);

	/** @return la date formatée pour affichage. */
	public String getFormattedDate();

	/** @return le nom de l'adversaire. */
	public String getAdversaire();

	/** @param adversaire sur le nom de l'adversaire. */
	public void setAdversaire(final String adversaire);

	/** @return <code>true</code> si le match est verrouille, <code>false</code> sinon. */
	public boolean isVerrouille();

	/** @param verrouille sur une valeur associée à l'état du verrouillage. */
	public void setVerrouille(final boolean verrouille);

	/** @return le «&nbsp;chrono&nbsp;» effectif du déroulement du match. */
	public long getChrono();

	/** @param leChrono sur le «&nbsp;chrono&nbsp;» effectif du déroulement du match. */
	public void setChrono(final long leChrono);

	/** @return le nombre de périodes du match. */
	public short getNombrePeriodes();

	/** @param nombre sur le nombre de périodes du match. */
	public void setNombrePeriodes(final short nombre);

	/** @return l'indice de la période. Cet indice commence à 0 et peut donc prendre des valeurs entre 0 et
		{@link #getNombrePeriodes()}. */
	public short getIndexPeriode();

	/** @param indexPeriode sur l'indice de la période à placer. */
	public void setIndexPeriode(final short indexPeriode);

	/** @return la durée d'une période. */
	public short getDureePeriode();

	/** @param duree sur la durée par défaut. Aucune période n'ayant une durée écourtée, ce sera la même valeur pour chaque période. */
	public void setDureePeriode(final short duree);

	/** @return la durée d'une prolongation. Par défaut, il n'y en a qu'une, la 5ème période. */
	public short getDureeProlongation();

	/** @return le temps de jeu écoulé depuis le début du match, en millisecondes, au chrono actuel. */
	public long getTempsEcoule();
	
	/** @param duree sur la durée de la prolongation. */
	public void setDureeProlongation(final short duree);
	
	/** @return le score associé à l'équipe supportée. */
	public int getScoreEquipe();

	/** @param scoreEquipe sur le score associé à l'équipe supportée. */
	public void setScoreEquipe(final int scoreEquipe);

	/** @return le score associé à l'adversaire. */
	public int getScoreAdversaire();

	/** @param scoreAdversaire sur le score associé à l'adversaire. */
	public void setScoreAdversaire(final int scoreAdversaire);

	/** @return l'équipe qui est suivie par le match. Ce peut être une équipe spéciale définie comme telle dans le champ différentiant. */
	public IEquipe getEquipe();

	/** @param equipe sur l'équipe à associer au match. */
	public void setEquipe(final IEquipe equipe);

	/** @param scoreEquipeHandicap score ajouté à l'équipe. */
	public void setScoreEquipeHandicap(int scoreEquipeHandicap);

	/** @return le score à ajouter à celui réalisé par l'équipe lorsque l'on change l'index de la période.<br>
		Le score actuel est affiché avec ces points, mais l'icône pour afficher les évènements permet de ne pas afficher ces points. */
	public int getScoreEquipeHandicap();

	/** @return the scoreAdversaireHandicap */
	public int getScoreAdversaireHandicap();

	/** @param scoreAdversaireHandicap the scoreAdversaireHandicap to set */
	public void setScoreAdversaireHandicap(int scoreAdversaireHandicap);

}
