/*
 * Hosts a row of nine tab pages inside one screen, each page being a child activity started
 * through the local activity manager. onCreate builds the tab list, and setup turns it into an
 * icon strip and loads tab 0. onTouch reads taps and thumb drags on the strip, previews the tab
 * under the finger, and calls loadView and selectIcon on release. loadView swaps the child's decor
 * view into tab_content. Children must implement mainPageEvents, because resume, pause and menu
 * events are cast and forwarded to whichever child viewIndex names.
 */
package ralsania.ironSoldiers;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import java.util.ArrayList;

import ralsania.ironSoldiers.account.accountActivity;
import ralsania.ironSoldiers.artificialintelligence.artificialintelligenceActivity;
import ralsania.ironSoldiers.challenge.challengeActivity;
import ralsania.ironSoldiers.contact.contactActivity;
import ralsania.ironSoldiers.elements.tabWidget;
import ralsania.ironSoldiers.miniFight.miniFightActivity;
import ralsania.ironSoldiers.tournament.tournamentActivity;
import ralsania.ironSoldiers.training.trainingActivity;
import ralsania.ironSoldiers.weapons.weaponActivity;

public class ironSoldiersActivity extends ActivityGroup implements View.OnTouchListener {
	
	/**
	 * Shared singleton fetched in onCreate; it also receives screen metrics, fonts and a reference
	 * to this activity.
	 */
	private dataManager mDataManager;
	
	/**
	 * Index into mTabWidget of the page on screen; -1 until the first successful loadView.
	 */
	private int viewIndex = -1;
    /**
     * Container into which loadView places the current child's decor view.
     */
    private FrameLayout tab_content;
    /**
     * Touch area for the icon strip; every touch on it goes to onTouch.
     */
    private FrameLayout tab_widget;
    /**
     * Tab definitions; list position is the tab index used by the strip, viewIndex and loadView.
     */
    private ArrayList<tabWidget> mTabWidget;
    
    /**
     * Preview panel shown during a tap or drag and hidden again on ACTION_UP.
     */
    private LinearLayout tab_description;
    private TextView tab_description_txt;
    private TextView tab_description_title_txt;
    private ImageView tab_description_img;
    
    /**
     * Row of tab icons; a negative left padding scrolls it left.
     */
    private LinearLayout tab_widget_icon;
    /**
     * Drag thumb; its left padding is its x position on the strip.
     */
    private ImageView tab_widget_thumb;
    
    /**
     * Set on each touch from the strip width; selectIcon reuses the values from the last touch.
     */
    private int screenSize;
    private int iconSize;
    private int thumbSize;
    /**
     * True while the touch is a thumb drag, false after a press on another icon; ACTION_UP resets
     * it to true.
     */
    private boolean dragging = true;
    
