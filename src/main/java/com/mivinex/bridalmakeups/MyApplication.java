/*
 * Builds the analytics tracker on first use; the method is synchronized so concurrent first calls
 * build only one, and later changes to trackingId never reach an existing tracker.
 */
package com.mivinex.bridalmakeups;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {
	private Tracker mTracker;

	/**
	 * The app's analytics tracker, created once from the setting trackingId.
	 */
	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(new Config(this).getLocal("trackingId"));
		}
		return mTracker;
	}
}
