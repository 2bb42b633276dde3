// Stand-in for Amazon in-app purchasing v1, a billing service that is not rebuilt. It answers the registered
// observer on the main thread, as the store does: the SDK is available (sandbox), the user is one local user,
// and every purchase answers FAILED (unpaid), so that nothing is owned. Only test code, placed in this package,
// may set `paid`; then purchases answer SUCCESSFUL with an entitlement receipt, which purchase updates repeat.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PurchasingManager {
	static final String USER_ID = "local-user";

	static boolean paid;
	private static final List<Receipt> owned = new ArrayList<Receipt>();
	private static BasePurchasingObserver observer;
	private static int requests;

	private PurchasingManager() {
	}

	private static String answer(final Runnable call) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (observer != null) {
					call.run();
				}
			}
		});
		return String.valueOf(++requests);
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onSdkAvailable(true);
			}
		});
	}

	public static String initiateGetUserIdRequest() {
		return answer(new Runnable() {
			@Override
			public void run() {
				observer.onGetUserIdResponse(new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID));
			}
		});
	}

	public static String initiatePurchaseRequest(final String sku) {
		final String requestId = String.valueOf(requests + 1);
		return answer(new Runnable() {
			@Override
			public void run() {
				Receipt receipt = null;
				PurchaseResponse.PurchaseRequestStatus status = PurchaseResponse.PurchaseRequestStatus.FAILED;
				if (paid) {
					receipt = new Receipt(sku, Item.ItemType.ENTITLED, null);
					status = PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
					for (Receipt r : owned) {
						if (r.getSku().equals(sku)) {
							status = PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED;
						}
					}
					if (status == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
						owned.add(receipt);
					}
				}
				observer.onPurchaseResponse(new PurchaseResponse(requestId, USER_ID, status, receipt));
			}
		});
	}

	public static String initiatePurchaseUpdatesRequest(final Offset offset) {
		return answer(new Runnable() {
			@Override
			public void run() {
				List<Receipt> receipts = new ArrayList<Receipt>(owned.subList(Math.min(offset.position, owned.size()), owned.size()));
				observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(USER_ID,
						PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, receipts,
						Collections.<String>emptySet(), new Offset(owned.size()), false));
			}
		});
	}
}
