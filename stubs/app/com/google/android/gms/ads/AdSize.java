/*
 * Stand-in for the ad service's banner sizes (com.google.android.gms.ads is not served here).
 */
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * Fixed at 50 dp here; the real smart banner's height varies with the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
