/*
 * Connects a Cocos2d-x game's native code to Facebook login, Google Play Billing, Tapjoy and
 * AppsFlyer on Android. init must run first, because login, payForProduct and onActivityResult all
 * use the static fields it sets. It stores the activity, starts AppsFlyer tracking, connects
 * Tapjoy, builds and connects the billing client, and registers the Facebook login callbacks.
 * Login and purchase outcomes arrive on SDK callbacks and pass through onLoginResult and
 * onPayResult to native methods, which run on the GL thread once a surface view is set. A
 * successful Tapjoy connect creates a new instance that acts as the placement listener, requests a
 * video placement and listens for earned currency.
 */
package com.lanrirel.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * In-App-Purchase wrapper for Android Facebook
 */
public class IAPWrapper implements TJGetCurrencyBalanceListener, TJPlacementListener{
    /**
     * Tag used for every log line written by this class.
     */
    private static final String TAG = "IAPWrapper";

    /**
     * Set by init. initSDK and networkReachable dereference it, and runOnMainThread silently drops
     * work while it is still null.
     */
    protected static Cocos2dxActivity sContext = null;
    /**
     * Set through setGLSurfaceView; while it is null, runOnGLThread runs native callbacks directly
     * on the calling thread.
     */
    protected static GLSurfaceView sGLSurfaceView = null;
    /**
     * Set true only in the Facebook onSuccess callback, and cleared by login before each attempt,
     * so a cancel or error leaves it false.
     */
    protected static boolean isLogin = false;

    /**
     * Values passed as errorCode to nativeOnLoginResult; 0 means success.
     */
    public static final int LOGINRESULT_SUCCESS = 0;
    public static final int LOGINRESULT_FAIL = 1;
    public static final int LOGINRESULT_CANCEL = 2;
    public static final int LOGINRESULT_TIMEOUT = 3;

    /**
     * Values passed as errorCode to nativeOnPayResult, using the same numbering as the login
     * codes.
     */
    public static final int PAYRESULT_SUCCESS = 0;
    public static final int PAYRESULT_FAIL = 1;
    public static final int PAYRESULT_CANCEL = 2;
    public static final int PAYRESULT_TIMEOUT = 3;

    /**
     * Created in init; onActivityResult dereferences it, so it must not be called before init.
     */
    private static CallbackManager callbackManager;

    /**
     * Built and connected in initSDK; payForProduct launches flows on it without checking whether
     * setup has finished.
     */
    private static BillingClient billingClient;

    // Instance of Tapjoy Placement.
    private static TJPlacement directPlayPlacement;

    private TJPlacement examplePlacement;
    private TJPlacement offerwallPlacement;

    /**
     * Set true by the earned-currency listener registered in onConnectSuccess.
     */
    private static boolean earnedCurrency = false;

