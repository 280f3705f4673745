/*
 * Mounts StudyFragment in a bare FragmentActivity, logged in as user 2 against a stub server, and
 * drives three controls in turn: a week-calendar day, the title's message button and the check-in
 * button. The calendar click is traced through the started intent. Its Year, Month and Day extras
 * are rebuilt into a date that must be a Monday within the last seven days. Clicks are re-enabled
 * between steps, and a sleep separates the message click from check-in.
 */
package com.talrivel.newdemo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.activity.HistoryLiveActivity;
import com.talrivel.newdemo.activity.MyMsgActivity;
import com.talrivel.newdemo.stubserver.DemoServer;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The study page's calendar opens the day's history (month 1-12); messages; check-in closes it. */
@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {

    private DemoServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 2);
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.enableClicks();   // no debounced click left pending for the next test
    }

    /** As the tab host would create it: no page picked. */
    private static StudyFragment study() {
        StudyFragment fragment = StudyFragment.getInstance();
        fragment.setArguments(new android.os.Bundle());
        return fragment;
    }

    @Test
    public void calendarMessagesAndCheckIn() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, study()).commitNow();
        TestSupport.waitFor(() -> true);

        ViewGroup week = host.findViewById(R.id.weekCalendar);
        week.getChildAt(1).performClick();   // the week's first day
        Intent history = shadowOf(host).getNextStartedActivity();
        assertEquals(HistoryLiveActivity.class.getName(), history.getComponent().getClassName());
        // Rebuilds the tapped day at midnight from the extras. A missing extra defaults to 0,
        // which Joda's DateTime rejects as a month or day, so absent extras fail at this line.
        DateTime day = new DateTime(history.getIntExtra("Year", 0), history.getIntExtra("Month", 0), history.getIntExtra("Day", 0), 0, 0);
        assertEquals(1, day.getDayOfWeek());   // Monday, read as a 1-12 month
        // The day must be no later than now and later than seven days ago. For a run on a
        // Wednesday, that means the Monday of the same week.
        assertTrue(!day.isAfter(DateTime.now()) && day.isAfter(DateTime.now().minusDays(7)));

        TestSupport.enableClicks();
        // The message button sits in the title bar's right slot, and its click must start the
        // message screen.
        host.findViewById(R.id.public_title_right).performClick();
        assertEquals(MyMsgActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        Thread.sleep(900);   // the page's own double-click guard
        TestSupport.waitFor(() -> true);
        TestSupport.enableClicks();
        host.findViewById(R.id.public_title_checkIn).performClick();
        // Check-in ends the host activity, so isFinishing is the result checked.
        assertTrue(host.isFinishing());
    }
}
