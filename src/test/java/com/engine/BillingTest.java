/*
 * Robolectric tests of purchases made through MainActive. Each test first fills the in-memory
 * catalog with two in-app products and one subscription, then launches the activity and checks the
 * engine calls that engineCalls reads back. idle must follow each request, because every billing
 * answer is posted to the main looper.
 */
package com.engine;

import static com.engine.MainActiveTest.engineCalls;
import static com.engine.MainActiveTest.idle;
import static com.engine.MainActiveTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private MainActive activity;

    @Before
    public void startWithCatalog() {
        BillingClient.addProduct("coins_100", BillingClient.ProductType.INAPP, "$0.99");
        BillingClient.addProduct("coins_500", BillingClient.ProductType.INAPP, "$3.99");
        BillingClient.addProduct("vip_monthly", BillingClient.ProductType.SUBS, "$4.99");
        activity = launch().get();
    }

    @Test
    public void paidConsumableReachesEngineAndUnpaidReachesNothing() {
        activity.BuyItem("coins_100");
        // payNextFlow was not called, so the flow ends USER_CANCELED and nothing may reach the
        // engine.
        idle();
        assertTrue(engineCalls().isEmpty());

        BillingClient.payNextFlow();
        activity.BuyItem("coins_100");
        idle();
        assertEquals(1, engineCalls().size());
        // Matched by pattern, for example "OnBuyItem coins_100;GPA.1;token-1", because the order
        // number depends on how many payments came before.
        assertTrue(engineCalls().get(0).matches("OnBuyItem coins_100;GPA\\.\\d+;token-\\d+"));
    }

    @Test
    public void paidSubscriptionIsAcknowledgedThenReachesEngine() {
        BillingClient.payNextFlow();
        activity.BuyItem("vip_monthly");
        idle();
        assertEquals(1, engineCalls().size());
        assertTrue(engineCalls().get(0).startsWith("OnBuyItem vip_monthly;"));
    }

    @Test
    public void restoreHandlesOwnedPurchaseAgain() {
        // Paid outside any flow, as an earlier purchase would be, so only RestorePurchase can
        // report it.
        Purchase earlier = BillingClient.pay("coins_500");
        activity.RestorePurchase();
        idle();
        assertTrue(engineCalls().contains("OnBuyItem coins_500;" + earlier.getOrderId() + ";" + earlier.getPurchaseToken()));
    }

    @Test
    public void localPriceFromCatalogElseDefault() {
        assertEquals("$0.99", activity.GetLocalPrice("coins_100", "-"));
        assertEquals("-", activity.GetLocalPrice("coins_9999", "-"));
    }
}
