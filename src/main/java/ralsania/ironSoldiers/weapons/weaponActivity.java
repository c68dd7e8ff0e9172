package ralsania.ironSoldiers.weapons;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.mainPageEvents;
import ralsania.ironSoldiers.parseWebResult;
import ralsania.ironSoldiers.elements.weapon;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;

/**
 * Weapons tab: the weapons the server offers, each with its picture, name, price and its damage,
 * firing rate, bullet speed and magazine size as bars.
 */
public class weaponActivity extends ListActivity implements View.OnClickListener, dataManagerEvents, mainPageEvents {

	/** The largest value of each bar; a bigger value shows as a full bar. The firing rate is in shots a minute. */
	private static final int MAX_DAMAGE = 50;
	private static final int MAX_FIRING_RATE = 120;
	private static final int MAX_BULLET_SPEED = 500;
	private static final int MAX_MAGAZINE_SIZE = 20;

	private dataManager mDataManager;
	private ArrayAdapter<weapon> mWeaponAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weapons);

		mDataManager = dataManager.getInstance(this);

		TextView tv = (TextView) findViewById(R.id.title_txt);
		tv.setTypeface(mDataManager.titleFont);

		ImageView iv = (ImageView) findViewById(R.id.bt_refresh);
		iv.setOnClickListener(this);

		// As on the other list tabs, the list is fetched automatically only until a result has
		// been parsed; refresh always fetches again.
		if (!mDataManager.mWeaponListAsked) {
			askWeaponList();
		}

		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The adapter wraps mDataManager.mWeaponList itself, so notifyDataSetChanged shows its changes.
		mWeaponAdapter = new ArrayAdapter<weapon>(this, R.layout.row_weapon, mDataManager.mWeaponList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView != null ? convertView : inflater.inflate(R.layout.row_weapon, null);
				weapon w = getItem(position);
				TextView name = (TextView) v.findViewById(R.id.name_txt);
				name.setTypeface(mDataManager.textFont);
				name.setText(w.name);
				TextView price = (TextView) v.findViewById(R.id.price);
				price.setTypeface(mDataManager.textFont);
				price.setText(getString(R.string.weapon_price).replace("_nbr_", "" + w.price));
				setBar(v, R.id.damage_pb, w.damage, MAX_DAMAGE);
				setBar(v, R.id.firing_rate_pb, w.firing_rate, MAX_FIRING_RATE);
				setBar(v, R.id.bullet_speed_pb, w.bullet_speed, MAX_BULLET_SPEED);
				setBar(v, R.id.magazine_size_pb, w.magazine_size, MAX_MAGAZINE_SIZE);
				// As the fight replay names them, the weapon images are PNGs.
				mDataManager.mFilemanager.loadImage(mDataManager.URLAssets + "weapons/", w.avatar + ".png", (ImageView) v.findViewById(R.id.weapon_img), false);
				return v;
			}
		};
		setListAdapter(mWeaponAdapter);
	}

	private static void setBar(View row, int id, int value, int max) {
		ProgressBar pb = (ProgressBar) row.findViewById(id);
		pb.setMax(max);
		pb.setProgress(Math.min(value, max));
	}

	private void askWeaponList() {
		mDataManager.clearParam();
		mDataManager.websCall("getWeaponList", this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumePage();
	}

	public void onResumePage() {
		mDataManager = dataManager.getInstance(this);
		mWeaponAdapter.notifyDataSetChanged();
	}

	public void onPausePage() {
	}

	public void onWebsResult() {
		parseWebResult.parseWeapon();
		mWeaponAdapter.notifyDataSetChanged();
		mDataManager.mWeaponListAsked = true;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.bt_refresh) {
			askWeaponList();
		}
	}

	public boolean onMenuEvent(int menuId) {
		switch (menuId) {
		case R.id.menu_help:
			mDataManager.idString_title = R.string.help_weapon_title;
			mDataManager.idString_text = R.string.help_weapon_text;
			startActivity(new Intent(this, helpSimpleTextActivity.class));
			return true;
		case R.id.menu_refresh:
			askWeaponList();
			return true;
		}
		return false;
	}
}
