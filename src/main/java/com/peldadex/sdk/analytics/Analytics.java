/*
 * Queues analytics events onto one background HandlerThread. Each event is reported through
 * ReportUtils.reportCustom as a map of its own fields merged with common device and app fields.
 * init must run first: it stores the application context, computes the hashed MAC through Client,
 * and seeds defaultMap. Events arrive either as BaseEntity objects or as JSON strings from a web
 * page. Both paths link view and click events to the event before them by setting ref_tip to the
 * tip saved in mLastTip. Because tasks run in posting order on the single thread, that link
 * follows the order in which track was called.
 */
package com.peldadex.sdk.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.ReportConfigs;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.ReportUtils;
import com.peldadex.sdk.bean.BaseEntity;
import com.peldadex.sdk.device.DeviceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Analytics {

    /**
     * Started in the static initializer, so every track task runs one after another on this
     * thread.
     */
    public static HandlerThread sThread;
    public static Handler mHandler;
    public static Context mContext;
    /**
     * Fields set once by init. createDefaultMap copies them into every event.
     */
    public static Map<String, Object> defaultMap;
    public static boolean isDebug = false;
    /**
     * Tip of the most recent tracked event of any type. It is reset to "" by init.
     */
    public static String mLastTip;

    static {
        sThread = new HandlerThread("Analytics.Track");
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * Starts from a copy of defaultMap, then adds the IP and config fields. Absent values become
     * "", so all six keys are always present. Channel ids are concatenated with "", so a numeric 3
     * becomes "3".
     */
    public static Map createDefaultMap() {
        Map map = new HashMap();
        if (defaultMap != null) {
            map.putAll(defaultMap);
        }

        //ip
        String ip = DeviceUtils.acquireIpAddress(mContext);
        map.put(AConstants.A_CLIENTIP, TextUtils.isEmpty(ip) ? "" : ip);

        ReportConfigs configs = ReportSDK.getInstance().getConfigs();
        if (configs != null) {
            //appid
            String gameid = configs.getAppId();
            map.put(AConstants.A_GAMEID, TextUtils.isEmpty(gameid) ? "" : gameid);
            //app version
            String version = configs.getAppVersion();
            map.put(AConstants.A_SDKVER, TextUtils.isEmpty(version) ? "" : version);
            //app user id
            String appUserId = configs.getAppUserId();
            map.put(AConstants.A_U8USERID, TextUtils.isEmpty(appUserId) ? "" : appUserId);
            //channel id
            map.put(AConstants.A_CHANNELID, "" + configs.getChannelId());
            //sub-channel id
            map.put(AConstants.A_SUBCHANNELID, "" + configs.getSubChannelId());
        } else {
            map.put(AConstants.A_GAMEID, "");
            map.put(AConstants.A_SDKVER, "");
            map.put(AConstants.A_U8USERID, "");
            map.put(AConstants.A_CHANNELID, "");
            map.put(AConstants.A_SUBCHANNELID, "");
        }
        return map;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * An existing defaultMap is cleared rather than replaced. This keeps the same map object and
     * drops keys from an earlier init.
     */
    public static void init(Context context) {
        Log.e("ReportSDK", "Analytics call init");
        mContext = context.getApplicationContext();
        Client.init(context.getApplicationContext());
        if (defaultMap != null) {
            defaultMap.clear();
        } else {
            defaultMap = new HashMap();
        }

        mLastTip = "";

        //default info
        defaultMap.put(AConstants.A_MACADDRESS, Client.MAC_MD5);
    }

    public static boolean isLogEnable() {
        // Reads the flag from the ReportSDK configs on every call instead of caching it.
        return ReportSDK.getInstance().getConfigs().isLogEnable();
    }

    /**
     * Only top-level keys are copied. Each value is turned into its string form and trimmed, so a
     * nested object becomes its JSON text. For example, {"tip":" home ","n":3} gives tip "home"
     * and n "3".
     */
    public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
            String key = iter.next();
            map.put(key, jsonObject.opt(key).toString().trim());
        }

        return map;
    }

    public static void track(final BaseEntity baseEntity) {
        Log.e("ReportSDK", "Analytics track getEvent-->" + baseEntity.getEvent());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (baseEntity == null) {
                        return;
                    }
                    //add default
                    Map commonMap = createDefaultMap();

                    //event
                    String event = baseEntity.getEvent();

                    //set event data
                    if ((TextUtils.equals(event, EventType.VIEW.getName()) || TextUtils.equals(event, EventType.CLICK.getName()))) {
                        baseEntity.setRefTip(mLastTip);
                    }
                    mLastTip = baseEntity.getTip();
                    Map eventData = baseEntity.toMap();
                    if (eventData != null) {
                        // Common fields are added last, so they override any event field with the
                        // same key.
                        eventData.putAll(commonMap);
                        ReportUtils.reportCustom(event, eventData);
                        //production debug use
                        if (isLogEnable()) {
                            Log.e("ReportSDK", "----------start local event:" + event + "---------");
                            Iterator iterator = eventData.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                String key = (String) entry.getKey();
                                Object val = entry.getValue();
                                Log.e("ReportSDK", key + ":" + (val != null ? val.toString() : ""));
                            }
                            Log.e("ReportSDK", "-----------end local event:" + event + "----------");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parsing and all other work happen on the handler thread. Malformed JSON throws inside the
     * task, is printed, and the event is lost.
     */
    public static void track(final String jsonString) {
        Log.e("ReportSDK", "Analytics track jsonString-->" + jsonString);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(jsonString)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(jsonString);
                    //event
                    String event = jsonObject.optString(AConstants.T_EVENT);
                    //event data
                    String refTip = jsonObject.optString(AConstants.T_REF_TIP);
                    String tip = jsonObject.optString(AConstants.T_TIP);
                    // An event-less payload returns here, before mLastTip changes.
                    if (TextUtils.isEmpty(event)) {
                        return;
                    }
                    // Removed so the event name is passed separately and not repeated inside the
                    // data map.
                    jsonObject.remove(AConstants.T_EVENT);
                    //add default
                    Map commonMap = createDefaultMap();
                    //set event data
                    if ((TextUtils.equals(event, EventType.VIEW.getName()) || TextUtils.equals(event, EventType.CLICK.getName()))
                            && TextUtils.isEmpty(refTip)) {
                        jsonObject.put(AConstants.T_REF_TIP, mLastTip);
                    }
                    mLastTip = tip;
                    Map eventData = jsonToMap(jsonObject);
                    if (eventData != null) {
                        eventData.putAll(commonMap);
                        ReportUtils.reportCustom(event, eventData);
                        //production debug use
                        if (isLogEnable()) {
                            Log.e("ReportSDK", "----------start h5 event:" + event + "---------");
                            Iterator iterator = eventData.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                String key = (String) entry.getKey();
                                Object val = entry.getValue();
                                Log.e("ReportSDK", key + ":" + (val != null ? val.toString() : ""));
                            }
                            Log.e("ReportSDK", "-----------end h5 event:" + event + "----------");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