    // External storage permissions.
   static final String[] PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};


    /**
     * One shared Timer whose background thread runs every scheduled task, so task bodies do not
     * run on the UI thread.
     */
    static Timer timer = new Timer();
    /**
     * A TimerTask can be scheduled only once, so each init schedules a new one.
     */
    static TimerTask task() {
        return new TimerTask() {

        @Override
        public void run() {

            Tapjoy.actionComplete("YOUR_TAPJOY_ACTION_ID");

        }
    };
    }

    /**
     * Init
     * @param activity
     */
    public static void init(Cocos2dxActivity activity){
        // Must be assigned before initSDK, which reads sContext for AppsFlyer, Tapjoy and the
        // billing client.
        sContext = activity;
            initSDK();
            // Reports the Tapjoy action once, ten minutes after init.
            timer.schedule(task(), 600000L);

            //Facebook login begin.

            Log.d(TAG,"Facebook_login_begin");

            // The manager has to exist before registerCallback below, and onActivityResult later
            // forwards Facebook's activity results to it.
            callbackManager = CallbackManager.Factory.create();

            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            //Retrieve Token Information after successful login.
                            AccessToken accessToken = loginResult.getAccessToken();

                            String user_id = accessToken.getUserId();
                            accessToken.getToken();

                            // Set Notification that login success.
                            String str_login_id = String.format("%s",user_id);

                            Log.d(TAG,"login success " + str_login_id);

                            // Set before dispatching the result, so isLogin() already returns true
                            // by the time the native callback runs.
                            isLogin = true;
                            IAPWrapper.onLoginResult(LOGINRESULT_SUCCESS, str_login_id);

                        }

                        @Override
                        public void onCancel() {
                            // Cancel always reports the fixed text "cancel" rather than a message
                            // from the SDK.
                            IAPWrapper.onLoginResult(LOGINRESULT_CANCEL, "cancel");
                        }

                        @Override
                        public void onError(FacebookException error) {
                            // Errors pass the exception message through as the description.
                            IAPWrapper.onLoginResult(LOGINRESULT_FAIL, error.getMessage());
                        }
                    });

            Log.d(TAG,"Facebook_login_end");
        }

    /**
     * Initialization SDK
     */
    private static void initSDK(){

        // Tracking starts with the Application rather than the activity.
        AppsFlyerLib.getInstance().startTracking(sContext.getApplication(), "YOUR_APPSFLYER_DEV_KEY");

        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();

        // The flags table is handed to Tapjoy.connect below, enabling SDK logging.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

        Tapjoy.setGcmSender("YOUR_GCM_SENDER_ID");

        // Connection is asynchronous; only one of the two listener methods below reports the
        // outcome.
        Tapjoy.connect(sContext, "YOUR_TAPJOY_SDK_KEY", connectFlags, new TJConnectListener() {

            @Override
            public void onConnectSuccess() {

             // onConnectSuccess is an instance method that registers its own instance as the
             // placement listener, so a new IAPWrapper is created here.
             new IAPWrapper().onConnectSuccess();
            }

            @Override
            public void onConnectFailure() {

                onConnectFail();

            }
        });

        // Each purchase update goes through onPayResult. With three purchases in one OK update,
        // native code receives three success calls, one per SKU.
        billingClient = BillingClient.newBuilder(sContext).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                if (responseCode == BillingResponse.OK) {
                    for (Purchase purchase : purchases) {
                        onPayResult(PAYRESULT_SUCCESS, purchase.getSku());
                    }
                } else if (responseCode == BillingResponse.USER_CANCELED) {
                    onPayResult(PAYRESULT_CANCEL, "cancel");
                } else {
                    // Other codes become text such as "Billing response 6" for a response code of
                    // 6.
                    onPayResult(PAYRESULT_FAIL, "Billing response " + responseCode);
                }
            }
        }).build();
        // Setup is asynchronous and its result is only logged; nothing retries if setup fails.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(TAG, "Billing setup finished: " + responseCode);
            }
        });



    }

    /**
     * Judge if it logs in
     * @return
     */
    public static boolean isLogin(){
        return isLogin;
    }

    /**
     * Login
     */
    public static void login(){
        // Runs on the UI thread because the Facebook login UI is started from the activity.
        runOnMainThread(new Runnable(){
            @Override
            public void run() {

                // Logging out first forces a fresh login each time and resets isLogin until
                // onSuccess sets it again.
                LoginManager.getInstance().logOut();
                isLogin = false;

                LoginManager.getInstance().logInWithReadPermissions(sContext, Arrays.asList("public_profile", "user_friends"));

            }
        });
    }

    /**
     * Native Callback
     * @param errorCode
     * @param errorDesc
     */
    private static native void nativeOnLoginResult(int errorCode, String errorDesc);
    private static native void nativeOnPayResult(int errorCode, String errorDesc);

    /**
     * Judge if network is available
     * @return
     */
    private static boolean networkReachable() {
        // Defaults to false, so an exception while querying connectivity reports the network as
        // unreachable.
        boolean bRet = false;
        try {
            ConnectivityManager conn = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no active network.
            if (netInfo == null) {
                bRet = false;
            } else {
                bRet = netInfo.isAvailable();
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to check network status", e);
        }
        Log.d(TAG, "NetWork reachable : " + bRet);
        return bRet;
    }

    /**
     * Activity Result
     * @param requestCode
     * @param resultCode
     * @param data
     */

    public static void onActivityResult(int requestCode,int resultCode,Intent data){

        // Print debug message to the log.
        Log.e(TAG,"onActivityResult");

        //Invoke the CallbackManager.onActivityResult method in order to pass on the login results to registered callbacks from LoginManager.

        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Tapjoy connect failure callback
     */
    public static void onConnectFail() {
        Log.e(TAG, "Tapjoy connect call failed");
    }

    /**
     * Login Result Callback
     * @param errorCode
     * @param errorDesc
     */
    public static void onLoginResult(final int errorCode, final String errorDesc){
        // Routes the result through runOnGLThread so the native call runs on the render thread
        // when a surface is set.
        IAPWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                IAPWrapper.nativeOnLoginResult(errorCode, errorDesc);
            }
        });
    }

    /**
     * Pause Callback
     */
    public static void onPause() {

    }

    /**
     * Pay Result Callback
     * @param errorCode
     * @param errorDesc
     */
    public static void onPayResult(final int errorCode, final String errorDesc){
        // Every purchase outcome, including the network check in payForProduct, reaches native
        // code through this path.
        IAPWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                IAPWrapper.nativeOnPayResult(errorCode, errorDesc);
            }
        });


    }

    /**
     * Resume Callback
     */
    public static void onResume() {

    }

    /**
     * Pay
     * @param infos
     */
    public static void payForProduct(HashMap<String, String> infos) {
        Log.i(TAG, "payForProduct invoked " + infos.toString());

        // Without a network the flow is never launched, and the failure is reported through the
        // same callback as billing errors.
        if (!networkReachable()) {
            onPayResult(IAPWrapper.PAYRESULT_FAIL, "Network Unreachable");
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Reads the SKU from the "productId" key; if the key is absent, the SKU passed to
                // the builder is null.
                billingClient.launchBillingFlow(sContext, BillingFlowParams.newBuilder()
                        .setSku(infos.get("productId")).setType(SkuType.INAPP).build());
            }
        });
    }

    /**
     * Run on GL Thread
     * @param task
     */
    public static void runOnGLThread(Runnable task) {
        if (sGLSurfaceView != null) {
            // queueEvent runs the task later on the GLSurfaceView's render thread, not right away.
            sGLSurfaceView.queueEvent(task);
        } else {
            Log.i(TAG, "call back invoked on main thread");
            // Without a surface the task runs right away on the calling thread, for example a
            // billing or Facebook callback thread.
            task.run();
        }
    }

    /**
     * Run on UI Thread
     * if there is no sContext, do nothing.
     * @param run
     */
    public static void runOnMainThread(Runnable run) {
        // Calls made before init are dropped without a log line.
        if (sContext == null) return;

        sContext.runOnUiThread(run);
    }
    /**
     * Should be called with the game's surface so that native callbacks run on its GL thread.
     */
    public static void setGLSurfaceView(GLSurfaceView gLSurfaceView) {
        sGLSurfaceView = gLSurfaceView;
    }

    public void onConnectSuccess() {
        // Looks up the placement named "video_unit" with this instance as listener, so the
        // placement callbacks below go to this object.
        directPlayPlacement = Tapjoy.getPlacement("video_unit", this);

        // The video listener only logs start and error; completion also asks Tapjoy for the
        // currency balance, which arrives in onGetCurrencyBalanceResponse.
        directPlayPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement tjPlacement) {
                Log.i(TAG, "Video has started has started for: " + tjPlacement.getName());
            }

            @Override
            public void onVideoError(TJPlacement tjPlacement, String message) {
                Log.i(TAG, "Video error: " + message + " for " + tjPlacement.getName());
            }

            @Override
            public void onVideoComplete(TJPlacement tjPlacement) {
                Log.i(TAG, "Video has completed for: " + tjPlacement.getName());
                // Request the updated currency balance.
                Tapjoy.getCurrencyBalance(IAPWrapper.this);
            }
        });

        // Content is requested only once, right after the Tapjoy connection succeeds.
        directPlayPlacement.requestContent();

        // Set Tapjoy Earned Currency Listener when the user get the currency by playing video.

        Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
            @Override
            public void onEarnedCurrency(String currencyName, int amount) {

                // Records that currency was earned; the amount and currency name are only logged.
                earnedCurrency = true;

                Log.e(TAG, "You've just earned " + amount + " " + currencyName );
            }
        });


    }

    /**
     * Receives the balance requested in onVideoComplete; the body does nothing with it.
     */
    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
    }

    /**
     * Lifecycle callbacks of directPlayPlacement, which lists this instance as its listener; these
     * bodies are empty.
     */
    @Override
    public void onContentDismiss(TJPlacement placement) {

    }

    @Override
    public void onContentReady(TJPlacement placement) {

    }

    @Override
    public void onContentShow(TJPlacement placement) {

    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

    }

    /**
     * Request failures for the placement arrive here and are not logged or reported.
     */
    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

    }
}
