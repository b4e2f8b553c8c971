/*
 * Turns the backup XML into ContentValues rows, grouped by table in the caller's map. An element
 * named after one of the seven tables starts a new row. Every other element, apart from "table_"
 * wrappers and the "basket" root, adds one column to that row. The table's closing tag appends the
 * row to the list under its name, so the caller must have created that key.
 */
package org.dortezo.statsbasket.persistance.services.sauvegardeBdd.handlers;

import android.content.ContentValues;

import java.util.List;
import java.util.TreeMap;

import org.dortezo.statsbasket.persistance.donnees.DataTypes;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ImportDumpBdd extends DefaultHandler {
	
	private final TreeMap<String, List<ContentValues>> treeMap;
	/**
	 * Holds the row being filled. It stays null until the first table element, so column elements
	 * must be nested inside one.
	 */
	private ContentValues contentValues;
    
    /**
     * Constructeur.
     */
    public ImportDumpBdd(final TreeMap<String, List<ContentValues>> treeMap) {
    	
    	super();
    	
    	this.treeMap = treeMap;
    }
    
    
    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
    	
    	super.startElement(uri, localName, qName, attributes);
    	
		if (localName.equals("equipes")
				|| localName.equals("joueurs")
				|| localName.equals("matchs")
				|| localName.equals("stats")
				|| localName.equals("stats_periode")
				|| localName.equals("score")
				|| localName.equals("tirs")) {
			
			contentValues = new ContentValues();
			
		} else if (!(localName.startsWith("table_") || localName.equalsIgnoreCase("basket"))) {

			traitementElement(localName, attributes);
		}
    }
    
    private void traitementElement(final String localName, final Attributes attributes) {
    	
		// The element name becomes the column name. A type matching DataTypes DOUBLE, LONG or
		// INTEGER (ignoring case) selects the parse; anything else, including no type, stores the
		// raw text. For example, INTEGER with value "12" stores Integer 12, and a non-numeric
		// value throws NumberFormatException.
		final String type = attributes.getValue("type");
		final String strValue = attributes.getValue("value");
		
		if (DataTypes.DOUBLE.toString().equalsIgnoreCase(type)) {

			contentValues.put(localName, Double.parseDouble(strValue));
			
		} else if (DataTypes.LONG.toString().equalsIgnoreCase(type)) {

			contentValues.put(localName, Long.parseLong(strValue));
			
		} else if (DataTypes.INTEGER.toString().equalsIgnoreCase(type)) {

			contentValues.put(localName, Integer.parseInt(strValue));
			
		} else {
			
			contentValues.put(localName, strValue);
		}
    }
	
    @Override
    public void endElement(final String uri, final String localName, final String qName) throws SAXException {
    	
    	super.endElement(uri, localName, qName);
    	
		if (localName.equals("equipes")
				|| localName.equals("joueurs")
				|| localName.equals("matchs")
				|| localName.equals("stats")
				|| localName.equals("stats_periode")
				|| localName.equals("score")
				|| localName.equals("tirs")) {
			
			// The next table start tag replaces the field with a new instance, so a row added here
			// is never reused.
			treeMap.get(localName).add(contentValues);
		}    	
    }
}
