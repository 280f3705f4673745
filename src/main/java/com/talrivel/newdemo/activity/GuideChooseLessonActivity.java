/*
 * Loads the subject list through GuideChooseLessonPresenter and shows it in a multiple-choice
 * ListView. On Done, the ticked subjects' ids are sent as one comma-joined string for the
 * presenter to save. The presenter calls back showDataSuccess with the list and onLessonsSaved
 * after saving. onLessonsSaved posts MSG_LESSONS_CHOSEN on EventBus. This activity's own
 * subscriber receives it and finishes.
 */
package com.talrivel.newdemo.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.GuideChooseLessonContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.ThirdLoginEvent;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.presenter.GuideChooseLessonPresenter;
import com.talrivel.newdemo.util.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Choose the subjects to learn (login status SUBJECT). Extras: TO_LOGIN_TYPE and thirdType (the
 * QQ/WeChat type of a third-party login, whose login then completes through ThirdLoginEvent).
 */
public class GuideChooseLessonActivity extends BaseActivity<GuideChooseLessonPresenter, VocationNewEntity>
        implements GuideChooseLessonContract.View {

    /** Message.what posted once the choice is saved: every open guide closes. */
    public static final int MSG_LESSONS_CHOSEN = 0x4c43;

    /**
     * Its positions match indices in subjects, because both are filled in the same loop.
     */
    private ListView lessonList;
    /**
     * Parallel to the adapter's names: position i holds subject i.
     */
    private final List<VocationNewEntity.EntityBean> subjects = new ArrayList<>();
    /**
     * Null or empty for a password login. Then no ThirdLoginEvent is posted.
     */
    protected String thirdType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_choose_lesson;
    }

    @Override
    public GuideChooseLessonPresenter getPresenter() {
        // A new presenter is attached to this view on each call.
        GuideChooseLessonPresenter presenter = new GuideChooseLessonPresenter(this);
        presenter.attachView(this, this);
        return presenter;
    }

    @Override
    protected View injectTarget() {
        // The view the base class uses for the screen's load state. reloadActivity then fetches
        // the list again.
        return findViewById(R.id.guide_lesson_state_view);
    }

    @Override
    protected void initView() {
        thirdType = getIntent().getStringExtra("thirdType");
        lessonList = findViewById(R.id.guide_lesson_list);
        findViewById(R.id.guide_lesson_back).setOnClickListener(v -> finish());
        findViewById(R.id.guide_lesson_done).setOnClickListener(v -> mPresenter.saveLessons(checkedIds()));
    }

    @Override
    protected void initData() {
        mPresenter.getLessonList();
    }

    @Override
    protected void reloadActivity() {
        mPresenter.getLessonList();
    }

    private String checkedIds() {
        StringBuilder ids = new StringBuilder();
        // getCheckedItemPositions returns null when the ListView has no choice mode. Then nothing
        // counts as ticked and the string is empty.
        SparseBooleanArray checked = lessonList.getCheckedItemPositions();
        for (int i = 0; i < subjects.size(); i++) {
            if (checked != null && checked.get(i)) {
                // A comma goes before every id but the first. Example: positions 0 and 2 ticked,
                // with ids 5 and 9, give "5,9".
                ids.append(ids.length() == 0 ? "" : ",").append(subjects.get(i).getId());
            }
        }
        return ids.toString();
    }

    @Override
    public void showDataSuccess(VocationNewEntity data) {
        // Cleared first so that subjects and the new names list stay aligned.
        subjects.clear();
        List<String> names = new ArrayList<>();
        // A null entity list leaves an empty list.
        if (data.getEntity() != null) {
            for (VocationNewEntity.EntityBean subject : data.getEntity()) {
                subjects.add(subject);
                names.add(subject.getSubjectName());
            }
        }
        // A new adapter replaces the old one, so earlier ticks are lost.
        lessonList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    /** Saved: a third-party login goes on, a password login goes back to the login screen. */
    @Override
    public void onLessonsSaved(PublicEntity entity) {
        showShortToast(entity.getMessage());
        // A third-party login first gets its ThirdLoginEvent carrying the login type.
        if (!TextUtils.isEmpty(thirdType)) {
            EventBus.getDefault().post(new ThirdLoginEvent(thirdType));
        }
        Message message = new Message();
        message.what = MSG_LESSONS_CHOSEN;
        // Posted on EventBus, so this activity's own changeFragment receives it as well.
        EventBus.getDefault().post(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFragment(Message message) {
        // Other Message codes are ignored.
        if (message.what == MSG_LESSONS_CHOSEN) {
            finish();
        }
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void applyResult() {
    }
}
