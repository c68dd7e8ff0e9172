/*
 * Shows the player's contacts as one list: a fixed "add" row followed by the contacts held in the
 * shared data manager's contact list. The list is fetched from the server through the data manager
 * until a reply has been handled. onWebsResult parses that reply, redraws and sets
 * mContactListAsked, so later creates and resumes skip the fetch. A tap on the add row opens the
 * search screen. A tap near a contact row's right edge marks that contact and asks before a
 * removal call, and any other tap opens the contact's details.
 */
package ralsania.ironSoldiers.contact;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.addListElement.SeparatedListAdapter;
import ralsania.ironSoldiers.addListElement.addAdapter;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.elements.addItem;
import ralsania.ironSoldiers.elements.contact;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.mainPageEvents;
import ralsania.ironSoldiers.parseWebResult;

public class contactActivity extends ListActivity implements dataManagerEvents, mainPageEvents {
	
	private dataManager mDataManager;
	private SeparatedListAdapter mSeparatedListAdapter;
	/**
	 * Index into the contact list of the row last tapped; it is kept in a field so the dialog's
	 * "no" listener, which runs after the click has returned, can clear that contact's mark.
	 */
	private int itemIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.contact);
		
		mDataManager = dataManager.getInstance(this);
		
		TextView t = (TextView)findViewById(R.id.title_txt);
		t.setTypeface(mDataManager.titleFont);
		
		if (mDataManager.mContactListAsked == false){
			mDataManager.clearParam();
			// The reply arrives in onWebsResult, which is what sets mContactListAsked to true.
			mDataManager.websCall("getContact", this);
		}
		
		// for each section, we set the adapter
		contactAdapterDel mContactAdapterDel = new contactAdapterDel(this, R.layout.row_contactdel, mDataManager.mContactList);
		ArrayList<addItem> list = new ArrayList<addItem>();
		addItem a = new addItem();
		a.title = getString(R.string.tv_add_contact);
		a.description = getString(R.string.tv_add_contact2);
		list.add(a);
		addAdapter mAddAdapter = new addAdapter(this, R.layout.row_add, list);
		// we add the list and adapters in a separatedListAdapter
		mSeparatedListAdapter = new SeparatedListAdapter(this);
		// The add section is added first, and onListItemClick treats position 0 as its single row.
		mSeparatedListAdapter.addSection("section1", mAddAdapter);
		// Contact rows come after the add row, which is why clicks index the contact list with
		// position - 1.
		mSeparatedListAdapter.addSection("section2", mContactAdapterDel);
		setListAdapter(mSeparatedListAdapter);
		getListView().setItemsCanFocus(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		onResumePage();
	}
	
	public void onPausePage() {
		
	}
	
	public void onResumePage() {
		mDataManager = dataManager.getInstance(this);
		// on reaffiche la liste
		mSeparatedListAdapter.notifyDataSetChanged();
		// Redraws first, because the shared contact list may have changed while another screen was
		// on top. It then fetches only if no reply has been handled yet.
		if (mDataManager.mContactListAsked == false){
			mDataManager.clearParam();
			mDataManager.websCall("getContact", this);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// if we click on the first line (= "add a fighter")
		if (position == 0){
			startActivity(new Intent(this, contactSearchIntroActivity.class));
			return;
		}
		
		// if we click on an existing contact
		
		final contactViewHolder holder = (contactViewHolder) v.getTag();
		// Position 1 is the first contact, so position 5 reads index 4 of the contact list.
		final contact item = mDataManager.mContactList.get(position - 1);
		itemIndex = position - 1;
				
		// mX is the touch x that the adapter's onTouch recorded before this click. On a row 480
		// pixels wide, a tap at x 430 exceeds 420 and counts as the delete button, while a tap at
		// x 300 opens the details.
		if (holder.mX > v.getWidth() - 60){
			
			// we click on the delete button
			
			item.selection = 1;
			// Redrawing now shows the marked delete image while the question is open; that mark is
			// also what delSelectedContact collects.
			mSeparatedListAdapter.notifyDataSetChanged();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.sure_delete_contact)
				   .setCancelable(false)
				   .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
						   delSelectedContact();
					   }
				   })
				   .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
						   dialog.cancel();
						   
						   // Undoes the mark set before the dialog, so the contact is no longer
						   // picked up by a later removal.
						   mDataManager.mContactList.get(itemIndex).selection = 0;
		 				   mSeparatedListAdapter.notifyDataSetChanged();
					   }
	    		   });
			AlertDialog alert = builder.create();
			alert.show();			
			
		} else {
			
			// we go to the details of the contact
			
			mDataManager.mContact = item;
			startActivity(new Intent(this, contactDetailsActivity.class));
		}
	}

	
	public void onWebsResult() {
		// Handles the replies to both the getContact and removeContact calls made from this
		// screen, then redraws and records that the list has been received.
		parseWebResult.parseContact();
		mSeparatedListAdapter.notifyDataSetChanged();
		mDataManager.mContactListAsked = true;
	}
	
	/**
	 * Joins the id_droid of each contact whose selection is 1 with ";", so ids 12 and 40 give
	 * "12;40", and sends them in one removeContact call. With no contact marked, the parameter is
	 * an empty string.
	 */
	private void delSelectedContact(){
		String ids = "";
		for (int m=0; m<mDataManager.mContactList.size(); m++){
    		contact obj = mDataManager.mContactList.get(m);
				if (obj.selection == 1){
					if (!ids.equals("")){
						ids += ";";
					}
					ids += obj.id_droid;
    			}
    		}
		// we ask the server to remove the selected contacts
		mDataManager.clearParam();
		mDataManager.addParam("id_droid_list", ids);
		mDataManager.websCall("removeContact", this);
	}
	
	/**
	 * Returns true only for the help and refresh items, so any other menu id is reported as not
	 * handled.
	 */
	public boolean onMenuEvent(int itemId){
		switch (itemId)
		{
			case R.id.menu_help :
				// The help screen is started without extras; its title and text ids are left on
				// the shared data manager just before the start.
				mDataManager.idString_title = R.string.help_contacts_title;
				mDataManager.idString_text = R.string.help_contacts_text;
				startActivity(new Intent(this, helpSimpleTextActivity.class));
				return true;
			case R.id.menu_refresh :
				mDataManager.clearParam();
				// Refresh fetches again whatever the value of mContactListAsked.
				mDataManager.websCall("getContact", this);
				return true;
		}
		return false;
	}

}
