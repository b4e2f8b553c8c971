package org.dortezo.metier.donnees;

/** Interface si l'on souhaite exporter des éléments. */
public interface IExportable {

	/** @param match le match à partir duquel alimenter l'export.
		@return ce qui va constituer la ligne d'export en csv de cette donnée. Elle sera au format "valeur,valeur,...". */
	public String getCsv(IMatch match);

	/** @param match le match à partir duquel alimenter l'export.
		@return l'export réalisé dans un format HTML. */
	public String getHtml(IMatch match);

}
