/*
 * Gathers facts that identify and describe the running device into public static fields: a
 * pipe-joined agent string, a telephony identifier with MD5 and SHA1 forms, a MAC address with its
 * hashes, the Android ID, language, region, IP address and OS version. The static initializer and
 * init(Context) fill every field by the same sequence, and deviceStamp, getURLEncodeUA and
 * outputInfo later read those fields, so they show whatever the last fill stored. Most system
 * properties are read through reflection on android.os.SystemProperties via getSystemProperties,
 * while isTargetOS spawns a getprop process instead. A few helpers read and write app-private
 * files.
 */
package com.peldadex.sdk.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.ReportConfigs;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.analytics.Client;
import com.peldadex.sdk.utils.NetWorkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "JavaReflectionMemberAccess", "UnusedReturnValue", "unused", "WeakerAccess"})
public class DeviceUtils {

    // System property keys. acquireDeviceRegion reads the *_REGION keys, and it uses the *_FLAG
    // keys only as presence tests through isTargetOS to decide which region key applies.
    public static final String DEFAULT_REGION = "ro.product.locale.region";

    public static final String MIUI_FLAG = "ro.miui.ui.version.code";
    public static final String MIUI_REGION = "ro.miui.region";

    public static final String VIVO_FLAG = "ro.vivo.os.version";
    public static final String EMUI_FLAG = "ro.build.version.emui";
    public static final String OPPO_FLAG = "ro.build.version.opporom";

    public static final String EMUI_REGION = "persist.sys.locale";
    public static final String OPPO_VIVO_REGION = "persist.sys.country";

    // Shared state: public, non-final and written by both the static block and init, then read by
    // deviceStamp, getURLEncodeUA and outputInfo; any code can also overwrite these directly.
    public static String sUA;
    public static String sUUID;
    public static String sUniqueID;
    public static String sImei;
    public static String sImeiMd5;
    public static String sImeiSha1;
    public static String sMacAddress;
    public static String sMacAddressMd5;
    public static String sMacAddressSha1;
    public static String sSerial;
    public static String sAndroidId;
    public static String sLang;
    public static String sRegion;
    public static String sIpAddress;
    public static String sOsVersion;


    static {
        // This block runs on first use of the class and reads the application from PeldaDexSDK, so
        // PeldaDexSDK must already hold its application before any member of DeviceUtils is touched.
        // init(context) then repeats the same collection and overwrites every field.
        Log.d("PeldaDexSDK", "SDKDevice working");
        sUA = acquireUA();
        // A fresh random UUID on every fill and never stored anywhere, so it changes per process
        // and also changes each time init runs.
        sUUID = UUID.randomUUID().toString();
        sUniqueID = getUniqueID(PeldaDexSDK.getInstance().getApplication());
        sImei = getIMEI(PeldaDexSDK.getInstance().getApplication());
        // Each getIMEI call asks TelephonyManager again, so the hashes come from fresh reads
        // rather than from sImei; an empty read yields "" instead of a hash.
        sImeiMd5 = TextUtils.isEmpty(getIMEI(PeldaDexSDK.getInstance().getApplication())) ? "" : Client.getMD5(getIMEI(PeldaDexSDK.getInstance().getApplication()));
        sImeiSha1 = !TextUtils.isEmpty(getIMEI(PeldaDexSDK.getInstance().getApplication())) ? SHA1(getIMEI(PeldaDexSDK.getInstance().getApplication())) : "";
        sMacAddress = getMacAddress(PeldaDexSDK.getInstance().getApplication());
        // Unlike the IMEI hashes, these are computed even when the MAC is empty; a null MAC makes
        // SHA1 return null, because getBytes throws inside its try.
        sMacAddressMd5 = Client.getMD5(getMacAddress(PeldaDexSDK.getInstance().getApplication()));
        sMacAddressSha1 = SHA1(getMacAddress(PeldaDexSDK.getInstance().getApplication()));
        // The serial field is fixed to "unknown" here; getSerial is not consulted.
        sSerial = "unknown";
        sAndroidId = getAndroidId(PeldaDexSDK.getInstance().getApplication());
        sLang = Locale.getDefault().getLanguage();
        sRegion = acquireDeviceRegion();
        sIpAddress = acquireIpAddress(PeldaDexSDK.getInstance().getApplication());
        sOsVersion = acquireOSVersion();
        outputInfo();
    }

