/*
 * Stand-in for the ad service's banner (com.google.android.gms.ads is not served here): a load
 * with a unit id shows a plain placeholder bar; an empty unit id leaves it blank. No network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void loadAd(AdRequest request) {
		// An unset or empty unit id returns silently here; the real AdView throws
		// IllegalStateException instead.
		if (adUnitId == null || adUnitId.isEmpty()) {
			return;
		}
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
		setGravity(Gravity.CENTER);
		setHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
	}
}
