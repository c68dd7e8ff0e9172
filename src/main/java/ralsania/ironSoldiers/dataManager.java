/*
 * Holds the game client's application-wide state in one shared instance and runs its calls to a
 * SOAP web service. Callers fill a parameter list with clearParam and addParam, then start
 * websCall or websCallWithoutDialog. A background thread sends the request and posts the outcome
 * to the UI thread, where callWebsFinished notifies the registered dataManagerEvents listener and
 * resetWebs releases the busy state. A 30-second timeout task competes with the answer, and
 * whichever finishes first ends the call. Preferences live in a SharedPreferences file opened
 * lazily from the main activity, and helper methods convert server strings, translate tactic keys
 * and tune OpenGL drawing settings.
 */
package ralsania.ironSoldiers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import javax.microedition.khronos.opengles.GL10;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

import ralsania.ironSoldiers.account.newAccountActivity;
import ralsania.ironSoldiers.contact.contactDetailsActivity;
import ralsania.ironSoldiers.elements.avatarElement;
import ralsania.ironSoldiers.elements.challenge;
import ralsania.ironSoldiers.elements.contact;
import ralsania.ironSoldiers.elements.droid;
import ralsania.ironSoldiers.elements.fight;
import ralsania.ironSoldiers.elements.location;
import ralsania.ironSoldiers.elements.miniFight;
import ralsania.ironSoldiers.elements.notification;
import ralsania.ironSoldiers.elements.tactic;
import ralsania.ironSoldiers.elements.tournament;
import ralsania.ironSoldiers.elements.tournament_droid;
import ralsania.ironSoldiers.elements.tournament_droid_fight;
import ralsania.ironSoldiers.elements.tournament_fight;
import ralsania.ironSoldiers.elements.weapon;
import ralsania.ironSoldiers.help.networkActivity;

public class dataManager {
	/**
	 * Shared instance, created lazily by getInstance(Activity); getInstance() without an argument
	 * returns null until that has run once.
	 */
	private static dataManager instanceOfDataManager;
	/**
	 * Receiver of the current call's result; replaced by each accepted websCall and invoked from
	 * callWebsFinished only when no network error was recorded.
	 */
	private	dataManagerEvents listener;
	
	// Main functions
			// Data Manager :
				// contains all "vars" of the application that have to be accessible on every screen
				// communicate between the web server and the application
				// acess to the global preferences system (Obj: singleton "settings" )
				
			// mCurrentActivity : point on the current displayed activity
			// mMainActivity: represent the root activity, used to change layout
			// files manager
	public  boolean OFFLINEMODE = false;
	public  String version = "0.9.2";
	/**
	 * initData appends Build.VERSION.RELEASE to this prefix, so a device reporting "4.0" ends up
	 * with "android 4.0".
	 */
	public  String operating_system = "android ";
	public  int screenWidth = 320;
	public  int screenDensity = DisplayMetrics.DENSITY_MEDIUM;
	/**
	 * Activity last passed to getInstance(Activity); it starts the splash screen or progress
	 * dialog, resolves strings in translateString and is measured in setUpEngineOpenGL_screen.
	 */
	private Activity mCurrentActivity = null;
	/**
	 * Used for toasts, for starting the network, account and details screens, and for opening the
	 * preferences file, so it must be set before those paths run.
	 */
	public ironSoldiersActivity mMainActivity = null;
	public boolean displaySplashScreen = true;

		// NETWORK :
			// Control webS call (asynchronous calls)
			// call parameter physical addresses
			// splashScreen/wait dialog network waiting
	private String NAMESPACE = "http://tempuri.org/";
	public  String controler_unit = "http://game-server.example";
	private String loadBalancer = "http://game-server.example";
	private String halfURL = "/webS/service.asmx?wsdl";
	private String halfURLAvatars = "/assets/avatars/";
	private String halfURLCountries = "/assets/countries/";
	private String halfURLAssets = "/assets/";
	
	/**
	 * Initial values built from controler_unit; setupUrls rebuilds all four from whichever base it
	 * receives, and the constructor calls it with loadBalancer through initData.
	 */
	private String URL = controler_unit + halfURL;
	public  String URLAvatars = controler_unit + halfURLAvatars;
	public  String URLCountries = controler_unit + halfURLCountries; 
	public  String URLAssets = controler_unit + halfURLAssets; 
	
