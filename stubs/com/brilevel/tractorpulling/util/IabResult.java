/*
 * Stand-in for the Google Play in-app billing helper, which is not served here. It answers
 * unpaid: setup succeeds, the inventory holds no purchase and every purchase ends in a failure.
 */
package com.brilevel.tractorpulling.util;

public class IabResult {
	public static final int OK = 0;
	public static final int ERROR = 6;

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
