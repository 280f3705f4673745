/*
 * Detects when the soft keyboard opens, closes or changes height in an activity and reports it to
 * a callback, and also shows or hides the keyboard for a given view. observeSoftKeyboard adds a
 * layout listener to the window's decor view. On every layout it compares the bottom of the
 * visible frame with the root view height, subtracts any navigation bar found by comparing the
 * usable and real display sizes, and fires the callback only on a state transition. The listener
 * and the last keyboard height are kept in instance fields, so removeGlobalOnLayoutListener can
 * detach the listener only after it has run at least once.
 */
package com.bokecc.ccsskt.example.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;

public class SoftKeyboardUtil {

    private static final String TAG = "SoftKeyboardUtil";
    /**
     * Set by the anonymous listener the first time it runs and null until then; if
     * observeSoftKeyboard is called more than once it holds whichever listener ran last.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private InputMethodManager imm;
    /**
     * Last keyboard height in pixels, with the navigation bar excluded; it is not reset when the
     * keyboard hides, so the hide callback reports the height the keyboard had while shown.
     */
    private int keyboardHeight = 0;
    private int navigationBarHeight;

    public SoftKeyboardUtil(Context context) {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public interface OnSoftKeyboardChangeListener {
        /**
         * heightDiff is 0 on show and on hide; on a height change it is the old height minus the
         * new one, e.g. 790 to 700 gives 90.
         */
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible, int heightDiff);
    }

