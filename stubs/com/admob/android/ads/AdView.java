/*
 * Stand-in for the AdMob ad view: an ad service is not rebuilt here. It is an empty view that
 * the layout can hold; requestFreshAd() shows no ad.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** With no ad to show, it takes no room unless the layout gives it a size. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	public void requestFreshAd() {
	}
}
