/*
 * Stand-in for the Google Play in-app billing helper, which is not served here. It answers
 * unpaid: setup succeeds, the inventory holds no purchase and every purchase ends in a failure.
 */
package com.brilevel.tractorpulling.util;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku;
	}
}
