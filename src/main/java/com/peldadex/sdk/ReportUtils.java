/*
 * Sends one analytics event synchronously, as a JSON POST to the address held in ReportSDK's
 * configs.
 */
package com.peldadex.sdk;

import android.util.Log;

import com.peldadex.sdk.analytics.AConstants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class ReportUtils {

    /**
     * 上报一个事件: POST 到上报地址, body 为 data 的 JSON 加上 "event". 会阻塞, 请在工作线程调用
     */
    public static void reportCustom(String event, Map data) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject(data);
            // The event is put after the data is copied, so it replaces any data entry under the
            // same key.
            body.put(AConstants.T_EVENT, event);
            // If init has not run or the address is unset, this throws and the catch below only
            // logs it.
            connection = (HttpURLConnection) new URL(ReportSDK.getInstance().getConfigs().getReportUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Ten seconds each for connecting and for reading limit how long the calling thread
            // blocks.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = connection.getOutputStream();
            os.write(body.toString().getBytes("utf-8"));
            os.close();
            // Reading the response code is what waits for the server; any status other than 200 is
            // logged and not retried.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e("ReportSDK", "report " + event + " failed, http code-->" + code);
            }
        } catch (Exception e) {
            Log.e("ReportSDK", "report " + event + " failed", e);
        } finally {
            // connection stays null when the configs, the URL or openConnection failed before it
            // was set.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
