/*
 * Puts a WebView in the window and loads the intent's url; the drawer's store row supplies one
 * that carries tracking parameters.
 */
package com.mivinex.bridalmakeups;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The store: a web view of the "url" extra.
 */
public class StoreSite extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
