/*
 * Drives CommonWebActivity from start to finish under Robolectric. It checks the page load and the
 * cookie taken from the intent, and the lifecycle messages sent to the page. It also checks the
 * bridge handlers for recharge result, cancel, analytics, FAQ and close, the default handler, and
 * back-key navigation. Bridge calls go straight to the JavascriptBridge object and only take
 * effect once the main looper is idled.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;

import com.peldadex.sdk.activity.CommonWebActivity;
import com.peldadex.sdk.webview.BridgeWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    private static final String PAGE = "https://pay.example.test/recharge";

    @Rule
    public final ReportCatcher server = new ReportCatcher();

    @Test
    public void pageTalksToTheSdkThroughTheBridge() throws Exception {
        final List<String> results = new ArrayList<>();
        // Records code:extension, so the order of results can be compared as one string.
        PeldaDexSDK.getInstance().init(RuntimeEnvironment.getApplication(), server.configs(), new PeldaDexListener() {

            @Override
            public void onRechargeResult(int code, PeldaDexOrder order) {
                results.add(code + ":" + order.getExtension());
            }

        });
        // Set before the goFAQ call below, so the started activity gets this address.
        PeldaDexPrivacy.getInstance().setFAQUrl("https://help.example.test/faq");
        HashMap<String, String> cookie = new HashMap<>();
        cookie.put("sid", "42");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra(CommonWebActivity.WEB_FORWARD_TRAGET, PAGE)
                .putExtra(CommonWebActivity.WEB_ATTACH_DATA, cookie);
        // setup runs the activity up to resumed, which loads the page and sends onResume.
        ActivityController<CommonWebActivity> controller = Robolectric.buildActivity(CommonWebActivity.class, intent).setup();
        CommonWebActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.mWebView);

        assertEquals(PAGE, web.getLastLoadedUrl());
        // The map entry sid to 42 becomes the cookie sid=42 for the page's address.
        assertEquals("sid=42", CookieManager.getInstance().getCookie(PAGE));
        assertTrue(web.getLastEvaluatedJavascript().contains("onBridgeMessage(\"onResume\")"));

        // The object registered under BRIDGE_NAME, the same one the page's JavaScript would call.
        BridgeWebView.JavascriptBridge bridge = (BridgeWebView.JavascriptBridge) web.getJavascriptInterface(BridgeWebView.BRIDGE_NAME);
        // Null callbacks: no reply from these handlers is run in the page.
        bridge.callHandler("rechargeCallback", "{}", null);
        bridge.callHandler("rechargeCancel", "{}", null);
        bridge.callHandler("h5_analytics", "{\"event\":\"click\",\"tip\":\"pay_now\"}", null);
        // All three calls were posted to the main looper, and idling runs them in order.
        shadowOf(Looper.getMainLooper()).idle();
        // Result 1 with finished, then -1 with cancelled; the analytics call adds no result.
        assertEquals("[1:finished, -1:cancelled]", results.toString());
        List<JSONObject> sent = server.sent();
        // Only the h5_analytics call reports; the recharge calls send nothing to the server.
        assertEquals(1, sent.size());
        assertEquals("pay_now", sent.get(0).getString("tip"));

        // a name with no handler: the default handler answers with the data
        bridge.callHandler("unknown", "ping", "onReply");
        shadowOf(Looper.getMainLooper()).idle();
        // getLastEvaluatedJavascript keeps only the latest script, so each reply must be checked
        // before the next call.
        assertEquals("onReply(\"ping\")", web.getLastEvaluatedJavascript());

        bridge.callHandler("goFAQ", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started activities instead of launching them; this takes the next
        // recorded one.
        Intent faq = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("https://help.example.test/faq", faq.getStringExtra(CommonWebActivity.WEB_FORWARD_TRAGET));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The shadow reports page history only when told, so back goes to the previous page
        // instead of leaving the activity.
        web.setCanGoBack(true);
        // onKeyDown returns true when back was used for page history, and goBack is counted once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());

        // Pausing sends onPause to the page.
        controller.pause();
        assertTrue(web.getLastEvaluatedJavascript().contains("onBridgeMessage(\"onPause\")"));

        bridge.callHandler("close", "", "onClosed");
        shadowOf(Looper.getMainLooper()).idle();
        // The close handler replies close already and finishes the activity.
        assertEquals("onClosed(\"close already\")", web.getLastEvaluatedJavascript());
        assertTrue(activity.isFinishing());

        // Destroying the finished activity still sends onDestroy to the page.
        controller.stop().destroy();
        assertTrue(web.getLastEvaluatedJavascript().contains("onBridgeMessage(\"onDestroy\")"));
    }
}
