/*
 * A SAX handler that turns each row element into a tournament built from its attributes and
 * appends it to the shared mTournamentList. startDocument empties that list first, so each parse
 * replaces it rather than extending it. Element text and end tags are ignored.
 */
package ralsania.ironSoldiers.tournament;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.tournament;

public class getTournamentListHandler extends DefaultHandler {
	private dataManager mDataManager;
	public getTournamentListHandler(){
		mDataManager = dataManager.getInstance();
	}
	@Override
	public void startDocument() throws SAXException {
		mDataManager.mTournamentList.clear();
	}
	@Override
	public void endDocument() throws SAXException {
	}
	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) throws SAXException {
		// A NumberFormatException while reading a row drops only that row; later rows are still
		// added.
		try{
			if (localName.equals("row")) {
				tournament t = new tournament();
				t.id_tournament = mDataManager.getInt(atts.getValue("id_tournament"));
				t.date_ = mDataManager.getStr(atts.getValue("date_"));
				t.min_rank = mDataManager.getInt(atts.getValue("min_rank"));
				t.max_rank = mDataManager.getInt(atts.getValue("max_rank"));
				t.max_nbr_player = mDataManager.getInt(atts.getValue("max_nbr_player"));
				t.nbr_player = mDataManager.getInt(atts.getValue("nbr_player"));
				t.title = mDataManager.getStr(atts.getValue("title"));
				t.description = mDataManager.getStr(atts.getValue("description"));
				t.finished = mDataManager.getStr(atts.getValue("finished"));
				t.credits_played = mDataManager.getStr(atts.getValue("credits_played"));
				t.location_name = mDataManager.getStr(atts.getValue("location_name"));
				t.location_photo = mDataManager.getStr(atts.getValue("location_photo"));
				t.id_country = mDataManager.getInt(atts.getValue("id_country"));
				t.subscribed = mDataManager.getStr(atts.getValue("subscribed"));
				// setup() runs once all attributes are copied, just before the tournament is
				// appended.
				t.setup();
				mDataManager.mTournamentList.add(t);
			}
		} catch (NumberFormatException e) {  
		}
	}
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException {
	}
	@Override
	public void characters(char[] ch, int start, int length) {
	}
}
