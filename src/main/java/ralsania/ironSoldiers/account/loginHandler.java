/*
 * Fills the shared data manager from a SAX parse of a login reply. startDocument resets the
 * current droid and empties the tactic and notification lists. startElement then copies the
 * attributes of each droid, tactic and country element into the data manager as they stream by.
 * Countries are buffered as strings in four parallel lists and converted into the data manager's
 * arrays only when the closing Schema1 tag arrives, so that tag must close after every country
 * element.
 */
package ralsania.ironSoldiers.account;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.droid;
import ralsania.ironSoldiers.elements.tactic;

public class loginHandler extends DefaultHandler {
	private dataManager mDataManager = dataManager.getInstance();
	
	/**
	 * Parallel buffers: index n of each list describes the same country, kept as raw attribute
	 * text until endElement converts it. They live as long as this handler instance and are not
	 * reset by startDocument.
	 */
	private ArrayList<String> countries_id = new ArrayList<String>();
	private ArrayList<String> countries_name = new ArrayList<String>();
	private ArrayList<String> countries_x = new ArrayList<String>();
	private ArrayList<String> countries_y = new ArrayList<String>();
	
	/***
	 * SAX API 
	 */
	@Override
	public void startDocument() throws SAXException {

		
		// A fresh droid and emptied lists mean a second login parse replaces the previous
		// account's droid, tactics and notifications instead of appending to them.
		mDataManager.mDroid = new droid();
		mDataManager.mTacticList.clear();
		mDataManager.mNotificationList.clear();
		
	}
	
	@Override
	public void endDocument() throws SAXException {}
	
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {

		// A NumberFormatException raised anywhere in this block is caught below. That skips the
		// remaining assignments of the current element only, and parsing continues with the next
		// element.
		try {		
			if (localName.equals("droid")) {

				mDataManager.mDroid.id_droid = mDataManager.getInt(atts.getValue("id_droid"));
				mDataManager.mDroid.nickname = mDataManager.getStr(atts.getValue("nickname"));
				
				//infos cachées
				if (atts.getValue("session_pass") != null) mDataManager.session_pass = mDataManager.getStr(atts.getValue("session_pass"));
				String s = mDataManager.getStr(atts.getValue("controler_unit"));
				if (!s.equals("")) {
					s = "http://" + s;
					mDataManager.controler_unit = s;
					mDataManager.setPreference("controler_unit", s);
					mDataManager.setupUrls(s);
				}
				
				mDataManager.available_mini_fight_nbr = mDataManager.getInt(atts.getValue("available_mini_fight_nbr"));
				mDataManager.new_notification_nbr = mDataManager.getInt(atts.getValue("notification_nbr"));
				mDataManager.next_challenger = mDataManager.getStr(atts.getValue("next_challenger"));
				
				mDataManager.nb_contact = mDataManager.getInt(atts.getValue("nb_contact"));
				mDataManager.nb_weapon = mDataManager.getInt(atts.getValue("nb_weapon"));
				mDataManager.nb_tactic = mDataManager.getInt(atts.getValue("nb_tactic"));
				
				//infos du Droid
				mDataManager.mDroid.avatar = mDataManager.getStr(atts.getValue("avatar"));
				mDataManager.mDroid.id_country = mDataManager.getInt(atts.getValue("id_country"));
				mDataManager.mDroid.nbFights = mDataManager.getStr(atts.getValue("nbFights"));
				mDataManager.mDroid.last_activity = mDataManager.getStr(atts.getValue("last_activity"));
				mDataManager.mDroid.rank = mDataManager.getStr(atts.getValue("rank"));
				mDataManager.mDroid.credits = mDataManager.getStr(atts.getValue("credits"));
				mDataManager.mDroid.email_notification= mDataManager.getStr(atts.getValue("email_notification"));
				mDataManager.mDroid.public_email= mDataManager.getStr(atts.getValue("public_email"));
				mDataManager.mDroid.email = mDataManager.getStr(atts.getValue("email"));
				mDataManager.mDroid.name = mDataManager.getStr(atts.getValue("name"));
				mDataManager.mDroid.groups = mDataManager.getStr(atts.getValue("groups"));
				mDataManager.mDroid.moveSpeed = mDataManager.getInt(atts.getValue("moveSpeed"));
				mDataManager.mDroid.movePrecision = mDataManager.getInt(atts.getValue("movePrecision"));
				mDataManager.mDroid.shootSpeed = mDataManager.getInt(atts.getValue("shootSpeed"));
				mDataManager.mDroid.shootPrecision = mDataManager.getInt(atts.getValue("shootPrecision"));	
				mDataManager.mDroid.agressivePercent = mDataManager.getInt(atts.getValue("agressivePercent"));
				mDataManager.mDroid.speedPercent = mDataManager.getInt(atts.getValue("speedPercent"));			
				mDataManager.mDroid.intimidate = mDataManager.getInt(atts.getValue("intimidate"));			
				
				// setup runs only after every droid attribute has been copied. If a conversion
				// fails earlier, it is never reached for this element.
				mDataManager.mDroid.setup();
			} else if (localName.equals("tactic")) {
				//actions
				tactic t = new tactic();
				
				t.condition_list = mDataManager.getStr(atts.getValue("condition_list"));
				t.action_list = mDataManager.getStr(atts.getValue("action_list"));
				// Tactics follow the same pattern: setup runs after both lists are set, then the
				// tactic is appended, so mTacticList keeps document order.
				t.setup();
				mDataManager.mTacticList.add(t);

			} else if (localName.equals("country")) { 
				countries_id.add(mDataManager.getStr(atts.getValue("id_country")));
				countries_name.add(mDataManager.getStr(atts.getValue("name")));
				countries_x.add(mDataManager.getStr(atts.getValue("x")));
				countries_y.add(mDataManager.getStr(atts.getValue("y")));

			}

		} catch (NumberFormatException nfe) {
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Every array is sized from countries_id, which works because the four lists always grow
		// together in startElement.
		if (localName.equals("Schema1")) {
			mDataManager.countries_id = new int[countries_id.size()];
			mDataManager.countries_name = new String[countries_id.size()];
			mDataManager.countries_x = new int[countries_id.size()];
			mDataManager.countries_y = new int[countries_id.size()];
			for (int n = 0; n < countries_id.size(); n++) {
				mDataManager.countries_id[n] = mDataManager.getInt(countries_id.get(n));
				mDataManager.countries_name[n] = countries_name.get(n);
				// coordinates are given for a 320 pixel wide screen
				mDataManager.countries_x[n] = mDataManager.getInt(countries_x.get(n)) * mDataManager.screenWidth / 320;
				// Both x and y are scaled by screen width, which keeps proportions. Multiplying
				// before the integer division keeps precision: x 100 on a 480 wide screen gives
				// 100*480/320 = 150.
				mDataManager.countries_y[n] = mDataManager.getInt(countries_y.get(n)) * mDataManager.screenWidth / 320;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}
}
