// Stand-in for Play Billing (a billing service, not rebuilt here): only what GooglePayActive calls.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
