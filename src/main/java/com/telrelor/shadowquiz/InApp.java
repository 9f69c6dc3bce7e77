/*
 * Connects the menu screen to in-app billing through IabHelper and turns purchases into coins and
 * the no-ads upgrade. The constructor reads the item SKUs from string resources and then starts
 * asynchronous setup. On success, an inventory query sets the premium flag, saves it through App
 * and consumes at most one pending coin purchase. buyItem starts a purchase flow whose success
 * leads to consumption, and the consume listener grants coins through the activity. Every listener
 * stops early when the static mHelper is null.
 */
package com.telrelor.shadowquiz;

import android.app.AlertDialog;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

public class InApp {

	/** Debug tag, for logging */
	static final String TAG = "InApp";

	static final String SKU_INFINITE_GAS = "shadowquiz.coins.750";
	// SKUs of the shop items, read from resources in initItems()
	private static String SKU_NO_ADS;
	/**
	 * These fields are static but filled per instance by initItems, so the most recently
	 * constructed InApp sets them for all instances. They must be set before any listener compares
	 * SKUs.
	 */
	private static String SKU_COIN_300;
	private static String SKU_COIN_750;
	private static String SKU_COIN_2000;
	private static String SKU_COIN_5000;
	private static String SKU_COIN_12000;

	// Does the user have the premium upgrade?
	boolean mIsPremium = false;

	// Does the user have an active subscription to the infinite gas plan?
	boolean mSubscribedToInfiniteGas = false;

	// The helper object
	static IabHelper mHelper;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	private MenuActivity activity;

	public InApp(MenuActivity activity) {
		this.activity = activity;
		// initItems runs before setup starts, so the SKU fields are filled by the time the
		// inventory listener reads them.
		initItems();
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(activity, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		// The listener may run after the constructor returns. A failed setup only logs a warning,
		// so in that session no inventory query runs and no pending coins are granted.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.w(TAG, "Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	private void initItems() {
		this.SKU_COIN_300 = activity.getBaseContext().getString(
				R.string.shop_item_300_key);
		this.SKU_COIN_750 = activity.getBaseContext().getString(
				R.string.shop_item_750_key);
		this.SKU_COIN_2000 = activity.getBaseContext().getString(
				R.string.shop_item_2000_key);
		this.SKU_COIN_5000 = activity.getBaseContext().getString(
				R.string.shop_item_5000_key);
		this.SKU_COIN_12000 = activity.getBaseContext().getString(
				R.string.shop_item_12000_key);
		this.SKU_NO_ADS = activity.getBaseContext().getString(
				R.string.shop_item_no_add_key);
	}

	/**
	 * Verifies the developer payload of a purchase.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		// The payload is read but not checked; every purchase is accepted.
		p.getDeveloperPayload();

		return true;
	}

	public void updateUi() {
	}

	void setWaitScreen(boolean set) {
	}

	/**
	 * Logs at error level and also shows the message in a dialog with a single OK button.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		// The dialog is attached to the activity, so the activity must still be alive when the
		// dialog is shown.
		AlertDialog.Builder bld = new AlertDialog.Builder(activity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	public void buyItem(String item) {
		// We support subscriptions?
		if (!mHelper.subscriptionsSupported()) {
			complain("Subscriptions not supported on your device yet. Sorry!");
			return;
		}

		// An empty developer payload is sent with the purchase.
		String payload = "";

		setWaitScreen(true);
		Log.d(TAG, "Launching purchase flow for infinite gas subscription.");
		// The result arrives in mPurchaseFinishedListener; RC_REQUEST identifies this flow's
		// activity result.
		mHelper.launchPurchaseFlow(activity, item,
				IabHelper.ITEM_TYPE_INAPP, RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// Do we have the premium upgrade?
			Purchase noAddsPurchase = inventory.getPurchase(SKU_NO_ADS);
			// verifyDeveloperPayload accepts every purchase, so premium depends only on whether
			// the no-ads SKU is owned.
			mIsPremium = (noAddsPurchase != null && verifyDeveloperPayload(noAddsPurchase));
			Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

			App.setAds(mIsPremium);
			App.persistData(activity);

			// Consume one pending coin purchase, if any
			if (inventory.hasPurchase(SKU_COIN_300)) {
				Log.d(TAG, "We got 1000 coins. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(SKU_COIN_300),
						mConsumeFinishedListener);
			} else if (inventory.hasPurchase(SKU_COIN_5000)) {
				Log.d(TAG, "We got 5000 coins. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(SKU_COIN_5000),
						mConsumeFinishedListener);
			} else if (inventory.hasPurchase(SKU_COIN_750)) {
				Log.d(TAG, "We got 750 coins. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(SKU_COIN_750),
						mConsumeFinishedListener);
			} else if (inventory.hasPurchase(SKU_COIN_2000)) {
				Log.d(TAG, "We got 2000 coins. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(SKU_COIN_2000),
						mConsumeFinishedListener);
			} else if (inventory.hasPurchase(SKU_COIN_12000)) {
				Log.d(TAG, "We got 12000 coins. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(SKU_COIN_12000),
						mConsumeFinishedListener);
			} else {
				// updateUi runs here only when no coin purchase is pending; otherwise the consume
				// listener calls it.
				updateUi();
				Log.d(TAG, "Initial inventory query finished; enabling main UI.");
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			// On a failure or a rejected payload, the wait screen is cleared and nothing is
			// consumed or granted.
			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				setWaitScreen(false);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

			Log.d(TAG, "Purchase successful.");
			// Every successful purchase is consumed, including the no-ads item; coins and the
			// upgrade are granted only after consumption succeeds.
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			// A failed consume grants nothing and leaves the purchase owned, so the inventory
			// query after a later setup finds it and consumes it again.
			if (result.isSuccess()) {
				// successfully consumed, so grant the item matching the sku
				Log.d(TAG, "Consumption successful. Provisioning.");

				// The no-ads item also grants 200 coins and updates the menu's button. A purchase
				// of SKU_COIN_2000 instead falls through to addCouin(2000), and a SKU that matches
				// none of the fields grants nothing.
				if (purchase.getSku().equals(SKU_NO_ADS)) {
					Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
					alert("Thank you for upgrading to premium!");
					mIsPremium = true;
					activity.addCouin(200);
					App.setAds(mIsPremium);
					App.persistData(activity);
					activity.setNoAdsButton();
					updateUi();
					setWaitScreen(false);
				} else {
					if (purchase.getSku().equals(SKU_COIN_300)) {
						activity.addCouin(300);
					} else if (purchase.getSku().equals(SKU_COIN_750)) {
						activity.addCouin(750);
					} else if (purchase.getSku().equals(SKU_COIN_2000)) {
						activity.addCouin(2000);
					} else if (purchase.getSku().equals(SKU_COIN_5000)) {
						activity.addCouin(5000);
					} else if (purchase.getSku().equals(SKU_COIN_12000)) {
						activity.addCouin(12000);
					}
				}
			} else {
				complain("Error while consuming: " + result);
			}

			updateUi();
			setWaitScreen(false);
			Log.d(TAG, "End consumption flow.");
		}
	};
}
