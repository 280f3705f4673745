package com.talrivel.newdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.newdemo.service.DownloadService;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.stubserver.RoomServer;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared helpers of the tests (CONVENTIONS.md): the stand-in server with the settings pointing at
 * it, a bounded wait that idles the paused main looper until a condition holds, and the texts a
 * screen shows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server on free ports and points the newdemo.* settings at it. */
    public static DemoServer startServer() {
        newDefaultBus();
        DemoServer server = DemoServer.start(0);
        System.setProperty("newdemo.server", server.url());
        System.setProperty("newdemo.face", server.url() + "face/");
        System.setProperty("newdemo.websocket", server.wsUrl());
        return server;
    }

    /**
     * Screens of earlier tests are never destroyed and stay on EventBus's default bus, where they
     * would take this test's events too: each test that starts the server (and each class-room test)
     * starts with a new one.
     */
    public static void newDefaultBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Makes the host hand DownloadService's binder to bindService, as a device does (Robolectric
     * hands null unless told); screens that bind it (MainActivity, LoginActivity) need this.
     */
    public static void hostDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    /** A call of the class-room stand-in's HTTP API ({@code api/<call>}, form fields), as another client of the room makes it. */
    public static JSONObject roomCall(RoomServer server, String call, String... kv) throws IOException, JSONException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + "api/" + call).post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10_000);
    }

    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the user id and a session of the stand-in for that user, as a login would. */
    public static void loginAs(Context context, DemoServer server, int userId) {
        String sessionId = server.store().newSession(server.store().userById(userId));
        PreferencesUtils.putInt(context, Constant.USERIDKEY, userId);
        PreferencesUtils.putString(context, Constant.SESSIONID, sessionId);
    }

    /** The texts of the shown text views under the activity's window, in layout order. */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Butterknife's debounced clicks wait for a re-enabling post on the main looper; one left
     * pending by an earlier test (its looper is reset) would swallow the next click.
     */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
