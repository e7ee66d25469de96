/*
 * Puts a WebView in the window that loads the moreurl setting, so a value saved with
 * Config.setLocal replaces the shipped default.
 */
package com.mivinex.bridalmakeups;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * More apps: a web view of the setting moreurl.
 */
public class appsternetworkActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl(new Config(this).getLocal("moreurl"));
	}
}
