/*
 * Runs the activity's purchase and restore paths against the billing and verification stubs,
 * checking what reaches Unity and what the activity logs. The billing stub's paying flag is
 * static, so @After sets it back to keep a paying test from leaking into the next.
 */
package com.sellevio.mysmartdog.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.junit.After;
import org.junit.Test;

import java.util.List;

public class PurchaseTest extends ActivityTestBase {
    private static final String SKU = "com.taphappy.princessroyalcats.free.item1";

    @After
    public void stopPaying() {
        GoogleBillingUtil.setPaying(false);
    }

    @Test
    public void unpaidPurchaseSendsNothing() {
        // Unpaid, the stub cancels, so Unity hears nothing and only the activity's cancel log line
        // shows.
        activity.PayGoogle(SKU);
        assertEquals(List.of(), sent());
        assertTrue(logged("Unity Logger").stream().anyMatch(m -> m.contains("玩家放弃购买")));
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndSent() {
        GoogleBillingUtil.setPaying(true);
        activity.PayGoogle(SKU);
        assertEquals(List.of("AndroidCallBack.paycallback(" + SKU + ")"), sent());
        // consumed: buying it again is paid again, not refused as owned
        activity.PayGoogle(SKU);
        assertEquals(2, sent().size());
    }

    @Test
    public void ownedItemIsConsumedThenSent() {
        GoogleBillingUtil.getInstance().giveOwned(SKU);
        activity.PayGoogle(SKU);
        // Buying an owned item fails with 7, yet the activity still consumes it and then sends the
        // callback.
        assertTrue(logged("Unity Logger").contains("InPurchaseHelper: onPurchaseFail responseCode: 7"));
        assertEquals(List.of("AndroidCallBack.paycallback(" + SKU + ")"), sent());
    }

    @Test
    public void restoreConsumesUnconsumedPurchasesAndSendsEach() {
        activity.queryPurchasesInApp();
        assertEquals(List.of(), sent());

        GoogleBillingUtil.getInstance().giveOwned(SKU);
        activity.queryPurchasesInApp();
        assertEquals(List.of("AndroidCallBack.paycallback(" + SKU + ")"), sent());
        // The restore above consumed the item, so this third query finds nothing owned and sends
        // nothing.
        activity.queryPurchasesInApp();
        assertEquals(1, sent().size());
    }
}