    public void observeSoftKeyboard(final Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Per-listener visibility flag that starts false, so the first layout whose gap
            // exceeds the bar height counts as a show.
            private boolean isShowKeyboard;

            @Override
            public void onGlobalLayout() {
                // Recorded here because the anonymous instance has no other reference that
                // removeGlobalOnLayoutListener could use.
                onGlobalLayoutListener = this;

                Rect rect = new Rect();
                //获取当前window展示内容区域
                decorView.getWindowVisibleDisplayFrame(rect);
                // The gap screenHeight - rect.bottom covers the keyboard plus any bottom
                // navigation bar, since the visible frame ends above both.
                int screenHeight = decorView.getRootView().getHeight();

                //虽然虚拟导航栏占用了整个界面，但实际展示内容的区域要除去虚拟导航栏的高度
                NavigationBarInfo navigationBarInfo = getNavigationBarInfo(activity);
                if (navigationBarInfo.isHasNavigationBar()) {
                    if (SoftKeyboardUtil.this.isLandscape(activity)) {
                        // In landscape a right bar does not take part of the bottom gap, so it
                        // counts as 0. For a bottom bar the smaller side of mPoint is the bar height.
                        navigationBarHeight = navigationBarInfo.getOrientation() == 1 ? 0 : Math.min(navigationBarInfo.getmPoint().x, navigationBarInfo.getmPoint().y);
                    } else {
                        navigationBarHeight = navigationBarInfo.getmPoint().y;
                    }

                } else {
                    navigationBarHeight = 0;
                }

                boolean isKeyboardHeightChanged = false;
                int preKeyboardHeight = 0;
                // Only a gap larger than the bar counts as a keyboard; e.g. root height 1920,
                // rect.bottom 1000 and bar 126 give a gap of 920 and keyboardHeight 794.
                if (screenHeight - rect.bottom > navigationBarHeight) {
                    preKeyboardHeight = keyboardHeight;
                    keyboardHeight = (screenHeight - rect.bottom) - navigationBarHeight;
                    if (preKeyboardHeight != keyboardHeight) {
                        isKeyboardHeightChanged = true;
                    }
                }

                //键盘之前是隐藏的，现在显示
                if (!isShowKeyboard) {
                    if (screenHeight - rect.bottom > navigationBarHeight) {
                        isShowKeyboard = true;
                        listener.onSoftKeyBoardChange(keyboardHeight, true, 0);
                    }
                } else {
                    //键盘隐藏了
                    if (screenHeight - rect.bottom <= navigationBarHeight) {
                        isShowKeyboard = false;
                        listener.onSoftKeyBoardChange(keyboardHeight, false, 0);
                    } else if (isKeyboardHeightChanged) {
                        //切换键盘
                        listener.onSoftKeyBoardChange(keyboardHeight, true, preKeyboardHeight - keyboardHeight);
                    }
                }
            }
        });
    }

    /**
     *删除View的全局布局监听
     */
    public void removeGlobalOnLayoutListener(Activity activity) {
        View decorView = activity.getWindow().getDecorView();

        // Nothing is removed if the listener has not yet received a layout callback.
        if (onGlobalLayoutListener != null) {
            // removeGlobalOnLayoutListener is the older name; removeOnGlobalLayoutListener is
            // available from Jelly Bean on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
            } else {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform's own dimension resource by name in the android package and
        // returns it in pixels for the current density.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * Same lookup as getStatusBarHeight but for the navigation bar dimension; it reads the
     * configured resource rather than measuring the window.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int result = resources.getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View edit_text) {

        // Focusability is turned off before focus is cleared so the view does not take focus
        // again; showKeyboard turns it back on.
        edit_text.setFocusableInTouchMode(false);
        edit_text.setFocusable(false);
        edit_text.clearFocus();
        // 隐藏软件盘
        imm.hideSoftInputFromWindow(edit_text.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard(View edit_text) {

        // Focusability must be restored first, because requestFocus does nothing on a view that
        // cannot take focus.
        edit_text.setFocusableInTouchMode(true);
        edit_text.setFocusable(true);
        edit_text.requestFocus();
        imm.showSoftInput(edit_text, 0);
    }

    /**
     * 获取应用屏幕的尺寸
     *
     * @param context 上下文
     */
    private static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getSize reports the area available to the app, without system decorations such as a
        // navigation bar, so it can be smaller than getRealScreenSize.
        display.getSize(size);
        return size;
    }

    /**
     * 获取真实的屏幕尺寸
     *
     * @param context 上下文
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static Point getRealScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // getRealSize gives the full physical size from API 17. On API 14 to 16 the raw width and
        // height getters are called by reflection. If that fails, or the API is older, the point
        // stays at 0,0, and getNavigationBarInfo then finds no bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        return size;
    }

    private static class NavigationBarInfo {
        /**
         * Bar size as a point: for a right bar x is the bar width and y is the usable height; for
         * a bottom bar x is the usable width and y is the bar height.
         */
        private Point mPoint;
        /**
         * 表示导航栏在哪个方位
         * 0 : bottom
         * 1 : right
         */
        private int orientation;
        private boolean isHasNavigationBar;

        NavigationBarInfo() {
        }

        Point getmPoint() {
            return mPoint;
        }

        void setmPoint(Point mPoint) {
            this.mPoint = mPoint;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        boolean isHasNavigationBar() {
            return isHasNavigationBar;
        }

        void setHasNavigationBar(boolean isHasNavigationBar) {
            this.isHasNavigationBar = isHasNavigationBar;
        }
    }

    /**
     * 获取底部导航栏相关信息
     */
    private static NavigationBarInfo getNavigationBarInfo(Context context) {
        Point screenUsableSize = getAppUsableScreenSize(context);
        Point screenRealSize = getRealScreenSize(context);

        NavigationBarInfo navigationBarInfo = new NavigationBarInfo();

        // 右侧有导航栏
        if (screenUsableSize.x < screenRealSize.x) {
            navigationBarInfo.setmPoint(new Point((screenRealSize.x - screenUsableSize.x), screenUsableSize.y));
            navigationBarInfo.setOrientation(1);
            navigationBarInfo.setHasNavigationBar(true);
            return navigationBarInfo;
        }

        // 底部有导航栏
        if (screenUsableSize.y < screenRealSize.y) {
            navigationBarInfo.setmPoint(new Point(screenUsableSize.x, (screenRealSize.y - screenUsableSize.y)));
            navigationBarInfo.setOrientation(0);
            navigationBarInfo.setHasNavigationBar(true);
            return navigationBarInfo;
        }

        // 底部和右侧无导航栏
        navigationBarInfo.setmPoint(new Point());
        navigationBarInfo.setOrientation(0);
        navigationBarInfo.setHasNavigationBar(false);

        return navigationBarInfo;
    }

    /**
     * Reads the current configuration, so each layout callback sees the orientation in effect at
     * that moment.
     */
    public boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
