// Stand-in for the analytics agent: settings that go nowhere.
package com.analytics.agent;

public class AnalyticsConfig {
	public static void setChannel(String channel) {
	}

	public static void setAppKey(String appKey) {
	}
}
