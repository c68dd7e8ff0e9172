/*
 * Static helpers that pass the last web-service reply, held in dataManager.websResult, to the
 * matching SAX handler through android.util.Xml. parseFight hands back the fight its handler
 * built; the other methods return nothing. Two patterns recur: the list parsers clear their
 * dataManager list when the reply is empty or the XML is malformed, while parseAvatarElement,
 * parseLogin, parseCountryList and parseFight skip an empty reply and ignore parse errors, leaving
 * earlier data as it was.
 */
package ralsania.ironSoldiers;

import android.util.Xml;

import org.xml.sax.SAXException;

import ralsania.ironSoldiers.account.countryListHandler;
import ralsania.ironSoldiers.account.getAvatarElementHandler;
import ralsania.ironSoldiers.account.loginHandler;
import ralsania.ironSoldiers.challenge.getChallengeListHandler;
import ralsania.ironSoldiers.challenge.getLocationHandler;
import ralsania.ironSoldiers.contact.getContactHandler;
import ralsania.ironSoldiers.elements.fight;
import ralsania.ironSoldiers.miniFight.getLastMiniFightHandler;
import ralsania.ironSoldiers.notification.getNotificationHandler;
import ralsania.ironSoldiers.playFight.playFightHandler;
import ralsania.ironSoldiers.tournament.getFinishedTournamentDetailsHandler;
import ralsania.ironSoldiers.tournament.getTournamentListHandler;
import ralsania.ironSoldiers.weapons.getWeaponHandler;

public class parseWebResult {

  public static void parseAvatarElement() {

    String result = dataManager.websResult;

    // An empty reply is skipped, so no handler runs and nothing changes.
    if (!result.equals("")) {

      try {
        getAvatarElementHandler mGetAvatarElementHandler = new getAvatarElementHandler();
        Xml.parse(result, mGetAvatarElementHandler);
      } catch (SAXException e) {
      }

    }

  }

  public static void parseChallengeList() {

    String result = dataManager.websResult;

    dataManager mDataManager = dataManager.getInstance();

    // The list is cleared on an empty reply, but parsing still runs afterwards on the empty
    // string.
    if (result.equals("")) {
      mDataManager.mChallengeList.clear();
    }

    try {
      getChallengeListHandler mGetChallengeHandler = new getChallengeListHandler();
      Xml.parse(result, mGetChallengeHandler);
    } catch (SAXException e) {
      // A malformed reply empties the list, discarding whatever the handler added before the error
      // along with earlier entries.
      mDataManager.mChallengeList.clear();
    }

  }

  public static void parseLogin() {

    String result = dataManager.websResult;

    if (!result.equals("")) {

      try {

        // The same reply is parsed twice, once for login data and once for notifications; if the
        // first parse throws, the second is skipped.
        loginHandler mLoginHandler = new loginHandler();
        Xml.parse(result, mLoginHandler);

        getNotificationHandler mGetNotificationHandler = new getNotificationHandler();
        Xml.parse(result, mGetNotificationHandler);

      } catch (SAXException e) {
      }

    }
  }

  public static void parseCountryList() {

    String result = dataManager.websResult;

    if (!result.equals("")) {

      try {

        countryListHandler mCountryListHandler = new countryListHandler();
        Xml.parse(result, mCountryListHandler);

      } catch (SAXException e) {
      }

    }

  }

  public static void parseContact() {

    String result = dataManager.websResult;

    dataManager mDataManager = dataManager.getInstance();

    if (result.equals("")) {
      // method is compared with the call name searchContact to pick which list to clear: search
      // results for that call, the contact list otherwise.
      if (dataManager.method.equals("searchContact")) {
        mDataManager.mFoundContactList.clear();
      } else {
        mDataManager.mContactList.clear();
      }
    }

    try {
      getContactHandler mGetContactHandler = new getContactHandler();
      Xml.parse(result, mGetContactHandler);
    } catch (SAXException e) {
      // Same choice of list as above when the XML is malformed.
      if (dataManager.method.equals("searchContact")) {
        mDataManager.mFoundContactList.clear();
      } else {
        mDataManager.mContactList.clear();
      }
    }

  }

