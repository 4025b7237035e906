/*
 * Follows the visitor ID through its life. It is unavailable before init, and created on the first
 * getID and saved in the default shared preferences. It is replaced after updateVisitorState with
 * false and dropped by reInit.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PeldaDexVisitorIDTest {

    @Test
    public void visitorIdIsKeptUntilRenewedOrCleared() {
        // a fresh process: nothing started yet
        PeldaDexVisitorID.sInstance = null;
        // Static state outlives a single test in the same process, so each field is reset by hand.
        PeldaDexVisitorID.preferences = null;
        PeldaDexVisitorID.sUnionId = null;
        assertThrows(IllegalStateException.class, PeldaDexVisitorID::getInstance);

        Application app = RuntimeEnvironment.getApplication();
        PeldaDexSDK.getInstance().init(app, new ReportConfigs(), null);
        PeldaDexVisitorID visitor = PeldaDexVisitorID.getInstance();
        // init alone creates no ID; the first getID does.
        assertFalse(visitor.hasID());

        String id = visitor.getID();
        assertFalse(id.isEmpty());
        assertEquals(id, visitor.getID());
        assertTrue(visitor.hasID());
        assertEquals(id, PreferenceManager.getDefaultSharedPreferences(app).getString(PeldaDexVisitorID.DEFAULT_DEVICE_ID, null));

        // Passing the current ID with false makes the next getID produce a different one, which
        // then stays.
        visitor.updateVisitorState(id, false);
        String renewed = visitor.getID();
        assertNotEquals(id, renewed);
        assertEquals(renewed, visitor.getID());

        // reInit drops the stored ID, so the next getID creates a third, different one.
        PeldaDexVisitorID.reInit(app);
        assertFalse(PeldaDexVisitorID.getInstance().hasID());
        assertNotEquals(renewed, PeldaDexVisitorID.getInstance().getID());
    }
}
