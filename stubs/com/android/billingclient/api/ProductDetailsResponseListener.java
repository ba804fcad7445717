// Stand-in for Play Billing (a billing service, not rebuilt here): only what GooglePayActive calls.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
