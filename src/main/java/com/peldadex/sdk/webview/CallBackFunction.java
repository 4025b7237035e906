/*
 * Receives a handler's reply, which the bridge passes to the page's named callback.
 */
package com.peldadex.sdk.webview;

public interface CallBackFunction {

    void onCallBack(String data);
}
