// Stand-in for the account/billing service that charges for gifts (it and its server can't be had);
// written for this project. It answers unpaid; only test code sets paid.
package com.galnerex.billing;

public class BillingStandIn {
	public static boolean paid = false;

	public static boolean payForGift(String toUserId, String gift) {
		return paid;
	}
}
