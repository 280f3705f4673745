package com.talrivel.newdemo.exam.acticity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.talrivel.newdemo.R;


import java.util.ArrayList;
import java.util.List;

/** Answering on the exam screen's pages, and the popups it shows. */
final class ExamPages {

    private ExamPages() {
    }

    /** Shows the page (0-based) and returns its question's views. */
    static View page(ExamBeginAcitivity exam, int position) {
        ViewPager pager = exam.findViewById(R.id.exam_viewpager);
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return page.getView();
    }

    /** Ticks the options whose text starts with each key ("A", "B", ...) among the views under the page. */
    static void tick(View page, String... keys) {
        for (String key : keys) {
            for (View v : all(page)) {
                if (v instanceof CheckBox && ((CheckBox) v).getText().toString().startsWith(key + ".")) {
                    v.performClick();
                    break;
                }
            }
        }
    }

    /** Types the texts into the page's fields, in order. */
    static void type(View page, String... texts) {
        int i = 0;
        for (View v : all(page)) {
            if (v instanceof EditText && i < texts.length) {
                ((EditText) v).setText(texts[i++]);
            }
        }
    }

    static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    /** Lets the answers' saves (requests on io threads) reach the server before a submit. */
    static void settle() {
        long asked = System.currentTimeMillis();
        com.talrivel.newdemo.TestSupport.waitFor(() -> System.currentTimeMillis() > asked + 1500);
    }

    /** The popup shown last, or null. */
    static PopupWindow popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void confirmPopup() {
        popup().getContentView().findViewById(R.id.popup_exam_confirm_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void cancelPopup() {
        popup().getContentView().findViewById(R.id.popup_exam_confirm_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
