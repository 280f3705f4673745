/*
 * Logs in through a stub server and clicks from the main screen to the personal centre screen. It
 * then registers that screen on a bus built from MyEventBusIndex and posts a Message, and the
 * nickname view must show the posted text. The server starts once for the class and stops after
 * its tests.
 */
package com.zaltavex.easyconvey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.activity.MainActivity;
import com.talrivel.newdemo.activity.PersonalCenterActivity;
import com.talrivel.newdemo.stubserver.DemoServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bus built on the generated index delivers to a screen the index names. */
@RunWith(RobolectricTestRunner.class)
public class MyEventBusIndexTest {
    private static DemoServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void indexBusDeliversToAnIndexedScreen() {
        // Logs in as user 1 of the stub server. The waits below for 张三 pass once the screens show
        // that profile.
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 1);
        TestSupport.hostDownloadService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_five_lin).performClick();
        TestSupport.waitFor(() -> TestSupport.screenTexts(main).contains("张三"));
        // Clearing the recorded starts makes getNextStartedActivity return the intent from the
        // next click, which opens the personal centre.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.me_personal_center).performClick();
        PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenTexts(screen).contains("张三"));

        // ignoreGeneratedIndex(false) together with addIndex lets the bus take subscriber methods
        // from MyEventBusIndex.
        EventBus bus = EventBus.builder().ignoreGeneratedIndex(false).addIndex(new MyEventBusIndex()).build();
        bus.register(screen);
        Message message = new Message();
        message.what = 14;
        message.obj = "小张";
        bus.post(message);
        // Idling the main looper runs any delivery or view update queued on the main thread before
        // the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小张", ((TextView) screen.findViewById(R.id.personal_user_nickname)).getText().toString());
        // Unregistering drops the bus's reference to the screen.
        bus.unregister(screen);
    }
}
