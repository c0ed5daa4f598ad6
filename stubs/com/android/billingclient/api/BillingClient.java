/*
 * Stand-in for the billing library's client, not the real service: there is no store here. It
 * connects at once and answers unpaid: no purchase is owned and a purchase flow ends cancelled,
 * unless a test's own call to setOwnedForTest makes the account own the product. Answers arrive
 * on the main thread, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final Set<String> owned = new HashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: makes the store account own the product, or no longer own it.
     */
    public static void setOwnedForTest(String product, boolean isOwned) {
        if (isOwned)
            owned.add(product);
        else
            owned.remove(product);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK)));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        BillingResult result = new BillingResult(connected ? BillingResult.OK : BillingResult.SERVICE_DISCONNECTED);
        List<Purchase> purchases = new ArrayList<>();
        if (connected)
            for (String product : owned)
                purchases.add(new Purchase(product));
        handler.post(() -> responseListener.onQueryPurchasesResponse(result, purchases));
    }

    /**
     * Starts the flow and answers at once whether it started; its outcome reaches the client's
     * listener: the purchase where the account owns the product, else a cancelled flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected)
            return new BillingResult(BillingResult.SERVICE_DISCONNECTED);
        if (owned.contains(params.sku))
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResult.OK),
                    Collections.singletonList(new Purchase(params.sku))));
        else
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResult.USER_CANCELED), null));
        return new BillingResult(BillingResult.OK);
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

}
