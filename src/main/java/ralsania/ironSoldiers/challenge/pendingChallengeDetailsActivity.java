/*
 * Shows one pending challenge held in dataManager.mChallenge and lets the user answer it.
 * is_our_turn picks the layout: 0 offers only dismiss, 1 offers bet, call and dismiss, and 2 has
 * no answer buttons. Tapping the avatar, nickname or stats opens the contact's details, fetching
 * the contact list first with "getContact" when needed. Call, dismiss and the bet dialog each send
 * "answerChallenge" with an action_droid value. onWebsResult branches on dataManager.method to
 * finish whichever request returned. The bet dialog's seek bar and onProgressChanged share the
 * mDialog and myBet fields.
 */
package ralsania.ironSoldiers.challenge;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.parseWebResult;

public class pendingChallengeDetailsActivity extends Activity implements  View.OnClickListener ,dataManagerEvents,SeekBar.OnSeekBarChangeListener{
	private dataManager				mDataManager;	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mDataManager = dataManager.getInstance();

		// The three values pick different layouts with different buttons, so listeners are
		// attached only to buttons that layout contains.
		if(mDataManager.mChallenge.is_our_turn ==0){
			setContentView(R.layout.pending_challenge_details_2);	
			//set listeners
			((Button) findViewById(R.id.bt_dismiss)).setOnClickListener(this);
			
		}
		
		if(mDataManager.mChallenge.is_our_turn ==1){
			setContentView(R.layout.pending_challenge_details);	
			//set listeners
			((Button) findViewById(R.id.bt_bet)).setOnClickListener(this);
			((Button) findViewById(R.id.bt_call)).setOnClickListener(this);
			((Button) findViewById(R.id.bt_dismiss)).setOnClickListener(this);
			
		}
		
		if(mDataManager.mChallenge.is_our_turn ==2){
			setContentView(R.layout.pending_challenge_details_3);		
		}
	

		((TextView) this.findViewById(R.id.title_txt)).setTypeface(mDataManager.titleFont);
		((TextView) this.findViewById(R.id.ti_date)).setTypeface(mDataManager.textFont);
		((TextView) this.findViewById(R.id.ti_location)).setTypeface(mDataManager.textFont);
		((TextView) this.findViewById(R.id.ti_bet)).setTypeface(mDataManager.textFont);
		((TextView) this.findViewById(R.id.ti_status)).setTypeface(mDataManager.textFont);
		
