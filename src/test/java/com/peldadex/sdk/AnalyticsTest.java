/*
 * Checks what Analytics sends to ReportCatcher's local server for native BaseEntity events and for
 * JSON strings from pages. It covers fields filled from the configs and the device, the ref tip
 * chain between view and click events, and which input is dropped.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.bean.BaseEntity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Rule
    public final ReportCatcher server = new ReportCatcher();

    @Test
    public void trackedEventsReachTheReportServerWithDefaultsAndRefTipChain() throws Exception {
        // A null listener is fine here; only the configs matter.
        PeldaDexSDK.getInstance().init(RuntimeEnvironment.getApplication(), server.configs(), null);

        Analytics.track(new BaseEntity("view", "home"));
        Analytics.track(new BaseEntity("click", "buy_button"));
        Analytics.track("{\"event\":\"view\",\"tip\":\"h5_shop\",\"price\":6}");
        // JSON without an event key; it is the one of these six calls that never reaches the
        // server.
        Analytics.track("{\"tip\":\"no_event\"}");
        Analytics.track(new BaseEntity("login", "login_page"));
        Analytics.track("{\"event\":\"click\",\"tip\":\"h5_pay\",\"ref_tip\":\"given\"}");

        List<JSONObject> sent = server.sent();
        // Six tracked, five sent: only the eventless JSON is missing.
        assertEquals(5, sent.size());

        JSONObject first = sent.get(0);
        assertEquals("view", first.getString("event"));
        assertEquals("home", first.getString("tip"));
        // The first event has no earlier view or click, so its ref tip is an empty string, not
        // null.
        assertEquals("", first.getString("ref_tip"));
        assertEquals("game-1", first.getString("gameid"));
        assertEquals("2.0", first.getString("gamepublish_sdk_ver"));
        assertEquals("user-9", first.getString("u8userid"));
        assertEquals("7", first.getString("sdk_channelID"));
        assertEquals("3", first.getString("sdk_subchannelID"));
        // clientIP and macaddress come from the device side, not the configs; the test checks only
        // that they are there.
        assertFalse(first.getString("clientIP").isEmpty());
        assertTrue(first.has("macaddress"));

        // Each view or click takes the tip of an earlier view or click as its ref tip: home, then
        // buy_button.
        assertEquals("home", sent.get(1).getString("ref_tip"));

        JSONObject h5 = sent.get(2);
        assertEquals("view", h5.getString("event"));
        assertEquals("buy_button", h5.getString("ref_tip"));
        // An extra page field passes through; getString also accepts a number, so this holds
        // whether price arrives as 6 or "6".
        assertEquals("6", h5.getString("price"));
        assertEquals("game-1", h5.getString("gameid"));

        // only view and click take a ref tip, and a page's own ref tip stays
        assertEquals("login", sent.get(3).getString("event"));
        // isNull is true both for a missing key and for a JSON null, so either form passes.
        assertTrue(sent.get(3).isNull("ref_tip"));
        // given survives, and the chain's value does not replace it.
        assertEquals("given", sent.get(4).getString("ref_tip"));
    }
}
