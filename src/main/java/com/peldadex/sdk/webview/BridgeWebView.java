/*
 * WebView with a JavaScript bridge. A page's call arrives on a WebView thread through
 * JavascriptBridge and is moved to the main thread. There it is looked up by name in
 * messageHandlers, falling back to defaultHandler. The handler's reply is run as a call to the
 * callback the page named. The handler map is not synchronized, and its lookups run on the main
 * thread.
 */
package com.peldadex.sdk.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 页面调用 window.PeldaDexBridge.callHandler(handlerName, data, callback), callback 为页面 JS 函数名;
 * send(data) 调用页面的 onBridgeMessage(data)
 */
public class BridgeWebView extends WebView {

    /**
     * Name of the window object the page calls; the tests fetch the interface object by this name.
     */
    public static final String BRIDGE_NAME = "PeldaDexBridge";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Bound to the main looper, so handlers run on the thread where WebView calls are allowed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until set; when a name has no match and there is no default, the call is ignored and
     * its callback never fires.
     */
    private BridgeHandler defaultHandler;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this view instead of being handed to
        // another app.
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new JavascriptBridge(), BRIDGE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A second registration under the same name replaces the first.
        messageHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void send(String data) {
        // JSONObject.quote turns data into a JavaScript string literal, and the guard skips pages
        // that lack onBridgeMessage. Example: send("onResume") runs window.onBridgeMessage &&
        // onBridgeMessage("onResume").
        evaluateJavascript("window.onBridgeMessage && onBridgeMessage(" + JSONObject.quote(data) + ")", null);
    }

    public class JavascriptBridge {

        /**
         * Runs on a WebView JavaScript thread, not the main thread.
         */
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callback) {
            // The work is posted to the main looper, so replies reach the page later, not within
            // the page's call.
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    BridgeHandler handler = messageHandlers.get(handlerName);
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {

                        @Override
                        public void onCallBack(String reply) {
                            // A null or empty callback name means the page wants no reply, as with
                            // the recharge calls.
                            if (!TextUtils.isEmpty(callback)) {
                                // Example: callback onReply with reply ping runs onReply("ping").
                                evaluateJavascript(callback + "(" + JSONObject.quote(reply) + ")", null);
                            }
                        }

                    });
                }

            });
        }
    }
}
