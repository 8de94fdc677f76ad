package com.galnerex.billing;

/**
 * Stands in for the account/billing service that charges for gifts (not rebuilt: it and its
 * server can't be had). It answers unpaid; only test code sets {@link #paid}.
 */
public class BillingStandIn {

	/** Set only by tests. */
	public static boolean paid = false;

	/** Asks the service to charge the signed-in user for a gift to another user. */
	public static boolean payForGift(String toUserId, String gift) {
		return paid;
	}
}
