package com.amazon.inapp.purchasing;

/** Test helper: lets a test run a purchase the billing stand-in answers as paid. */
public final class Paid {
	private Paid() {
	}

	public static void set(boolean paid) {
		PurchasingManager.paid = paid;
	}
}
