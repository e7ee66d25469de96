/*
 * Stand-in for push registration (com.google.android.gms.gcm is not served here): register gives
 * an id made from the sender id and the package; an empty sender id throws IOException. No network.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds[0].isEmpty()) {
			throw new IOException("empty sender id");
		}
		// Id built locally; the real call gets it from GCM servers.
		return senderIds[0] + "-" + context.getPackageName();
	}
}
