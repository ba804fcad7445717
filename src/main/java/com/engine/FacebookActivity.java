/*
 * Adds Facebook login, profile and friend fetching, score reporting, link sharing and game-request
 * invites to an activity, and exposes them through static C2J methods that callers can use without
 * an activity reference. onCreate routes every SDK callback through one CallbackManager, which
 * onActivityResult feeds. It also builds two main-looper handlers: one clicks the login button,
 * the other runs share, invite, score-report and re-fetch work. FetchFacebookInfo batches Graph
 * requests for the user, friends and scores, and caches the results in fields that the getters and
 * C2J readers serve. While nothing is cached, those readers return empty strings or zero.
 */
package com.engine;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookActivity extends GooglePayActive {

    private static final String FB_TAG = "FacebookActivity";

    /**
     * mFBAppID goes to FacebookSdk.setApplicationId in onCreate right after super.onCreate.
     * mFBAppLink and mFBAppDes feed the share content and mFBInviteMessage feeds the game request,
     * so they are read only when those actions run.
     */
    protected String mFBAppID = "";
    protected String mFBAppName = "";
    protected String mFBAppDes = "";
    protected String mFBAppLink = "";
    protected String mFBInvistLink = "";
    protected String mFBAppInvitImg = "";
    protected String mFBInviteMessage = "";	// 邀請對話視窗的內容

    private static FacebookActivity mFBActivity;
    private boolean mbFBFetchingFriendsScores;		// 是否完成 fetching score
    /**
     * Keyed by Facebook user id, with the score kept in string form; each successful scores
     * response rebuilds it from scratch.
     */
    private Map<String, String> mFBListFriendsScoresMap = new HashMap<String, String>(); // 遊戲有裝的朋友們的分數
    /**
     * Counts fetch errors since the last fully successful batch; onFBFetchError retries only while
     * it stays below 10.
     */
    private int muFBFetchErrorTimes;
    private boolean mbFBFetchAllReady;		// facebook 相關資訊是否已準備好
    private boolean mbFBFetchingWaiting;	// facebook 目前是否正在等待 fetch 資料裡

    private CallbackManager callbackManager;
    /**
     * Static copy of the current token, refreshed only by FetchFacebookInfo; the score upload and
     * the me-request in onCreate use this copy rather than asking the SDK.
     */
    private static AccessToken accessToken;
    private static final List<String> FB_READPERMISSIONS = new ArrayList<String>() {{add("public_profile");}};
    private static final String FB_PUBLISHPERMISSION = "publish_actions";
    /**
     * Set to the package name in onCreate and used as the bundle key for the saved pending action.
     */
    private String PENDING_ACTION_BUNDLE_KEY;

    /**
     * Message codes for mFBhandler. HANDLER_FB_LOGIN below reuses the value 1, but it is only sent
     * to the separate mFacebookHandler, so the two codes never meet in one switch.
     */
    private static final int HANDLER_FB_SHARE = 1;
    private static final int HANDLER_FB_INVITE_REQUEST = 2;
    private static final int HANDLER_FB_REPORT_SCORE = 3;
    private static final int HANDLER_FB_REGET_SCORE = 4;
    private static Handler mFBhandler;

    private JSONArray mFBFriends;	// 自己的朋友們的 JSONArray
    private JSONObject mFBCurrentFBUser;	// 自己的 Facebook 帳號資訊 JSONObject
    private GameRequestDialog mFBInviteDialog;

    private LoginButton mLoginButton;

    private ProfileTracker profileTracker;

    private String mFBReportScore;		// 要報給 Facebook 的分數
    private boolean mFBpermissionSessionOpening;
    private boolean mFBcanPresentShareDialog;
    /**
     * At most one action waits at a time. FBReportScores refuses a new report while this is not
     * NONE, and handleFBPendingAction resets it to NONE before running the action.
     */
    private PendingAction mFBpendingAction = PendingAction.NONE;
    private ShareDialog shareDialog;

    /**
     * Only STATUS_SCORES leads to work in handleFBPendingAction; the other values are accepted but
     * have no effect.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE,
        STATUS_SCORES
    }

    private static final int HANDLER_FB_LOGIN = 1;
    private static Handler mFacebookHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FacebookSdk.setApplicationId(mFBAppID);

        // One manager is shared by the login, share and invite callbacks; it delivers results only
        // because onActivityResult forwards to it.
        callbackManager = CallbackManager.Factory.create();

        // Static handle to the latest created activity, cleared when it is destroyed; every
        // data-returning C2J entry point reads through it and returns an empty value while it is null.
        mFBActivity = this;

        // Resets the cached state so a new instance fetches everything again; the static
        // accessToken is left as it was.
        mbFBFetchAllReady = false;
        mbFBFetchingWaiting = false;
        mFBpermissionSessionOpening = false;
        mFBFriends = null;
        mFBCurrentFBUser = null;
        mFBReportScore = "0";
        mbFBFetchingFriendsScores = false;
        mFBListFriendsScoresMap.clear();

        PENDING_ACTION_BUNDLE_KEY = getApplication().getPackageName();

        createFBHandler();

        Log.d("Facebook", "new mLoginButton");
        // The button is not added to any layout here; login and logout happen by calling
        // performClick on it in code.
        mLoginButton = new LoginButton(this);
        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.w(FB_TAG, " Facebook login onSuccess");
                    // Clearing ready makes the next FetchFacebookInfo (on resume or a C2J re-get)
                    // load data for the new login instead of returning early. The cached user and
                    // friends fields are not cleared here.
                    mbFBFetchAllReady = false;
                    handleFBPendingAction();
                }

                @Override
                public void onCancel() {
                    Log.w(FB_TAG, " Facebook login onCancel");
                    // The alert appears only when a pending action was waiting on this login; a
                    // plain cancelled login is just logged.
                    if (mFBpendingAction != PendingAction.NONE) {
                        showAlert();
                        mFBpendingAction = PendingAction.NONE;
                    }
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.w(FB_TAG, " Facebook onError:" + exception.toString());
                    // Only authorization failures raise the alert; other SDK errors are logged and
                    // leave the pending action as it is.
                    if (mFBpendingAction != PendingAction.NONE
                            && exception instanceof FacebookAuthorizationException) {
                        showAlert();
                        mFBpendingAction = PendingAction.NONE;
                    }
                }

                private void showAlert() {
                    new AlertDialog.Builder(FacebookActivity.this)
                            .setTitle("Cancelled")
                            .setMessage("Unable to perform selected action because permissions were not granted.")
                            .setPositiveButton("OK", null)
                            .show();

                    mFBpendingAction = PendingAction.NONE;
                }
            });

        // mFBActivity was set to this a few lines earlier, so both dialogs are bound to this
        // instance.
        shareDialog = new ShareDialog(mFBActivity);
        shareDialog.registerCallback(callbackManager, shareCallback);

        mFBInviteDialog = new GameRequestDialog(mFBActivity);
        mFBInviteDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
            }

            @Override
            public void onCancel() {
                Log.e("result invite", "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("result invite", "error");
            }

        });

        // A ProfileTracker starts tracking when it is constructed, so each profile change runs any
        // pending action; onDestroy stops it.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                handleFBPendingAction();
            }
        };


        // Uses the static accessToken, which only FetchFacebookInfo sets, so on a first launch it
        // may still be null; the empty callback discards the response.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link");
        request.setParameters(parameters);
        request.executeAsync();

        // The login button is clicked on the main looper, so FacebookLogin and the FacebookLogout
        // fallback can post here from any thread instead of clicking directly.
        mFacebookHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message){
                if (message.what == HANDLER_FB_LOGIN)
                {
                    try {
                        if(mLoginButton != null)
                            mLoginButton.performClick();
                        else
                            Log.e("facebook", "mLoginButton is null");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };

    }

    /**
     * Clicks the same LoginButton the login path uses, directly on the calling thread. If that
     * throws, it retries the click through the main-looper handler.
     */
    public void FacebookLogout(){
        try {
            mLoginButton.performClick();
        }catch (Exception e){
            e.printStackTrace();
            if(mFacebookHandler != null)
                mFacebookHandler.sendEmptyMessage(HANDLER_FB_LOGIN);
            else
                Log.e("facebook", "mFacebookHandler is null");
        }
    }

    public static void FacebookLogin() {
        Log.d(FB_TAG, "FacebookLogin");
        try {

            // Always goes through the main-looper handler, so this static entry point can be
            // called from any thread; nothing happens before onCreate has created the handler or
            // after onDestroy has dropped it.
            if(mFacebookHandler != null)
                mFacebookHandler.sendEmptyMessage(HANDLER_FB_LOGIN);
            else
                Log.e("facebook", "mFacebookHandler is null");

        }catch (Exception e){
            e.printStackTrace();
            if(mFacebookHandler != null)
                mFacebookHandler.sendEmptyMessage(HANDLER_FB_LOGIN);
            else
                Log.e("facebook", "mFacebookHandler is null");
        }

    }

    /**
     * Each case runs an instance method of the activity that created the handler. REPORT_SCORE
     * expects message.obj to hold the score String, as C2JFacebookReportScore sets it.
     */
    private void createFBHandler() {
        mFBhandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {

                switch (message.what) {
                    case HANDLER_FB_SHARE:
                        FBActionShared();
                        break;

                    case HANDLER_FB_INVITE_REQUEST:
                        FBActionInviteFriends();
                        break;

                    case HANDLER_FB_REPORT_SCORE:
                        FBReportScores((String) message.obj);
                        break;

                    case HANDLER_FB_REGET_SCORE:
                        FetchFacebookInfo();
                        break;
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tries a fetch on every resume. FetchFacebookInfo returns early when there is no token,
        // when the data is already ready, or when a fetch is already in flight.
        FetchFacebookInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        profileTracker.stopTracking();
        // Static handles are cleared only if this is still the latest instance. Destroying an
        // older activity after a newer one was created therefore leaves the newer one's handles
        // intact.
        if (mFBActivity == this) {
            mFBActivity = null;
            mFBhandler = null;
            mFacebookHandler = null;
        }
    }

    /** 從 Facebook 要必要的資訊.
     *
     */
    private void FetchFacebookInfo() {

        // The ID comes from the user cached by an earlier fetch and is read before this batch
        // runs. The scores and friends paths below therefore use that earlier ID, not the one this
        // batch requests.
        String fbID = FBGetMyFBID();

        if(AccessToken.getCurrentAccessToken() == null)
            return;

        accessToken = AccessToken.getCurrentAccessToken();


        // 如果資料已經準備好, 就直接使用不用再取得
        if (mbFBFetchAllReady) return;

        // 正在等待 Fetching 資料時就不再重取
        if (mbFBFetchingWaiting) return;
        // Set before any request starts and cleared only by a successful batch or by
        // onFBFetchError. This keeps overlapping calls from onResume and the C2J re-get from
        // starting a second batch.
        mbFBFetchingWaiting = true;

        // 清空目前所保留的資料
        mbFBFetchingFriendsScores = false;
        mFBListFriendsScoresMap.clear();


        // 要求自己的資訊
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
            new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                    FacebookRequestError e = response.getError();
                    if (e != null) {
                        Log.e(FB_TAG, e.toString());
                        onFBFetchError();
                    } else {
                        setCurrentFBUser(jsonObject);
                    }
                }
            });

        // 要求朋友列表
        GraphRequest friendRequest = GraphRequest.newMyFriendsRequest(accessToken,
            new GraphRequest.GraphJSONArrayCallback() {
                @Override
                public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                    FacebookRequestError e = response.getError();
                    if (e != null) {
                        Log.e(FB_TAG, e.toString());
                        onFBFetchError();
                    } else {
                        setFBFriends(jsonArray);
                    }
                }
            });

        String scoresRequestString = "/" + fbID + "/scores";
        GraphRequest friendScoresRequest = GraphRequest.newGraphPathRequest(
            accessToken,
            scoresRequestString,
            new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {

                    FacebookRequestError e = response.getError();
                    if (e != null) {
                        Log.e(FB_TAG, "Fetch Scores Failed ");
                        onFBFetchError();
                    } else {
                        mbFBFetchingFriendsScores = true;

                        // The scores map is rebuilt only here. Entries lacking a score, a user or
                        // a user id are skipped, and a parse failure keeps the entries read before
                        // it.
                        mFBListFriendsScoresMap.clear();
                        JSONObject obj = response.getJSONObject();
                        try {
                            JSONArray jsonArray = obj.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject scoreEntry = jsonArray.getJSONObject(i);
                                if (scoreEntry.has("score") && scoreEntry.has("user")) {
                                    String score = scoreEntry.getString("score");
                                    JSONObject user = scoreEntry.getJSONObject("user");
                                    if (user.has("id")) {
                                        String userId = user.getString("id");
                                        mFBListFriendsScoresMap.put(userId, score);
                                    }
                                }
                            }


                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                    }
                }
            });

        // The three per-request callbacks store their results before the batch callback checks
        // them. Each of them may also report an error on its own.
        GraphRequestBatch batch = new GraphRequestBatch(request, friendRequest, friendScoresRequest);

        String getInstallPathString = "/" + fbID + "/friends";
        // Runs on its own, outside the batch, and its response is discarded by the empty callback.
        GraphRequest getInstallFriendRequest = GraphRequest.newGraphPathRequest(
                accessToken,
                getInstallPathString,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                    }
                }
        );
        getInstallFriendRequest.executeAsync();


        batch.addCallback(
            new GraphRequestBatch.Callback() {
                @Override
                public void onBatchCompleted(GraphRequestBatch graphRequests) {

                    // Readiness needs only the user and the friends list; a failed scores request
                    // still counts as an error but does not block this. Once ready is set, later
                    // fetch calls return at once until the next login clears it.
                    if ((getCurrentFBUser() != null) && (getFBFriends() != null)) {
                        // The readiness test reads the user and friends fields, which are not
                        // cleared when a fetch starts, so values kept from an earlier fetch also
                        // pass it.
                        mbFBFetchAllReady = true;
                        mbFBFetchingWaiting = false;
                        muFBFetchErrorTimes = 0;
                        Log.w(FB_TAG, "Fetch Facebook all finish");
                    } else {
                        Log.e(FB_TAG, "FetchLoginInfo Failed ");
                        onFBFetchError();
                    }
                }
            });
        batch.executeAsync();
    }

    /**
     * Worked count: the first error raises the counter to 1 and retries, and retries continue
     * through the ninth error. The tenth leaves the counter at 10 with no further fetch until a
     * successful batch resets it. A failed batch may call this once from a request callback and
     * again from the batch callback, and each call counts.
     */
    private void onFBFetchError() {
        // 如果 fetching error 就再重新抓資訊
        mbFBFetchingWaiting = false;
        muFBFetchErrorTimes++;
        if (muFBFetchErrorTimes < 10)
            FetchFacebookInfo();


    }

    /**
     * Taking a snapshot and resetting to NONE before the switch makes each pending action run at
     * most once, even when the login callback and the profile tracker both call this.
     */
    private void handleFBPendingAction() {
        PendingAction previouslyPendingAction = mFBpendingAction;
        mFBpendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
            case POST_PHOTO:
                break;
            case POST_STATUS_UPDATE:
                break;
            case STATUS_SCORES:
                FBActionUploadScores();
                break;
        }

    }

    public JSONObject getCurrentFBUser() {
        return mFBCurrentFBUser;
    }

    private void setCurrentFBUser(JSONObject fbUser) {
        mFBCurrentFBUser = fbUser;
    }

    public JSONArray getFBFriends() {
        return mFBFriends;
    }

    public void setFBFriends(JSONArray fbFriends) {
        mFBFriends = fbFriends;
    }

    /**
     * JSONArray.isNull is true for an index that holds no value, including one out of range, so
     * such an index returns null. An element that is not a JSON object is logged and also yields
     * null.
     */
    public JSONObject getFBFriend(int idx) {

        JSONObject jFriend = null;
        if (mFBFriends == null || mFBFriends.isNull(idx))
            return null;

        try {
            jFriend = mFBFriends.getJSONObject(idx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jFriend;
    }

    /**
     * Needs a current token and a device on which the game request dialog can show; otherwise
     * nothing happens. The outcome goes to the callback registered in onCreate.
     */
    private void FBActionInviteFriends() {

        if(AccessToken.getCurrentAccessToken() == null)
            return;

        if (GameRequestDialog.canShow()) {
            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(mFBInviteMessage)
                    .build();
            mFBInviteDialog.show(content);
        }
    }

    /**
     * @param reportScore 要回報到 Facebook 的分數
     * @return 是否有送出回報
     */
    private boolean FBReportScores(String reportScore) {
        // The score is stored even when the report is refused, so a later upload sends the latest
        // value.
        mFBReportScore = reportScore;

        // With a token, FBPerformPublish runs the upload at once and pending returns to NONE.
        // Without one, nothing is sent, yet this branch still returns true.
        if (mFBpendingAction == PendingAction.NONE) {
            FBPerformPublish(PendingAction.STATUS_SCORES, false);
            return true;
        }

        return false;
    }

    /**
     * Posts mFBReportScore to /me/scores as the score parameter, authorized by the static
     * accessToken. Failures are only logged, with no retry.
     */
    private void FBActionUploadScores() {

        if(AccessToken.getCurrentAccessToken() == null)
            return;

        Bundle params = new Bundle();
        params.putString("score", mFBReportScore);

        /* make the API call */
        GraphRequest graphrequest = new GraphRequest(
            accessToken,
            "/me/scores",
            params,
            HttpMethod.POST,
            new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {
                    FacebookRequestError e = response.getError();
                    if (e != null) {
                        Log.e(FB_TAG, e.getErrorMessage());
                    }
                }
            });
        graphrequest.executeAsync();
    }


    /**
     * Shares mFBAppLink as the link and mFBAppDes as the quote; the result arrives in
     * shareCallback through the callback manager.
     */
    private void FBActionShared() {

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(this.mFBAppLink))
                .setQuote(this.mFBAppDes)
                .build();

        shareDialog.show(content);
    }


    /**
     * Only errors reach the user, as an alert; cancel and success are just logged.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onCancel() {
            Log.d(FB_TAG, "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.d(FB_TAG, String.format("Error: %s", error.toString()));
            showResult("Error", error.getMessage());
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d(FB_TAG, "Success!");
        }

        private void showResult(String title, String alertMessage) {
            new AlertDialog.Builder(FacebookActivity.this)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton("ok", null)
                    .show();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending action by its enum name under the package-name key set in onCreate.
        outState.putString(PENDING_ACTION_BUNDLE_KEY, mFBpendingAction.name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, none of the login, share or invite callbacks registered in
        // onCreate would fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * True only when there is a current token whose granted permissions include publish_actions.
     */
    private boolean FBHasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(FB_PUBLISHPERMISSION);
    }

    final Handler publishHandler = new Handler();
    final Runnable publishPendingAction = new Runnable() {
        @Override
        public void run() {
            handleFBPendingAction();
        }
    };

    /**
     * With allowNoToken false and no current token, nothing happens and the pending action is left
     * unchanged. Otherwise the action is recorded and run at once through handleFBPendingAction.
     */
    private void FBPerformPublish(PendingAction action, boolean allowNoToken) {

        if (AccessToken.getCurrentAccessToken() != null || allowNoToken) {
            mFBpendingAction = action;
            handleFBPendingAction();
        }

    }

    /**
     * Reports false while no instance is alive, even if the SDK still holds a token.
     */
    public static boolean FBisLogin() {
        if (mFBActivity == null)
            return false;
        return AccessToken.getCurrentAccessToken() != null;

    }

    /**
     * Counts every entry of the cached friends array, and is zero until a friends response has
     * been stored.
     */
    public int FBGetInstallFriendsAmount() {
        if (mFBFriends == null)
            return 0;

        return mFBFriends.length();
    }

    /**
     * Builds the Graph picture URL from the friend's id. An index outside 0 to length-1, or an
     * entry without an id, gives an empty string; for a three-friend array, index 2 is the last
     * valid one and index 3 returns empty.
     */
    public String FBGetInstallFriendFaceUrl(int uIdx) {
        if (mFBFriends == null) return "";

        String strData = "";
        if (uIdx >= 0 && uIdx < mFBFriends.length()) {
            try {
                strData = "https://graph.facebook.com/" + mFBFriends.getJSONObject(uIdx).getString("id") + "/picture";
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return strData;
    }

    /**
     * Same bounds rule as the picture URL: an invalid index or a missing id gives an empty string.
     */
    public String FBGetInstallFriendID(int uIdx) {
        if (mFBFriends == null) return "";

        String strData = "";
        if (uIdx >= 0 && uIdx < mFBFriends.length()) {
            try {
                strData = mFBFriends.getJSONObject(uIdx).getString("id");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return strData;
    }


    /**
     * Returns the name field, or an empty string for an invalid index or an entry without a name.
     */
    public String FBGetInstallFriendName(int uIdx) {
        if (mFBFriends == null) return "";

        String strData = "";
        if (uIdx >= 0 && uIdx < mFBFriends.length()) {
            try {
                strData = mFBFriends.getJSONObject(uIdx).getString("name");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return strData;
    }

    /**
     * A friend missing from the scores map reports "0", so an unscored friend and a zero score
     * look the same.
     */
    public String FBGetInstallFriendScore(String id) {
        if (mFBListFriendsScoresMap.containsKey(id)) {
            return mFBListFriendsScoresMap.get(id);
        }

        return "0";
    }

    public String FBGetMyName() {
        String strData = "";
        if (mFBCurrentFBUser == null) return strData;

        try {
            strData = mFBCurrentFBUser.getString("name");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strData;
    }

    public String FBGetMyFaceUrl() {
        String strData = "";
        if (mFBCurrentFBUser == null) return strData;

        try {
            // Builds the same picture URL form as for friends, from the cached user's id.
            strData = "https://graph.facebook.com/" + mFBCurrentFBUser.getString("id") + "/picture";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strData;
    }

    /**
     * FetchFacebookInfo reads this before each batch to build its scores and friends paths.
     */
    public String FBGetMyFBID() {
        String strData = "";
        if (mFBCurrentFBUser == null) return strData;

        try {
            strData = mFBCurrentFBUser.getString("id");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strData;
    }

    /**
     * Returns an empty string while no user is cached, the mapped score when the user's own id is
     * in the scores map, and "0" otherwise.
     */
    public String FBGetMyScore() {
        if (mFBCurrentFBUser == null) return "";

        try {
            if (mFBListFriendsScoresMap.containsKey(mFBCurrentFBUser.getString("id"))) {
                return mFBListFriendsScoresMap.get(mFBCurrentFBUser.getString("id"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "0";
    }

    public static boolean C2JFacebookIsLogin() {
        return FBisLogin();
    }

    public static void C2JFacebookShared() {
        if(mFBhandler == null)
            return;

        // Action entry points post to mFBhandler so the dialog and request work runs on the main
        // looper; they silently do nothing before createFBHandler has run or after onDestroy.
        Message message = new Message();
        message.what = HANDLER_FB_SHARE;
        mFBhandler.sendMessage(message);
    }

    /**
     * The score String travels in message.obj and is stored by FBReportScores on the main thread.
     */
    public static void C2JFacebookReportScore(String sData) {
        if(mFBhandler == null)
            return;

        Message message = new Message();
        message.what = HANDLER_FB_REPORT_SCORE;
        message.obj = sData;
        mFBhandler.sendMessage(message);
    }

    public static String C2JFacebookGetMyFBID() {
        if (mFBActivity == null)
            return "";


        return mFBActivity.FBGetMyFBID();
    }

    public static String C2JFaebookGetMyScore() {
        if (mFBActivity == null)
            return "";


        return mFBActivity.FBGetMyScore();
    }

    public static String C2JFacebookGetMyName() {
        if (mFBActivity == null)
            return "";

        return mFBActivity.FBGetMyName();
    }

    public static String C2JFacebookGetMyFaceUrl() {
        if (mFBActivity == null)
            return "";

        return mFBActivity.FBGetMyFaceUrl();
    }

    public static void C2JFacebookInviteFirends() {
        if(mFBhandler == null)
            return;

        Message message = new Message();
        message.what = HANDLER_FB_INVITE_REQUEST;
        mFBhandler.sendMessage(message);
    }

    /**
     * Triggers FetchFacebookInfo, which returns at once after a successful fetch, so this
     * re-fetches only while data is not yet ready for the current login.
     */
    public static void C2JFacebookReGetInfo() {
        if(mFBhandler == null)
            return;

        Message message = new Message();
        message.what = HANDLER_FB_REGET_SCORE;
        mFBhandler.sendMessage(message);
    }

    public static int C2JFacebookGetInstallFriendsAmount() {
        if (mFBActivity == null)
            return 0;

        return mFBActivity.FBGetInstallFriendsAmount();
    }

    public static String C2JFacebookGetInstallFriendID(int index) {
        if (mFBActivity == null)
            return "";

        return mFBActivity.FBGetInstallFriendID(index);
    }

    public static String C2JFacebookGetInstallFriendName(int uIdx) {
        if (mFBActivity == null)
            return "";

        return mFBActivity.FBGetInstallFriendName(uIdx);
    }

    public static String C2JFacebookGetInstallFriendFaceUrl(int index) {
        if (mFBActivity == null)
            return "";

        return mFBActivity.FBGetInstallFriendFaceUrl(index);
    }

    /**
     * Looks the score up by the id at that index, so the friend order comes from the friends list
     * while the scores come from the separate scores map. A friend without a score yields "0".
     */
    public static String C2JFacebookGetInstallFriendScore(int index) {
        if (mFBActivity == null)
            return "";

        String fid = mFBActivity.FBGetInstallFriendID(index);
        return mFBActivity.FBGetInstallFriendScore(fid);
    }

}
