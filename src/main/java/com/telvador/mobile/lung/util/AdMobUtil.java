/*
 * Creates a banner AdView for the given activity and publisher id, with a listener whose callbacks
 * each just write an error-level log entry naming the event. No ad request is made here, and the
 * view is returned without being added to any layout.
 */
package com.telvador.mobile.lung.util;

import android.app.Activity;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdMobUtil {
	public static AdView	getAdView(final Activity activity, final String adMobPublisherId) {
		AdView adView = new AdView(activity, AdSize.BANNER, adMobPublisherId);

		adView.setAdListener(new AdListener() {
			boolean	testing = true;

			@Override
			public void onDismissScreen(Ad ad) {
				Log.e("AdView", "onDismissScreen");
			}

			@Override
			public void onFailedToReceiveAd(final Ad ad, AdRequest.ErrorCode arg1) {
				Log.e("AdView", "onFailedToReciveAd");
			
			}

			@Override
			public void onLeaveApplication(Ad ad) {
				Log.e("AdView", "onLeaveApplication");
			}

			@Override
			public void onPresentScreen(Ad ad) {
				Log.e("AdView", "onPresentScreen");
			}

			@Override
			public void onReceiveAd(final Ad ad) {
				Log.e("AdView", "onReceiveAd");
			}
		});

	return adView;
	
	}
}
