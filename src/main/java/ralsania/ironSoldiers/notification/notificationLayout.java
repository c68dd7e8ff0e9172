/*
 * A vertical row that shows one notification as a date above a short description, both single-line
 * text views built in code. After construction, mNotification must be assigned before setup() is
 * called, since setup() reads it and would throw on null.
 */
package ralsania.ironSoldiers.notification;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.notification;

public class notificationLayout extends LinearLayout {
	// dataManager
	private dataManager mDataManager;
	// the notification to display
	public notification mNotification;
	// date
	private TextView date_txt;
	// short_description
	private TextView short_description_txt;

	/**
	 * constructor.
	 */
	public notificationLayout(Context context) {
		super(context);
		// Fetched first because the fonts applied to both text views below come from the shared
		// data manager.
		mDataManager = dataManager.getInstance();

		setOrientation(LinearLayout.VERTICAL);
		setPadding(0, 10, 0, 10);
		setGravity(Gravity.RIGHT);

		// that create the date view.
		date_txt = new TextView(context);
		// Full width, height of its text, weight 0, so neither line grows into spare vertical
		// space.
		date_txt.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		date_txt.setSingleLine(true);
		date_txt.setTextSize(20);
		date_txt.setGravity(Gravity.LEFT);
		date_txt.setText(" ");
		// Applied after setTextSize, so any text size in the style replaces the 20 set above.
		date_txt.setTextAppearance(context, R.style.TextViewTitle);
		date_txt.setTypeface(mDataManager.textFont);
		date_txt.layout(0, 0, 0, 0);
		this.addView(date_txt);

		// that create the short_description view.
		short_description_txt = new TextView(context);
		short_description_txt.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		short_description_txt.setSingleLine(true);
		short_description_txt.setTextSize(20);
		short_description_txt.setGravity(Gravity.LEFT);
		short_description_txt.setText(" ");
		short_description_txt.setTextAppearance(context, R.style.TextView);
		short_description_txt.setTypeface(mDataManager.textFont);
		short_description_txt.layout(0, 0, 0, 0);
		this.addView(short_description_txt);

	}

	/**
	 * setup the layout with its notification.
	 */
	public void setup() {
		// set date
		date_txt.setTextColor(mNotification.display_description_color);
		// The date is tinted with the notification's description color; the short description
		// keeps its style color.
		date_txt.setText(mNotification.display_date);
		// set short description
		short_description_txt.setText(mNotification.short_description);
	}
}
