/*
 * Rebuilds the shared avatar element list from an XML reply. The list is emptied when a document
 * starts, and one avatarElement is added for each avatar_element tag. A droid tag's avatar_setup
 * value is stored on dataManager.
 */
package ralsania.ironSoldiers.account;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.avatarElement;

public class getAvatarElementHandler extends DefaultHandler 
{

	private dataManager mDataManager;

	public getAvatarElementHandler()
	{
	    super() ;
	    mDataManager = dataManager.getInstance();

	}
	@Override
	public void startDocument() throws SAXException 
	{
		// Clearing at the start makes each parse replace the list rather than add to it.
		mDataManager.mAvatarElement.clear();
	}

	@Override
	public void endDocument() throws SAXException 
	{
	} 

	//  démarrage d'un tag
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		// A NumberFormatException drops the tag being read before it is added, and parsing goes on
		// with the next tag.
		try 
		{
			if (localName.equals("avatar_element"))
			{
				avatarElement lAvatarElement = new avatarElement();
				
				lAvatarElement.id_avatar_element 	= mDataManager.getStr(atts.getValue("id_avatar_element"));
				lAvatarElement.element				= mDataManager.getStr(atts.getValue("element"));
				// Coordinates come for a 320-wide layout and are scaled to screenWidth, e.g. x 160
				// on a 480-pixel screen gives 160*480/320 = 240.
				lAvatarElement.x					= mDataManager.getInt(atts.getValue("x"))*mDataManager.screenWidth/320;
				lAvatarElement.y					= mDataManager.getInt(atts.getValue("y"))*mDataManager.screenWidth/320;
				lAvatarElement.width				= mDataManager.getInt(atts.getValue("width"))*mDataManager.screenWidth/320;
				lAvatarElement.height				= mDataManager.getInt(atts.getValue("height"))*mDataManager.screenWidth/320;
				lAvatarElement.type					= mDataManager.getStr(atts.getValue("type"));
				lAvatarElement.setup();
				mDataManager.mAvatarElement.add(lAvatarElement);
			}
			
			if (localName.equals("droid"))
			{
				// Kept on dataManager; the editor does not read it when it fills its slots.
				mDataManager.mAvatarSetup			= mDataManager.getStr(atts.getValue("avatar_setup"));
			}

		} catch (NumberFormatException e) {
		}
	}

	//fin d'un tag
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{
	}

	// Données : uniquement du texte.
	@Override
	public void characters(char[] ch, int start, int length) 
	{

	}

}