	/**
	 * Empty means no session: websCall fills it with a random UUID before sending,
	 * websCallWithoutDialog refuses to run while it is empty, and a failed loginUser clears it
	 * again.
	 */
	public String session_pass = "";
	/**
	 * Bound to the looper of the thread that built the singleton; the worker thread posts its
	 * outcome through it, so building the singleton on the UI thread is what makes completion run
	 * there.
	 */
	final Handler uiThreadCallback = new Handler();
	public boolean networkError = false;
	
	protected splashScreenActivity mySplashScreenActvity;
	protected ProgressDialog myProgressDialog;
      /**
       * Raw response text; cleared when a call starts and set on the UI thread just before
       * callWebsFinished reads it.
       */
      public static String websResult ;
      /**
       * Flat list that alternates name and value; only clearParam creates it, so clearParam has to
       * run before the first addParam.
       */
      private static ArrayList<String> params;

	public static String method;
	/**
	 * True by default; websCallWithoutDialog sets it false for a single call, and resetWebs
	 * restores it.
	 */
	public static boolean waiting_dialog = true;
	/**
	 * Allows one call in flight; while it is true, clearParam, addParam and websCall do nothing.
	 */
	public static boolean busy = false;

	/**
	 * These four drawing settings are persisted by setOpenGL_preferences and reloaded by
	 * getPreferenceObj.
	 */
	public int mDrawPriority = 0;
	public int filter = GL10.GL_NEAREST;  
	public int wrap = GL10.GL_REPEAT;
	public int environementMode = GL10.GL_MODULATE;
	
	/**
	 * Logical width is fixed at 480; setUpEngineOpenGL_screen recomputes the height from the
	 * screen's aspect ratio.
	 */
	public float GAME_WIDTH = 480;
	public float GAME_HEIGHT = 840;

	public String errorContentToSend = "";
	
	private Handler mHandlerWebsCallTimeOut = new Handler();
	private int websCallNumber = 0;
	/**
	 * Armed for 30 seconds by websCall and cancelled by callWebsFinished. When it fires first,
	 * incrementing websCallNumber makes the worker's later answer a no-op, so only this error path
	 * completes the call.
	 */
	private Runnable mTaskWebsCallTimeOut = new Runnable() {
		public void run() {
			websCallNumber++;
			networkError = true;
			callWebsFinished();
		}
	};
	
	
	// FIGHT
	public static String[] play_speed = new String[] {
		"X 1",
		"X 1/2",
		"X 1/4",
		"X 1/8",
		"X 1/16"
		
	};
	/**
	 * Condition keys; translateString maps each one to a localized label, and translateTab keeps
	 * this order.
	 */
	public static String[] conditions = new String[] {
		"health_more_80",
		"health_more_60",
		"health_more_40",
		"health_more_20",
		"health_less_80",
		"health_less_60",
		"health_less_40",
		"health_less_20",
		"3_missed_shoots",
		"5_missed_shoots",
		"10_missed_shoots",
		"loop_3_sec",
		"loop_5_sec",
		"loop_10_sec",
		"health_loose_5",
		"health_loose_10",
		"health_loose_20",
		"empty_armo"
	};
	/**
	 * Action keys, translated the same way as the conditions.
	 */
	public static String[] actions = new String[] {
		"use_next_weapon",
		"use_weapon_1",
		"use_weapon_2",
		"use_weapon_3",
		"use_weapon_4",
		"use_weapon_5",
		"wait_1_sec",
		"wait_3_sec",
		"wait_5_sec"
	};
	
	public int play_fight_speed = 1;
	public boolean add_fighter_in_contact = false;
	public boolean add_fighter_in_contact_when_challenge = false;
	public int available_mini_fight_nbr = 0;
	public int new_notification_nbr = 0;
	public String next_challenger ="";
	
	public int nb_contact = 0;
	public int nb_weapon = 0;
	public int nb_tactic = 0;
	
	public String gameName = "";
	
	public int scoreResult = 0;
	public int currentHighScore = 0;
	
	public int finished_tournament_id_tournament = 0;
	public int finished_tournament_id_droid = 0;
	public int finished_tournament_id_fight = 0;	

	public String mAvatarSetup = "";
	public String search = "";

