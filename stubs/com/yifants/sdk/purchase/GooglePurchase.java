// Stand-in for the billing library's view of a purchase, as its verification and queries hand it on.
package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

public class GooglePurchase {
    private final Purchase purchase;

    public GooglePurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getOrderId() {
        return purchase.getOrderId();
    }

    public long getPurchaseTime() {
        return purchase.getPurchaseTime();
    }

    public String getProductId() {
        return purchase.getProductId();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }
}