    /**
     * Tab whose description the preview panel currently shows, so a move only rewrites it when the
     * tab changes.
     */
    private int tempIcon = -1;
    
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.ironsoldiers);
        
        tab_content = (FrameLayout)findViewById(R.id.tab_content);
        tab_description = (LinearLayout)findViewById(R.id.tab_description);
        tab_description_txt = (TextView)findViewById(R.id.tab_description_txt);
        tab_description_title_txt = (TextView)findViewById(R.id.tab_description_title_txt);
        tab_description_img = (ImageView)findViewById(R.id.tab_description_img);
        
        tab_widget = (FrameLayout)findViewById(R.id.tab_widget);
        tab_widget.setOnTouchListener(this);
        
        tab_widget_icon = (LinearLayout)findViewById(R.id.tab_widget_icon);
        tab_widget_thumb = (ImageView)findViewById(R.id.tab_widget_thumb);
        
        //save data directly in MainActivity
    	mDataManager = dataManager.getInstance(this);
    	mDataManager.mMainActivity = this;
    	mDataManager.mFilemanager.mMainActivity = this;
        
        //save the screen density
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 		
		Display display = wm.getDefaultDisplay(); 
		mDataManager.screenWidth = display.getWidth();
		// Only widths of exactly 320, exactly 480 or below 320 set a density; any other width
		// leaves screenDensity unchanged.
		if(mDataManager.screenWidth == 320){ mDataManager.screenDensity = DisplayMetrics.DENSITY_MEDIUM; }				
		if(mDataManager.screenWidth == 480){ mDataManager.screenDensity = DisplayMetrics.DENSITY_HIGH; }
		if(mDataManager.screenWidth < 320){ mDataManager.screenDensity = DisplayMetrics.DENSITY_LOW; }
        
        //Load fonts
        mDataManager.titleFont = Typeface.createFromAsset(getAssets(), "fonts/Giantypo.otf");
        mDataManager.textFont = Typeface.createFromAsset(getAssets(), "fonts/Sony_Sketch_EF.ttf");
        mDataManager.setUpEngine_default();
        
        //Load settings
        mDataManager.getPreferenceObj();
        
        tab_description_title_txt.setTypeface(mDataManager.titleFont);
        tab_description_txt.setTypeface(mDataManager.textFont);
        
        // Each mId must be unique, because loadView uses it as the local activity id to find an
        // already started child.
        mTabWidget = new ArrayList<tabWidget>();
            
        tabWidget tw = new tabWidget();
        tw.mId = "homeActivity";
        tw.mIconRessourceId = R.drawable.news;
        tw.mTitle = "Home";
        tw.mDescription = "You status and last news";
        tw.mBigIconRessourceId = R.drawable.news;
        tw.mClass = homeActivity.class;
        tw.mMenuRessourceId = R.menu.menu_home;
        mTabWidget.add(tw);
            
        tw = new tabWidget();
        tw.mId = "trainingActivity";
        tw.mIconRessourceId = R.drawable.performance;
        tw.mTitle = "Performance";
        tw.mDescription = "Make your droid fast and powerful !";
        tw.mBigIconRessourceId = R.drawable.performance;
        tw.mClass = trainingActivity.class;
        tw.mMenuRessourceId = R.menu.menu_help;
        mTabWidget.add(tw);

        tw = new tabWidget();
        tw.mId = "weaponActivity";
        tw.mIconRessourceId = R.drawable.weapon;
        tw.mTitle = "Weapons";
        tw.mDescription = "Get the best weapons !";
        tw.mBigIconRessourceId = R.drawable.weapon;
        tw.mClass = weaponActivity.class;
        tw.mMenuRessourceId = R.menu.menu_help_refresh;
        mTabWidget.add(tw);
            
        tw = new tabWidget();
        tw.mId = "artificialintelligenceActivity";
        tw.mIconRessourceId = R.drawable.brain;
        tw.mTitle = "Intelligence";
        tw.mDescription = "Make your droid smart !";
        tw.mBigIconRessourceId = R.drawable.brain;
        tw.mClass = artificialintelligenceActivity.class;
        tw.mMenuRessourceId = R.menu.menu_help;
        mTabWidget.add(tw);

        tw = new tabWidget();
        tw.mId = "contactActivity";
        tw.mIconRessourceId = R.drawable.contacts;
        tw.mTitle = "Contacts";
        tw.mDescription = "Discover the comunity";
        tw.mBigIconRessourceId = R.drawable.contacts;
        tw.mClass = contactActivity.class;
        tw.mMenuRessourceId = R.menu.menu_help_refresh;
        mTabWidget.add(tw);
            
        tw = new tabWidget();
        tw.mId = "miniFightActivity";
        tw.mIconRessourceId = R.drawable.mini_fight;
        tw.mTitle = "Mini fights";
        tw.mDescription = "Fight against somebody you don't know,\nmake new contacts and win credits !";
        tw.mBigIconRessourceId = R.drawable.mini_fight;
        tw.mClass = miniFightActivity.class;
        tw.mMenuRessourceId = R.menu.menu_help_refresh;
        mTabWidget.add(tw);

        tw = new tabWidget();
        tw.mId = "challengeActivity";
        tw.mIconRessourceId = R.drawable.challenge;
        tw.mTitle = "Challenge";
        tw.mDescription = "Challenge your friends to get their credits :)";
        tw.mBigIconRessourceId = R.drawable.challenge;
        tw.mClass = challengeActivity.class;
        tw.mMenuRessourceId = R.menu.menu_help_refresh;
        mTabWidget.add(tw);
                
        tw = new tabWidget();
        tw.mId = "tournamentActivity";
        tw.mIconRessourceId = R.drawable.tournament;
        tw.mTitle = "Tournaments";
        tw.mDescription = "Make tournaments to get cerdits and increase your ranking !";
        tw.mBigIconRessourceId = R.drawable.tournament;
        tw.mClass = tournamentActivity.class;
        tw.mMenuRessourceId = R.menu.menu_help_refresh;
        mTabWidget.add(tw);

        tw = new tabWidget();
        tw.mId = "accountActivity";
        tw.mIconRessourceId = R.drawable.account;
        tw.mTitle = "My account";
        tw.mDescription = "Setup your account and privacy settings";
        tw.mBigIconRessourceId = R.drawable.account;
        tw.mClass = accountActivity.class;
        tw.mMenuRessourceId = R.menu.menu_help;
        mTabWidget.add(tw);

        // Must run after the list is filled, since it makes one icon per entry and loads index 0.
        setup();
        
        //SEND Error Report IF HAVE
        ErrorReporter.getInstance().CheckErrorAndSendMessage();
        
    	AdView ad= (AdView)findViewById(R.id.ad);
		ad.requestFreshAd();
    }
    
    @Override
   	protected void onResume() {
    	//If view already loaded
    	super.onResume();
    	// Guards against no page loaded yet; after onCreate has loaded tab 0, this first call
    	// hands that page onResumePage.
    	if(viewIndex!= -1 && mTabWidget!= null && mTabWidget.size()> viewIndex) ((mainPageEvents) getLocalActivityManager().getActivity(mTabWidget.get(viewIndex).mId)).onResumePage();
   	}
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Inflate the currently selected menu XML resource
        menu.clear(); //delete older menu first
        // Clearing first matters because the menu is rebuilt on every open, and each tab has its
        // own menu resource.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(mTabWidget.get(viewIndex).mMenuRessourceId, menu);
        return true;
    }
    
    /**
     * The current child's onMenuEvent result becomes this method's return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	//Send Menu event to child activity
    	return ((mainPageEvents) getLocalActivityManager().getActivity(mTabWidget.get(viewIndex).mId)).onMenuEvent(item.getItemId());
    }

	/**
	 * Always consumes the event. A press on the selected tab's icon starts a thumb drag that
	 * scrolls the strip and previews the tab under the thumb. A press elsewhere previews that
	 * icon's tab. Release loads the dragged-to or pressed tab.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		//get screen size
		screenSize = v.getWidth();
		// Icon and thumb are 74/330 of the strip width, e.g. a 330-pixel strip gives 74.
		iconSize = (screenSize*74/330);
		thumbSize = (screenSize*74/330); //pixels
		int currX = Math.round(event.getX()); //current x position of movement
		// Uses the raw x, before clamping. Subtracting the strip's negative left padding adds the
		// scroll offset back. For example, with padding 0 and x 150: 150/69 = 2.
		int currIcon = (currX-tab_widget_icon.getPaddingLeft())/(iconSize-5);
		// Pulls an index one past the last tab back onto the last tab.
		if(currIcon >= mTabWidget.size()) currIcon--;
		
		//check borders
		if(currX<thumbSize/2) currX = thumbSize/2;
		if(currX>screenSize-thumbSize/2) currX = screenSize-thumbSize/2;
		
		// With width 330 and nine tabs: 666 - 330 - 37 = 299, the furthest the strip scrolls.
		int maxPadding = (mTabWidget.size()*iconSize)-screenSize-thumbSize/2;
		// Maps thumb-centre x from 37..293 onto scroll 0..299. For example, x = 165 gives
		// 128*299/256 = 149.
		int nextPadding = ((currX-(thumbSize/2))*maxPadding)/(screenSize-thumbSize);
		// Tab under the thumb after scrolling. For example, (149+165+18)/74 = 4. At x = 293:
		// (299+293+18)/74 = 8, the last tab.
		int nextIcon = (nextPadding+currX+(thumbSize/4))/(iconSize);
		
		// A press lands here only when dragging is true, which ACTION_UP restores each time.
		if(event.getAction()==MotionEvent.ACTION_DOWN && dragging) { //action down
			if(currIcon == viewIndex) { //inside thumb
				dragging = true;
			} else {
				tempIcon = currIcon;
				tab_description.setVisibility(View.VISIBLE); //show description
				tab_description_title_txt.setText(mTabWidget.get(currIcon).mTitle);
				tab_description_txt.setText(mTabWidget.get(currIcon).mDescription);
				tab_description_img.setImageResource(mTabWidget.get(currIcon).mBigIconRessourceId);
				dragging = false;
			}
		}
		
		if(event.getAction()==MotionEvent.ACTION_MOVE && dragging) { // action move while drag
			// Scrolls the strip and centres the thumb on the finger; the preview updates only when
			// the tab changes.
			tab_widget_icon.setPadding(-nextPadding, 0, 0, 0);
			tab_widget_thumb.setPadding(currX-(thumbSize/2), 0, 0, 0);
			if(tempIcon != nextIcon) { //update description
				tab_description.setVisibility(View.VISIBLE);
				tab_description_title_txt.setText(mTabWidget.get(nextIcon).mTitle);
				tab_description_txt.setText(mTabWidget.get(nextIcon).mDescription);
				tab_description_img.setImageResource(mTabWidget.get(nextIcon).mBigIconRessourceId);
				tempIcon = nextIcon;
			}
		}
		
		if(event.getAction()==MotionEvent.ACTION_UP) { //action up
			if(dragging) {
				// A drag selects the tab under the thumb; a tap selects the pressed icon.
				loadView(nextIcon);
				selectIcon(nextIcon);
			} else {
				loadView(currIcon);
				selectIcon(currIcon);
			}
			tab_description.setVisibility(View.INVISIBLE); //hide description
			dragging = true;
		}
		
		// Consuming ACTION_DOWN is what keeps later MOVE and UP events coming to this listener.
		return true; //don't transmit event!!!
	}
	
	/**
	 * Places strip and thumb for a tab index so they match the drag mapping in onTouch. Relies on
	 * the sizes saved by the last onTouch call.
	 */
	public void selectIcon(int index) {
		
		int barWidth = mTabWidget.size()*iconSize;
		int maxPadding = barWidth - screenSize - thumbSize/2;
		// Equals index*iconSize + iconSize/2, so percent reduces to index*100/(tabs-1).
		float padding = ((index+1)-1)*iconSize+(iconSize/2);
		float percent = (padding-iconSize/2)*100/(barWidth-iconSize);
		
		// For index 4 with width 330: percent = 296*100/592 = 50. The strip padding becomes
		// -149.5, rounded to -149. The thumb sits at 128. This matches x = 165 in onTouch.
		float nextPadding = (maxPadding*percent)/100;
		nextPadding = -nextPadding;
		float currX = ((screenSize-thumbSize)*percent)/100;
		tab_widget_icon.setPadding(Math.round(nextPadding), 0, 0, 0);
		tab_widget_thumb.setPadding(Math.round(currX), 0, 0, 0);
	}
	
    private void setup() {
    	// One icon per tab, added in list order so strip position equals tab index.
    	for(int n=0; n<mTabWidget.size(); n++) {
    		tabWidget tw = mTabWidget.get(n);
    		
    		ImageView img = new ImageView(this);
    		img.setImageResource(tw.mIconRessourceId);
    		// The view id is the tab index.
    		img.setId(n);
    		img.setPadding(5, 5, 0, 5);
    		tab_widget_icon.addView(img);
    	}
    	// Shows the first tab at start-up without positioning strip or thumb.
    	loadView(0);
    }

    /**
     * Decor view of the child now attached to tab_content, or null before the first load.
     */
    private View mLaunchedView;
    public void loadView(int index) {
    	// Runs on every call, even when the index is out of range or already shown.
    	mDataManager.resetWebs();
    	// An out-of-range or already-shown index changes nothing else.
    	if(index >= 0 && index <= mTabWidget.size()-1) {
    		if(index != viewIndex) {
    			tabWidget tw = mTabWidget.get(index);
        		View mNextView = null;
        		Activity act;
        		Window win;
        		boolean onResume = false;
        		
        		//If view already loaded
        		if((act = getLocalActivityManager().getActivity(tw.mId)) != null) {
        			// The child already exists under this id, so its window is reused and it is
        			// told onResumePage after attaching.
        			win = act.getWindow();
            		onResume = true;
        		} else {
        			// First visit starts the child under its mId, so later visits find it again.
        			win = getLocalActivityManager().startActivity(tw.mId, new Intent().setClass(ironSoldiersActivity.this, tw.mClass));
        		}
        		
        		if(win != null) {
            		mNextView = win.getDecorView();
            	}
            	// The outgoing page is paused and detached only if it is still attached.
            	if(mLaunchedView != mNextView) {
            		if(mLaunchedView != null) {
            			
            			if(mLaunchedView.getParent()!=null) {
            				((mainPageEvents) getLocalActivityManager().getActivity(mTabWidget.get(viewIndex).mId)).onPausePage();
	            			// viewIndex still names the old tab here, so onPausePage reaches the
	            			// outgoing child.
	            			tab_content.removeView(mLaunchedView);
            			}
            		}
            	}
            	mLaunchedView = mNextView;
        		// Updated only after the old page has been paused, so later lookups hit the new
        		// child.
        		viewIndex = index;
        		// A view can have only one parent, and addView would throw if it were still
        		// attached.
        		if(mLaunchedView.getParent()!=null) tab_content.removeView(mLaunchedView);
        		tab_content.addView(mLaunchedView);
        		
        		// A freshly started child gets no onResumePage call from here.
        		if(onResume) {
        			((mainPageEvents) getLocalActivityManager().getActivity(mTabWidget.get(viewIndex).mId)).onResumePage();
        		}
    		}
    	}
    }
}
