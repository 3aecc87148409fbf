/*
 * Drives IAPWrapper through a Robolectric-built GameActivity backed by stubbed SDKs. NativeShadow
 * captures what would reach the game's C++ side, ShadowLog shows which stub calls were made, and
 * BillingClient.answer and the shadowed connectivity choose what the store and network report.
 * setUp clears the captured results and builds a fresh activity, whose onCreate runs
 * IAPWrapper.init. tearDown resets the GL view and the store answer, because both are static and
 * would otherwise carry into the next test.
 */
package com.lanrirel.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeShadow.class)
public class IAPWrapperTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        NativeShadow.received.clear();
        // setup() runs create, start and resume, so IAPWrapper.init and onResume have both run
        // before any test body starts.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        IAPWrapper.setGLSurfaceView(null);
        BillingClient.answer = BillingResponse.BILLING_UNAVAILABLE;
    }

    private static boolean logged(String tag, String message) {
        // Matches the whole message exactly, so the text a stub logs must agree with the expected
        // text character for character.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    private void goOffline() {
        // With no active network, the Tapjoy stub reports a connect failure, and pay is expected
        // to fail without reaching the store.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void initStartsTrackingAndTapjoy() {
        assertTrue(logged("AppsFlyerLib", "startTracking YOUR_APPSFLYER_DEV_KEY"));
        assertTrue(logged("Tapjoy", "connect YOUR_TAPJOY_SDK_KEY {TJC_OPTION_ENABLE_LOGGING=true}"));
        // The TJPlacement stub logs this only inside requestContent, so this checks that content
        // was requested for the placement named video_unit.
        assertTrue(logged("TJPlacement", "requestContent video_unit"));
    }

    @Test
    public void initOfflineLogsTapjoyFailure() {
        goOffline();
        // A second activity is needed because the first one ran init online in setUp; only this
        // new init sees no network.
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(logged("IAPWrapper", "Tapjoy connect call failed"));
    }

    @Test
    public void activityCreatedAgainInitsAgain() {
        // There is no assertion: the test passes if building a second activity, and so running
        // init a second time, throws nothing.
        Robolectric.buildActivity(GameActivity.class).setup();
    }

    /**
     * login() is expected to start the LoginManager stub's intent for result. The shadow then
     * hands that intent back with the chosen answer, which goes through
     * GameActivity.onActivityResult into IAPWrapper.
     */
    private void answerLogin(int resultCode, Intent data) {
        IAPWrapper.login();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(List.of("public_profile", "user_friends"), started.intent.getStringArrayListExtra("permissions"));
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void loginReportsSuccessWithUserId() {
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("user_id", "42").putExtra("access_token", "t"));
        assertEquals(List.of("login 0 42"), NativeShadow.received);
        assertTrue(IAPWrapper.isLogin());
        // Calling login again is expected to clear the logged-in state before a new login starts.
        IAPWrapper.login();
        assertFalse(IAPWrapper.isLogin());
    }

    @Test
    public void loginReportsCancelAndFailure() {
        answerLogin(Activity.RESULT_CANCELED, null);
        // RESULT_OK without a user_id makes the LoginManager stub call onError, which is expected
        // to reach native code with code 1 and the error text.
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("access_token", "t"));
        assertEquals("login 2 cancel", NativeShadow.received.get(0));
        assertTrue(NativeShadow.received.get(1).startsWith("login 1 "));
        assertFalse(IAPWrapper.isLogin());
    }

    @Test
    public void loginBeforeInitDoesNothing() {
        // The test sets sContext directly, which only works because it shares IAPWrapper's
        // package. With it null, login is expected never to reach LoginManager.
        IAPWrapper.sContext = null;
        IAPWrapper.login();
        assertFalse(logged("LoginManager", "logOut"));
    }

    @Test
    public void resultWaitsInGlViewQueue() {
        List<Runnable> queue = new ArrayList<>();
        // The view keeps queued events instead of running them on a GL thread, so the test decides
        // when a result reaches native code.
        IAPWrapper.setGLSurfaceView(new GLSurfaceView(activity) {
            @Override
            public void queueEvent(Runnable r) {
                queue.add(r);
            }
        });
        answerLogin(Activity.RESULT_CANCELED, null);
        // While the result waits in the queue nothing is delivered. Running the queued task
        // delivers it.
        assertTrue(NativeShadow.received.isEmpty());
        queue.get(0).run();
        assertEquals(List.of("login 2 cancel"), NativeShadow.received);
    }

    private static void pay(String productId) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("productId", productId);
        IAPWrapper.payForProduct(infos);
    }

    @Test
    public void payOfflineFailsAtOnce() {
        goOffline();
        pay("gems");
        assertEquals(List.of("pay 1 Network Unreachable"), NativeShadow.received);
    }

    @Test
    public void payReportsStoreAnswers() {
        // The first call runs with the default BILLING_UNAVAILABLE (3), which is expected as code
        // 1 with the raw response. OK gives code 0 with the product id, and USER_CANCELED gives
        // code 2 cancel. Each result is read at once, because the BillingClient stub calls its
        // listener before returning and no GL view is set.
        pay("gems");
        BillingClient.answer = BillingResponse.OK;
        pay("gems");
        BillingClient.answer = BillingResponse.USER_CANCELED;
        pay("gems");
        assertEquals(List.of("pay 1 Billing response 3", "pay 0 gems", "pay 2 cancel"), NativeShadow.received);
    }
}
