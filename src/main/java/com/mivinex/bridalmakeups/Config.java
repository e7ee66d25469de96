/*
 * Every Config opens the same private preferences file named config, so a value saved through one
 * instance is read by any other, while the raw defaults are parsed again for each instance.
 */
package com.mivinex.bridalmakeups;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings: a value stored with setLocal wins, else the value shipped in res/raw/config.properties.
 */
public class Config {
	public static final boolean CLEAR_CACHE = true;

	private final SharedPreferences prefs;
	private final Properties defaults = new Properties();

	public Config(Context context) {
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// An unreadable resource makes construction fail with IllegalStateException.
		try (InputStream in = context.getResources().openRawResource(R.raw.config)) {
			defaults.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getLocal(String key) {
		// A key that is in neither layer gives null.
		return prefs.getString(key, defaults.getProperty(key));
	}

	public void setLocal(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