		//we load pictures
		mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars ,mDataManager.mChallenge.avatar+".jpg" ,((ImageView) this.findViewById(R.id.iv_avatar)), false);		

		
		//contact details
		TextView txt = (TextView) this.findViewById(R.id.contact_stats);
		txt.setTypeface(mDataManager.textFont);
		txt.setText(Html.fromHtml(getString(R.string.tv_contact_stats).replace("_nbr_", "<b>"+mDataManager.mChallenge.nbFights+"</b>").replace("_str_", "<b>"+mDataManager.mChallenge.last_activity+"</b>")));
		txt = (TextView) this.findViewById(R.id.nickname);
		txt.setTypeface(mDataManager.textFont);
		txt.setText(mDataManager.mChallenge.nickname);
		txt = (TextView) this.findViewById(R.id.display_date);
		txt.setTypeface(mDataManager.textFont);
		txt.setText(mDataManager.mChallenge.display_date);
		txt = (TextView) this.findViewById(R.id.location_name);
		txt.setTypeface(mDataManager.textFont);
		txt.setText(mDataManager.mChallenge.location_name);
		txt = (TextView) this.findViewById(R.id.display_bet);
		txt.setTypeface(mDataManager.textFont);
		txt.setText(mDataManager.mChallenge.display_bet);
		txt = (TextView) this.findViewById(R.id.display_status);
		txt.setTypeface(mDataManager.textFont);
		txt.setText(mDataManager.mChallenge.display_status);
		// The status text colour comes from the challenge's display_status_color.
		txt = (TextView) this.findViewById(R.id.display_status);
		txt.setTypeface(mDataManager.textFont);
		txt.setTextColor(mDataManager.mChallenge.display_status_color);
				
		mDataManager.mFilemanager.loadImage(mDataManager.URLAssets+"/maps/","map_"+mDataManager.mChallenge.location_photo+".jpg" ,((ImageView) this.findViewById(R.id.iv_location_photo)), false);		
		// The field picture uses the "_small" variant named after the same location photo.
		mDataManager.mFilemanager.loadImage(mDataManager.URLAssets+"/maps/","field_"+mDataManager.mChallenge.location_photo+"_small.jpg" ,((ImageView) this.findViewById(R.id.iv_location_field_photo)), false);		
		
		((TextView) this.findViewById(R.id.nickname)).setOnClickListener(this);
		((TextView) this.findViewById(R.id.contact_stats)).setOnClickListener(this);
		((ImageView) this.findViewById(R.id.iv_avatar)).setOnClickListener(this);

		
		
	}//oncreate
	
	@Override
	protected void onResume() {
		super.onResume();
		mDataManager = dataManager.getInstance(this);
	}		
	

	/**
	 * OnClick listener
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
		case R.id.nickname:
		case R.id.contact_stats:
			// With the contact list already fetched the details open at once; otherwise the list
			// is requested and onWebsResult opens the details after parsing it.
			if(mDataManager.mContactListAsked)
				mDataManager.findAndOpenDetails(mDataManager.mChallenge.id_droid);
			else{
				mDataManager.clearParam();
				mDataManager.websCall("getContact", this);				
			}
			break;
		case R.id.bt_bet:
			//we create the dialog alert
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.pending_challenge_details_bet);
			mDialog.setTitle(getString(R.string.title_pending_challenge_details_bet));

			// next_bet becomes the seek bar maximum, so the extra amount chosen ranges from 0 to
			// next_bet.
			myBet = mDataManager.mChallenge.next_bet;

			SeekBar bs = (SeekBar) mDialog.findViewById(R.id.bet_seek);			
			bs.setMax(myBet);
			bs.setOnSeekBarChangeListener(this);
			// Multiplying before dividing keeps integer precision: next_bet 250 gives 2500/100 =
			// 25, while next_bet 5 gives 50/100 = 0.
			bs.setProgress(10*myBet/100); //10%
			
			Button bt_confirm = (Button) mDialog.findViewById(R.id.bt_bet_dialog);
			bt_confirm.setOnClickListener(this);
			Button bt_cancel = (Button) mDialog.findViewById(R.id.bt_cancel_dialog);
			bt_cancel.setOnClickListener(this);
			
			// Called by hand so the dialog labels and myBet are filled even when setProgress left
			// the value unchanged and fired no callback.
			onProgressChanged(bs, bs.getProgress(), true);

			mDialog.show();

			break;

		case R.id.bt_call:		
			mDataManager.clearParam();		
			mDataManager.addParam("id_challenge", mDataManager.mChallenge.id_challenge+"");
			mDataManager.addParam("action_droid", "call");
			// Call and dismiss send an empty bet.
			mDataManager.addParam("bet", "");
			mDataManager.websCall("answerChallenge", this);
			break;

		case R.id.bt_dismiss:		
			mDataManager.clearParam();		
			mDataManager.addParam("id_challenge", mDataManager.mChallenge.id_challenge+"");
			mDataManager.addParam("action_droid", "dismissed");
			mDataManager.addParam("bet", "");
			mDataManager.websCall("answerChallenge", this);
			break;

		case R.id.bt_bet_dialog:		
			mDataManager.clearParam();		
			mDataManager.addParam("id_challenge", mDataManager.mChallenge.id_challenge+"");
			mDataManager.addParam("action_droid", "bet");
			// myBet holds the total set by the last onProgressChanged: current_bet + next_bet +
			// progress.
			mDataManager.addParam("bet", myBet+"");
			mDataManager.websCall("answerChallenge", this);
			// The dialog closes as soon as the request is sent, without waiting for the reply.
			mDialog.cancel();

			break;

		case R.id.bt_cancel_dialog:	
			mDialog.cancel();
			break;
			
		default:
			break;
		}
	}

	/**
	 * The two checks are independent, and a reply for any other method is ignored.
	 */
	public void onWebsResult() {
		//contact details requested
		if(dataManager.method.equals("getContact"))
		{
			parseWebResult.parseContact();
			mDataManager.mContactListAsked = true;
			mDataManager.findAndOpenDetails(mDataManager.mChallenge.id_droid);
		}
		//we answered a challenge
		if(dataManager.method.equals("answerChallenge"))
		{
			parseWebResult.parseChallengeList();
			mDataManager.mChallengeListAsked = true;
			// Once the challenge list is reparsed and marked as fetched, the screen closes.
			finish();
		}		
	}

	
	
	
	

	/**
	 * mDialog is only created by the bt_bet click, and the dialog buttons and onProgressChanged
	 * rely on it existing.
	 */
	private    		Dialog  		mDialog ;
	private int myBet;


	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// myBet is first next_bet + progress for the bet label, then overwritten with the running
		// total. With current_bet 100, next_bet 50 and progress 10, the label shows 60 and the
		// total shows 160, the value sent. When current_bet is 0 the total label is blanked and
		// myBet stays 60.
		myBet = mDataManager.mChallenge.next_bet+progress;
		((TextView) mDialog.findViewById(R.id.bet_txt)).setText(getString(R.string.challenge_bet).replace("_nbr_", myBet+""));	
		myBet = mDataManager.mChallenge.current_bet+mDataManager.mChallenge.next_bet+progress;
		if(mDataManager.mChallenge.current_bet != 0)
			((TextView) mDialog.findViewById(R.id.bet_total_txt)).setText(getString(R.string.challenge_bet).replace("_nbr_", myBet+""));	
		else
			((TextView) mDialog.findViewById(R.id.bet_total_txt)).setText("");			
	}


	/**
	 * Required by SeekBar.OnSeekBarChangeListener; touch start and stop need no action.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}


	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
