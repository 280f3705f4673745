/*
 * Starts the app as its launcher does, with a DemoServer started once for the class and stopped
 * after it. MainActivity is built under Robolectric, the intent it starts is checked to name
 * LoginActivity, and that intent is then built into the login screen. Every text on that screen is
 * printed and two of them are required.
 */
package com.talrivel.newdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.app.DemoApplication;
import com.talrivel.newdemo.stubserver.DemoServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the stand-in server, the real DemoApplication, the launcher MainActivity,
 * which opens LoginActivity on top; prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static DemoServer server;

    /** Before the application starts, so its face-cloud token is asked of the stand-in. */
    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
        System.out.println("[start] stand-in server at " + server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() {
        // Robolectric builds the manifest's application class, here TestDemoApplication, which
        // extends DemoApplication, so the check holds.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApplication);
        TestSupport.hostDownloadService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes and returns the intent MainActivity started; a null here
        // would fail on the next line.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start the recorded activity itself, so the login screen is built
        // from that intent.
        Activity top = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        List<String> texts = TestSupport.screenTexts(top);
        System.out.println("[start] " + top.getClass().getSimpleName() + " on top of "
                + main.getClass().getSimpleName() + " shows:");
        for (String text : texts) {
            System.out.println("[start]   " + text);
        }
        // The whole list is the failure message, so a mismatch prints everything the screen
        // showed.
        assertTrue(texts.toString(), texts.contains("手机号登录") && texts.contains("忘记密码"));
    }
}
