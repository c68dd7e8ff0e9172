/*
 * SAX handler that rebuilds the shared mChallengeList from an XML response. startDocument empties
 * the list, and then each "row" element is turned into one challenge whose fields are read from
 * that element's attributes through the manager's getInt and getStr helpers. Each challenge is
 * completed with setup() and appended in document order, so the list order follows the rows.
 * Element text and end tags are ignored, so all the data must be carried in attributes.
 */
package ralsania.ironSoldiers.challenge;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.challenge;

public class getChallengeListHandler extends DefaultHandler {

	/**
	 * Takes the singleton with the no-argument getInstance, so the manager must already exist when
	 * the handler is built.
	 */
	private 	dataManager  			mDataManager=dataManager.getInstance();
	@Override
	public void startDocument() throws SAXException {
		// Clearing at the start makes each parse replace the list instead of appending to it; a
		// response with no rows leaves the list empty.
		mDataManager.mChallengeList.clear();
	}
	
	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException 
	{
		// A NumberFormatException thrown while a row is read drops that whole row, since the add
		// comes last, and parsing goes on with the next element.
		try {
			// Matching relies on localName; under SAX that name can be empty when the parser is
			// not namespace-aware, and then no rows would be added.
			if (localName.equals("row")) {
				challenge mChallenge=new challenge();
				mChallenge.id_challenge = mDataManager.getInt(atts.getValue("id_challenge"));
				mChallenge.id_droid_1 = mDataManager.getInt(atts.getValue("id_droid_1"));
				mChallenge.nickname_droid_1 = mDataManager.getStr(atts.getValue("nickname_droid_1"));
				mChallenge.name_droid_1 = mDataManager.getStr(atts.getValue("name_droid_1"));
				mChallenge.nbFights_droid_1 = mDataManager.getStr(atts.getValue("nbFights_droid_1"));
				mChallenge.last_activity_droid_1 = mDataManager.getStr(atts.getValue("last_activity_droid_1"));
				mChallenge.avatar_droid_1 = mDataManager.getStr(atts.getValue("avatar_droid_1"));
				mChallenge.country_droid_1 = mDataManager.getStr(atts.getValue("country_droid_1"));
				mChallenge.id_droid_2 = mDataManager.getInt(atts.getValue("id_droid_2"));
				mChallenge.nickname_droid_2 = mDataManager.getStr(atts.getValue("nickname_droid_2"));
				mChallenge.name_droid_2 = mDataManager.getStr(atts.getValue("name_droid_2"));
				mChallenge.nbFights_droid_2 = mDataManager.getStr(atts.getValue("nbFights_droid_2"));
				mChallenge.last_activity_droid_2 = mDataManager.getStr(atts.getValue("last_activity_droid_2"));
				mChallenge.avatar_droid_2 = mDataManager.getStr(atts.getValue("avatar_droid_2"));
				mChallenge.country_droid_2 = mDataManager.getStr(atts.getValue("country_droid_2"));
				mChallenge.action_droid_1 = mDataManager.getStr(atts.getValue("action_droid_1"));
				mChallenge.action_droid_2 = mDataManager.getStr(atts.getValue("action_droid_2"));
				mChallenge.bet_1 = mDataManager.getStr(atts.getValue("bet_1"));
				mChallenge.bet_2 = mDataManager.getStr(atts.getValue("bet_2"));
				mChallenge.player = mDataManager.getStr(atts.getValue("player"));
				mChallenge.date_ = mDataManager.getStr(atts.getValue("date_"));
				mChallenge.location_name = mDataManager.getStr(atts.getValue("location_name"));
				mChallenge.location_photo = mDataManager.getStr(atts.getValue("location_photo"));
				mChallenge.id_fight = mDataManager.getInt(atts.getValue("id_fight"));
				mChallenge.nickname_droid_winner = mDataManager.getStr(atts.getValue("nickname_droid_winner"));
				
				// setup() runs only after every attribute is filled and before the challenge
				// becomes visible in the shared list.
				mChallenge.setup();
						
				mDataManager.mChallengeList.add(mChallenge); 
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
