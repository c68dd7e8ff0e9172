/*
 * SAX handler that rebuilds the shared mLocationList: startDocument clears it, and each "location"
 * element becomes a location filled from its attributes, finished with setup() and appended in
 * document order. A NumberFormatException while reading an element skips that location only,
 * because the add is the last step.
 */
package ralsania.ironSoldiers.challenge;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.location;

public class getLocationHandler extends DefaultHandler {

	private 	dataManager  	mDataManager=dataManager.getInstance();
	
	@Override
	public void startDocument() throws SAXException {
		mDataManager.mLocationList.clear();
	}
	
	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException 
	{
		try {
			if (localName.equals("location")) {
				location mLocation=new location();
				mLocation.id_location = mDataManager.getInt(atts.getValue("id_location"));
				mLocation.id_country = mDataManager.getInt(atts.getValue("id_country"));
				mLocation.name = mDataManager.getStr(atts.getValue("name"));
				mLocation.fee = mDataManager.getStr(atts.getValue("fee"));
				mLocation.photo = mDataManager.getStr(atts.getValue("photo"));
				mLocation.description = mDataManager.getStr(atts.getValue("description"));
				mLocation.description2 = mDataManager.getStr(atts.getValue("description2"));
				
				// setup() is called after all attributes are read, so it can use any of them.
				mLocation.setup();
						
				mDataManager.mLocationList.add(mLocation); 
			}
			
		} 
		catch (NumberFormatException nfe) { }

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)	throws SAXException 
	{
	}

	@Override
	public void characters(char[] ch, int start, int length) 
	{
	}
}
