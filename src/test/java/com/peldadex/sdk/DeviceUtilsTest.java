/*
 * Checks the device stamp that DeviceUtils builds after PeldaDexSDK.init: the IMEI as device ID,
 * network type changes, null input, and no identifiers in the log. It also checks that the private
 * cache file is written and read back.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.peldadex.sdk.device.DeviceUtils;

import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceStampAfterSdkStart() throws Exception {
        // The fake IMEI is in place before init and before any stamp is built.
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(0, "860000000000001");
        // Default ReportConfigs leave logging off.
        PeldaDexSDK.getInstance().init(app, new ReportConfigs(), null);

        Map<String, String> stamp = new HashMap<>();
        DeviceUtils.deviceStamp(stamp);
        assertEquals(Build.BRAND, stamp.get("brand"));
        assertEquals(Build.MODEL, stamp.get("model"));
        assertEquals(Locale.getDefault().getLanguage(), stamp.get("lang"));
        assertFalse(stamp.get("location").isEmpty());
        // ua is six fields joined by |; the -1 limit keeps empty trailing fields, so a|b|||| still
        // counts as six.
        assertEquals(6, stamp.get("ua").split("\\|", -1).length);
        // 36 characters is the length of a standard hyphenated UUID string.
        assertEquals(36, stamp.get("uuid").length());
        // the IMEI comes first for the device id
        assertEquals("860000000000001", stamp.get("deviceID"));
        // regionDef is present as an empty string, not missing.
        assertEquals("", stamp.get("regionDef"));
        assertFalse(stamp.get("ipAddr").isEmpty());
        // deviceInfo is URL-encoded JSON, so it is decoded before parsing.
        JSONObject info = new JSONObject(URLDecoder.decode(stamp.get("deviceInfo"), "utf-8"));
        assertEquals("mobile", info.getString("network"));
        assertEquals("android", info.getString("platform"));
        // imeiMd5 in the JSON matches the static sImeiMd5, whose 32 characters are an MD5 in hex.
        assertEquals(DeviceUtils.sImeiMd5, info.getString("imeiMd5"));
        assertEquals(32, DeviceUtils.sImeiMd5.length());
        // with logs off (the default) no device identifier reaches the system log
        assertTrue(ShadowLog.getLogsForTag("PeldaDexSDK").stream().noneMatch(l -> l.msg.contains("860000000000001")));

        // With no active network, the next stamp must say none, so the network is read on each
        // call and not cached.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The same map is reused, so deviceStamp overwrites existing entries.
        DeviceUtils.deviceStamp(stamp);
        assertEquals("none", new JSONObject(URLDecoder.decode(stamp.get("deviceInfo"), "utf-8")).getString("network"));

        // A null map is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> DeviceUtils.deviceStamp(null));
    }

    @Test
    public void cacheFileIsWrittenAndReadBack() throws Exception {
        PeldaDexSDK.getInstance().init(app, new ReportConfigs(), null);
        // Before any write, reading gives an empty string, not null or an exception.
        assertEquals("", DeviceUtils.readCacheFile(app, "fileName"));
        // writeToFile takes no file name; the read below finds its content under fileName.
        DeviceUtils.writeToFile(app, "cached stamp");
        assertEquals("cached stamp", DeviceUtils.readCacheFile(app, "fileName"));
        // A file written directly under another name is read back too, so readCacheFile reads
        // whichever private file it is given.
        try (FileOutputStream out = app.openFileOutput("stamp", Context.MODE_PRIVATE)) {
            out.write("other file".getBytes());
        }
        assertEquals("other file", DeviceUtils.readCacheFile(app, "stamp"));
    }
}
