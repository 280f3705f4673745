/*
 * Checks the BaseActivity lifecycle through Screen, a minimal subclass that records each hook it
 * is called for in calls. Setup must run the hooks in the order layout, presenter, initView,
 * initData and leave the presenter attached to the screen. The retry, empty and content states are
 * shown around the view that injectTarget returns. Destroying the activity must clear the
 * presenter's view.
 */
package com.talrivel.newdemo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrivel.newdemo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    static class Presenter extends BasePresenter<Screen> {
    }

    public static class Screen extends BaseActivity<Presenter, String> {
        final List<String> calls = new ArrayList<>();
        TextView target;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so it is in place when the base class builds
            // the screen.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getLayoutId() {
            calls.add("layout");
            // This layout is a single TextView with id text1, which initView takes as the target
            // for the state views.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public Presenter getPresenter() {
            calls.add("presenter");
            return new Presenter();
        }

        @Override
        protected void initView() {
            calls.add("initView");
            target = findViewById(android.R.id.text1);
        }

        @Override
        protected void initData() {
            calls.add("initData");
            // Passing the screen as the view is what the assertSame in the test checks.
            mPresenter.attachView(this, this);
        }

        @Override
        protected View injectTarget() {
            // The state views are placed around this view, so it must already be set by initView.
            return target;
        }

        @Override
        protected void reloadActivity() {
            calls.add("reload");
        }

        @Override
        public void setAdapter() {
        }

        @Override
        public void showDataSuccess(String data) {
        }

        @Override
        public void applyResult() {
        }
    }

    /**
     * Index 0 is skipped, so the target is taken to be the host's first child; the method returns
     * the last visible child after it, or null when none is visible.
     */
    private static View shownState(TextView target) {
        ViewGroup host = (ViewGroup) target.getParent();
        View shown = null;
        for (int i = 1; i < host.getChildCount(); i++) {
            if (host.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown = host.getChildAt(i);
            }
        }
        return shown;
    }

    @Test
    public void createsInOrderAndRetryReloads() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertEquals(List.of("layout", "presenter", "initView", "initData"), screen.calls);
        assertSame(screen, screen.mPresenter.mView);

        screen.showRetryView();
        // Showing a state wraps the target in a FrameLayout that also holds the state views.
        assertTrue(screen.target.getParent() instanceof FrameLayout);
        TextView retry = (TextView) shownState(screen.target);
        assertEquals(StateViews.RETRY_TEXT, retry.getText().toString());
        // Clicking the retry view must reach reloadActivity, which records "reload" as the last
        // call.
        retry.performClick();
        assertEquals("reload", screen.calls.get(screen.calls.size() - 1));

        screen.showEmptyView("没有找到对应的班级");
        assertEquals("没有找到对应的班级", ((TextView) shownState(screen.target)).getText().toString());
        screen.showContentView();
        // After showContentView no state view is visible, so the helper finds none.
        assertEquals(null, shownState(screen.target));

        // The presenter is kept before destroy so its view can still be checked afterwards.
        Presenter presenter = screen.mPresenter;
        controller.pause().stop().destroy();
        assertEquals(null, presenter.mView);
    }
}
