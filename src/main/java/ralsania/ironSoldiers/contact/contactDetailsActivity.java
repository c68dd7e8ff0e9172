package ralsania.ironSoldiers.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.challenge.newChallengeLocationActivity;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.parseWebResult;

/**
 * Detail screen for mDataManager.mContact. The layout depends on add_fighter_in_contact, which
 * this screen clears after use.
 */
public class contactDetailsActivity extends Activity implements View.OnClickListener, dataManagerEvents {
	
	private dataManager mDataManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mDataManager = dataManager.getInstance(this);
		mDataManager.finishAllIntents();
		mDataManager.act2 = this;
		
		// if the contact is already in our contact list,
		// we change add_fighter_in_contact to false, to hide the "add in my contact" button
		if (mDataManager.add_fighter_in_contact && mDataManager.mContactListAsked){
			// This check runs only when the contact list has been fetched. Before that the add
			// button shows even for someone already in the list.
			for (int n=0; n<mDataManager.mContactList.size(); n++){
				if (mDataManager.mContactList.get(n).id_droid == mDataManager.mContact.id_droid){
					mDataManager.add_fighter_in_contact = false;
					break;
				}
			}
		}
		
		// bt_add_in_contacts is looked up only when this flag is true, that is, only with the
		// contact_details2 layout.
		if (mDataManager.add_fighter_in_contact){
			this.setContentView(R.layout.contact_details2);
		} else {
			this.setContentView(R.layout.contact_details);
		}
		
		TextView t = (TextView)findViewById(R.id.title_txt);
		t.setTypeface(mDataManager.titleFont);
		
		t = (TextView)findViewById(R.id.ti_email);
		t.setTypeface(mDataManager.textFont);

		t = (TextView)findViewById(R.id.ti_country);
		t.setTypeface(mDataManager.textFont);
		
		t = (TextView)findViewById(R.id.ti_group);
		t.setTypeface(mDataManager.textFont);
		
		// we load the avatar
		mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, mDataManager.mContact.avatar + ".jpg", (ImageView)findViewById(R.id.iv_avatar), false);
		
		// we show stats like number of fights, last activity
		t = (TextView)findViewById(R.id.contact_stats);
		t.setTypeface(mDataManager.textFont);
		t.setText(Html.fromHtml(getString(R.string.tv_contact_stats).replace("_nbr_", "<b>" + mDataManager.mContact.nbFights + "</b>").replace("_str_", "<b>" + mDataManager.mContact.last_activity + "</b>")));
		
		// we fill informations in TextViews or ImageViews
        t = (TextView)findViewById(R.id.nickname);
        t.setText(mDataManager.mContact.nickname);             
        t.setTypeface(mDataManager.textFont);        

        // we set the email (if the email is empty, we show "email hidden")
        t = (TextView)findViewById(R.id.email);
        t.setTypeface(mDataManager.textFont);       
        // An empty email means the contact hides it. The field must not be null or equals throws.
        if (mDataManager.mContact.email.equals("")){
            t.setText(R.string.email_hidden);         	
        } else {
            t.setText(mDataManager.mContact.email);         	
        }

        // we set the country name from the id
        t = (TextView)findViewById(R.id.country);
        t.setTypeface(mDataManager.textFont);        
        t.setText(mDataManager.getCountryName(mDataManager.mContact.id_country));
        
        // we set the group(s)
        t = (TextView)findViewById(R.id.groups);
        t.setTypeface(mDataManager.textFont);        
        t.setText(mDataManager.mContact.groups);
        
        // on place le rang
        t = (TextView)findViewById(R.id.rank);
        t.setTypeface(mDataManager.textFont);
        t.setText(Html.fromHtml(getString(R.string.rank_title).replace("_nbr_", "<b>" + mDataManager.mContact.rank + "</b>")));
        
        // we put the number of credits
        t = (TextView)findViewById(R.id.credits);
        t.setTypeface(mDataManager.textFont);
        t.setText(Html.fromHtml(getString(R.string.credit_title).replace("_nbr_", "<b>" + mDataManager.mContact.credits + "</b>")));
        
        // n indexes countries_x and countries_y. The map pin is placed by its left and top
        // padding, in pixels.
        int n = mDataManager.getCountryPosition(mDataManager.mContact.id_country);
        ImageView mImageView = (ImageView)findViewById(R.id.iv_pin_map);
        mImageView.setPadding(mDataManager.countries_x[n], mDataManager.countries_y[n], 0, 0);
        
        // we listen to the "challenge him" button
        Button bt = (Button)findViewById(R.id.bt_challenge_him);
        bt.setOnClickListener(this);

        // we keep the add_fighter_in_contact value for the challenge
        mDataManager.add_fighter_in_contact_when_challenge =  mDataManager.add_fighter_in_contact; 
        // The flag is copied for the challenge flow before being reset here. A later opening of
        // this screen shows the add button only if something sets the flag again.
        if (mDataManager.add_fighter_in_contact){
            bt = (Button)findViewById(R.id.bt_add_in_contacts);
            bt.setOnClickListener(this);
            mDataManager.add_fighter_in_contact = false;
		}        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// at the resume, we get the dataManager instance again
		mDataManager = dataManager.getInstance(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_challenge_him:
			startActivity(new Intent(this, newChallengeLocationActivity.class));
			break;
		case R.id.bt_add_in_contacts:
			mDataManager.clearParam();
			// A single id is sent under the same parameter that removeContact fills with a
			// ";"-joined list.
			mDataManager.addParam("id_droid_list", ""+mDataManager.mContact.id_droid);
			mDataManager.websCall("addContact", this);
			break;
		default:
			break;
		}
	}

	/**
	 * This only parses the answer. Nothing on this screen is redrawn and mContactListAsked is left
	 * unchanged.
	 */
	public void onWebsResult() {
		parseWebResult.parseContact();
	}
}
