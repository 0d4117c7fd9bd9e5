/*
 * Stand-in for the Google Play in-app billing helper, which is not served here. It answers
 * unpaid: setup succeeds, the inventory holds no purchase and every purchase ends in a failure.
 */
package com.brilevel.tractorpulling.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
