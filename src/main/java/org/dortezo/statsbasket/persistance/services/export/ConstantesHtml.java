/*
 * Holds the HTML fragments used to build the export file: a strict HTML 4.01 doctype, an embedded
 * stylesheet, and opening and closing tags for table rows and cells.
 */
package org.dortezo.statsbasket.persistance.services.export;

/**
 * Interface des constantes nécessaires à la gestion du HTML pour produire le contenu du fichier d'export
 *
 */
interface ConstantesHtml {

    final static String ENTETE = "<!DOCTYPE html " + "PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n";
    /**
     * Body rows alternate between two grey backgrounds. The titre and eval classes make text bold
     * and centered.
     */
    final static String STYLE = "<style type=\"text/css\">\n" + ".titre {font-weight: bold; text-align: center;}\n"
            + ".stat {text-align: center;}\n" + ".eval {font-weight: bold; text-align: center;}\n"+ "h1 {text-align: center;}\n"
            + "td {text-align: center;}\n"
            + "tbody tr:nth-child(even) {background: #C0C0C0;}\n" + "tbody tr:nth-child(odd) {background: #d8d8d8;}\n"
            + "</style>\n";
    final static String DEBUT_TR = "<tr>\n";
    final static String FIN_TR = "</tr>\n";
    final static String CELLULE_VIDE = "<td></td>\n";
    /**
     * Opening tags leave the cell open, so the caller appends content and then FIN_TD.
     */
    final static String DEBUT_TD = "<td align=\"center\">";
    final static String FIN_TD = "</td>\n";
    /**
     * Spans two columns of one row; the next constant spans two rows of one column.
     */
    final static String ENTETE_TD_COLSPAN2_ROWSPAN1 = "<td class=\"titre\" colspan=\"2\" rowspan=\"1\">";
    final static String ENTETE_TD_COLSPAN1_ROWSPAN2 = "<td class=\"titre\" colspan=\"1\" rowspan=\"2\">";
    final static String ENTETE_TD_TITRE = "<td class=\"titre\">";
}
