/*
 * Connects a game engine to Google Play Billing and Play Games Services from a single activity.
 * InitGooglePlay must run first. It checks Play Games sign-in, can create the GoogleCloud helper
 * and Firebase Analytics, and builds the BillingClient, whose connection is started through
 * mConnectHandler. Once billing connects, RequestSKU fills listOfProductDetails from the ids in
 * sku_list and subscribe_sku_list and raises googleiap_is_ok. BuyItem launches purchases from that
 * cache; results come back through purchasesUpdatedListener or RestorePurchase, and OnPurchase
 * consumes or acknowledges each one before reporting "OnBuyItem" through CallJni. Leaderboard and
 * achievement calls are posted to m_Handler and need the clients that onConnected stores.
 */
package com.engine;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GooglePayActive extends EngineActive {
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created in InitGooglePlay only when the key string is non-empty, and set back to null in
     * onDestroy. RestorePurchase and OnPurchase use it without a null check, so they depend on
     * that initialisation having run.
     */
    BillingClient mBillingClient = null;
    GoogleCloud mCloud = null;
    final String TAG = "gameco_googleplayiap";
    /**
     * Gate for BuyItem. It is set by the first product-details response from RequestSKU, whatever
     * that response's code is.
     */
    boolean googleiap_is_ok = false;
    /**
     * Ids queried as INAPP and consumed by OnPurchase. The class only reads these lists, and
     * onBillingSetupFinished queries them at that moment, so they must be filled before the
     * billing connection completes.
     */
    protected ArrayList<String> sku_list = new ArrayList<>();
    /**
     * Ids queried as SUBS; OnPurchase acknowledges these purchases instead of consuming them.
     */
    protected ArrayList<String> subscribe_sku_list = new ArrayList<>();

    /**
     * Builds one product-details query covering every id in list, all tagged with productType, and
     * sends it asynchronously; the callback appends the results to listOfProductDetails. An empty
     * list sends nothing and leaves googleiap_is_ok untouched. Setup calls this twice in a row, so
     * two independent responses append to the same list.
     */
    private void RequestSKU(ArrayList<String> list, String productType) {
        if (list.size() > 0) {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String sku : list) {
                if (bShowLog) {
                    Log.d(TAG, "RequestSKU:" + sku);
                }
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
            }

            if (bShowLog) {
                Log.d(TAG, "productList:" + productList.size());
            }

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

            ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    // check billingResult
                    // process returned productDetailsList
                    googleiap_is_ok = true;
                    // Code 0 is BillingResponseCode.OK. Only then are products cached; a failed
                    // query logs its code and adds nothing, even though the flag has already been
                    // raised.
                    if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                        for (ProductDetails productDetails : productDetailsList) {
                            if (bShowLog) {
                                Log.d(TAG, "查询商品信息:" + productDetails.toString());
                            }
                            // onBillingSetupFinished creates a fresh list just before calling
                            // RequestSKU, so this add does not meet null on that path.
                            listOfProductDetails.add(productDetails);
                        }
                    } else {
                        Log.e(TAG, "查询商品信息失败:" + billingResult.getResponseCode());
                    }
                }
            };
            Log.d(TAG, "queryProductDetailsParams:" + queryProductDetailsParams.toString());
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
        }
    }

    /**
     * Request code for the leaderboard and achievement screens. onActivityResult ignores it and
     * forwards every result to mCloud.
     */
    private static final int RC_UNUSED = 5001;
    /**
     * Products returned by Google Play. It stays null until billing setup succeeds, and BuyItem
     * and GetLocalPrice search it by product id.
     */
    private List<ProductDetails> listOfProductDetails;
    private AchievementsClient mAchievementsClient;
    private LeaderboardsClient mLeaderboardsClient;
    private PlayersClient mPlayersClient;
    /**
     * Filled asynchronously after sign-in by onConnected's player requests. The getters return
     * whatever is current, so a call made right after sign-in can still see the initial values.
     */
    private String mPlayerId = "";
    private String mDisplayName = "";
    private String mImageURL = "";
    /**
     * Turns on per-product logging; overwritten from InitGooglePlay's argument.
     */
    public boolean bShowLog = false;
    private GamesSignInClient mGamesSignInClient;


    /**
     * The sign-in check and the GoogleCloud creation happen only on the first call, while
     * mGamesSignInClient is still null; the Firebase and billing steps run on every call. An
     * iCloudSlot of 0 or less means no GoogleCloud, and a null or empty key means no billing.
     * Otherwise the key is only tested for presence. For example, InitGooglePlay(key, false, 0,
     * true) sets up billing and analytics but no cloud helper.
     */
    protected void InitGooglePlay(String sBase64Publickey, boolean bShowLog, int iCloudSlot, boolean bFirebaseTrack) {
        this.bShowLog = bShowLog;
        if (mGamesSignInClient == null) {
            mGamesSignInClient = PlayGames.getGamesSignInClient(this);
            mGamesSignInClient
                    .isAuthenticated()
                    .addOnCompleteListener(task -> {
                        // A silent check only: a failed task counts the same as a player who is
                        // not signed in.
                        boolean isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
                        if (isAuthenticated) {
                            // Continue with Play Games Services
                            Log.d(TAG, "InitGooglePlay onConnected:");
                            onConnected(PlayGames.getPlayersClient(this));
                        } else {
                            // Not signed in: drop the Play Games clients
                            onDisconnected();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception ex) {
                            Log.e(TAG, ex.toString());
                        }
                    });
            // Created right after the sign-in listeners are registered. onConnected and
            // onDisconnected forward to it only when it exists.
            if (iCloudSlot > 0) {
                Log.d(TAG, "init GoogleCloud");
                mCloud = new GoogleCloud(this, iCloudSlot);
            }
        }

        if (bFirebaseTrack) {
            // Any exception from getInstance is printed, and initialisation continues without
            // analytics.
            try {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sBase64Publickey != null && !sBase64Publickey.isEmpty()) {
            Log.d(TAG, "Creating IAB helper.");

            try {

                // Every purchase update from launchBillingFlow is delivered to
                // purchasesUpdatedListener.
                mBillingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
                Log.d(TAG, "初始化支付: sendEmptyMessage");
                // The connection is started by sending message 1, whose handler calls
                // startConnection.
                mConnectHandler.sendEmptyMessage(1);
            } catch (Exception ex) {
                Log.d(TAG, "mHelper.startSetup Error: " + ex.getMessage());
            }
        }

        Log.d(TAG, "Starting setup.");
    }

    /**
     * Routes a purchase by its first product id alone. Ids in sku_list are consumed, ids in
     * subscribe_sku_list are acknowledged, and any other id is ignored. Both paths send
     * "OnBuyItem" with "productId;orderId;token" only after the billing call answers OK. For
     * example, consuming "gem100" with order "o1" and token "t1" sends "gem100;o1;t1".
     */
    private void OnPurchase(Purchase purchase) {
        Log.d(TAG, "Purchase successful: " + purchase.toString());

        // Check if it was a consumeable item
        for (int i = 0; i < sku_list.size(); i++) {
            // Only the first product id is compared, so any further products in the same purchase
            // are neither matched nor reported.
            if (purchase.getProducts().get(0).equals(sku_list.get(i))) {
                try {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

                    ConsumeResponseListener listener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            Log.d(TAG, "onConsumeResponse : " + billingResult.toString() + " product:" + purchase.toString());
                            if (billingResult.getResponseCode() == 0) {
                                // The token passed to the callback is the one reported, and the
                                // report happens only after consumption succeeds.
                                CallJni("OnBuyItem", String.format("%s;%s;%s", purchase.getProducts().get(0), purchase.getOrderId(), purchaseToken), null);
                            }
                        }

                    };
                    mBillingClient.consumeAsync(consumeParams, listener);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Returns after the first match, so an id listed in both lists is only consumed,
                // never acknowledged.
                return;
            }
        }

        for (int i = 0; i < subscribe_sku_list.size(); i++) {
            if (purchase.getProducts().get(0).equals(subscribe_sku_list.get(i))) {
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.d(TAG, "onConsumeResponse : " + billingResult.toString() + " product:" + purchase.toString());
                        if (billingResult.getResponseCode() == 0) {
                            Log.d(TAG, "OnBuyItem : " + purchase.getProducts().get(0));
                            CallJni("OnBuyItem", String.format("%s;%s;%s", purchase.getProducts().get(0), purchase.getOrderId(), purchase.getPurchaseToken()), null);
                        }
                    }
                };
                // Acknowledges only a purchased, not-yet-acknowledged subscription. A pending or
                // already-acknowledged one gets no call, so its listener never runs and nothing is
                // reported. For example, restoring an active acknowledged subscription sends no
                // OnBuyItem.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
                return;
            }
        }
    }

    /**
     * Queries owned INAPP and SUBS purchases separately and passes each result through OnPurchase.
     * An unconsumed consumable is consumed and reported again, while an acknowledged subscription
     * yields nothing. The two answers arrive independently, and mBillingClient must already exist.
     */
    public void RestorePurchase() {
        Log.e(TAG, "RestorePurchase");
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                Log.d(TAG, "onQueryPurchasesResponse ProductType.INAPP : " + billingResult.toString());
                if (billingResult.getResponseCode() == 0) {
                    for (Purchase purchase :
                            purchases) {
                        OnPurchase(purchase);
                    }
                }
            }
        });

        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                Log.d(TAG, "onQueryPurchasesResponse ProductType.SUBS : " + billingResult.toString());
                if (billingResult.getResponseCode() == 0) {
                    for (Purchase purchase :
                            purchases) {
                        OnPurchase(purchase);
                    }
                }
            }
        });
    }

    /**
     * Receives the outcomes of launchBillingFlow. Only an OK result with a non-null list is
     * processed; a cancelled or failed purchase is logged, and the engine is not told.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.d(TAG, "onPurchasesUpdated " + billingResult.toString());
            if (billingResult.getResponseCode() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    OnPurchase(purchase);
                }
            }
        }
    };


    /**
     * Activity results are forwarded to mCloud after the superclass handles them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        if (mCloud != null) {
            mCloud.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Ends the billing connection and clears the client before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "Destroying helper.");

        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
        mBillingClient = null;

        super.onDestroy();
    }

    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }


    /**
     * Does nothing but log until googleiap_is_ok is set. Otherwise it looks up the cached details
     * for an exact id match and launches the first match only. A subscription is launched with its
     * first offer token, and an in-app product with no offer token. An id missing from the cache
     * launches nothing and reports nothing.
     */
    public void BuyItem(String name) {
        if (googleiap_is_ok) {
            m_Handler.post(() -> {
                // A Looper is prepared only if the running thread has none, and Looper.loop() is
                // entered at the end only in that case.
                boolean needPrepared = Looper.myLooper() == null;

                if (needPrepared) {
                    Looper.prepare();
                }

                try {
                    Log.d(TAG, "Buy:" + name);
                    // listOfProductDetails is non-null here because the flag is raised only from a
                    // RequestSKU callback, which runs after the list is created.
                    Log.d(TAG, "listOfProductDetails size:" + listOfProductDetails.size());
                    for (ProductDetails productDetails :
                            listOfProductDetails) {
                        if (productDetails.getProductId().equals(name)) {
                            List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                            if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
                                productDetailsParamsList.add(
                                        ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
                            } else {
                                productDetailsParamsList.add(ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                            }

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

                            // Launch the billing flow
                            BillingResult billingResult;
                            // Inside the lambda, this is the activity itself, which
                            // launchBillingFlow needs. A non-zero code is only logged; a
                            // successful purchase reaches purchasesUpdatedListener instead.
                            billingResult = mBillingClient.launchBillingFlow(this, billingFlowParams);
                            if (billingResult.getResponseCode() != 0) {
                                Log.e(TAG, "支付调用失败:" + billingResult.getResponseCode());
                            }

                            break;
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                }

                if (needPrepared) {
                    Looper.loop();
                }
            });
        } else {
            Log.d(TAG, "googleiap_is_ok is false");
        }
    }

    /**
     * True once onConnected has stored a players client; onDisconnected clears it.
     */
    public boolean IsLoginGoogle() {
        return mPlayersClient != null;
    }

    /**
     * Sets the save name before opening the save UI. It does nothing if InitGooglePlay was given
     * no cloud slot.
     */
    public void ShowCloudSaveUI(String name) {
        Log.e("gameco", "ShowCloudSaveUI");
        if (mCloud != null) {
            mCloud.strSaveName = name;
            mCloud.ShowSaveUI();
        }
    }

    /**
     * Built by the Handler(Callback) constructor, so it uses the Looper of the thread that
     * constructs the activity. Message 1 starts the billing connection.
     */
    private Handler mConnectHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "mConnectHandler handleMessage: " + msg.what);

            // Only what == 1 connects. Any other value, including the 1000 sent after a
            // disconnect, is logged and then handled by returning true.
            if (msg.what == 1) {
                if (mBillingClient == null) {
                    Log.e(TAG, "mBillingClient is null");
                    return false;
                }
                Log.d(TAG, "mBillingClient.startConnection ");
                mBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Each successful setup starts a fresh product list, discarding older
                            // details, before both queries run.
                            listOfProductDetails = new ArrayList<>();
                            // The BillingClient is ready. 可以查询商品
                            Log.d(TAG, "chek sku_list size :" + sku_list.size());
                            RequestSKU(sku_list, BillingClient.ProductType.INAPP);

                            Log.d(TAG, "chek subscribe_sku_list size" + subscribe_sku_list.size());
                            RequestSKU(subscribe_sku_list, BillingClient.ProductType.SUBS);
                        } else {
                            Log.d(TAG, "onBillingSetupFinished :" + billingResult.toString());
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.d(TAG, "onBillingServiceDisconnected: retry sendEmptyMessage");
                        mConnectHandler.sendEmptyMessage(1000);
                    }
                });
            }

            return true;
        }
    });

    /**
     * Stores the players client and creates the achievements and leaderboards clients
     * synchronously, so IsLoginGoogle is true at once. Two player requests then run. The first
     * sets id, name and image URL, but only on success. The second sets name and URL on success,
     * or "???" and an empty URL on failure. The player id comes only from the first request.
     */
    private void onConnected(final PlayersClient pc) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        pc.getCurrentPlayer()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) return;
                    mPlayerId = task.getResult().getPlayerId();
                    mDisplayName = task.getResult().getDisplayName();
                    mImageURL = task.getResult().getIconImageUrl();
                });
        mPlayersClient = pc;

        mAchievementsClient = PlayGames.getAchievementsClient(this);
        mLeaderboardsClient = PlayGames.getLeaderboardsClient(this);

        mPlayersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(Task<Player> task) {
                String displayName;
                String imageurl;
                if (task.isSuccessful()) {
                    displayName = task.getResult().getDisplayName();
                    imageurl = task.getResult().getIconImageUrl();
                    Log.d(TAG, "getCurrentPlayer: " + task.getResult());
                } else {
                    Log.d(TAG, task.getException().toString());
                    displayName = "???";
                    imageurl = "";
                }
                mDisplayName = displayName;
                mImageURL = imageurl;
            }
        });

        if (mCloud != null) {
            mCloud.onConnected(pc);
        }
    }

    /**
     * Clears the clients, so IsLoginGoogle turns false and the game-service calls return early.
     * The stored player id, name and URL are kept.
     */
    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");

        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mPlayersClient = null;
        if (mCloud != null) {
            mCloud.onDisconnected();
        }
    }

    /**
     * Does nothing if a players client is already stored. It needs InitGooglePlay to have created
     * mGamesSignInClient. A failed or cancelled interactive sign-in changes no state.
     */
    public void LoginGoogle() {
        if (IsLoginGoogle()) {
            return;
        }
        Log.d(TAG, "LoginGoogle()");
        ShowTips("Signing in to Google...", 1);

        mGamesSignInClient.signIn().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                onConnected(PlayGames.getPlayersClient(this));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * When the player is not signed in, this starts LoginGoogle and returns. The leaderboard is
     * not opened after that login, so the caller must ask again.
     */
    public void ShowLeaderboard(final String leaderboardId) {
        Log.d(TAG, "ShowLeaderboard " + leaderboardId);
        m_Handler.post(() -> {
            boolean needPrepared = Looper.myLooper() == null;

            if (needPrepared) {
                Looper.prepare();
            }
            try {
                if (!IsLoginGoogle()) {
                    LoginGoogle();
                    return;
                }

                mLeaderboardsClient.getLeaderboardIntent(leaderboardId).addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        if (intent != null) {
                            startActivityForResult(intent, RC_UNUSED);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception ex) {
                        Log.e(TAG, ex.toString());
                    }
                });

            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }

            if (needPrepared) {
                Looper.loop();
            }
        });
    }

    /**
     * Rank per leaderboard id. It is written by LoadLeaderboard's callback and read by
     * GetLeaderboard, and both lock the map itself.
     */
    HashMap<String, Long> mLeaderboardRank = new HashMap<String, Long>();

    /**
     * Loads asynchronously. For example, LoadLeaderboard("lb") followed at once by
     * GetLeaderboard("lb") returns 0 until the callback stores, say, 12. A null score is logged
     * and leaves any earlier rank in place. When the player is not signed in, it returns before
     * any Looper work.
     */
    public void LoadLeaderboard(final String szLeaderboard) {
        Log.d(TAG, "LoadLeaderboard " + szLeaderboard);
        m_Handler.post(() -> {
            if (!IsLoginGoogle()) {
                return;
            }

            boolean needPrepared = Looper.myLooper() == null;
            if (needPrepared) {
                Looper.prepare();
            }

            try {

                mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(szLeaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> score) {
                        if (score != null && score.get() != null) {
                            synchronized (mLeaderboardRank) {
                                if (mLeaderboardRank.containsKey(szLeaderboard)) {
                                    mLeaderboardRank.remove(szLeaderboard);
                                }
                                mLeaderboardRank.put(szLeaderboard, score.get().getRank());
                                Log.d(TAG, "LoadLeaderboard Value:" + score.get().getRank());
                            }
                        } else {
                            Log.e(TAG, "LoadLeaderboard null:" + szLeaderboard);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "LoadLeaderboard err:" + szLeaderboard);
                        Log.e(TAG, e.toString());
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }

            if (needPrepared) {
                Looper.loop();
            }
        });
    }

    /**
     * Returns 0 for an id that has not been loaded yet, so 0 also means unknown. The stored Long
     * is unboxed to long.
     */
    public long GetLeaderboard(String szLeaderboard) {
        try {
            synchronized (mLeaderboardRank) {
                if (mLeaderboardRank.containsKey(szLeaderboard)) {
                    return mLeaderboardRank.get(szLeaderboard);
                } else {
                    return 0;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return 0;
    }

    /**
     * When the player is not signed in, this silently does nothing; unlike ShowLeaderboard, it
     * does not start a sign-in.
     */
    public void ShowAchievement() {
        m_Handler.post(() -> {
            boolean needPrepared = Looper.myLooper() == null;

            if (needPrepared) {
                Looper.prepare();
            }
            try {
                if (IsLoginGoogle()) {
                    mAchievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            if (intent != null) {
                                startActivityForResult(intent, RC_UNUSED);
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception ex) {
                            Log.e(TAG, ex.toString());
                        }
                    });
                }

            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }
            if (needPrepared) {
                Looper.loop();
            }
        });
    }

    /**
     * Fire-and-forget: the int score is widened to long, no result is read, and a call made while
     * signed out is dropped rather than queued.
     */
    public void ReportScore(final String leaderboardId, final int score) {
        m_Handler.post(() -> {
            if (!IsLoginGoogle()) {
                return;
            }
            boolean needPrepared = Looper.myLooper() == null;

            if (needPrepared) {
                Looper.prepare();
            }
            try {
                mLeaderboardsClient.submitScore(leaderboardId, score);
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }
            if (needPrepared) {
                Looper.loop();
            }
        });
    }

    /**
     * Dropped without notice when the player is not signed in; the unlock result is not observed.
     */
    public void UnLockAchievement(final String achievementId) {
        m_Handler.post(() -> {
            if (!IsLoginGoogle()) {
                return;
            }
            boolean needPrepared = Looper.myLooper() == null;

            if (needPrepared) {
                Looper.prepare();
            }
            try {
                mAchievementsClient.unlock(achievementId);
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }
            if (needPrepared) {
                Looper.loop();
            }
        });
    }

    /**
     * Adds step to an incremental achievement; like the unlock, it is dropped while signed out and
     * its result is not read.
     */
    public void IncrementAchievement(final String name, final int step) {
        m_Handler.post(() -> {
            if (!IsLoginGoogle()) {
                return;
            }

            boolean needPrepared = Looper.myLooper() == null;
            if (needPrepared) {
                Looper.prepare();
            }
            try {
                mAchievementsClient.increment(name, step);
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }
            if (needPrepared) {
                Looper.loop();
            }
        });
    }

    /**
     * The player fields are filled asynchronously after sign-in; this returns whatever value is
     * currently stored.
     */
    public String GetCurrentUserName() {
        return mDisplayName;
    }

    public String GetCurrentUserImageURL() {
        return mImageURL;
    }

    public String GetCurrentUserID() {
        return mPlayerId;
    }

    /**
     * Returns the formatted one-time-offer price of the first cached product with that id. It
     * returns defaultPrice before billing setup or when the id is not cached; for example,
     * GetLocalPrice("gem100", "$0.99") returns "$0.99" before setup.
     */
    public String GetLocalPrice(String name, String defaultPrice) {
        if (listOfProductDetails != null) {
            for (ProductDetails productDetails :
                    listOfProductDetails) {
                if (productDetails.getProductId().equals(name)) {
                    return productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                }
            }
        }
        return defaultPrice;
    }
}