	public int idString_text;
	public int idString_title;

	/***************/
	/** LISTS/OBJ **/
	/***************/
	public String nickname = "";
	
	/**
	 * initData resets these flags to false; nothing else in this class reads them.
	 */
	public Boolean mContactListAsked = false;
	public Boolean mLocationListAsked = false;
	public Boolean mMiniFightListAsked = false;
	public Boolean mChallengeListAsked = false;
	public Boolean mTournamentListAsked = false;
	public Boolean mWeaponListAsked = false;
	
	public weapon mWeapon;
	public ArrayList<weapon> mWeaponList;
	
	public ArrayList<tactic> mTacticList;
	
	public ArrayList<tactic> mTacticListTemp;
	public int mTacticListTempPosition;
	
	public droid mDroid;
	
	public contact mContact;
	public ArrayList<contact> mContactList;
	public ArrayList<contact> mFoundContactList;
	
	public location mLocation;
	public ArrayList<location>mLocationList;
	
	public miniFight mMiniFight;
	public ArrayList<miniFight>mMiniFightList;
	
	public fight mFight;
	
	public challenge mChallenge;
	public ArrayList<challenge>mChallengeList;

	public ArrayList<tournament_fight> mFinishedTournamentFight;
	public ArrayList<tournament_droid_fight> mFinishedTournamentDroidFight;
	public ArrayList<tournament_droid> mFinishedTournamentDroid;
	public tournament mTournament;
	public ArrayList<tournament> mTournamentList;
	
	public notification mNotification;
	public ArrayList<notification> mNotificationList;
	
	public ArrayList<avatarElement> mAvatarElement;
	public fileManager mFilemanager;
	
	// WHEN CREATE FIGHT : PREPARE VARS
	public String avatarFighter1;
	public String avatarFighter2;

		// TEXT EDITION
	public Typeface textFont; 
	public Typeface titleFont;
	
	/**
	 * Running initData here means every list starts empty and the URLs point at loadBalancer.
	 */
	public dataManager(){
		initData();
	}

	/*************************/
	/****** INIT MANAGERS ****/
	/*************************/
	public static dataManager getInstance(Activity act){
		if(instanceOfDataManager == null){
			instanceOfDataManager = new dataManager();
		}
		instanceOfDataManager.mCurrentActivity = act;
		return instanceOfDataManager;
	}

	public static dataManager getInstance(){
		return instanceOfDataManager;
	}

	/**
	 * Replaces every list with a new empty one, so references held elsewhere to the old lists stop
	 * seeing updates. It also resets the drawing settings to draw priority 1 with nearest
	 * filtering, repeat wrapping and modulate mode.
	 */
	public void initData(){
		// init lists
		mContactListAsked= false;
		mLocationListAsked= false;
		mMiniFightListAsked= false;
		mChallengeListAsked= false;
		mTournamentListAsked= false;
		mWeaponListAsked= false;
		mContactList = new ArrayList<contact>();
		mFoundContactList = new ArrayList<contact>();
		mLocationList = new ArrayList<location>();
		mMiniFightList = new ArrayList<miniFight>();
		mChallengeList = new ArrayList<challenge>();
		mTournamentList = new ArrayList<tournament>();
		mFinishedTournamentDroid= new ArrayList<tournament_droid>();
		mFinishedTournamentDroidFight= new ArrayList<tournament_droid_fight>();
		mFinishedTournamentFight= new ArrayList<tournament_fight>();
		mWeaponList= new ArrayList<weapon>();
		mNotificationList = new ArrayList<notification>();
		mTacticList= new ArrayList<tactic>();
		mAvatarElement = new ArrayList<avatarElement>();
		mFilemanager = new fileManager();
		
		// set up unit balancer url
		setupUrls(loadBalancer);
		
		operating_system = operating_system + Build.VERSION.RELEASE;
		
		mDrawPriority = 1;
		filter = GL10.GL_NEAREST;  
		wrap = GL10.GL_REPEAT;
		environementMode = GL10.GL_MODULATE;
	}
	

