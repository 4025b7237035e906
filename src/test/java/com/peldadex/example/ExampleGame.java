/*
 * Runs a game's whole path through the SDK in one test. It builds configs and calls init with a
 * listener that prints results, then prints the visitor ID and device stamp. It tracks one view
 * event and waits for it to be handled, opens the recharge page with a cookie, and finally calls
 * the page's rechargeCallback through the bridge. It prints what happens and asserts nothing; it
 * even ignores whether the wait timed out.
 */
package com.peldadex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.peldadex.sdk.PeldaDexListener;
import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.PeldaDexVisitorID;
import com.peldadex.sdk.ReportConfigs;
import com.peldadex.sdk.activity.CommonWebActivity;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.bean.BaseEntity;
import com.peldadex.sdk.device.DeviceUtils;
import com.peldadex.sdk.webview.BridgeWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An example game doing its part with the SDK, run under Robolectric (the Android host here).
 * Start the report stand-in first (java stubs/ReportServer.java 8089), then
 * mvn -B -q test -Dtest=ExampleGame [-Dreport.url=http://127.0.0.1:PORT/report]
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * The shadow WebView records this address as loaded, and the cookie is stored for it.
     */
    private static final String PAGE = "https://pay.example.test/recharge";

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReportConfigs configs = new ReportConfigs();
        configs.setAppId("example-game");
        configs.setAppVersion("1.0");
        configs.setChannelId(1);
        // The report.url system property overrides the default local address, which must match the
        // port ReportServer was started on.
        configs.setReportUrl(System.getProperty("report.url", "http://127.0.0.1:8089/report"));
        // init comes first, because PeldaDexVisitorID.getInstance throws IllegalStateException
        // before it, as PeldaDexVisitorIDTest shows.
        PeldaDexSDK.getInstance().init(app, configs, new PeldaDexListener() {

            @Override
            public void onRechargeResult(int code, PeldaDexOrder order) {
                // For a completed recharge the code is 1 and the extension is finished, as
                // CommonWebActivityTest checks.
                System.out.println("recharge result: " + code + ", order " + order.getOrderID() + " " + order.getExtension());
            }

        });

        System.out.println("visitor id: " + PeldaDexVisitorID.getInstance().getID());
        Map<String, String> stamp = new HashMap<>();
        // deviceStamp fills the given map in place.
        DeviceUtils.deviceStamp(stamp);
        System.out.println("device stamp: " + stamp);

        Analytics.track(new BaseEntity("view", "main_menu"));
        // One count: the latch opens when the marker posted below runs.
        CountDownLatch sent = new CountDownLatch(1);
        // A Handler runs posted tasks in order, so when this marker runs, the tracked event queued
        // before it has been handled.
        Analytics.mHandler.post(sent::countDown);
        // Gives up after 20 seconds and carries on either way.
        sent.await(20, TimeUnit.SECONDS);
        System.out.println("tracked: view main_menu, sent to " + configs.getReportUrl());

        // A HashMap is Serializable, so it can travel as an intent extra; the activity sets each
        // entry as a cookie for the page.
        HashMap<String, String> cookie = new HashMap<>();
        cookie.put("sid", "example-session");
        Intent intent = new Intent(app, CommonWebActivity.class)
                .putExtra(CommonWebActivity.WEB_FORWARD_TRAGET, PAGE)
                .putExtra(CommonWebActivity.WEB_ATTACH_DATA, cookie);
        // setup drives the activity through create, start and resume, so the page is loaded and
        // onResume sent before get returns.
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        // Reads back the URL the shadow WebView last loaded and the cookie now stored for the
        // page.
        System.out.println("recharge page: " + shadowOf(page.mWebView).getLastLoadedUrl() + ", cookie " + CookieManager.getInstance().getCookie(PAGE));

        // what the page's JavaScript does when the player has paid
        BridgeWebView.JavascriptBridge bridge = (BridgeWebView.JavascriptBridge) shadowOf(page.mWebView).getJavascriptInterface(BridgeWebView.BRIDGE_NAME);
        // A null callback means no reply is run; the handler's work is only posted to the main
        // looper.
        bridge.callHandler("rechargeCallback", "{}", null);
        // Robolectric's main looper runs posted work only when idled, and that is when the
        // listener prints the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
