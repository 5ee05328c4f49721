package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AdMob banner, which cannot be had here: an empty view that fetches and shows
 * no ads, so its listener is never called.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		// No ad ever arrives, so there is nothing to tell the listener.
	}
}
