/*
 * Builds a device fingerprint for analytics. It finds the hardware address of the wlan0 interface,
 * formats it as colon-separated hex, and init stores its MD5 as lowercase hex in MAC_MD5. UDID and
 * OAID are declared here but not assigned in this class.
 */
package com.peldadex.sdk.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

public class Client {

    public static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
    public static String UDID;
    public static String MAC_MD5;
    public static String OAID;

    /**
     * Appends two lowercase hex characters per byte, so a 16-byte MD5 digest becomes 32
     * characters.
     */
    public static String byteArrayToString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * Maps a signed byte into 0..255 before splitting it into two hex digits. For example, -1
     * becomes 255 and then "ff", and 10 becomes "0a".
     */
    public static String byteToHexString(byte b) {
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }

        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * Returns null for null or empty input. The string is encoded with the platform default
     * charset before hashing.
     */
    public static final String getMD5(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }

        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(origin.getBytes());
            resultString = byteArrayToString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return resultString;
    }

    /**
     * Looks only at the interface named wlan0. Each byte is written as two uppercase hex digits
     * with a colon, and the trailing colon is removed, so bytes 0x0A and 0x1B give "0A:1B". It
     * returns "" when the interface has no address, and "02:00:00:00:00:00" when wlan0 is not
     * found or enumeration fails.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    macBuilder.append(String.format("%02X:", b));
                }

                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }
                return macBuilder.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Returns null when there is no Wi-Fi service or connection info, or when the address is empty
     * or equals "02:00:00:00:00:00". If an exception is thrown, it returns the unhashed address
     * read so far, which may be null.
     */
    @SuppressLint("MissingPermission")
    public static String getMacMD5(Context context) {
        String macMd5 = null;
        String macStr = null;
        //获取wifi管理器
        try {
            WifiManager wifiMng = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiMng != null && wifiMng.getConnectionInfo() != null) {
                macStr = getMacAddr();
                if (!TextUtils.isEmpty(macStr) && !TextUtils.equals(macStr, "02:00:00:00:00:00")) {
                    macMd5 = getMD5(macStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            macMd5 = macStr;
        }
        return macMd5;
    }

    public static void init(Context context) {
        MAC_MD5 = Client.getMacMD5(context);
    }
}
