/*
 * Builds the weapon list from a parsed response. startDocument empties the shared mWeaponList.
 * Each "weapon" element then becomes one weapon, its fields converted from attributes by the data
 * manager's getInt, getStr and getBoolean, and added in document order; any other element is
 * passed over.
 */
package ralsania.ironSoldiers.weapons;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.weapon;

/**
 * SAX handler that rebuilds the shared weapon list from the "weapon" elements of a response.
 */
public class getWeaponHandler extends DefaultHandler {

	/**
	 * The list cleared and filled belongs to the singleton, so screens that hold that same list
	 * see the result.
	 */
	private 	dataManager  	mDataManager=dataManager.getInstance();

	@Override
	public void startDocument() throws SAXException {
		// Cleared at the start so a new response replaces the earlier list.
		mDataManager.mWeaponList.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException 
	{
		// localName is only filled in when the parser is namespace-aware.
		if (localName.equals("weapon")) {
			weapon mWeapon=new weapon();
			// A missing or unreadable number gives 0, since getInt returns 0 for null or "12a".
			mWeapon.id_weapon = mDataManager.getInt(atts.getValue("id_weapon"));
			mWeapon.name_apk = mDataManager.getStr(atts.getValue("name_apk"));
			mWeapon.name = mDataManager.getStr(atts.getValue("name"));
			mWeapon.avatar = mDataManager.getStr(atts.getValue("avatar"));
			mWeapon.price = mDataManager.getInt(atts.getValue("price"));
			mWeapon.firing_rate = mDataManager.getInt(atts.getValue("firing_rate"));
			mWeapon.damage = mDataManager.getInt(atts.getValue("damage"));
			mWeapon.score = mDataManager.getInt(atts.getValue("score"));
			// The two non-zero defaults stay when the attribute is absent.
			if (atts.getValue("parabolic_coef") != null) mWeapon.parabolic_coef = mDataManager.getInt(atts.getValue("parabolic_coef"));
			if (atts.getValue("bullet_speed") != null) mWeapon.bullet_speed = mDataManager.getInt(atts.getValue("bullet_speed"));
			mWeapon.time_to_explode = mDataManager.getInt(atts.getValue("time_to_explode"));
			mWeapon.magazine_size = mDataManager.getInt(atts.getValue("magazine_size"));
			mWeapon.minimum_rank = mDataManager.getStr(atts.getValue("minimum_rank"));
			// Only the exact text "true" sets the flag; "True" or a missing attribute leaves it
			// false.
			mWeapon.is_beam = mDataManager.getBoolean(atts.getValue("is_beam"));
			mWeapon.selected = mDataManager.getStr(atts.getValue("selected"));

			mDataManager.mWeaponList.add(mWeapon); 
		}
	}
}
