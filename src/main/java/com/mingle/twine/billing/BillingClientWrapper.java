/*
 * Wraps one Play BillingClient that connects at construction and forwards setup, disconnect and
 * purchase updates to a single listener. Every purchase update is copied into lastPurchases, which
 * acknowledgePurchases() later walks, so acknowledgement acts on the most recent batch Play
 * reported. Product queries and the purchase screen go straight to the client. disconnect() ends
 * the connection, and nothing here connects again.
 */
package com.mingle.twine.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One connection to Google Play Billing: product details, the purchase flow, and the purchases it
 * reports. Coins and Plus come only from the server once it has verified a purchase.
 */
public class BillingClientWrapper implements PurchasesUpdatedListener, BillingClientStateListener {

    public interface BillingClientListener {
        default void onServiceConnected() {
        }

        default void onBillingDisconnected() {
        }

        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);

        void onConsumeFinished(String purchaseToken, BillingResult billingResult);
    }

    private final BillingClient billingClient;
    private final BillingClientListener listener;
    /**
     * Starts empty and is replaced, never merged, on each update.
     */
    private List<Purchase> lastPurchases = Collections.emptyList();

    public BillingClientWrapper(Context context, BillingClientListener listener) {
        this.listener = listener;
        // This object is Play's purchase listener. Pending purchases are enabled, so they arrive
        // with state PENDING, and acknowledgePurchases() skips them.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only an OK setup reaches the listener; other response codes stop here with no callback.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            listener.onServiceConnected();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        listener.onBillingDisconnected();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null list from Play becomes an empty one, and any other list is copied; the listener
        // receives the same list that acknowledgePurchases() later walks.
        lastPurchases = purchases == null ? Collections.emptyList() : new ArrayList<>(purchases);
        listener.onPurchasesUpdated(billingResult.getResponseCode(), lastPurchases);
    }

    /**
     * skuType is a BillingClient.SkuType value such as INAPP or SUBS; results come back on
     * responseListener.
     */
    public void querySkuDetails(String skuType, List<String> skuIds, SkuDetailsResponseListener responseListener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skuIds).build();
        billingClient.querySkuDetailsAsync(params, responseListener);
    }

    /** Starts Play's purchase screen; the account id comes back on the purchase for the check. */
    public void launchPurchase(Activity activity, SkuDetails skuDetails, String obfuscatedAccountId) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(obfuscatedAccountId)
                .build();
        billingClient.launchBillingFlow(activity, params);
    }

    /** Acknowledges the purchases last reported that are bought and not yet acknowledged. */
    public void acknowledgePurchases() {
        for (Purchase purchase : lastPurchases) {
            // Pending purchases and ones already acknowledged are skipped.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, result -> { });
            }
        }
    }

    public void disconnect() {
        // An ended BillingClient cannot be reused; connecting again needs a new wrapper.
        billingClient.endConnection();
    }
}
