/*
 * Lists the player's challenges below one fixed "new challenge" row and opens the matching screen
 * when a row is tapped. The list comes from dataManager.mChallengeList and is fetched once through
 * the "getChallengeList" web call, or again on refresh. onWebsResult parses each web reply into
 * that list and redraws. A tap near a row's right edge, measured by challengeAdapter's touch
 * listener, marks that challenge and asks for confirmation before sending every marked id to the
 * "dismissChallenge" web call.
 */
package ralsania.ironSoldiers.challenge;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.addListElement.SeparatedListAdapter;
import ralsania.ironSoldiers.addListElement.addAdapter;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.elements.addItem;
import ralsania.ironSoldiers.elements.challenge;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.mainPageEvents;
import ralsania.ironSoldiers.parseWebResult;

public class challengeActivity extends ListActivity implements View.OnClickListener, dataManagerEvents, mainPageEvents
{
	private dataManager mDataManager;
	private SeparatedListAdapter mSeparatedListAdapter;
	/**
	 * The list index of the challenge last tapped in the delete area, kept so that the "no"
	 * handler of the confirmation can clear that challenge's mark.
	 */
	private int itemIndex=0;

	
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.challenge);
		mDataManager = dataManager.getInstance(this);

		// Initialisation des labels
		TextView ti_labelChallenge = (TextView) findViewById(R.id.title_txt);
		ti_labelChallenge.setTypeface(mDataManager.titleFont);
		
		ImageView bt_refresh = (ImageView)findViewById(R.id.bt_refresh);
		bt_refresh.setOnClickListener(this);
		
		
		// The flag is only set in onWebsResult, so the list is fetched on each create until a
		// first reply has arrived.
		if (!mDataManager.mChallengeListAsked)
		{
			mDataManager.clearParam();
			mDataManager.websCall("getChallengeList", this);
		}

		challengeAdapter mChallengeAdapter = new challengeAdapter(this, R.layout.row_challenge, mDataManager.mChallengeList);
		ArrayList<addItem> mNewList = new ArrayList<addItem>();
		addItem tempAddItem = new addItem();
		tempAddItem.title = getString(R.string.tv_new_challenge);
		tempAddItem.description = getString(R.string.tv_new_challenge2);
		mNewList.add(tempAddItem);
		addAdapter mAddAdapter = new addAdapter(this, R.layout.row_add, mNewList);
		

		// The add section comes first, which gives its single row position 0; onListItemClick
		// depends on this when it subtracts 1 to reach mChallengeList.
		mSeparatedListAdapter = new SeparatedListAdapter(this);
		mSeparatedListAdapter.addSection("section1", mAddAdapter);
		mSeparatedListAdapter.addSection("section2", mChallengeAdapter);
		setListAdapter(mSeparatedListAdapter);
		getListView().setItemsCanFocus(true); //indispensable si bouton dans un item
	}
	

	protected void onResume()
	{
		super.onResume();
		onResumePage();
	}

	public void onPausePage() 
	{
	}
	
	public void onResumePage() 
	{
		// Fetches the singleton again with this activity, then redraws in case the shared
		// challenge list changed while the screen was hidden.
		mDataManager = dataManager.getInstance(this);
		mSeparatedListAdapter.notifyDataSetChanged();
	}

	protected void onListItemClick(ListView listView, View v, int position, long id) 
	{
		super.onListItemClick(listView, v, position, id);
		if (position == 0) 
		{
			Intent intent = new Intent(this, newChallengeActivity.class);
			startActivity(intent);
		} 
		else 
		{
			challengeViewHolder holder = (challengeViewHolder) v.getTag();
			// Position p maps to mChallengeList at index p-1. Tapping the second visible row,
			// position 2, opens challenge index 1.
			challenge tmpChallenge=mDataManager.mChallengeList.get(position - 1); 
			itemIndex=position -1;
			// mX is the x position of the last touch inside the row, recorded by
			// challengeAdapter.onTouch. On a 480 px row, a touch at x 430 is beyond 420 and counts
			// as the delete box.
			if(holder.mX>(v.getWidth()-60)) //click sur la case checkbox
			{
				// The row is marked before the dialog opens, so its box shows the "on" image while
				// the question is asked.
				tmpChallenge.selection=1;
				mSeparatedListAdapter.notifyDataSetChanged();
				//confirm dismiss
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// setCancelable(false) forces a choice, so the mark is always either sent or
				// cleared.
				builder.setMessage(R.string.sure_delete_challenge)
				.setCancelable(false)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dismissSelectedChallenge();
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
						mDataManager.mChallengeList.get(itemIndex).selection=0;
						mSeparatedListAdapter.notifyDataSetChanged();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			else //clic sur une case du challenge
			{
				// The chosen challenge is stored in the shared dataManager for the details screen
				// to read.
				mDataManager.mChallenge = tmpChallenge;
				
				// Go to the next activity
				if (mDataManager.mChallenge.id_fight != 0)
				{
					Intent intent = new Intent(this, finishedChallengeDetailsActivity.class);
					startActivity(intent);
				} 
				else 
				{
					Intent intent = new Intent(this, pendingChallengeDetailsActivity.class);
					startActivity(intent);
				}
			}
		}
	}
	
	//Les clicks sur le formulaire
    public void onClick(View v) 
    {
		switch(v.getId()) 
		{
			case R.id.bt_refresh:
				mDataManager.clearParam();
				mDataManager.websCall("getChallengeList", this);
				break;
				
			case R.id.bt_dismiss:
				dismissSelectedChallenge();
				break;
				
		}	
	}

	/**
	 * Both the list fetch and the dismiss call report here, and either reply is parsed as a
	 * challenge list before the rows are redrawn.
	 */
	public void onWebsResult() 
	{
		parseWebResult.parseChallengeList();
		mSeparatedListAdapter.notifyDataSetChanged();
		mDataManager.mChallengeListAsked=true;
	}
	
	/**
	 * Sends the ids of all challenges whose selection is 1, joined with ";", in list order. For
	 * example, marked challenges 12 and 7 give "12;7". If none is marked, an empty string is sent.
	 */
	private void dismissSelectedChallenge()
	{
		String id_challenge_list="";
		for(int i = 0 ; i< mDataManager.mChallengeList.size() ; i++)
		{
			challenge tmpChallenge=mDataManager.mChallengeList.get(i); 
			if(tmpChallenge.selection==1)
			{
				if(!id_challenge_list.equals("")) id_challenge_list+=";";
				id_challenge_list+=tmpChallenge.id_challenge; 
			}
		}

		mDataManager.clearParam();
		mDataManager.addParam("id_challenge_list", id_challenge_list);
		mDataManager.websCall("dismissChallenge", this);
	}

	
	/********************************************************
     * 
     * 
     * Events pour le menu
     *
     ********************************************************/
	public boolean onMenuEvent(int item)
	{
		boolean result=true;
        switch(item) 
		{
	    	case R.id.menu_help:
		    	mDataManager.idString_title = R.string.help_challenge_title;
		    	mDataManager.idString_text = R.string.help_challenge_text;
		    	startActivity(new Intent(this, helpSimpleTextActivity.class));
	    		break;

	    	case R.id.menu_refresh:
	    		mDataManager.clearParam();
				mDataManager.websCall("getChallengeList", this);
	    		break;
	    		
	    	default:
	    		result=false;
	    		break;
    	}
        
        return result;
	}

}
