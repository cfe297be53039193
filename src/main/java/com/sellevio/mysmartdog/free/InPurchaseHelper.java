/*
 * Wraps Google Play in-app billing for a Unity game through a billing wrapper library. A completed
 * purchase is verified, then consumed, and only after a consume succeeds is the item's SKU handed
 * to the Unity activity. OnInit must run first because it builds both utilities and attaches the
 * listener fields; before it, every call that reaches googleBillingUtil throws
 * NullPointerException. Consume records each purchase token with its SKU in the shared static map,
 * and the consume-success listener looks the token up, removes it and forwards the SKU.
 * Already-owned failures and explicit queries send unconsumed orders down the same consume path.
 */
package com.sellevio.mysmartdog.free;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class InPurchaseHelper {
    /**
     * Single shared instance created at class load; its field initializers build every listener
     * then, so they already exist when OnInit passes them to the builders.
     */
    public static InPurchaseHelper Inst = new InPurchaseHelper();

    // @title: 待消耗队列
    // @key: purchaseToken  @value: skuId
    private static final ConcurrentHashMap<String, String> UnConsumeQueue =new ConcurrentHashMap<>();
    LogHelper logHelper=new LogHelper(InPurchaseHelper.class,null);

    private Activity activity=null;

    /**
     * Stores the activity used for purchases, queries and UI-thread posts; the verifier is built
     * first because the purchase listener calls verifyPurchaseUtil once purchases start arriving.
     */
    public void OnInit(Activity activity){
        this.activity=activity;
        //init
        verifyPurchaseUtil =VerifyPurchaseUtil.getInstance()
                .setMaxVerifyTime(15)
                .setOnVerifyPurchaseListener(onVerifyPurchaseListener)
                .build(activity);

        // Auto-consume is given mAutoRenewEnabled, which is false, so consumption is left to
        // Consume, called after verification or from an unconsumed-order query.
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setDebugAble(false)
                .setInAppSKUS(inAppSKUS)
                .setSubsSKUS(subsSKUS)
                .setAutoConsumeAsync(mAutoRenewEnabled)
                .setOnStartSetupFinishedListener(onStartSetupFinishedListener)
                .setOnPurchaseFinishedListener(onPurchaseFinishedListener)
                .setOnQueryFinishedListener(onQueryFinishedListener)
                .setOnQueryUnConsumeOrderListener(onQueryUnConsumeOrderListener)
                .setOnConsumeFinishedListener(onConsumeFinishedListener)
                .setOnQueryHistoryQurchaseListener(onQueryHistoryQurchaseListener)
                .build(activity);
    }


    /**
     *  SKU ID
     */
    private String[] inAppSKUS = {
            "com.taphappy.princessroyalcats.free.item1",
            "com.taphappy.princessroyalcats.free.item2",
            "com.taphappy.princessroyalcats.free.item3",
            "com.taphappy.princessroyalcats.free.item4",
            "com.taphappy.princessroyalcats.free.item5",
            "com.taphappy.princessroyalcats.free.item6",
            "com.taphappy.princessroyalcats.free.item7",
            "com.taphappy.princessroyalcats.free.item8"
    };
    private String[] subsSKUS = {
    };

    private final String[] tokenIDs={    "",    ""    };
    /**
     * Null until OnInit builds it.
     */
    private VerifyPurchaseUtil verifyPurchaseUtil =null;
    /**
     * Null until OnInit builds it; purchaseItem and queryPurchasesInApp depend on it.
     */
    private GoogleBillingUtil googleBillingUtil=null;
    /**
     * 是否自动异步消耗
     */
    private boolean mAutoRenewEnabled = false;
    /**
     * 验证订单回调
     *
     */
    private VerifyPurchaseUtil.OnVerifyPurchaseListener onVerifyPurchaseListener = new VerifyPurchaseUtil.OnVerifyPurchaseListener() {

        @Override
        public void onVerifyFinish(GooglePurchase googlePurchase) {
            // A verified purchase is consumed at once; its SKU reaches Unity only when that
            // consume later succeeds.
            logHelper.info("onVerifyFinish 订单号：" + googlePurchase.getOrderId()
                    + "      " + googlePurchase.getPurchaseTime() + "      " + googlePurchase.getProductId());
            Consume(googlePurchase.getPurchaseToken(), googlePurchase.getProductId());
        }

        @Override
        public void onVerifyError(int responseCode, GooglePurchase googlePurchase) {
            // Nothing is consumed or recorded here, so this class only consumes the purchase if a
            // later unconsumed-order query returns it.
            logHelper.info("onVerifyError 订单号：" + googlePurchase.getOrderId()
                    + "      " + googlePurchase.getPurchaseTime() + "      " + googlePurchase.getProductId());

        }
    };
    /**
     * 开始初始化回调
     */
    private final GoogleBillingUtil.OnStartSetupFinishedListener onStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
        @Override
        public void onSetupSuccess() {
            logHelper.info("onSetupSuccess 初始化完成");
        }

        @Override
        public void onSetupFail(int responseCode) {
            logHelper.info("onSetupFail responseCode= " + responseCode);
        }

        @Override
        public void onSetupError() {
            logHelper.info("onSetupError ");
        }
    };

    /**
     * 获取价格、产品信息回调
     */
    private GoogleBillingUtil.OnQueryFinishedListener onQueryFinishedListener = new GoogleBillingUtil.OnQueryFinishedListener() {
        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> skuDetails) {
            logHelper.info("onQuerySuccess skuType= " + skuType);
            if (skuType == "inapp") {

                if (skuDetails != null && skuDetails.size() > 0) {
                    for ( SkuDetails detail : skuDetails) {
                    }
                }
            }
        }

        @Override
        public void onQueryFail(int skuType, String responseCode, List<SkuDetails> skuDetails) {
            logHelper.info("onQueryFail skuType= " + skuType + "; responseCode= " + responseCode);
        }

        @Override
        public void onQueryError() {
            logHelper.info("onQueryError");
        }
    };

    /**
     * 查询未消耗订单回调
     */
    private GoogleBillingUtil.OnQueryUnConsumeOrderListener onQueryUnConsumeOrderListener = new GoogleBillingUtil.OnQueryUnConsumeOrderListener() {
        @Override
        public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> googlePurchases) {
            logHelper.info("onQueryUnConsumeSuccess responseCode: " + responseCode);
            // Each returned purchase goes through Consume, which records its token so the SKU is
            // forwarded on success; a null or empty list only logs.
            if (googlePurchases != null && googlePurchases.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (GooglePurchase purchase : googlePurchases) {
                    sb.append(purchase.getProductId() + "\n");
                    Consume(purchase.getPurchaseToken(),purchase.getProductId());
                }
                logHelper.info("未消耗的产品数量：" + googlePurchases.size() +
                        "\n" + sb.toString());
            } else {
                logHelper.info("未查询到相关商品");
            }
        }

        @Override
        public void onQueryUnConsumeFail(int responseCode, String msg) {
            logHelper.info("onQueryUnConsumeFail responseCode: " + responseCode +
                    "; msg: " + msg);
        }
    };

    /**
     * 支付结果回调
     */
    private GoogleBillingUtil.OnPurchaseFinishedListener onPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseCompleted(int responseCode, Purchase purchase) {

            logHelper.info("购买成功======》 : " + responseCode);

            // Completed purchases go to verification rather than straight to consumption; the
            // chain continues in onVerifyFinish.
            verifyPurchaseUtil.verifyPurchase(responseCode, purchase);
        }

        @Override
        public void onPurchasePending(int responseCode, Purchase purchase) {
            // Pending purchases are only logged; they are neither verified nor consumed here.
            logHelper.info("onPurchasePending responseCode: " + responseCode);
        }

        @Override
        public void onPurchaseCanceled() {
            logHelper.info("玩家放弃购买 =========> ");
        }

        @Override
        public void onPurchaseFailed(int responseCode) {
            logHelper.info("onPurchaseFail responseCode: " + responseCode);
            // 7: 商品已拥有
            if(responseCode== 7){
                logHelper.info("你已经购买了本商品，请消耗后再买");
                // The query is posted to the UI thread; its results arrive through the
                // unconsumed-order listener, which consumes each purchase it returns.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        googleBillingUtil.queryUnConsumeOrders(activity);
                    }
                });
            }else{
                logHelper.info("购买失败 ===========> ");
            }
        }

        @Override
        public void onPurchaseError(String msg) {
            logHelper.info("购买错误=========> ");

        }
    };

    /**
     * 消耗完成回调
     */
    private GoogleBillingUtil.OnConsumeFinishedListener onConsumeFinishedListener = new GoogleBillingUtil.OnConsumeFinishedListener() {
        @Override
        public void onConsumeSuccess(String purchaseToken) {
            // Only tokens recorded by Consume reach Unity: Consume("t1", "item3") leaves {t1:
            // item3}, a success for t1 passes "item3" to callUnityFunc and empties the map, so a
            // second success for t1 only logs.
            if(CheckToken(purchaseToken))
            {
                UnityPlayerActivity.unityPlayerActivity
                        .callUnityFunc(getSkuIDByTokenID(purchaseToken));
            }
            logHelper.info("onConsumeSuccess purchaseToken: " + purchaseToken);
        }

        @Override
        public void onConsumeFail(int responseCode,String purchaseToken) {
            // The token stays in the map on failure, so a later successful consume of the same
            // token still delivers its SKU.
            logHelper.info("onConsumeFail purchaseToken: " + purchaseToken +
                    "; responseCode= " + responseCode);
        }

        @Override
        public void onRepeatConsume(String msg) {
            logHelper.info("重复消耗=======>:  Msg" + msg);
        }
    };

    /**
     * 查询历史交易回调
     */
    private GoogleBillingUtil.OnQueryHistoryQurchaseListener onQueryHistoryQurchaseListener = new GoogleBillingUtil.OnQueryHistoryQurchaseListener() {
        @Override
        public void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchases) {
            logHelper.info("Hisrory:   " + skuType + responseCode + purchases.size());
        }
    };

    public void purchaseItem(String skuID){
        logHelper.info("sku id : "+ skuID);
        // Needs OnInit to have run; the outcome arrives through onPurchaseFinishedListener.
        googleBillingUtil.purchaseInApp(activity,skuID);
    }

    public void queryPurchasesInApp(){
        // Any unconsumed purchases found are consumed through onQueryUnConsumeSuccess.
        googleBillingUtil.queryUnConsumeOrders(activity);
    }

    private void AddWaitPurchase(String purchaseToken,String SkuId)
    {
        // For a token already present the first SKU is kept; Consume still calls consumeAsync
        // again for it.
        if(UnConsumeQueue.containsKey(purchaseToken))
            return;

        UnConsumeQueue.put(purchaseToken,SkuId);
    }

    private String getSkuIDByTokenID(String purchaseToken)
    {
        // Unknown tokens yield null, though onConsumeSuccess checks CheckToken before calling
        // this.
        if(!UnConsumeQueue.containsKey(purchaseToken))
        {
            return null;
        }

        String res = UnConsumeQueue.get(purchaseToken);
        // Removing the entry makes each recorded token deliver its SKU at most once.
        UnConsumeQueue.remove(purchaseToken);
        return res ;
    }

    private boolean CheckToken(String purchaseToken)
    {
       return UnConsumeQueue.containsKey(purchaseToken);
    }

    private void Consume(String purchaseToken,String skuID)
    {
        // The token is recorded before consumeAsync so the success callback can find it even if it
        // fires right away.
        AddWaitPurchase(purchaseToken,skuID);
        googleBillingUtil.consumeAsync(purchaseToken);
    }
}