	/**
	 * An empty base is ignored and the previous URLs stay in place; for a base B, the service URL
	 * becomes B + halfURL. controler_unit itself is not changed here.
	 */
	public void setupUrls(String url_name){
		if( !url_name.equals("") ){
			URL = url_name + halfURL;
			URLAvatars = url_name + halfURLAvatars; 
			URLCountries = url_name + halfURLCountries;
			URLAssets = url_name + halfURLAssets;
		}
	}
	
	/*******************/
	/** WEB COMMANDES **/
	/*******************/
	public void clearParam(){
		if(!busy){
			if(params==null){
				params = new ArrayList<String>();
			}
			params.clear();
		}
	}
	
	/**
	 * Appends the name and then the value as two entries; the worker reads them back in pairs from
	 * index 0.
	 */
	public void addParam( String param, String value){
		if(!busy){
			params.add(param);
			params.add(value);
		}
	}
	
	// WITHOUT LOADING SCREEN
	public void websCallWithoutDialog(String method_, dataManagerEvents listen){
		if(!busy && !session_pass.equals("") && OFFLINEMODE == false ){
			waiting_dialog = false;
			websCall(method_,listen);
		}
	}
	
	// WITH LOADING SREEN
	public void websCall(String method_, dataManagerEvents listen){
		if(mCurrentActivity != null && !busy && OFFLINEMODE == false ){
			busy = true;
			listener = listen;
			
			// The splash screen is used while displaySplashScreen is true. resetWebs clears that
			// flag after finishing a registered splash screen, so later calls show a progress
			// dialog instead.
			if( waiting_dialog && displaySplashScreen ){
				
				Intent myIntent_ = new Intent(mCurrentActivity, splashScreenActivity.class);
				mCurrentActivity.startActivity(myIntent_);
			}else if( waiting_dialog ){

				myProgressDialog = ProgressDialog.show(mCurrentActivity, mCurrentActivity.getString(R.string.loading_title) , mMainActivity.getString(R.string.loading_content), true);
			
			}
			method = method_;

			// NO SESSION YET: USE A RANDOM SECRET
			if(session_pass.equals("")){
				session_pass = UUID.randomUUID().toString();
			}
			// Both inserts go to index 0 in reverse order, so the list gains a leading pair: [a,
			// 1] becomes [session_pass, X, a, 1].
			params.add(0,session_pass);
			params.add(0,"session_pass");
			
			Log.i("WEBSLOG", "websCall "+ method);
			
			websResult = "";
			
			// Any pending timeout is cancelled before a new 30000 ms one is armed, so only one
			// timeout task is ever waiting.
			mHandlerWebsCallTimeOut.removeCallbacks(mTaskWebsCallTimeOut);
			mHandlerWebsCallTimeOut.postDelayed(mTaskWebsCallTimeOut, 30000);
			
			//  Create a Runnable to implement on call finished. The answer of a call that timed out is dropped.
			final int callNumber = ++websCallNumber;
			// One-element arrays let the worker thread write results that the UI runnable reads
			// later, since anonymous classes can only capture final locals.
			final String[] result = new String[] { "" };
			final boolean[] error = new boolean[] { false };
			final Runnable runInUIThread = new Runnable() {
			    public void run() {
			        if(callNumber != websCallNumber) return;
			        websResult = result[0];
			        networkError = error[0];
			        callWebsFinished();
			    }
			};

			// Start thread to call web service.
			new Thread() {
			    public void run() {
					networkError = false;
					try {
						SoapObject request = new SoapObject(NAMESPACE, method);

						// Each name/value pair becomes one request property, in list order,
						// starting with the session pair.
						for( int cpt_params = 0 ; cpt_params < params.size();cpt_params+=2){
							request.addProperty(params.get(cpt_params), params.get(cpt_params+1));
						}

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
						// Selects the .NET-style encoding that ksoap2 offers for such services.
						envelope.dotNet = true;
						envelope.setOutputSoapObject(request);
						AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);

						// The SOAP action is the namespace followed by the method name.
						androidHttpTransport.call(NAMESPACE+method, envelope);
						// A response that is not a primitive makes this cast throw
						// ClassCastException, which is handled below as an error.
						SoapPrimitive resultPrimitive = (SoapPrimitive) envelope
								.getResponse();
						result[0] = resultPrimitive.toString();

					} catch (IOException e) {
						error[0] = true;
						Log.i("WEBSLOG", "ERROR WEBS IOException " + e.getLocalizedMessage());
						result[0] = "";
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						error[0] = true;
						Log.i("WEBSLOG", "ERROR WEBS XmlPullParserException " + result[0]);
						result[0] = "";
					} catch (ClassCastException e) {
						e.printStackTrace();
						error[0] = true;
						Log.i("WEBSLOG", "ERROR WEBS ClassCastException " + result[0]);
						result[0] = "";
					}
					
					// Success and the caught failures both reach the UI thread through this single
					// post.
					uiThreadCallback.post(runInUIThread);
			    }
			}.start();
		}	
	}
	
    /**
     * Runs on the UI thread, reached either from the posted answer or from the timeout task;
     * cancelling the timeout first stops a second completion.
     */
    public void callWebsFinished(){
 
		mHandlerWebsCallTimeOut.removeCallbacks(mTaskWebsCallTimeOut);
    	
    	// Errors are reported this way only when a wait UI was requested and the main activity
    	// exists. A silent call with an error goes to the else branch, where networkError being
    	// true still skips onWebsResult.
    	if(networkError && waiting_dialog  && mMainActivity!= null){
    		
			Toast toast = Toast.makeText(mMainActivity.getApplicationContext(),R.string.error_network, Toast.LENGTH_SHORT);
			toast.show();    		

			if(listener!=null && OFFLINEMODE == false){
				Intent myIntent = new Intent( mMainActivity, networkActivity.class);
				mMainActivity.startActivity(myIntent);
			}
			
			resetWebs();
			
    	}else{
	    	// IF SUBSCRIBE OR LOGIN OPERATION
	    	// SPECIFIC CODE FOR THESES FUNCTION ONLY ***************
	    	if(method.equals("createAccount") || method.equals("loginUser") || method.equals("transfertAccount")){
	
	    		// LOGIN ERROR: FORGET THE SESSION AND OPEN THE NEW ACCOUNT SCREEN
	    		if(websResult.equals("error_login")){
	    			if(method.equals("loginUser")){
	    				session_pass = "";
	    				
	    				if(mMainActivity!=null){
		    				Intent myIntent_newAccount = new Intent( mMainActivity, newAccountActivity.class);
		    				
		    				mMainActivity.startActivity(myIntent_newAccount);
	    				}
	    			}
	    		}else{
	    			// A successful account answer is recognised by the marker <Schema1. Anything
	    			// else, including the empty result of a failed call, shows an error toast.
	    			if(websResult.indexOf("<Schema1")==-1){
						Toast toast = Toast.makeText(mMainActivity.getApplicationContext(),R.string.error, Toast.LENGTH_SHORT);
						toast.show();

						if(networkError==false && listener!=null){
							listener.onWebsResult();
						}
	    			}else{
						parseWebResult.parseLogin();
						Toast.makeText(mMainActivity.getApplicationContext(),R.string.subscribe_ok, Toast.LENGTH_SHORT).show();
						
						// Persisting the session lets getPreferenceObj restore it at the next
						// start.
						setPreference("session_pass",session_pass);
						
						if(networkError==false && listener!=null){
							listener.onWebsResult();
						}
						// destroy all intents.frames.act
						finishAllIntents();
					}
					// Resets here and returns, so the shared resetWebs below does not run a second
					// time.
					resetWebs();
					return;
				}
			}else{
				if(networkError==false && listener!=null){
					listener.onWebsResult();
				}
			}
			
			resetWebs();
    	}
    }
    
    /**
     * Closes whichever wait UI is open and releases busy; every completed, failed or timed-out
     * call must pass through here before another call is accepted.
     */
    public void resetWebs(){
    	if(mySplashScreenActvity!= null ){
			mySplashScreenActvity.finish();
			mySplashScreenActvity = null;
			displaySplashScreen = false;
		}
		// Silent calls never open a dialog, so the dismissal is limited to calls that requested
		// one.
		if( waiting_dialog && myProgressDialog != null ){
			myProgressDialog.dismiss();
		}
		waiting_dialog = true;
		busy = false;
    }
	
	/*******************/
	/** DATA HANDLING **/
	/*******************/
    public void getPreferenceObj(){
    	if(settings == null){
	    	settings = mMainActivity.getSharedPreferences("DroidCombat", Context.MODE_PRIVATE);
    	}
    	
    	nickname = getPreference("nickname", "");
	    session_pass   = getPreference("session_pass", UUID.randomUUID().toString());

	    mDrawPriority = getIntPreference("mDrawPriority", mDrawPriority);
	    filter = getIntPreference("filter", filter);
	    wrap = getIntPreference("wrap", wrap);
	    environementMode = getIntPreference("environementMode", environementMode);
	    
	    String controler_stock =  getPreference("controler_unit", "" );
	    if( !controler_stock.equals("") ){
	    	controler_unit = controler_stock;
	    	setupUrls(controler_unit);
	    }
    }
    
	/**
	 * Opened lazily by each accessor below, all of which use the same file name in private mode.
	 */
	private SharedPreferences settings;
		
	public void setPreference(String key, String value){
    	if(settings == null){
	    	settings = mMainActivity.getSharedPreferences("DroidCombat", Context.MODE_PRIVATE);
    	}
    	
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(key,value);
	    editor.commit();
	}
	
	public String getPreference(String key, String default_){
    	if(settings == null){
	    	settings = mMainActivity.getSharedPreferences("DroidCombat", Context.MODE_PRIVATE);
    	}
    	
	    return settings.getString(key, default_);
	}
	
	public void setIntPreference(String key, int value){
		Log.i("WEBSLOG", key + "   " + value );
    	if(settings == null){
	    	settings = mMainActivity.getSharedPreferences("DroidCombat", Context.MODE_PRIVATE);
    	}
    	
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt(key,value);
	    editor.commit();
	}
	
	public int getIntPreference(String key, int default_){
    	if(settings == null){
	    	settings = mMainActivity.getSharedPreferences("DroidCombat", Context.MODE_PRIVATE);
    	}
    	
	    return settings.getInt(key, default_);
	}	    
	

	public void setBooleanPreference(String key, Boolean value){
    	if(settings == null){
	    	settings = mMainActivity.getSharedPreferences("DroidCombat", Context.MODE_PRIVATE);
    	}
    	
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean(key,value);
	    editor.commit();
	}
	
	/**
	 * Missing keys read as false.
	 */
	public Boolean getBooleanPreference(String key){
    	if(settings == null){
	    	settings = mMainActivity.getSharedPreferences("DroidCombat", Context.MODE_PRIVATE);
    	}
    	
	    return settings.getBoolean(key, false);
	}
	
    /**************************/    
	/**** DATA TRANSLATOR *****/
	/** STR INT, BOOL, TABS ***/
	/**************************/

   	/** GET STR **/
	public String getStr(String src){
		
		String result = "";
		
		if(src!=null){
			result = src;
 		}
		
		return result;
	}
	
	/** GET INT **/
	public int getInt(String src){
		
		int result = 0;
		
		if(src!=null && !src.equals("")){
			try {
				result = Integer.decode( src );
			} catch (NumberFormatException e) {
			}
		}
		
		return result;
	}
	
	/** GET BOOLEAN **/
	public boolean getBoolean(String src){
		
		boolean result = false;
		
		if(src!=null && src.equals("true")){
			result = true;
 		}
		
		return result;
	}
	

	/** GET INT TABLE FROM A COMMA SEPARATED LIST **/
	public int[] getIntTab(String src){
		
		int[] result;
		
		if(src==null || src.equals("")){
			result = new int[0];
 		}else{
			try {
				String[] temp;
				temp = src.split(",");
				
				result = new int[temp.length];
				
				if(temp.length>1){
					Log.i("DATATATATA",src);
				}
				
				for( int cpt_temp = 0 ; cpt_temp < temp.length ; cpt_temp++ ){
					result[cpt_temp] = Integer.decode( temp[cpt_temp] );   
				}
			} catch (NumberFormatException e) {
				result = new int[0];
			}
 		}
		
		return result;
	}
	
	/** MANAGE COUNTRIES NAME/POS **/
	public int[] countries_id = new int[0];
	public String[] countries_name = new String[0];
	public int[] countries_x = new int[0];
	public int[] countries_y = new int[0];
	
	/**
	 * Linear search by id; an unknown id gives an empty string.
	 */
	public String getCountryName(int country_id){
		String  response = "";
		for( int cpt_countries=0;cpt_countries<countries_id.length;cpt_countries++){
			if(countries_id[cpt_countries] == country_id){
				response = countries_name[cpt_countries];
				break;
			}
		}
		return response;		
	}

	/**
	 * Returns the index of the first matching id; an unknown id also returns 0, the same value as
	 * a match at the first index.
	 */
	public int getCountryPosition(int country_id){
		int  response = 0;
		for( int cpt_countries=0;cpt_countries < countries_id.length;cpt_countries++){
			if(countries_id[cpt_countries] == country_id){
				response = cpt_countries;
				break;
			}
		}
		return response;		
	}
	
	/** TRANSLATE CONDITIONS / ACTIONS **/
	public String[] translateTab(String[] entree) {
		
		String[] result = new String[entree.length];
		
		for( int cpt_entree=0;cpt_entree<entree.length;cpt_entree++){
			result[cpt_entree] = translateString(entree[cpt_entree]);
		}
		
		return result;
	}
	
	/**
	 * Maps each condition and action key to its localized label through mCurrentActivity; an
	 * unrecognised key gives an empty string.
	 */
	public String translateString(String entree){
		
		return  (entree.equals("health_more_80"))?mCurrentActivity.getString(R.string.health_more_80):
				((entree.equals("health_more_60"))?mCurrentActivity.getString(R.string.health_more_60):
				((entree.equals("health_more_40"))?mCurrentActivity.getString(R.string.health_more_40):
				((entree.equals("health_more_20"))?mCurrentActivity.getString(R.string.health_more_20):
				((entree.equals("health_less_80"))?mCurrentActivity.getString(R.string.health_less_80):
				((entree.equals("health_less_60"))?mCurrentActivity.getString(R.string.health_less_60):
				((entree.equals("health_less_40"))?mCurrentActivity.getString(R.string.health_less_40):
				((entree.equals("health_less_20"))?mCurrentActivity.getString(R.string.health_less_20):
				((entree.equals("3_missed_shoots"))?mCurrentActivity.getString(R.string._3_missed_shoots):
				((entree.equals("5_missed_shoots"))?mCurrentActivity.getString(R.string._5_missed_shoots):
				((entree.equals("10_missed_shoots"))?mCurrentActivity.getString(R.string._10_missed_shoots):
				((entree.equals("loop_3_sec"))?mCurrentActivity.getString(R.string.loop_3_sec):
				((entree.equals("loop_5_sec"))?mCurrentActivity.getString(R.string.loop_5_sec):
				((entree.equals("loop_10_sec"))?mCurrentActivity.getString(R.string.loop_10_sec):
				((entree.equals("health_loose_5"))?mCurrentActivity.getString(R.string.health_loose_5):
				((entree.equals("health_loose_10"))?mCurrentActivity.getString(R.string.health_loose_10):
				((entree.equals("health_loose_20"))?mCurrentActivity.getString(R.string.health_loose_20):
				((entree.equals("empty_armo"))?mCurrentActivity.getString(R.string.empty_armo):
				((entree.equals("use_next_weapon"))?mCurrentActivity.getString(R.string.use_next_weapon):
				((entree.equals("use_weapon_1"))?mCurrentActivity.getString(R.string.use_weapon_1):
				((entree.equals("use_weapon_2"))?mCurrentActivity.getString(R.string.use_weapon_2):
				((entree.equals("use_weapon_3"))?mCurrentActivity.getString(R.string.use_weapon_3):
				((entree.equals("use_weapon_4"))?mCurrentActivity.getString(R.string.use_weapon_4):
				((entree.equals("use_weapon_5"))?mCurrentActivity.getString(R.string.use_weapon_5):
				((entree.equals("wait_1_sec"))?mCurrentActivity.getString(R.string.wait_1_sec):
				((entree.equals("wait_3_sec"))?mCurrentActivity.getString(R.string.wait_3_sec):
				((entree.equals("wait_5_sec"))?mCurrentActivity.getString(R.string.wait_5_sec):
				""))))))))))))))))))))))))));
	}
	
	
	/** DATA DISPLAY **/
	public boolean findAndOpenDetails(int id_droid_){
		
		boolean finded = false;
		
		for( int cpt_Contact=0;cpt_Contact<mContactList.size();cpt_Contact++){
			if(mContactList.get(cpt_Contact).id_droid==id_droid_){
				mContact = mContactList.get(cpt_Contact);
				finded = true;
				Intent myIntent_ = new Intent(  mMainActivity, contactDetailsActivity.class);
				mMainActivity.startActivity(myIntent_);
				break;
			}
		}
		
		return finded;
	}
	
	/**
	 * Finishes and clears each slot that holds an activity; empty slots are skipped.
	 */
	public void finishAllIntents(){   
		if(act1!=null){
			act1.finish();
			act1 = null;
		}
		if(act2!=null){
			act2.finish();
			act2 = null;
		}
		if(act3!=null){
			act3.finish();
			act3 = null;
		}
		if(act4!=null){
			act4.finish();
			act4 = null;
		}
	}
	
	public Activity act1;
	public Activity act2;
	public Activity act3;
	public Activity act4;
	
	/** CHANGE DISPLAY MODE **/
	public void selectIntent(int id_icon){
		
		mMainActivity.loadView(id_icon);
		
		mMainActivity.selectIcon(id_icon);
	}


	
	/***********************/
	/** DATA APPEARENCE ****/
	/*** POWERFULLNESS *****/
	/***********************/
	public void setUpEngine_default(){	  
			if(Build.MODEL.equals("Desire HD")){
				mDrawPriority = 0;
				filter = GL10.GL_LINEAR;  
				wrap = GL10.GL_CLAMP_TO_EDGE;
				environementMode = GL10.GL_MODULATE;
			}
			setUpEngineOpenGL_screen();
	}
    
	/**
	 * Setting 1 gives priority 1 and setting 2 gives 0; any other value leaves it unchanged, but
	 * the settings are saved either way.
	 */
	public void setUpEngineOpenGL_draw(int setting){
			if(setting==1){
				mDrawPriority = 1;
			}
			if(setting==2){
				mDrawPriority = 0;
			}
			
			setOpenGL_preferences();
	}      
    
	/**
	 * Setting 1 selects nearest filtering with repeat wrapping, and setting 2 selects linear
	 * filtering with edge clamping; other values change nothing but are still saved.
	 */
	public void setUpEngineOpenGL_quality(int setting){
			if(setting==1){
				filter = GL10.GL_NEAREST;  
				wrap = GL10.GL_REPEAT;
				environementMode = GL10.GL_MODULATE;
			}
			if(setting==2){
				filter = GL10.GL_LINEAR;  
				wrap = GL10.GL_CLAMP_TO_EDGE;
				environementMode = GL10.GL_MODULATE;
			}
			setOpenGL_preferences();
	}  
	/**
	 * Writes the four drawing settings under the keys that getPreferenceObj reads back.
	 */
	public void setOpenGL_preferences(){

	    setIntPreference("mDrawPriority", mDrawPriority);
	    setIntPreference("mDrawPriority", mDrawPriority);
	    setIntPreference("filter", filter);
	    setIntPreference("wrap", wrap);
	    setIntPreference("environementMode", environementMode);		
	}

	/**
	 * Uses mCurrentActivity's display. Example: 720x1280 gives 480*1280/720 = 853.33, rounded to
	 * 853, while 480x800 gives exactly 800.
	 */
	public void setUpEngineOpenGL_screen(){
			DisplayMetrics dm = new DisplayMetrics();
			mCurrentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			GAME_WIDTH = 480;
			GAME_HEIGHT = Math.round((GAME_WIDTH * dm.heightPixels) / dm.widthPixels);
	}
	
	/**************************/
	/** DATA DISPLAY JOINT ****/
	/**************************/
	public String formatLastMinute(String ref, int minutes){
		return  (minutes < 60)?ref.replace("_nbr_", minutes + " min"):
				((minutes < 1440)?ref.replace("_nbr_", ( minutes / 60 ) + " h"):
				ref.replace("_nbr_", ( minutes / 1440 ) + " j"));
	}
	
	/**
	 * An empty value gives the "never" string and "0" gives "today"; any other value is followed
	 * by the day suffix, so "3" becomes "3" plus that suffix.
	 */
	public String formatLastDay(String ref){
		Resources res = mMainActivity.getResources();
		return  (ref.equals(""))?res.getString(R.string.never):
				((ref.equals("0"))?res.getString(R.string.today):
				ref + res.getString(R.string.day));
	}
	
}