    // Repeats the static block's collection with the caller's context, replacing every field
    // including sUUID, then logs the result if logging is on.
    public static void init(Context context) {
        Log.d("PeldaDexSDK", "SDKDevice working");
        sUA = acquireUA();
        sUUID = UUID.randomUUID().toString();
        sUniqueID = getUniqueID(context);
        sImei = getIMEI(context);
        sImeiMd5 = TextUtils.isEmpty(getIMEI(context)) ? "" : Client.getMD5(getIMEI(context));
        sImeiSha1 = !TextUtils.isEmpty(getIMEI(context)) ? SHA1(getIMEI(context)) : "";
        sMacAddress = getMacAddress(context);
        sMacAddressMd5 = Client.getMD5(getMacAddress(context));
        sMacAddressSha1 = SHA1(getMacAddress(context));
        sSerial = "unknown";
        sAndroidId = getAndroidId(context);
        sLang = Locale.getDefault().getLanguage();
        sRegion = acquireDeviceRegion();
        sIpAddress = acquireIpAddress(context);
        sOsVersion = acquireOSVersion();
        outputInfo();
    }

    // Joins six values with "|": manufacturer, device name, OS version string, display id, SDK
    // level and device code, for example "Acme|Phone X|11_stable_A100|RQ1A|30|phonex"; a missing
    // property leaves an empty segment between pipes.
    public static String acquireUA() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getSystemProperties("ro.product.manufacturer"))
                .append("|")
                .append(acquireDeviceName())
                .append("|")
                .append(acquireOSVersion())
                .append("|")
                .append(getSystemProperties("ro.build.display.id"))
                .append("|")
                .append(getSystemProperties("ro.build.version.sdk"))
                .append("|")
                .append(getSystemProperties("ro.product.device"));

        return stringBuffer.toString();
    }

    // Prefers the market name property and falls back to the model property when it is empty; any
    // reflection failure returns whatever was read so far, usually "".
    public static String acquireDeviceName() {
        String marketName = "";
        try {
            Class<?> clsSystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clsSystemProperties.getMethod("get", String.class);
            marketName = (String) getMethod.invoke(null, "ro.product.marketname");

            if (TextUtils.isEmpty(marketName)) {
                marketName = (String) getMethod.invoke(null, "ro.product.model");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return marketName;
    }

    // Tries sources in order, stopping at the first non-empty one: a vendor-specific key chosen by
    // which flag property is set, then DEFAULT_REGION, then the first entry of the system
    // LocaleList (API 24+), then Locale.getDefault().getCountry().
    public static String acquireDeviceRegion() {
        String region = null;

        if (isTargetOS(MIUI_FLAG)) {
            region = getSystemProperties(MIUI_REGION);
        } else if (isTargetOS(EMUI_FLAG)) {
            // The value is a locale tag such as "zh-CN"; splitting on "-" gives ["zh", "CN"] and
            // the last part, "CN", is kept. A value without a dash, such as "en", is kept whole,
            // and "" stays "" and falls through to DEFAULT_REGION.
            String sysLoc = getSystemProperties(EMUI_REGION);
            String[] emuiParts = sysLoc.split("-");
            region = emuiParts[emuiParts.length - 1];
            Log.e("PeldaDexSDK", "EMUI parts-->" + emuiParts.toString());
        } else if (isTargetOS(OPPO_FLAG) || isTargetOS(VIVO_FLAG)) {
            region = getSystemProperties(OPPO_VIVO_REGION);
        }

        if (TextUtils.isEmpty(region)) {
            region = getSystemProperties(DEFAULT_REGION);
        }

        // 通过 LocaleList 获取地区
        if (TextUtils.isEmpty(region) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Reflection reaches LocaleList.getDefault().get(0).getCountry(); the size check skips
            // an empty list, and a non-String country leaves region unchanged.
            try {
                Class<?> localeListClass = Class.forName("android.os.LocaleList");
                Method getDefaultMethod = localeListClass.getMethod("getDefault");
                Object localeList = getDefaultMethod.invoke(null);
                Object localeListSize = localeList.getClass().getMethod("size").invoke(localeList);
                if (localeListSize instanceof Integer && (int) localeListSize > 0) {
                    Object locale = localeList.getClass().getMethod("get", Integer.TYPE).invoke(localeList, 0);
                    Object currentRegion = locale.getClass().getMethod("getCountry").invoke(locale);
                    if (currentRegion instanceof String) {
                        region = (String) currentRegion;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Last fallback; on a locale with no country this is still "", which is returned as is
        // since the trim only runs on non-empty text.
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }

        if (!TextUtils.isEmpty(region)) {
            region = region.trim();
        }

        return region;
    }


    public static String acquireIpAddress(Context context) {
        String ipAddress = getIpAddressFromWifi(context);
        if (TextUtils.isEmpty(ipAddress) || "0.0.0.0".equals(ipAddress)) {
            ipAddress = getIpAddressFromNetworkInterface();
        }
        return ipAddress;
    }


    // Builds release_kind_incremental. With release "11", a non-alpha build, INCREMENTAL "21.3.15"
    // gives "11_develop_21.3.15"; with INCREMENTAL "A100" on a "user" build it gives
    // "11_stable_A100". The checks run in order, so alpha wins over develop and develop over
    // stable.
    public static String acquireOSVersion() {
        StringBuffer osVersion = new StringBuffer();
        osVersion.append(getSystemProperties("ro.build.version.release"));
        osVersion.append("_");
        if (isAlphaBuild()) {
            osVersion.append("alpha");
        } else if (isDevelopmentVersion()) {
            osVersion.append("develop");
        } else if (isStableVersion()) {
            osVersion.append("stable");
        } else {
            osVersion.append("na");
        }
        osVersion.append("_");
        osVersion.append(Build.VERSION.INCREMENTAL);
        return osVersion.toString();
    }

    public static void outputInfo() {
        // The identifiers below reach the system log only when the game turns logs on.
        ReportConfigs configs = ReportSDK.getInstance().getConfigs();
        if (configs == null || !configs.isLogEnable()) {
            return;
        }
        Log.e("PeldaDexSDK", "----------------------device-----------------------");
        Log.d("PeldaDexSDK", "DeviceUtils sUA-->" + sUA);
        Log.d("PeldaDexSDK", "DeviceUtils sUUID-->" + sUUID);
        Log.d("PeldaDexSDK", "DeviceUtils sUniqueID-->" + sUniqueID);
        Log.d("PeldaDexSDK", "DeviceUtils sImei-->" + sImei);
        Log.d("PeldaDexSDK", "DeviceUtils sImeiMd5-->" + sImeiMd5);
        Log.d("PeldaDexSDK", "DeviceUtils sImeiSha1-->" + sImeiSha1);
        Log.d("PeldaDexSDK", "DeviceUtils sMacAddress-->" + sMacAddress);
        Log.d("PeldaDexSDK", "DeviceUtils sMacAddressMd5-->" + sMacAddressMd5);
        Log.d("PeldaDexSDK", "DeviceUtils sMacAddressSha1-->" + sMacAddressSha1);
        Log.d("PeldaDexSDK", "DeviceUtils sSerial-->" + sSerial);
        Log.d("PeldaDexSDK", "DeviceUtils sAndroidId-->" + sAndroidId);
        Log.d("PeldaDexSDK", "DeviceUtils sLang-->" + sLang);
        Log.d("PeldaDexSDK", "DeviceUtils sRegion-->" + sRegion);
        Log.d("PeldaDexSDK", "DeviceUtils sIpAddr-->" + sIpAddress);
        Log.e("PeldaDexSDK", "----------------------end-----------------------");
    }


    /**
     * 判断是否MIUI系统
     */
    public static boolean isMiui(Context context) {
        PackageInfo pi = null;
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo("com.miui.cloudservice", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pi == null) {
            return false;
        }
        return (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * 判断是否alpha版本
     */
    @SuppressWarnings("unused")
    public static boolean isAlphaBuild() {
        try {
            String modDevice = getSystemProperties("ro.product.mod_device");
            // getSystemProperties never returns null, so a missing property gives "" and false
            // here rather than an exception.
            return modDevice.endsWith("_alpha");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否开发版
     */
    public static boolean isDevelopmentVersion() {
        try {
            String ver = Build.VERSION.INCREMENTAL;
            // Three dot-separated digit groups, e.g. "21.3.15" and "21.3.15-internal" both match.
            return !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && ver.matches("\\d+\\.\\d+\\.\\d+(-internal)?");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否稳定版
     */
    public static boolean isStableVersion() {
        // A build counts as stable only when it is a "user" build and its incremental string does
        // not have the development-version form.
        return "user".equals(Build.TYPE) && !isDevelopmentVersion();
    }


    // Runs "getprop key" as a child process and reports whether its first output line is
    // non-empty; getprop prints an empty line for an unset key, so absent properties give false.
    // The reader is closed and the process destroyed in finally, whatever happens.
    public static boolean isTargetOS(String key) {
        String s = null;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + key);

            input = new BufferedReader(new InputStreamReader(p.getInputStream()),
                    1024);
            s = input.readLine();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return !TextUtils.isEmpty(s);
    }

    /**
     * 获取串号
     */
    public static String getSerial() {
        // Below API 26 the Build.SERIAL field is returned directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return Build.SERIAL;
        }
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getMethod("getSerial");
            get.invoke(c);
        } catch (Throwable t) {
        }
        return "";
    }


    /**
     * 根据 Wlan 信息获取地址
     */
    public static String getIpAddressFromWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            return toStringIP(connectionInfo.getIpAddress());
        }
        return "0.0.0.0";
    }

    /**
     * 格式化IP
     */
    public static String toStringIP(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
    }


    /**
     * 根据 NetworkInterfaces 获取地址
     */
    public static String getIpAddressFromNetworkInterface() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }

        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "0.0.0.0";
    }


    /**
     * 校验IP
     */
    @SuppressWarnings("unused")
    public static boolean isIpv4(String ipAddress) {
        String ip = "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})";
        Pattern pattern = Pattern.compile(ip);
        Matcher matcher = pattern.matcher(ipAddress);
        return matcher.matches();
    }

    /**
     * 根据WifiManager获取MAC地址
     */
    @SuppressWarnings("MissingPermission")
    public static String getMacAddressFromWifiManager(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // This is the path getMacAddress uses below API 23.
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * 获取wifi的名称
     */
    public static String getSSID(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        String ssid = "";
        if (wi.getSSID() == null) {
            ssid = "";
        } else {
            ssid = wi.getSSID();
        }
        if (!TextUtils.isEmpty(ssid)) {
            // Wi-Fi names come wrapped in double quotes when they are valid UTF-8, so
            // "\"HomeNet\"" becomes HomeNet; a name without both quotes is returned as is.
            if (ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }


    public static String getMacAddressFromNetworkInterfaces() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is examined; if none exists the loop ends and ""
                // is returned.
                if (!nif.getName().equals("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 without a hardware address returns "" at once, which makes getMacAddress
                // fall back to the sysfs file.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a byte prints it as unsigned two-digit hex, so -1 becomes "FF"; the
                    // bytes {0x0A, 0x1B} become "0A:1B:" before the trailing colon is removed.
                    macBuilder.append(String.format("%02X:", b));
                }

                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }
                return macBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getMacAddressFromFile() {
        BufferedReader reader = null;
        String macAddress = "";
        try {
            // Reads only the first line of the wlan0 address file. A missing or unreadable file
            // returns ""; an empty file makes readLine, and so this method, return null.
            FileReader fstream = new FileReader("/sys/class/net/wlan0/address");
            try {
                reader = new BufferedReader(fstream, 1024);
                macAddress = reader.readLine();
            } finally {
                if (fstream != null) {
                    try {
                        fstream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
            return macAddress;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return macAddress;
    }

    /**
     * 获取mac地址
     */
    public static String getMacAddress(Context context) {
        // Below API 23 the WifiManager value is used; from API 23 on, the wlan0 interface is tried
        // first and the sysfs file only when that yields an empty result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getMacAddressFromWifiManager(context);
        } else {
            String address = getMacAddressFromNetworkInterfaces();
            if (TextUtils.isEmpty(address)) {
                address = getMacAddressFromFile();
            }
            return address;
        }
    }

    public static String SHA1(String str) {
        MessageDigest messageDigest;
        String encodeStr;
        try {
            messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(str.getBytes());
            // The 20-byte digest becomes 28 URL-safe Base64 characters, and only the first 16 are
            // kept, covering 96 bits. Any failure, including a null input, returns null.
            encodeStr = Base64.encodeToString(messageDigest.digest(), Base64.URL_SAFE).substring(0, 16);
            return encodeStr;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置device标识
     */
    public static void deviceStamp(Map<String, String> param) {
        // Fails fast on a null map; every other key is copied from the static fields, so the
        // values reflect the most recent fill.
        if (param == null) {
            throw new IllegalArgumentException("make sure the params can not be nyll before call deviceStamp");
        }
        param.put("brand", Build.BRAND);
        param.put("model", Build.MODEL);
        param.put("product", Build.PRODUCT);
        param.put("manufacturer", Build.MANUFACTURER);
        param.put("lang", sLang);
        param.put("location", sRegion);
        param.put("ua", sUA);
        param.put("uuid", sUUID);
        param.put("deviceID", sUniqueID);
        param.put("androidId", sAndroidId);
        // The value is URL-encoded JSON from getURLEncodeUA and is null if building or encoding it
        // fails.
        param.put("deviceInfo", getURLEncodeUA());
        param.put("ipAddr", sIpAddress);
        // Read fresh from the property at call time, unlike "location", which holds the cached
        // sRegion after all fallbacks.
        param.put("regionDef", getSystemProperties(DEFAULT_REGION));// ro.product.locale.region key

        outputInfo();
    }


    public static String getURLEncodeUA() {
        JSONObject deviceInfo = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so null identifiers
            // such as a null sImeiSha1 are simply absent from the JSON.
            deviceInfo.put("network", NetWorkUtil.getAPNType(PeldaDexSDK.getInstance().getApplication()));
            deviceInfo.put("os", acquireOSVersion());
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("display", "unknown");
            deviceInfo.put("cpuid", "unknown");
            deviceInfo.put("sn", "unknown");
            deviceInfo.put("androidid", sAndroidId);
            deviceInfo.put("deviceId", sUniqueID);
            deviceInfo.put("imeiSha1", sImeiSha1);
            deviceInfo.put("imeiMd5", sImeiMd5);
            deviceInfo.put("macaddress", sMacAddress);
            deviceInfo.put("platform", "android");
            // The whole JSON text is URL-encoded as UTF-8, so {"platform":"android"} becomes
            // %7B%22platform%22%3A%22android%22%7D.
            return URLEncoder.encode(deviceInfo.toString(), "utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unused")
    public static boolean checkPermission(Context context, String permission) {
        return false;
    }


    //<editor-fold desc="IMEI">

    @SuppressWarnings("MissingPermission")
    public static String getDeviceId(Context context) {
        String deviceId = "";
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // Build.VERSION_CODES.O is 26, so this branch covers API 27 and up. It tries
                // getImei(0), then getMeid(0), then getDeviceId(), stopping at the first non-empty
                // result.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    Class<?> clsTelephonyManager = Class.forName("android.telephony.TelephonyManager");
                    Method getImeiMethod = clsTelephonyManager.getMethod("getImei", int.class);
                    String imeiResult = (String) getImeiMethod.invoke(telephonyManager, 0);
                    Log.d("PeldaDexSDK", "sdk_init>26 --> imeiResult found -->" + !TextUtils.isEmpty(imeiResult));

                    if (TextUtils.isEmpty(imeiResult)) {
                        Method getMeidMethod = clsTelephonyManager.getMethod("getMeid", int.class);
                        String meidResult = (String) getMeidMethod.invoke(telephonyManager, 0);
                        Log.d("PeldaDexSDK", "sdk_init>26 --> meidResult found -->" + !TextUtils.isEmpty(meidResult));

                        if (TextUtils.isEmpty(meidResult)) {
                            // Whatever getDeviceId() returns is kept even when it is empty or
                            // null, so the method can return null as well as "".
                            String deviceIDResult = telephonyManager.getDeviceId();
                            Log.d("PeldaDexSDK", "sdk_init>26 --> deviceIDResult found -->" + !TextUtils.isEmpty(deviceIDResult));
                            deviceId = deviceIDResult;
                        } else {
                            deviceId = meidResult;
                        }
                    } else {
                        deviceId = imeiResult;
                    }

                } else {
                    String deviceIDResult = telephonyManager.getDeviceId();
                    Log.d("PeldaDexSDK", "sdk_init<=26 --> deviceIDResult found -->" + !TextUtils.isEmpty(deviceIDResult));
                    deviceId = deviceIDResult;
                }


            } catch (Throwable e) {
                // Any failure, such as a permission denial surfacing from the reflective call,
                // leaves deviceId at its current value, usually "".
                Log.d("PeldaDexSDK", "exception--> deviceIDResult -->");
            }

        }
        // Returns "" when there is no telephony service.
        return deviceId;
    }


    @SuppressWarnings("MissingPermission")
    public static String getIMEI(Context context) {
        // Only delegates to getDeviceId, so the result may be an IMEI, an MEID or the legacy
        // device id.
        return getDeviceId(context);
    }


    public static String getAndroidId(Context context) {
        // Reads the android_id setting through the content resolver; the result can be null.
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getUniqueID(Context context) {
        // Tries sources in order, stopping at the first non-empty one: telephony id, MAC address,
        // Android ID, serial. For example, with no telephony id and a MAC of "0A:1B:2C:3D:4E:5F",
        // that MAC is returned; the serial is reached only when all three before it are empty.
        String uniqueID = getDeviceId(context);
        if (TextUtils.isEmpty(uniqueID)) {
            uniqueID = getMacAddress(context);
            if (TextUtils.isEmpty(uniqueID)) {
                uniqueID = getAndroidId(context);
                if (TextUtils.isEmpty(uniqueID)) {
                    uniqueID = getSerial();
                }
            }
        }
        return uniqueID;
    }

    //</editor-fold>


    public static void writeToFile(Context context, String content) {

        FileOutputStream fos = null;

        try {
            // MODE_PRIVATE without MODE_APPEND truncates the file, so each call replaces the
            // previous contents.
            fos = context.openFileOutput("fileName", Context.MODE_PRIVATE);
            fos.write(content.getBytes());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readCacheFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        String filePath = context.getFilesDir().getAbsolutePath();

        StringBuilder pathBuilder = new StringBuilder(filePath).append("/").append(fileName);
        File file = new File(pathBuilder.toString());
        // A missing file returns "" without opening a stream.
        if (!file.exists()) {
            return "";
        }

        FileInputStream fis = null;
        try {
            fis = context.openFileInput(fileName);
            // The file is read with a single read sized by available(), which for a local file is
            // its remaining length; an empty file reads -1, and Math.max turns that into an empty
            // string.
            int length = fis.available();
            byte[] buffer = new byte[length];
            int read = fis.read(buffer);
            sb.append(new String(buffer, 0, Math.max(read, 0)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public static String getSystemProperties(String key) {
        String result = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            // The reflective call may return null or throw; both end in "" below, so callers never
            // receive null from this method.
            result = (String) m.invoke(c, key);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (result != null) {
            // Whitespace-only values also count as empty, so a property holding " " returns "".
            if (TextUtils.getTrimmedLength(result) > 0) {
                return result;
            }
        }
        return "";
    }
}
