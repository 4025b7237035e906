/*
 * Names the active network type for device reports.
 */
package com.peldadex.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetWorkUtil {

    /**
     * 当前网络类型: "wifi", "mobile", ... 无连接时为 "none"
     */
    @SuppressWarnings("MissingPermission")
    public static String getAPNType(Context context) {
        // A missing ConnectivityManager is treated as having no network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Other types fall back to the system's type name in lower case, so ETHERNET becomes
        // ethernet; Locale.US avoids locale-specific case rules, and String.valueOf turns a null
        // name into "null".
        return String.valueOf(info.getTypeName()).toLowerCase(Locale.US);
    }
}
