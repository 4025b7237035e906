/*
 * Shared analytics constants. They hold result codes and the map keys used as field names for
 * common, login and pay data, plus the keys of the event JSON sent by web pages.
 */
package com.peldadex.sdk.analytics;

public class AConstants {

    public static final int DEFAULT_VALUE = -9999;
    /**
     * Result codes 0, 1 and 2 for success, failure and cancel, matching the login_result comment
     * below.
     */
    public static final int S_SUCCESS = 0;
    public static final int S_FAIL = 1;
    public static final int S_CANCEL = 2;

    //Table COMMON COLUMN NAME
    public static final String A_USER_ID = "user_id";//登录用户
    /**
     * Analytics.init stores Client.MAC_MD5 under this key, which is an MD5 hex digest rather than
     * the raw address.
     */
    public static final String A_MACADDRESS = "macaddress";//设备号
    public static final String A_IP = "ip";//ip
    public static final String A_GAMEID = "gameid";//gameid
    public static final String A_SDKVER = "gamepublish_sdk_ver";//发包渠道sdk版本号
    public static final String A_U8USERID = "u8userid";
    public static final String A_CHANNELID = "sdk_channelID";//渠道id
    public static final String A_SUBCHANNELID = "sdk_subchannelID";//子渠道id
    /**
     * Filled per event by createDefaultMap. It holds "" when no address is found.
     */
    public static final String A_CLIENTIP = "clientIP";//用户的ip
    public static final String A_UDID = "udid";//用户的设备id

    //Table LOGIN COLUMN NAME
    public static final String T_LOGIN_TYPE = "login_type";// 登录来源
    public static final String T_LOGIN_RESULT = "login_result";//登录结果，０成功，１失败，２取消
    public static final String T_LOGIN_FAIL_REASON = "login_fail_reason";//登录失败原因

    //Table PAY COLUMN NAME
    public static final String T_PAY_METHOD = "pay_method";//支付方式
    public static final String T_PAY_RESULT = "pay_result";//支付结果
    public static final String T_PAY_FAIL_REASON = "pay_fail_reason";//支付失败原因
    public static final String T_PAY_ORDERID = "pay_orderid";//订单号

    //event tag
    public static final String T_EVENT = "event";
    public static final String T_TYPE = "type";
    public static final String T_TIP = "tip";
    public static final String T_REF_TIP = "ref_tip";
    public static final String T_METHOD = "method";
}
