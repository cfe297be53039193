// Stand-in for the billing library over Google Play, which can't be had here. It answers unpaid
// (the purchase is cancelled) unless a test's own call has set it to pay; a paid purchase is owned
// until consumed, and buying an owned item fails with 7 (item already owned).
package com.yifants.sdk.purchase;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleBillingUtil {
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    private static boolean paying;

    /** Owned, unconsumed purchases, and every purchase this store sold, by token. */
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private final Map<String, Purchase> sold = new HashMap<>();
    private boolean debugAble;
    private boolean autoConsumeAsync;
    private String[] inAppSKUS;
    private String[] subsSKUS;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnQueryUnConsumeOrderListener onQueryUnConsumeOrderListener;
    private OnConsumeFinishedListener onConsumeFinishedListener;
    private OnQueryHistoryQurchaseListener onQueryHistoryQurchaseListener;

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetails);

        void onQueryFail(int skuType, String responseCode, List<SkuDetails> skuDetails);

        void onQueryError();
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> googlePurchases);

        void onQueryUnConsumeFail(int responseCode, String msg);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchasePending(int responseCode, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchaseFailed(int responseCode);

        void onPurchaseError(String msg);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode, String purchaseToken);

        void onRepeatConsume(String msg);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchases);
    }

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    /** Test call: whether the user pays for the next purchases. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /** Test call: an owned, unconsumed purchase of the item, as a run that stopped before consuming leaves it. */
    public Purchase giveOwned(String skuID) {
        Purchase purchase = new Purchase("GPA." + (sold.size() + 1), skuID,
                "token-" + (sold.size() + 1), System.currentTimeMillis());
        owned.put(purchase.getPurchaseToken(), purchase);
        sold.put(purchase.getPurchaseToken(), purchase);
        return purchase;
    }

    boolean sold(Purchase purchase) {
        return sold.get(purchase.getPurchaseToken()) == purchase;
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        this.debugAble = debugAble;
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] inAppSKUS) {
        this.inAppSKUS = inAppSKUS;
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] subsSKUS) {
        this.subsSKUS = subsSKUS;
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsumeAsync) {
        this.autoConsumeAsync = autoConsumeAsync;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        onQueryUnConsumeOrderListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        onConsumeFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        onQueryHistoryQurchaseListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        // Setup is reported as succeeded at once and the activity is ignored; over Play Billing,
        // success comes only in a later callback once the BillingClient connects.
        onStartSetupFinishedListener.onSetupSuccess();
        return this;
    }

    /**
     * No purchase screen is shown here: the result reaches the listener before this returns,
     * whereas Play Billing reports it only after the user leaves its purchase flow.
     */
    public void purchaseInApp(Activity activity, String skuID) {
        for (Purchase purchase : owned.values()) {
            if (purchase.getProductId().equals(skuID)) {
                onPurchaseFinishedListener.onPurchaseFailed(ITEM_ALREADY_OWNED);
                return;
            }
        }
        if (!paying) {
            onPurchaseFinishedListener.onPurchaseCanceled();
            return;
        }
        onPurchaseFinishedListener.onPurchaseCompleted(0, giveOwned(skuID));
    }

    public void queryUnConsumeOrders(Activity activity) {
        List<GooglePurchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            purchases.add(new GooglePurchase(purchase));
        }
        onQueryUnConsumeOrderListener.onQueryUnConsumeSuccess(0, purchases);
    }

    public void consumeAsync(String purchaseToken) {
        // Consumption is settled before this returns, despite the name; Play Billing's
        // consumeAsync answers in a later callback.
        if (owned.remove(purchaseToken) != null) {
            onConsumeFinishedListener.onConsumeSuccess(purchaseToken);
        } else {
            onConsumeFinishedListener.onConsumeFail(ITEM_NOT_OWNED, purchaseToken);
        }
    }
}
