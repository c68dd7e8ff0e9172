/*
 * SAX handler that fills the shared data manager's mini-fight list from a web response. The list
 * is emptied when the document starts. Each row element becomes one miniFight built from its
 * attributes, set up, then appended, so rows keep document order. Every other element and all text
 * content are ignored.
 */
package ralsania.ironSoldiers.miniFight;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.miniFight;

public class getLastMiniFightHandler extends DefaultHandler {
    private dataManager mDataManager;
    
    public getLastMiniFightHandler() {
    	 mDataManager = dataManager.getInstance();
    }

    public void startDocument() throws SAXException {
         // Clearing here makes each parse replace the list rather than add to it.
         mDataManager.mMiniFightList.clear();
    }

    public void endDocument() throws SAXException {
         // Do nothing
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        try {
        	// Matching uses localName, which a SAX parser fills in when namespace processing is
        	// on.
        	if (localName.equals("row")) {
        		miniFight mi = new miniFight();
	        	// A NumberFormatException from any of these conversions jumps to the catch. That
	        	// row is never added, and parsing goes on with the next element.
	        	mi.id_fight = mDataManager.getInt(atts.getValue("id_fight"));
		        mi.date_ = mDataManager.getStr(atts.getValue("date_"));
		        mi.duration = mDataManager.getInt(atts.getValue("duration"));
	        	mi.id_droid_winner = mDataManager.getInt(atts.getValue("id_droid_winner"));
	        	mi.id_droid_1 = mDataManager.getInt(atts.getValue("id_droid_1"));
	        	mi.id_droid_2 = mDataManager.getInt(atts.getValue("id_droid_2"));
	        	
	        	mi.nickname = mDataManager.getStr(atts.getValue("nickname"));
	        	mi.name = mDataManager.getStr(atts.getValue("name"));
	        	mi.nbFights = mDataManager.getStr(atts.getValue("nbFights"));
	        	mi.last_activity = mDataManager.getStr(atts.getValue("last_activity"));
	        	mi.avatar = mDataManager.getStr(atts.getValue("avatar"));
	        	mi.rank = mDataManager.getStr(atts.getValue("rank"));
	        	mi.credits = mDataManager.getStr(atts.getValue("credits"));
	        	mi.id_country = mDataManager.getInt(atts.getValue("id_country"));
	        	mi.email = mDataManager.getStr(atts.getValue("email"));
	        	mi.groups = mDataManager.getStr(atts.getValue("groups"));

	        	// setup is called only after every attribute is copied and before the row is
	        	// added, so readers of the list get set-up objects.
	        	mi.setup();
	        	mDataManager.mMiniFightList.add(mi);
	        }
        }
        catch (NumberFormatException e) { }
   }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // Do nothing
    }
    
    public void characters(char[] ch, int start, int length) { }
}
