/*
 * A SAX handler that loads a finished tournament's details into the shared data manager.
 * startDocument empties the droid and fight lists. Each tournament_droid element then becomes a
 * tournament_droid and each tournament_fight element becomes a tournament_fight, both read from
 * attributes and appended. Element text and end tags are ignored. The finished-tournament screens
 * read the lists this handler fills.
 */
package ralsania.ironSoldiers.tournament;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.tournament_droid;
import ralsania.ironSoldiers.elements.tournament_fight;

public class getFinishedTournamentDetailsHandler extends DefaultHandler {
	private dataManager mDataManager;
	public getFinishedTournamentDetailsHandler(){
		mDataManager = dataManager.getInstance();
	}

	@Override
	public void startDocument() throws SAXException {
		// Emptying both lists at the start of each parse makes a new document replace the previous
		// results instead of adding to them.
		mDataManager.mFinishedTournamentDroid.clear();
		mDataManager.mFinishedTournamentFight.clear();

	}
	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) throws SAXException {
		// A NumberFormatException while reading an element drops that element silently: it is not
		// added, but earlier and later elements still are.
		try{
			if (localName.equals("tournament_droid")) {
				tournament_droid t = new tournament_droid();
				t.id_droid = mDataManager.getInt(atts.getValue("id_droid"));
				t.nickname = mDataManager.getStr(atts.getValue("nickname"));
				t.name = mDataManager.getStr(atts.getValue("name"));
				t.nbFights = mDataManager.getStr(atts.getValue("nbFights"));
				t.last_activity = mDataManager.getStr(atts.getValue("last_activity"));
				t.avatar = mDataManager.getStr(atts.getValue("avatar"));
				t.id_country = mDataManager.getInt(atts.getValue("id_country"));
				t.rank = mDataManager.getStr(atts.getValue("rank"));
				t.credits = mDataManager.getStr(atts.getValue("credits"));
				t.email = mDataManager.getStr(atts.getValue("email"));
				t.groups = mDataManager.getStr(atts.getValue("groups"));
				t.tournament_rank_at_end = mDataManager.getStr(atts.getValue("tournament_rank_at_end"));
				t.defeat = mDataManager.getStr(atts.getValue("defeat"));
				t.victory = mDataManager.getStr(atts.getValue("victory"));
				t.rank_at_begining = mDataManager.getInt(atts.getValue("rank_at_begining"));
				t.rank_at_end = mDataManager.getInt(atts.getValue("rank_at_end"));
				t.credits_at_begining = mDataManager.getInt(atts.getValue("credits_at_begining"));
				t.credits_at_end = mDataManager.getInt(atts.getValue("credits_at_end"));
				// setup() runs only after every attribute has been copied, so it works on the
				// complete record.
				t.setup();
				mDataManager.mFinishedTournamentDroid.add(t);
			}
			// This is a separate if rather than an else-if, but an element name can match only one
			// of the two branches.
			if (localName.equals("tournament_fight")) {
				tournament_fight t = new tournament_fight();
				t.id_fight = mDataManager.getInt(atts.getValue("id_fight"));
				t.round_nbr = mDataManager.getStr(atts.getValue("round_nbr"));
				t.id_droid_1 = mDataManager.getInt(atts.getValue("id_droid_1"));
				t.id_droid_2 = mDataManager.getInt(atts.getValue("id_droid_2"));
				t.id_droid_winner = mDataManager.getInt(atts.getValue("id_droid_winner"));
				t.date_ = mDataManager.getStr(atts.getValue("date_"));
				t.setup();
				mDataManager.mFinishedTournamentFight.add(t);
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
