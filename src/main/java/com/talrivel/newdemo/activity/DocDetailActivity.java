/*
 * Fills the document view from the launching intent's extras and keeps share info from those
 * extras or from a sticky bus event. Background-audio events drive a status line: progress events
 * and play (6) show it, while pause (7) and stop (10) hide it. On destroy, the time since initData
 * becomes a study record, saved only after at least 30 s and when the stored user id is 1 or more.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.entity.CourseAudioMessage;
import com.talrivel.newdemo.entity.CourseDetailToOtherMessage;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RecordStudyTools;
import com.talrivel.newdemo.util.TimeUtils;
import com.talrivel.newdemo.widget.BottomDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A document (ARTICLE) item of a course: title, date, readers and the text. The reading time is
 * recorded as an "ARTICLE" study record when it reaches 30 s. While an audio of the course plays
 * in the background its progress shows at the bottom.
 */
public class DocDetailActivity extends BaseActivity<BasePresenter, Object> {

    private long openedAt;
    private String createTime;
    private TextView audioState;
    private CourseDetailToOtherMessage courseDetailToOtherMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_doc_detail;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initData() {
        // openedAt measures the reading time. createTime is a wall-clock millisecond timestamp
        // sent as text with the record.
        openedAt = SystemClock.elapsedRealtime();
        createTime = String.valueOf(System.currentTimeMillis());
        // A launch without extras gets an empty bundle, so the lookups below return null or 0
        // instead of failing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TextView) findViewById(R.id.doc_title)).setText(extras.getString(Constant.COURSE_NAME));
        // Read as Object so the time shows whatever type the caller stored; an absent value shows
        // as empty.
        Object time = extras.get(Constant.COURSE_TIME);
        ((TextView) findViewById(R.id.doc_time)).setText(time == null ? "" : String.valueOf(time));
        ((TextView) findViewById(R.id.doc_stu_num)).setText(extras.getInt(Constant.COURSE_STU_NUM) + "人学习");
        // The content is HTML and is shown as styled text; null shows nothing.
        String content = extras.getString(Constant.COURSE_CONTENT);
        ((TextView) findViewById(R.id.doc_content)).setText(content == null ? "" : Html.fromHtml(content));
        audioState = findViewById(R.id.doc_audio_state);
        // instanceof is false for null, so with no share extra the field stays null until a sticky
        // event sets it.
        if (extras.getSerializable(Constant.SHARE_MESSAGE) instanceof CourseDetailToOtherMessage) {
            courseDetailToOtherMessage = (CourseDetailToOtherMessage) extras.getSerializable(Constant.SHARE_MESSAGE);
        }
        findViewById(R.id.doc_back).setOnClickListener(v -> finish());
        findViewById(R.id.doc_share).setOnClickListener(v -> {
            // Tapping share does nothing until share info has arrived from the extras or the bus.
            if (courseDetailToOtherMessage != null) {
                new BottomDialog(courseDetailToOtherMessage.shareUrl, courseDetailToOtherMessage.courseName,
                        courseDetailToOtherMessage.courseDes, courseDetailToOtherMessage.courseImageUrl).show(this, 0);
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getShareInfo(CourseDetailToOtherMessage courseDetailToOtherMessage) {
        // Only messages whose what is 120 replace the share info; any other message of this type
        // is ignored. Because the subscription is sticky, a message posted before registration
        // still arrives.
        if (courseDetailToOtherMessage.what == 120) {
            this.courseDetailToOtherMessage = courseDetailToOtherMessage;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAudioServiceMsg(CourseAudioMessage message) {
        // Any progress event makes the line visible, even after a pause has hidden it.
        audioState.setVisibility(View.VISIBLE);
        audioState.setText("音频 " + TimeUtils.formateDuration(message.getCurrentDuration()) + " / " + TimeUtils.formateDuration(message.getAllDuration()));
    }

    /** 7 pause, 10 stop: the audio line goes away; 6 play shows it again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAudioServiceData(Message message) {
        // Codes other than 6, 7 and 10 leave the line as it is.
        if (message.what == 7 || message.what == 10) {
            audioState.setVisibility(View.GONE);
        } else if (message.what == 6) {
            audioState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Whole seconds, truncated: 29.9 s gives 29, which records nothing.
        int seconds = (int) ((SystemClock.elapsedRealtime() - openedAt) / 1000);
        Bundle extras = getIntent().getExtras();
        // Nothing is saved without extras, under 30 s, or when the stored user id is below 1.
        if (extras == null || seconds < 30 || PreferencesUtils.getInt(this, Constant.USERIDKEY) < 1) {
            return;
        }
        // The ids are sent as text. Absent int extras become "0", and an absent order number
        // becomes "null" through String.valueOf.
        RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(extras.getInt(Constant.COURSEID)),
                String.valueOf(extras.getInt(Constant.CATALOG_ID)), String.valueOf(seconds), Constant.ARTICLE,
                Constant.FINISH_YES, String.valueOf(extras.get(Constant.ORDER_NUM_KEY)),
                String.valueOf(extras.getInt("materialId")), createTime);
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
