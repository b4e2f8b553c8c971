package org.dortezo.metier.donnees;

/** Description du métier associé au statistiques moyennes pour une équipe. */
public interface IStatistiquesMoyennesEquipe extends IStatistiquesMoyennes {

	/** @return l'équipe pour laquelle les statistiques sont fournies. */
	public IEquipe getEquipe();

	/** @param equipe sur l'équipe pour laquelle les statistiques sont fournies. */
	public void setEquipe(final IEquipe equipe);

}
