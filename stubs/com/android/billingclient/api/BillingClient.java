// Stand-in for Play Billing (a billing service, not rebuilt here): only what GooglePayActive calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store is in memory: its catalog is empty until addProduct fills it, and a billing flow is
 * unpaid (USER_CANCELED) unless payNextFlow was called first.
 */
public class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean payNext = false;
    private static int orders = 0;

    public static void addProduct(String productId, String productType, String formattedPrice) {
        catalog.put(productId, new ProductDetails(productId, productType, formattedPrice));
    }

    public static void payNextFlow() {
        payNext = true;
    }

    /** A paid purchase of the product, kept as owned. */
    public static Purchase pay(String productId) {
        orders++;
        Purchase purchase = new Purchase(productId, catalog.get(productId).getProductType(), "GPA." + orders, "token-" + orders);
        owned.add(purchase);
        return purchase;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub; in Play Billing it enables pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // This stub always reports OK on the main looper and never calls
        // onBillingServiceDisconnected, unlike Play Billing, which connects to the Play Store
        // service and can fail or disconnect.
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        // This stub only drops posted answers; Play Billing closes the connection, after which the
        // client can't be used.
        main.removeCallbacksAndMessages(null);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = catalog.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /**
     * This stub shows no purchase screen and ignores activity. An in-app product can be bought
     * again while owned here, where Play Billing answers ITEM_ALREADY_OWNED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = null;
        int code = BillingResponseCode.USER_CANCELED;
        if (payNext) {
            payNext = false;
            purchases = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams product : params.products) {
                purchases.add(pay(product.productDetails.getProductId()));
            }
            code = BillingResponseCode.OK;
        }
        BillingResult result = new BillingResult(code);
        List<Purchase> answer = purchases;
        main.post(() -> listener.onPurchasesUpdated(result, answer));
        return new BillingResult(BillingResponseCode.OK);
    }

    private static Purchase ownedByToken(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = ownedByToken(params.purchaseToken);
        owned.remove(purchase);
        int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = ownedByToken(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.productType.equals(params.productType)) {
                found.add(purchase);
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found));
    }
}
