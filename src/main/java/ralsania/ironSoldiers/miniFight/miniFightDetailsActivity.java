/*
 * Detail screen for the mini fight stored in the data manager's mMiniFight, which must be set
 * before launch. It shows that fighter's avatar, stats, nickname, date and coloured status, offers
 * a play speed spinner, and records itself as act2 on the data manager. Tapping the avatar,
 * nickname or stats copies the fighter into a contact and opens the contact details. The fight
 * button sets the location, avatars, speed and a getFight request, then opens the fight loader and
 * closes this screen.
 */
package ralsania.ironSoldiers.miniFight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.contact.contactDetailsActivity;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.contact;
import ralsania.ironSoldiers.elements.location;
import ralsania.ironSoldiers.playFight.playFightLoadActivity;

public class miniFightDetailsActivity extends Activity implements OnClickListener {
	private Spinner play_speed;
	private dataManager mDataManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mini_fight_details);
		
		mDataManager = dataManager.getInstance(this);
		mDataManager.act2 = this;
		
	    TextView tv = (TextView)findViewById(R.id.title_txt); 
	    tv.setTypeface(mDataManager.titleFont);
	    
	    TextView tv2 = (TextView)findViewById(R.id.ti_date); 
	    tv2.setTypeface(mDataManager.textFont);
	    
	    tv = (TextView)findViewById(R.id.ti_status); 
	    tv.setTypeface(mDataManager.textFont);

	    tv = (TextView)findViewById(R.id.ti_play_speed); 
	    tv.setTypeface(mDataManager.textFont);
	    
        ImageView iv = (ImageView)findViewById(R.id.iv_avatar); 
        if (iv!=null) mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, mDataManager.mMiniFight.avatar+ ".jpg", iv, false);
        
        tv = (TextView) findViewById (R.id.contact_stats);
        tv.setTypeface(mDataManager.textFont);
        
        // The stats string's _nbr_ and _str_ placeholders are swapped for the bold fight count and
        // last activity. For example nbFights "12" becomes <b>12</b> before Html.fromHtml renders
        // it.
        String format = getString(R.string.tv_contact_stats).replace("_nbr_", "<b>" + mDataManager.mMiniFight.nbFights + "</b>");
        format = format.replace("_str_", "<b>" + mDataManager.mMiniFight.last_activity + "</b>");
        tv.setText(Html.fromHtml(format));
        
        
        tv = (TextView) findViewById (R.id.nickname);
        tv.setTypeface(mDataManager.textFont);
        tv.setText(mDataManager.mMiniFight.nickname);
        
        tv = (TextView) findViewById (R.id.display_date);
        tv.setTypeface(mDataManager.textFont);
        tv.setText(mDataManager.mMiniFight.display_date);
        
        tv = (TextView) findViewById (R.id.display_status);
        tv.setTypeface(mDataManager.textFont);
        tv.setText(mDataManager.mMiniFight.display_status);
        tv.setTextColor(mDataManager.mMiniFight.display_status_color);
        
		play_speed = (Spinner) findViewById(R.id.sp_play_speed);
	    // The spinner lists the shared static play_speed labels; onClick reads their positions 0
	    // to 4.
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataManager.play_speed);
	    adapter.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
	    play_speed.setAdapter(adapter);      
        
	    Button bt = (Button)findViewById(R.id.bt_fight);
        bt.setOnClickListener(this);
        
        TextView tv2nick = (TextView)findViewById(R.id.nickname);
        tv2nick.setOnClickListener(this);
        
        TextView tv2stats = (TextView)findViewById(R.id.contact_stats);
        tv2stats.setOnClickListener(this);
        
        ImageView iv2 = (ImageView)findViewById(R.id.iv_avatar);
        iv2.setOnClickListener(this);
	}

	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All three views lead to the same contact screen, built from the fighter fields of
		// mMiniFight.
		case R.id.iv_avatar:
		case R.id.nickname:
		case R.id.contact_stats:
	    	contact mContact = new contact ();
	    	mContact.id_droid = mDataManager.mMiniFight.id_droid;
    		mContact.avatar = mDataManager.mMiniFight.avatar;
    		mContact.nickname = mDataManager.mMiniFight.nickname;  
    		mContact.name = mDataManager.mMiniFight.name;
    		mContact.id_country = mDataManager.mMiniFight.id_country;
    		mContact.rank = mDataManager.mMiniFight.rank;
    		mContact.credits = mDataManager.mMiniFight.credits;
    		mContact.email = mDataManager.mMiniFight.email;
    		mContact.groups = mDataManager.mMiniFight.groups;
    		mDataManager.mContact = mContact;
    		// Set together with mContact, just before the contact screen opens.
    		mDataManager.add_fighter_in_contact = true;
    		startActivity(new Intent(this, contactDetailsActivity.class));
			break;
			
		case R.id.bt_fight:
			// The replay uses location 3 with the london photo, whatever fight is shown.
			location loc = new location();
			loc.id_location = 3;
			loc.photo = "london";
	    	mDataManager.mLocation = loc;
	    	
	    	// Fighter 1's avatar follows the side the current droid held. If mDroid is id_droid_1,
	    	// its avatar is fighter 1 and mMiniFight.avatar is fighter 2; otherwise the two are
	    	// swapped.
	    	if (mDataManager.mMiniFight.id_droid_1 == mDataManager.mDroid.id_droid) {
	        	mDataManager.avatarFighter1 = mDataManager.mDroid.avatar + ".jpg";
            	mDataManager.avatarFighter2 = mDataManager.mMiniFight.avatar + ".jpg";
	    	}
	    	else {
	        	mDataManager.avatarFighter2 = mDataManager.mDroid.avatar + ".jpg";
            	mDataManager.avatarFighter1 = mDataManager.mMiniFight.avatar + ".jpg";
	    	}
			
	        // Position n gives speed 2 to the power n, so position 3 gives 8. Any other position,
	        // such as -1 with nothing selected, leaves the previous play_fight_speed as it was.
	        int pos = play_speed.getSelectedItemPosition();
	        if (pos==0) mDataManager.play_fight_speed = 1;
	        if (pos==1) mDataManager.play_fight_speed = 2;
	        if (pos==2) mDataManager.play_fight_speed = 4;
	        if (pos==3) mDataManager.play_fight_speed = 8;
	        if (pos==4) mDataManager.play_fight_speed = 16;
			
			mDataManager = dataManager.getInstance(this);
        	mDataManager.clearParam();
        	mDataManager.addParam("id_fight", "" + mDataManager.mMiniFight.id_fight);     
    		// The getFight method and its id_fight param are placed on the data manager for the
    		// loader screen, not sent from here. finish removes this screen so going back skips
    		// it.
    		dataManager.method = "getFight";
            startActivity(new Intent(this,  playFightLoadActivity.class));
            finish();
			break;
		}
	}
	
}
