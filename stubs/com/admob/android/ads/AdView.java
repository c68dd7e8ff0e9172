/*
 * Stand-in for the AdMob ad view: an ad service is not rebuilt here. It is an empty view that
 * the layout can hold; requestFreshAd() shows no ad.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void requestFreshAd() {
	}
}
