/*
 * Fallback BridgeHandler. It replies at once on the calling thread, which for BridgeWebView is the
 * main thread.
 */
package com.peldadex.sdk.webview;

import android.util.Log;

/**
 * 没有注册 handler 的调用: 记录数据并原样回给页面
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.d("PeldaDexSDK", "DefaultHandler data-->" + data);
        function.onCallBack(data);
    }
}
