/*
 * Lists the two formats the export service can write, CSV and HTML.
 */
package org.dortezo.statsBasketAndroidBase.donnees;

public enum FormatExport {
	CSV,
	HTML;
}
