package com.amazon.inapp.purchasing;

import java.lang.reflect.Field;
import java.util.List;

/** Test helper: lets a test run purchases the billing stand-in answers as paid; unpaid again forgets them. */
public final class Paid {
	private Paid() {
	}

	public static void set(boolean paid) throws ReflectiveOperationException {
		PurchasingManager.paid = paid;
		if (!paid) {
			Field owned = PurchasingManager.class.getDeclaredField("owned");
			owned.setAccessible(true);
			((List<?>) owned.get(null)).clear();
		}
	}
}
