/*
 * Parses a contact-list reply with SAX into shared lists on the data manager, turning each droid
 * element into one contact built from its attributes. The target list depends on
 * dataManager.method: a searchContact reply fills the found list, and any other call fills the
 * main contact list. The target list is cleared when the document starts, so each reply replaces
 * the earlier content instead of adding to it.
 */
package ralsania.ironSoldiers.contact;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.contact;

public class getContactHandler extends DefaultHandler {
	private dataManager mDataManager;
 
	public getContactHandler() {
		mDataManager = dataManager.getInstance();
	}
 
    @Override
    public void startDocument() throws SAXException {
    	// This is used to clear all the previous contacts before adding them again    	    	
    	if(dataManager.method.equals("searchContact")) {
    		mDataManager.mFoundContactList.clear();
    	} else {
    		mDataManager.mContactList.clear();
    	}
    }
 
    @Override
    public void endDocument() throws SAXException {
    }
 
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// If a NumberFormatException occurs while the attributes are read, it is swallowed and
		// that droid is skipped, because the add comes last; the rest of the document still
		// parses.
		try {
			if(localName.equals("droid")) {
				contact newContact = new contact();
				newContact.id_droid = mDataManager.getInt(atts.getValue("id_droid"));
				newContact.name = mDataManager.getStr(atts.getValue("name"));                					
				newContact.nickname = mDataManager.getStr(atts.getValue("nickname"));				
				newContact.avatar = mDataManager.getStr(atts.getValue("avatar"));
				newContact.refresh_avatar = mDataManager.getStr(atts.getValue("refresh_avatar"));
				newContact.id_country = mDataManager.getInt(atts.getValue("id_country"));
				newContact.email = mDataManager.getStr(atts.getValue("email"));
				newContact.groups = mDataManager.getStr(atts.getValue("groups"));
				newContact.rank = mDataManager.getStr(atts.getValue("rank"));
				newContact.credits = mDataManager.getStr(atts.getValue("credits"));
				newContact.nbVictories = mDataManager.getStr(atts.getValue("nbVictories"));
				newContact.nbFights = mDataManager.getStr(atts.getValue("nbFights"));		
				newContact.last_activity = mDataManager.getStr(atts.getValue("last_activity"));		
				newContact.setup();
				
		    	if(dataManager.method.equals("searchContact")) {
		    		mDataManager.mFoundContactList.add(newContact);
		    	} else {
		    		mDataManager.mContactList.add(newContact);
		    	}				
			}
		} catch (NumberFormatException nfe) {
		}
    }
 
    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    	if(localName.equals("Schema1")) {
    		// Counts the main list when a Schema1 element closes, even for a search reply, which
    		// left that list untouched.
    		mDataManager.nb_contact = mDataManager.mContactList.size();
    	}
    }
    
    @Override
    public void characters(char buf[], int offset, int len) throws SAXException {}
}
