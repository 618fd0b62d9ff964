package com.cyvirix.kubang.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * What the user has robbed this session: per shop (providerId) and per table. checkRob answers the
 * last robbed data of a shop once its robs reach the allowed number, else null (it may still be
 * robbed); updateRob records a rob of the shop, or with null clears it.
 */
public class VoucherManager {
	private static VoucherManager instance;
	private final Map<String, Object> robbed = new HashMap<String, Object>();
	private final Map<String, Integer> robCounts = new HashMap<String, Integer>();

	public static synchronized VoucherManager getInstance() {
		if (instance == null) {
			instance = new VoucherManager();
		}
		return instance;
	}

	public static VoucherManager getManager() {
		return getInstance();
	}

	public synchronized Object checkRob(String providerId, int maxRobAvailable) {
		Integer count = robCounts.get(providerId);
		return count != null && count >= maxRobAvailable ? robbed.get(providerId) : null;
	}

	public synchronized void updateRob(String providerId, Object data) {
		if (data == null) {
			robCounts.remove(providerId);
			robbed.remove(providerId);
		} else {
			Integer count = robCounts.get(providerId);
			robCounts.put(providerId, count == null ? 1 : count + 1);
			robbed.put(providerId, data);
		}
	}

	public synchronized void put(String tableId, Object data) {
		updateRob(tableId, data);
	}
}
