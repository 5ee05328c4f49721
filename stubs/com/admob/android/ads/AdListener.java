package com.admob.android.ads;

/**
 * Stand-in for the AdMob banner's listener, which cannot be had here; the stand-in AdView never
 * calls it.
 */
public interface AdListener {

	void onReceiveAd(AdView adView);

	void onFailedToReceiveAd(AdView adView);

	void onReceiveRefreshedAd(AdView adView);

	void onFailedToReceiveRefreshedAd(AdView adView);
}
