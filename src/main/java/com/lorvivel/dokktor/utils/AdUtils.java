/*
 * Builds one AdRequest per call from the screen's targeting bundle and loads it into the given
 * banner. Every request also registers Constants.TEST_DEVICE as a test device.
 */
package com.lorvivel.dokktor.utils;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banner ads. The params (category, insurance, location, place...) go to AdMob as
 * network extras, so the ad can be targeted at what the screen shows.
 */
public class AdUtils {

	/**
	 * @param adView the banner; null (a layout without an ad) does nothing
	 * @param params the targeting keys of the current screen
	 */
	public static void showBanner(AdView adView, Bundle params) {
		if (adView == null) {
			return;
		}
		// A new request is built on every call, so calling again loads the banner with the current
		// screen's extras.
		AdRequest request = new AdRequest.Builder()
				.addTestDevice(Constants.TEST_DEVICE)
				.addNetworkExtrasBundle(AdMobAdapter.class, params)
				.build();
		adView.loadAd(request);
	}
}
