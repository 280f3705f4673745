/*
 * Checks what PreferencesUtils reads on a fresh Robolectric application that has no stored
 * preferences: each getter's fallback for an absent key.
 */
package com.talrivel.newdemo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilsTest {

    @Test
    public void absentKeysGiveTheLoggedOutDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // The one-argument getters fall back to Constant.USERDEFAULTID, null and false. The
        // three-argument forms return the default passed in, as the last three checks show.
        assertEquals(Constant.USERDEFAULTID, PreferencesUtils.getInt(context, Constant.USERIDKEY));
        assertNull(PreferencesUtils.getString(context, Constant.SESSIONID));
        assertFalse(PreferencesUtils.getBoolean(context, Constant.ONLY_WIFI));
        assertEquals(0, PreferencesUtils.getInt(context, Constant.WEEK_HEIGHT, 0));
        assertEquals("", PreferencesUtils.getString(context, Constant.SEARCH_HISTORY_KEY, ""));
        assertTrue(PreferencesUtils.getBoolean(context, Constant.REALMSGKEY, true));
    }
}