  public static fight parseFight() {

    String result = dataManager.websResult;
    // Stays null when the reply is empty or fails to parse, so callers must check for null.
    fight newFight = null;

    if (!result.equals("")) {

      try {

        playFightHandler mPlayFightHandler = new playFightHandler();
        Xml.parse(result, mPlayFightHandler);

        // The handler's mFight field carries the parsed fight out.
        newFight = mPlayFightHandler.mFight;

      } catch (SAXException e) {
      }
    }

    return newFight;

  }

  public static void parseLocation() {

    String result = dataManager.websResult;

    dataManager mDataManager = dataManager.getInstance();

    if (result.equals("")) {
      // Same clear-on-empty-or-error rule as the challenge list, for locations.
      mDataManager.mLocationList.clear();
    }

    try {
      getLocationHandler mGetLocationHandler = new getLocationHandler();
      Xml.parse(result, mGetLocationHandler);
    } catch (SAXException e) {
      mDataManager.mLocationList.clear();
    }

  }

  public static void parseFightList() {

    String result = dataManager.websResult;

    dataManager mDataManager = dataManager.getInstance();

    if (result.equals("")) {
      // The mini-fight list follows the same clearing rule.
      mDataManager.mMiniFightList.clear();
    }

    try {
      getLastMiniFightHandler mGetLastMiniFight = new getLastMiniFightHandler();
      Xml.parse(result, mGetLastMiniFight);
    } catch (SAXException e) {
      mDataManager.mMiniFightList.clear();
    }

  }

  public static void parseNotification() {

    String result = dataManager.websResult;

    dataManager mDataManager = dataManager.getInstance();

    if (result.equals("")) {
      // The notification list follows the same clearing rule.
      mDataManager.mNotificationList.clear();
    }

    try {
      getNotificationHandler mGetNotificationHandler = new getNotificationHandler();
      Xml.parse(result, mGetNotificationHandler);
    } catch (SAXException e) {
      mDataManager.mNotificationList.clear();
    }

  }

  public static void parseTournamentList() {

    String result = dataManager.websResult;

    dataManager mDataManager = dataManager.getInstance();

    if (result.equals("")) {
      // The tournament list follows the same clearing rule.
      mDataManager.mTournamentList.clear();
    }

    try {
      getTournamentListHandler mGetTournamentListHandler = new getTournamentListHandler();
      Xml.parse(result, mGetTournamentListHandler);
    } catch (SAXException e) {
      mDataManager.mTournamentList.clear();
    }

  }

  public static void parseFinishedTournamentDetails() {

    String result = dataManager.websResult;

    dataManager mDataManager = dataManager.getInstance();

    if (result.equals("")) {
      // Finished tournament details fill two lists, droids and fights, and both are cleared
      // together on empty or malformed input.
      mDataManager.mFinishedTournamentDroid.clear();
      mDataManager.mFinishedTournamentFight.clear();
    }

    try {
      getFinishedTournamentDetailsHandler mGetFinishedTournamentDetailsHandler = new getFinishedTournamentDetailsHandler();
      Xml.parse(result, mGetFinishedTournamentDetailsHandler);
    } catch (SAXException e) {
      mDataManager.mFinishedTournamentDroid.clear();
      mDataManager.mFinishedTournamentFight.clear();
    }

  }

  public static void parseWeapon() {

    String result = dataManager.websResult;

    dataManager mDataManager = dataManager.getInstance();

    if (result.equals("")) {
      // The weapon list follows the same clear-on-empty-or-error rule as the other list parsers.
      mDataManager.mWeaponList.clear();
    }

    try {
      getWeaponHandler mGetWeaponHandler = new getWeaponHandler();
      Xml.parse(result, mGetWeaponHandler);
    } catch (SAXException e) {
      mDataManager.mWeaponList.clear();
    }

  }

}
