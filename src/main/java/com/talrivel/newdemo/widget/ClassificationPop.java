/*
 * Builds the subject list in code inside the layout's list container, top to bottom. The first row
 * is "all" with id 0. Each subject follows with its children, indented one level deeper. Every row
 * keeps its own id and name. A tap passes them to the listener, if one is set, and then dismisses
 * the popup. The tag is stored as given and only read back through getTag.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.VocationNewEntity;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The subject picker under a list's title: "all" (id 0) and every subject with its children; a tap
 * reports the subject. The tag names the list that shows it.
 */
public class ClassificationPop extends BasePopupWindow {

    /**
     * Fixed at construction; nothing in this class reads it except getTag.
     */
    private final String tag;
    private OnSubjectItemClickListener listener;

    public ClassificationPop(Context context, List<VocationNewEntity.EntityBean> subjects, String tag) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.tag = tag;
        // The lookup runs after super, once the popup view from onCreatePopupView exists.
        LinearLayout list = (LinearLayout) findViewById(R.id.classification_list);
        // The listener receives 0 as the id of the "all" row.
        addRow(list, 0, context.getString(R.string.all_course), 0);
        for (VocationNewEntity.EntityBean subject : subjects) {
            addRow(list, subject.getId(), subject.getSubjectName(), 0);
            // Only one level of children is walked; a child's own child list is never shown.
            if (subject.getChildSubjectList() != null) {
                for (VocationNewEntity.EntityBean child : subject.getChildSubjectList()) {
                    addRow(list, child.getId(), child.getSubjectName(), 1);
                }
            }
        }
    }

    public String getTag() {
        return tag;
    }

    private void addRow(LinearLayout list, int id, String name, int level) {
        TextView row = new TextView(getContext());
        row.setText(name);
        row.setTextSize(15);
        // 12 dp turned into pixels by the screen density and truncated, e.g. density 2.0 gives 24
        // px.
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        // The left padding grows by two pads per level: level 0 gets one pad, level 1 gets three
        // (72 px at density 2.0). The other sides stay at one pad.
        row.setPadding(pad * (1 + level * 2), pad, pad, pad);
        // The listener field is read at tap time, so setting it after construction still takes
        // effect. The popup closes even when no listener is set.
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSubjectItemClick(id, name);
            }
            dismiss();
        });
        list.addView(row);
    }

    public void setOnSubjectItemClickListener(OnSubjectItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_classification);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    public interface OnSubjectItemClickListener {
        void onSubjectItemClick(int subjectId, String subjectName);
    }
}
