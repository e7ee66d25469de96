/*
 * Shows the terms string resource in a TextView that fills the window, padded by 32 raw pixels on
 * each side.
 */
package com.mivinex.bridalmakeups;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's terms.
 */
public class TermsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView terms = new TextView(this);
		terms.setPadding(32, 32, 32, 32);
		terms.setText(R.string.terms);
		setContentView(terms);
	}
}
