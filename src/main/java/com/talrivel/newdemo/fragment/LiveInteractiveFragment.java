/*
 * Tracks the picked lesson and whether its teacher takes questions. Three event subscribers each
 * overwrite catalogId and isQa and then redraw through showState. The ask button reads the same
 * pair to choose among the login screen, two refusal toasts and PutQuestionActivity. courseId
 * starts from the fragment arguments and can be replaced by a sticky directory message.
 */
package com.talrivel.newdemo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.PutQuestionActivity;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.CourseDetailToOtherMessage;
import com.talrivel.newdemo.entity.DirectoryMessage;
import com.talrivel.newdemo.entity.QaEvent;
import com.talrivel.newdemo.entity.UpdateQusEvent;
import com.talrivel.newdemo.util.Constant;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Course and live detail tab "互动": asking the teacher of the item being studied. It follows the
 * picked item (UpdateQusEvent from the course host, Message 24 from the directory, sticky QaEvent
 * from the live catalog) and opens PutQuestionActivity when that item's teacher takes questions.
 */
public class LiveInteractiveFragment extends BaseFragment<BasePresenter, CourseDetailEntity> {

    /**
     * Starts from the COURSEID argument in initView. A sticky DirectoryMessage with what 21 and a
     * positive courseId replaces it.
     */
    private int courseId;
    /**
     * Below 1 means no lesson is picked yet. showState and ask both test this before looking at
     * isQa.
     */
    private int catalogId;
    /** 0: questions not allowed; otherwise the teacher id plus one. */
    private int isQa;
    private TextView catalogText;
    private TextView hintText;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live_interactive;
    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    protected void initView() {
        courseId = getArguments().getInt(Constant.COURSEID);
        catalogText = getView().findViewById(R.id.interactive_catalog);
        hintText = getView().findViewById(R.id.interactive_hint);
        getView().findViewById(R.id.interactive_ask).setOnClickListener(v -> ask());
        showState();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void doRetry() {
    }

    private void showState() {
        // If an event arrives while the views are still unbound, the redraw is skipped. initView
        // calls showState once the views exist, so the latest state is still drawn.
        if (catalogText == null) return;
        catalogText.setText(catalogId < 1 ? "请选择章节" : "当前章节: " + catalogId);
        // The refusal text appears only when a lesson is picked and its isQa is 0. With no lesson
        // picked, the generic prompt stays.
        hintText.setText(catalogId >= 1 && isQa == 0 ? "该章节不允许提问" : "向讲师提问");
    }

    private void ask() {
        // Login is checked first, so a guest with no lesson picked is sent to login rather than
        // shown the lesson toast.
        if (localUserId == Constant.USERDEFAULTID) {
            startActivity(LoginActivity.class, bundleHere);
        } else if (catalogId < 1) {
            showShortToast("请选择章节后再提问!");
        } else if (isQa == 0) {
            showShortToast("该章节不允许提问!");
        } else {
            Intent intent = new Intent(getActivity(), PutQuestionActivity.class);
            // Undoes the plus-one encoding, so an isQa of 8 sends teacher id 7. A teacher id of 0
            // is stored as 1, which keeps it apart from 0 for "not allowed".
            intent.putExtra(Constant.TEACHERID_KEY, isQa - 1);
            intent.putExtra("courseId", courseId);
            intent.putExtra("catalogId", catalogId);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateQus(UpdateQusEvent updateQusEvent) {
        // A teacher id of 0 becomes 1, so 0 keeps meaning questions are refused.
        isQa = updateQusEvent.isQa() ? updateQusEvent.getTeacherId() + 1 : 0;
        catalogId = updateQusEvent.getCatalogId();
        showState();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getParentActivityData(DirectoryMessage directoryMessage) {
        if (directoryMessage.what == 21 && directoryMessage.courseId > 0) {
            courseId = directoryMessage.courseId;
        }
    }

    /** what 24 from the directory: obj catalog id, arg2 the question state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDirCatalogId(Message message) {
        if (message.what == 24) {
            // The cast unboxes obj, so the sender must put an Integer there.
            catalogId = (int) message.obj;
            // arg2 is stored as already encoded (0, or teacher id plus one), without the plus-one
            // step the other subscribers apply.
            isQa = message.arg2;
            showState();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getShareInfo(CourseDetailToOtherMessage courseDetailToOtherMessage) {
        // The course-name prompt is used only while no lesson is picked. The next showState call
        // replaces it with its own text.
        if (courseDetailToOtherMessage.what == 120 && courseDetailToOtherMessage.courseName != null && catalogId < 1) {
            hintText.setText("向《" + courseDetailToOtherMessage.courseName + "》的讲师提问");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onQaEvent(QaEvent qaEvent) {
        // Applied whenever delivered, with no what or flag check, so it overwrites any lesson
        // picked through the other subscribers.
        catalogId = qaEvent.getCatalogId();
        isQa = qaEvent.isTeacherQuestion() ? qaEvent.getTeacherId() + 1 : 0;
        showState();
    }

    @Override
    public void showDataSuccess(CourseDetailEntity data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
