/*
 * Full-screen WebView activity that loads a page named by intent extras, optionally with a map of
 * cookies for it. onCreate builds the BridgeWebView inside a LinearLayout, writes the cookies for
 * the URL, loads the page, and then registers named bridge handlers. These handlers let the page
 * open the FAQ, close the activity, report a finished or cancelled recharge to PeldaDexSDK, and
 * forward analytics to Analytics.track. The lifecycle callbacks send "onPause", "onResume" and
 * "onDestroy" to the page over the bridge. They also flush cookies on pause and dismantle the
 * WebView on destroy.
 */
package com.peldadex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;

import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexPrivacy;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.utils.AndroidBug5497Workaround;
import com.peldadex.sdk.webview.BridgeHandler;
import com.peldadex.sdk.webview.BridgeWebView;
import com.peldadex.sdk.webview.CallBackFunction;
import com.peldadex.sdk.webview.DefaultHandler;

import java.util.HashMap;
import java.util.Map;

public class CommonWebActivity extends Activity {

    /**
     * Extra holding a HashMap of cookie name to value pairs. These are written for the page URL
     * before loading.
     */
    public static final String WEB_ATTACH_DATA = "cookie";
    /**
     * Extra holding the page URL. It serves both as the cookie target and as the address that is
     * loaded.
     */
    public static final String WEB_FORWARD_TRAGET = "url";
    public static final String WEB_TOOL_ENABLE = "toolbar";

    /**
     * Created in initWebView and set to null in onDestroy.
     */
    public BridgeWebView mWebView;

    /**
     * Returns the cookie string that the process-wide CookieManager holds for url.
     */
    private String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }

    /**
     * Cookies are set before loadUrl, so the first request for the page already carries them.
     */
    private void initWebView() {
        boolean toolVisible = getIntent().getBooleanExtra(WEB_TOOL_ENABLE, false);

        MutableContextWrapper contextWrapper = new MutableContextWrapper(this);
        mWebView = new BridgeWebView(contextWrapper);
        mWebView.setDefaultHandler(new DefaultHandler());

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        setContentView(linearLayout);

        AndroidBug5497Workaround.assistActivity(this);

        // A missing cookie extra yields null, and setCookie then returns without touching the
        // cookie store.
        setCookie(getIntent().getStringExtra(WEB_FORWARD_TRAGET), (HashMap) getIntent().getSerializableExtra(WEB_ATTACH_DATA));

        mWebView.loadUrl(getIntent().getStringExtra(WEB_FORWARD_TRAGET));
    }

    /**
     * Each handler is looked up by the name the page uses when it calls into the bridge. Of these
     * handlers, only "close" replies through the callback.
     */
    private void registerBridgeHandler() {
        mWebView.registerHandler("goFAQ", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                PeldaDexPrivacy.getInstance().openFAQ(CommonWebActivity.this);
            }

        });
        mWebView.registerHandler("close", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("close already");
                finish();
            }

        });
        //成功
        mWebView.registerHandler("rechargeCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The order is filled with fixed literal values, and the data string sent by the
                // page is not read. Result code 1 marks a finished recharge.
                PeldaDexOrder order = new PeldaDexOrder();
                order.setOrderID("test");
                order.setProductID("ttt");
                order.setProductName("ddd");
                order.setExtension("finished");
                PeldaDexSDK.getInstance().onRechargeResult(1, order);
            }

        });
        //取消
        mWebView.registerHandler("rechargeCancel", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Same fixed order as the success handler, except the extension is "cancelled" and
                // the result code is -1.
                PeldaDexOrder order = new PeldaDexOrder();
                order.setOrderID("test");
                order.setProductID("ttt");
                order.setProductName("ddd");
                order.setExtension("cancelled");
                PeldaDexSDK.getInstance().onRechargeResult(-1, order);
            }

        });
        //h5埋点
        mWebView.registerHandler("h5_analytics", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("MiGameSDK", "WebviewActivity h5_analytics callback data-->" + data);
                // The data is parsed as JSON by Analytics.track(String), which silently drops
                // payloads that are empty, invalid or have no event field.
                Analytics.track(data);
            }

        });
    }

    /**
     * Clears session cookies, then persists the change. It uses CookieSyncManager below Lollipop
     * and CookieManager.flush from Lollipop on.
     */
    private void removeCookie() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Each entry becomes one "key=value" cookie for url. For example, {"sid":"abc","lang":"en"}
     * leads to two calls, one with "sid=abc" and one with "lang=en". A null map does nothing.
     */
    private void setCookie(String url, Map<String, String> cookies) {
        if (cookies == null) {
            return;
        }

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            String data = entry.getKey() + "=" + entry.getValue();
            cookieManager.setCookie(url, data);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView();
        registerBridgeHandler();
    }

    /**
     * The page is told first, while the view is still alive. The view is then blanked, its history
     * cleared, and it is detached from its parent before destroy is called.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.send("onDestroy");
        }
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history. Only when there is nothing to go back to
        // does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.send("onPause");
        }
        // Flushing on pause writes cookies to storage before the activity goes to the background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.send("onResume");
        }
        CookieSyncManager.getInstance().stopSync();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
