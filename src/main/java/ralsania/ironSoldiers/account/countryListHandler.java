/*
 * SAX handler that collects the id, name, x and y attributes of every country element into
 * parallel string lists. When the Schema1 element closes, it converts those lists into parallel
 * arrays on the shared dataManager. The four lists grow together, one entry per country, so index
 * n means the same country in each. The dataManager arrays are replaced as a whole only at that
 * closing tag.
 */
package ralsania.ironSoldiers.account;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;

public class countryListHandler extends DefaultHandler {
	private dataManager mDataManager;
	
	/**
	 * Raw attribute strings are buffered here until the closing tag, then converted and copied
	 * into dataManager.
	 */
	private ArrayList<String> countries_id = new ArrayList<String>();
	private ArrayList<String> countries_name = new ArrayList<String>();
	private ArrayList<String> countries_x = new ArrayList<String>();
	private ArrayList<String> countries_y = new ArrayList<String>();
	
	public countryListHandler() {
		super();
		mDataManager = dataManager.getInstance();
	}
	
	@Override
	public void startDocument() throws SAXException {
		
	}

	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		
		try { 
			if (localName.equals("country")){
				
				// A missing attribute gives null from getValue, and it is still added, which keeps
				// the four lists aligned.
				countries_id.add(atts.getValue("id_country"));
				countries_name.add(atts.getValue("name"));
				countries_x.add(atts.getValue("x"));
				countries_y.add(atts.getValue("y"));
			}					
		} catch (java.lang.NumberFormatException e) { 
			
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		// All four arrays take their size from the id list, which matches the others because each
		// country element adds one entry to every list.
		if (localName.equals("Schema1")){
			
			mDataManager.countries_id = new int[countries_id.size()];
			mDataManager.countries_name = new String[countries_id.size()];
			mDataManager.countries_x = new int[countries_id.size()];
			mDataManager.countries_y = new int[countries_id.size()];
			
			for(int n=0;n<countries_id.size();n++) {
				
				// Integer.decode also accepts hex ("0x1A" gives 26) and a leading zero as octal
				// ("010" gives 8).
				mDataManager.countries_id[n] = Integer.decode(countries_id.get(n));
				mDataManager.countries_name[n] = countries_name.get(n);
				// Multiplying before dividing limits integer truncation: x "160" on a 480-wide
				// screen gives 160*480/320 = 240. The y coordinate uses the same width-based
				// factor.
				mDataManager.countries_x[n] = (mDataManager.getInt(countries_x.get(n)) * mDataManager.screenWidth) / 320;
				mDataManager.countries_y[n] = (mDataManager.getInt(countries_y.get(n)) * mDataManager.screenWidth) / 320;
				
			}

		}
		
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		
	}
}
