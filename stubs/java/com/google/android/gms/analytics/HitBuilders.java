/*
 * Stand-in for the Google Analytics hit builders (see GoogleAnalytics): an event hit is the map
 * of its category, its action and the fields set on it.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {
	private HitBuilders() {
	}

	public static class EventBuilder {
		private final Map<String, String> fields = new LinkedHashMap<String, String>();

		public EventBuilder(String category, String action) {
			fields.put("category", category);
			fields.put("action", action);
		}

		public EventBuilder set(String name, String value) {
			fields.put(name, value);
			return this;
		}

		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(fields);
		}
	}
}
