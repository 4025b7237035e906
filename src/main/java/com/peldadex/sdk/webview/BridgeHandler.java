/*
 * Native handler that the bridge calls with a page's data and a reply callback.
 */
package com.peldadex.sdk.webview;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
