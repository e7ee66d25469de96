/*
 * Stand-in for the analytics hit builders (com.google.android.gms.analytics is not served here).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			// The real builder keys this "&t", not "type".
			hit.put("type", "screenview");
			return hit;
		}
	}
}
