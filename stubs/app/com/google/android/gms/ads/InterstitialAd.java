/*
 * Stand-in for the ad service's full-screen ad (com.google.android.gms.ads is not served here): a
 * load with an empty unit id fails with ERROR_CODE_INVALID_REQUEST, else it loads; show() logs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (adUnitId.isEmpty()) {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		} else {
			loaded = true;
			listener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Only logs here; the real show() displays the loaded full-screen ad.
	 */
	public void show() {
		Log.i("InterstitialAd", "show " + adUnitId);
	}
}
