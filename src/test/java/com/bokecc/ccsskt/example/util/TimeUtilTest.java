/*
 * Checks TimeUtil's three renderings of a second count, and that the app's resources and theme
 * load under Robolectric. Each assertion pins one input to its expected text. format and
 * formatNamed give null at one hour, while formatNamed99 keeps counting minutes past 59.
 */
package com.bokecc.ccsskt.example.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;

import com.talrivel.newdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
// DemoApplication is not in the build yet (pom excludes); the plain Application stands for it here.
public class TimeUtilTest {

    @Test
    public void formatsSecondsAsChineseText() {
        assertEquals("45秒", TimeUtil.format(45));
        // 75 s splits into 1 minute and 15 seconds; 120 s leaves no seconds, so only minutes are
        // shown.
        assertEquals("1分15秒", TimeUtil.format(75));
        assertEquals("2分钟", TimeUtil.format(120));
        assertNull(TimeUtil.format(3600));
    }

    @Test
    public void formatsClockTimes() {
        assertEquals("00:07", TimeUtil.formatNamed(7));
        assertEquals("01:05", TimeUtil.formatNamed(65));
        assertEquals("10:00", TimeUtil.formatNamed(600));
        assertNull(TimeUtil.formatNamed(3600));
        // 3725 s is 62 minutes and 5 seconds, because minutes are never folded into hours.
        assertEquals("62:05", TimeUtil.formatNamed99(3725));
        assertEquals("60:00", TimeUtil.formatNamed99(3600));
    }

    @Test
    public void appResourcesAndThemeLoad() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertEquals("NewDemo", activity.getString(R.string.app_name));
        // The theme the activity gets provides no action bar, so getSupportActionBar returns null.
        assertNull(activity.getSupportActionBar());
    }
}
