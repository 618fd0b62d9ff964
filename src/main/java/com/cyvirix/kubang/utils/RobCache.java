package com.cyvirix.kubang.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-session cache of the grab page (card id to state); the grab page clears it when it is
 * destroyed.
 */
public class RobCache {
	private static final RobCache INSTANCE = new RobCache();
	private final Map<String, Object> entries = new HashMap<String, Object>();

	public static RobCache getInstance() {
		return INSTANCE;
	}

	public synchronized void clear() {
		entries.clear();
	}
}
