package com.zaldaren.Zuminja;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;
import com.flurry.android.FlurryAgent;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ButtonClickerObserver3 extends BasePurchasingObserver {
	private static final String TAG = "Amazon-IAP";
	/**
	 * These strings are the keys we use to store preferences in the
	 * application's preferences.
	 */
	private static final String OFFSET = "offset";
	private static final String START_DATE = "startDate";
	private final Host baseActivity;

	/** A screen that registers this observer: InformView_next, SelectLev or preZuma. */
	interface Host {
		Context getApplicationContext();
		SharedPreferences getSharedPreferences(String name, int mode);
		String getCurrentUser();
		void setCurrentUser(String user);
		Map<String, String> getRequestIds();
		void update();
	}

	public <A extends Activity & Host> ButtonClickerObserver3(final A activity) {
		super(activity);
		baseActivity = activity;
	}


	@Override
	public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse) {
		final GetUserIdAsyncTask task = new GetUserIdAsyncTask();
		task.execute(getUserIdResponse);
	}

	@Override
	public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
		new ItemDataAsyncTask().execute(itemDataResponse);
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
		new PurchaseAsyncTask().execute(purchaseResponse);
	}

	@Override
	public void onPurchaseUpdatesResponse(
			final PurchaseUpdatesResponse purchaseUpdatesResponse) {
		new PurchaseUpdatesAsyncTask().execute(purchaseUpdatesResponse);
	}

	@Override
	public void onSdkAvailable(final boolean isSandboxMode) {
		PurchasingManager.initiateGetUserIdRequest();
	}

	private class GetUserIdAsyncTask extends
	AsyncTask<GetUserIdResponse, Void, Boolean> {

		@Override
		protected Boolean doInBackground(
				final GetUserIdResponse... getUserIdResponses) {

			final GetUserIdResponse getUserIdResponse = getUserIdResponses[0];

			final GetUserIdResponse.GetUserIdRequestStatus status = getUserIdResponse.getUserIdRequestStatus();

			/*
			 * Verify the status.
			 */
			switch (status) {
			case SUCCESSFUL:
				/*
				 * Save User ID.
				 */
				final String currentUser = getUserIdResponse.getUserId();
				baseActivity.setCurrentUser(currentUser);
				return true;

			default:
				break;
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);

			if (result) {
				/*
				 * Initiate the PurchaseUpdates request from the offset stored for this user.
				 */
				final Offset offset = Offset.fromString(baseActivity.getApplicationContext()
						.getSharedPreferences(baseActivity.getCurrentUser(),
								Context.MODE_PRIVATE)
								.getString(ButtonClickerObserver3.OFFSET, Offset.BEGINNING.toString()));
				PurchasingManager.initiatePurchaseUpdatesRequest(offset);
			}
		}
	}

	/*
	 * Handles the item data response.
	 */
	private class ItemDataAsyncTask extends
	AsyncTask<ItemDataResponse, Void, Void> {

		@Override
		protected Void doInBackground(final ItemDataResponse... args) {
			final ItemDataResponse response = args[0];

			switch (response.getItemDataRequestStatus()) {

			case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
				for (final String s : response.getUnavailableSkus()) {
				}
				/* Fall through to SUCCESSFUL */

			case SUCCESSFUL:
				final Map<String, Item> items = response.getItemData();
				for (final String key : items.keySet()) {
					final Item i = items.get(key);
				}
				break;

			default:
				break;
			}

			return null;
		}
	}

	/**
	 * Handles the purchase response. Stores that the item was purchased in shared
	 * preferences.
	 */
	private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean> {
		@Override
		protected Boolean doInBackground(final PurchaseResponse... purchaseResponses) {

			final PurchaseResponse purchaseResponse = purchaseResponses[0];
			final String currentUser = baseActivity.getCurrentUser();

			/*
			 * Verify that the UserId that returned the purchase response matches the current userId.
			 */
			if (!purchaseResponse.getUserId().equals(currentUser)) {
				baseActivity.setCurrentUser(purchaseResponse.getUserId());

				/*
				 * Retrieve the offset from SharedPreferences for the new userId
				 * and initiate a PurchaseUpdatesRequest using the offset.
				 */
				final Offset offset = Offset.fromString(baseActivity.getSharedPreferences(baseActivity.getCurrentUser(),
						Context.MODE_PRIVATE)
						.getString(ButtonClickerObserver3.OFFSET, Offset.BEGINNING.toString()));
				PurchasingManager.initiatePurchaseUpdatesRequest(offset);
			}

			final SharedPreferences prefs = getSharedPreferencesForCurrentUser();
			/*
			 * Begin a new transaction to modify the data stored in preferences.
			 */
			SharedPreferences.Editor editor = getSharedPreferencesEditor();
			long startDate = 0;
			boolean itemEnabled = false;

			boolean rc = false;

			switch (purchaseResponse.getPurchaseRequestStatus()) {
			case ALREADY_ENTITLED:
				final String requestId = purchaseResponse.getRequestId();
				editor.putBoolean(baseActivity.getRequestIds().get(requestId), true);
				editor.commit();
				rc = true;
				break;

			case INVALID_SKU:
				rc = false;
				break;

			case FAILED:
				rc = false;
				break;

			case SUCCESSFUL:
				/*
				 * Unlock the item corresponding to the receipt details.
				 */
				final Receipt receipt = purchaseResponse.getReceipt();

				final Item.ItemType skuType = receipt.getItemType();
				switch (skuType) {
				case CONSUMABLE:
					break;

				case ENTITLED:
			    	final String lives = getKey (receipt.getSku());
			    	itemEnabled = true;
			    	editor.putBoolean(lives, itemEnabled);
			    	System.out.println("!!! ENTITLED");
			    	FlurryAgent.logEvent("AMAZON INAPP ENTITLED "+lives);
					break;

				case SUBSCRIPTION:
			    	final String enableLives = getKey (receipt.getSku());
					itemEnabled = true;
					editor.putBoolean(enableLives, itemEnabled);
					startDate = new Date().getTime();
					editor.putLong(ButtonClickerObserver3.START_DATE, startDate);
					break;

				default:
					break;
				}

				editor.commit();
				printReceipt(purchaseResponse.getReceipt());
				rc = true;
				break;
			}

			return rc;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);

			if (result) {
				baseActivity.update();
			}
		}
	}

	/**
	 * Handles the purchase updates response. Stores that an item was revoked
	 * in shared preferences.
	 */
	private class PurchaseUpdatesAsyncTask extends
	AsyncTask<PurchaseUpdatesResponse, Void, Boolean> {

		@Override
		protected Boolean doInBackground(
				final PurchaseUpdatesResponse... purchaseUpdatesResponses) {

			final PurchaseUpdatesResponse purchaseUpdatesResponse = purchaseUpdatesResponses[0];

			final SharedPreferences.Editor editor = getSharedPreferencesEditor();
			boolean rc = false;
			final String currentUser = baseActivity.getCurrentUser();
			/*
			 * Verify that the userId on this response matches the userId we've
			 * already recorded, if it doesn't match, ignore the response.
			 */
			if (purchaseUpdatesResponse.getUserId().equals(currentUser)) {

				/*
				 * Revoked SKUs are written as false.
				 */
				for (final String sku : purchaseUpdatesResponse.getRevokedSkus()) {
					final String featureX = getKey (sku);
					editor.putBoolean(featureX, false);
					editor.commit();
				}

				Date maxStartDate = null;
				SubscriptionPeriod bestPeriod = null;
				final List<SubscriptionPeriod> tiedSubscriptionPeriods = new LinkedList<SubscriptionPeriod>();

				switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) {
				case SUCCESSFUL:
					/*
					 * If the response is successful, we get the sku from the
					 * receipt and map it to its preference key.
					 */
					for (final Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
						final String sku = receipt.getSku();
					    final String featureX = getKey (sku);
						final Item.ItemType skuType = receipt.getItemType();

						switch (skuType) {
						case CONSUMABLE:
							break;

						case ENTITLED:
							/*
							 *  ENTITLED items don't expire, so just enable them.
							 */
							editor.putBoolean(featureX, true);
							editor.commit();
							break;

						case SUBSCRIPTION:
							final SubscriptionPeriod currentPeriod = receipt.getSubscriptionPeriod();
							final Date currentStartDate = currentPeriod.getStartDate();

							if ((maxStartDate == null) || currentStartDate.after(maxStartDate)) {
								maxStartDate = currentStartDate;
								bestPeriod = currentPeriod;

								/*
								 * A new latest SubscriptionPeriod was found, so the list
								 * of tied subscription periods starts over with it.
								 */
								tiedSubscriptionPeriods.clear();
								tiedSubscriptionPeriods.add(bestPeriod);
							} else if (currentStartDate.equals(bestPeriod.getStartDate())) {
								tiedSubscriptionPeriods.add(receipt.getSubscriptionPeriod());
							}
							break;

						default:
							break;
						}
						printReceipt(receipt);

					}

					if (bestPeriod != null) {
						/*
						 * Scans the tied periods up to the first one that has an end date.
						 */
						for (final SubscriptionPeriod period : tiedSubscriptionPeriods) {
							if (null != period.getEndDate()) {
								break;
							}

						}
						editor.commit();
					}

					final Offset offset = purchaseUpdatesResponse.getOffset();
					editor.putString(ButtonClickerObserver3.OFFSET, offset.toString());
					editor.commit();

					if (purchaseUpdatesResponse.isMore()) {
						PurchasingManager.initiatePurchaseUpdatesRequest(offset);
					}
					rc = true;
					break;

				case FAILED:
					/*
					 * The status FAILED indicates your request was not valid.
					 */
					rc = false;
					break;
				}

			}

			return rc;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);

			if (result) {
				baseActivity.update();
			}
		}
	}

	private SharedPreferences getSharedPreferencesForCurrentUser() {
		return this.baseActivity.getSharedPreferences("ZumaPref", Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getSharedPreferencesEditor() {
		return getSharedPreferencesForCurrentUser().edit();
	}

	/**
	 * Logs the receipt.
	 *
	 * @param receipt
	 *            The receipt to log.
	 */
	private void printReceipt(final Receipt receipt) {
		Log.v(ButtonClickerObserver3.TAG,
				String.format("Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s",
						receipt.getItemType(), receipt.getSku(),
						receipt.getSubscriptionPeriod()));
	}

	/**
	 * Maps a SKU to its preference key, or "" for an unknown SKU.
	 */
	private String getKey (final String sku) {
		String key="";
			if (sku.equals("com.zaldaren.Zuminja.stage5")) {
				key="lev5";
			}
			else if (sku.equals("com.zaldaren.Zuminja.stage6")) {
				key="lev6";
			}
			else if (sku.equals("com.zaldaren.Zuminja.open_all")) {
				key="open_all";
			}
		return key;
	}
}
