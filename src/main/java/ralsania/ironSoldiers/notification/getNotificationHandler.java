package ralsania.ironSoldiers.notification;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.notification;

/**
 * SAX handler that rebuilds the shared notification list in the data manager and counts unread
 * entries. Nothing is returned; all results live in the data manager.
 */
public class getNotificationHandler extends DefaultHandler {
	// data manager
	private dataManager mDataManager;
	
	/**
	 * constructor.
	 */
	public getNotificationHandler() {
		// get data manager
		mDataManager = dataManager.getInstance();
		
	}

	/**
	 * when the document beging clear data
	 */
	@Override
	public void startDocument() throws SAXException {
		// clear the list
		mDataManager.mNotificationList.clear();
	}

	/**
	 * respond to the end of the document
	 */
	@Override
	public void endDocument() throws SAXException {
	}

	/**
	 * parse attributes
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) throws SAXException {
		// A NumberFormatException from getInt skips the add, so that one notification is dropped
		// and parsing continues.
		try {

			// notification
			if (localName.equals("notification")) {
				notification f = new notification();
				// id notification
				f.id_notification = mDataManager.getInt(atts.getValue("id_notification")); 
				// is_new
				f.is_new = mDataManager.getStr(atts.getValue("is_new"));
				// date_
				f.date_ = mDataManager.getInt(atts.getValue("date_"));
				// set param
				f.param = mDataManager.getStr(atts.getValue("param")); 
				// keyword
				f.keyword = mDataManager.getStr(atts.getValue("keyword"));
				// description
				f.description = mDataManager.getStr(atts.getValue("description"));
				// link_label
				f.link_label = mDataManager.getStr(atts.getValue("link_label"));
				// link_page
				f.link_page = mDataManager.getStr(atts.getValue("link_page"));
				// avatar image
				f.img = mDataManager.getStr(atts.getValue("img"));
				// setup the notification
				f.setup();
				// add to list
				mDataManager.mNotificationList.add(f);
			} else if (localName.equals("credits")) {
				// Credits are stored as the raw attribute string. This is null if the attribute is
				// absent.
				this.mDataManager.mDroid.credits = atts.getValue("value");
			}

		} catch (NumberFormatException e) {

		}
	}

	/**
	 * respond to the end of an element
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Counting waits until the Schema1 element closes, when every notification has been added.
		// Only an exact "true" counts as new.
		if (localName.equals("Schema1")) {
			// count new notification
			mDataManager.new_notification_nbr = 0;
			for (int n=0;n<mDataManager.mNotificationList.size();n++) {
				if (mDataManager.mNotificationList.get(n).is_new.equals("true")) {
					mDataManager.new_notification_nbr++;
				}
			}
		}
	}

	/**
	 * Get characters
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
	}
}
