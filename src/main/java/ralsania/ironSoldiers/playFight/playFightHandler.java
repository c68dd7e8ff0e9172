package ralsania.ironSoldiers.playFight;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.fight;
import ralsania.ironSoldiers.elements.move;
import ralsania.ironSoldiers.elements.shoot;
import ralsania.ironSoldiers.elements.weapon;

/** This handler is called when the fight data arrives, it gets the fight, its moves, shoots and weapons. */
public class playFightHandler extends DefaultHandler{

  private dataManager mDataManager =dataManager.getInstance();
  public fight mFight=new fight();

  @Override
  public void startDocument() throws SAXException{
    // Reset at the start of every parse so a reused handler never carries over moves, shoots or
    // weapons from an earlier document.
    mFight=new fight();
  }

  @Override
  public void endDocument() throws SAXException{
  }

  @Override
  public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException{
	  // If a conversion throws NumberFormatException, or a shoot's yTo or timeTo (emptied by a bad
	  // number) is shorter than its xTo so that init fails, the rest of that element is skipped.
	  // Each add comes last, so such a move, shoot or weapon is dropped, while header fields set
	  // before the failure stay.
	  try
	  {
	  // "Schema1" carries the fight header, "m" a move, "s" a shoot and "w" a weapon. Any other
	  // element is ignored.
	  if (localName.equals("Schema1")) {
		  	mFight.id_fight= mDataManager.getStr(atts.getValue("id_fight"));
		  	mFight.id_droid_1= mDataManager.getInt(atts.getValue("id_droid_1"));
		  	mFight.id_droid_2= mDataManager.getInt(atts.getValue("id_droid_2"));
		  	mFight.date_= mDataManager.getStr(atts.getValue("date_"));
		  	mFight.duration= mDataManager.getInt(atts.getValue("duration"));
		  	mFight.type= mDataManager.getStr(atts.getValue("type"));
		} else if (localName.equals("m")) {
			move mov=new move();
			mov.id_droid= mDataManager.getInt(atts.getValue("id_droid"));
			mov.time= mDataManager.getInt(atts.getValue("time"));
			mov.rotation_duration= mDataManager.getInt(atts.getValue("rotation_duration"));
			Log.i("NICONICO","mov.rotation_duration "+mov.rotation_duration);
			mov.duration= mDataManager.getInt(atts.getValue("duration"));
			mov.xFrom= mDataManager.getInt(atts.getValue("xFrom"));
			mov.yFrom= mDataManager.getInt(atts.getValue("yFrom"));
			mov.xTo= mDataManager.getInt(atts.getValue("xTo"));
			mov.yTo= mDataManager.getInt(atts.getValue("yTo"));
			mFight.moves.add(mov);
		} else if (localName.equals("s")) {
			shoot sho=new shoot();
			sho.id_droid= mDataManager.getInt(atts.getValue("id_droid"));
			sho.id_weapon= mDataManager.getInt(atts.getValue("id_weapon"));
			sho.time= mDataManager.getInt(atts.getValue("time"));
			sho.damage= mDataManager.getInt(atts.getValue("damage"));
			sho.xFrom= mDataManager.getInt(atts.getValue("xFrom"));
			sho.yFrom= mDataManager.getInt(atts.getValue("yFrom"));
			sho.xTo= mDataManager.getIntTab(atts.getValue("xTo"));
			sho.yTo= mDataManager.getIntTab(atts.getValue("yTo"));
			sho.timeTo= mDataManager.getIntTab(atts.getValue("timeTo"));
			// init runs only after every field of the shoot is set, so it must stay below them.
			sho.init();
			mFight.shoots.add(sho);
		} else if (localName.equals("w")) {
			weapon weap=new weapon();
			weap.id_weapon= mDataManager.getInt(atts.getValue("id_weapon"));
			weap.avatar= mDataManager.getStr(atts.getValue("avatar"));
			weap.time_to_explode= mDataManager.getInt(atts.getValue("time_to_explode"));
			weap.parabolic_coef= mDataManager.getInt(atts.getValue("parabolic_coef"));
			weap.is_beam= mDataManager.getBoolean(atts.getValue("is_beam"));
			mFight.weapons.add(weap);
			// weapons_id is kept parallel to weapons. The scene finds a shot's texture index with
			// indexOf on it, so both lists must grow together and in the same order.
			mFight.weapons_id.add(weap.id_weapon);
		}
	  } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {}
  }

  @Override
  public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
  }

  @Override
  public void characters(char[] ch, int start, int length){
  }
}
