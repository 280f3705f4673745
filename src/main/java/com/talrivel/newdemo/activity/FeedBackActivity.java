/*
 * Sends the trimmed text of the feedback field as a course comment, signed with the shared
 * ParameterUtils map, and shows the server's reply message. Views are bound in initData. The
 * pending request is kept so unRegisterSomething can dispose it when the screen goes away.
 */
package com.talrivel.newdemo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.entity.RefreshCourseFeedBackEvent;
import com.talrivel.newdemo.model.CourseDetailModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.TreeMap;

import io.reactivex.disposables.Disposable;

/**
 * Course feedback (COURSEID, CATALOG_ID): the text goes to the course's comments; on success the
 * comment tab is told to reload (sticky RefreshCourseFeedBackEvent) and the screen closes.
 */
public class FeedBackActivity extends BaseActivity<BasePresenter, Object> {

    private EditText content;
    /**
     * Holds the latest submit's subscription. Each submit replaces it.
     */
    private Disposable request;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_feedback;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initData() {
        content = findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_back).setOnClickListener(v -> finish());
        findViewById(R.id.feedback_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String text = content.getText().toString().trim();
        // Empty or whitespace-only text shows a toast and sends nothing.
        if (TextUtils.isEmpty(text)) {
            showShortToast("请输入评价内容");
            return;
        }
        // Both ids come from int extras, defaulting to 0, and are sent as strings.
        String courseId = String.valueOf(getIntent().getIntExtra(Constant.COURSEID, 0));
        String catalogId = String.valueOf(getIntent().getIntExtra(Constant.CATALOG_ID, 0));
        // The user id is read from preferences under USERIDKEY.
        String userId = String.valueOf(PreferencesUtils.getInt(this, Constant.USERIDKEY));
        // Clears keys left in the shared map by any earlier request before signing.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("courseId", courseId);
        ParameterUtils.putParams("catalogId", catalogId);
        ParameterUtils.putParams("content", text);
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        // The positional arguments repeat the four signed parameters.
        request = new CourseDetailModel().addCourseComment(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), courseId, catalogId, text, userId)
                .subscribe(entity -> {
                    // The server's message is shown on success and failure alike. Only success
                    // posts the event and closes the screen.
                    showShortToast(entity.getMessage());
                    if (entity.isSuccess()) {
                        // Sticky, so a subscriber that registers after this post still receives
                        // the event.
                        EventBus.getDefault().postSticky(new RefreshCourseFeedBackEvent());
                        finish();
                    }
                }, e -> showShortToast("网络异常,请稍后重试"));
    }

    @Override
    public void unRegisterSomething() {
        if (request != null) request.dispose();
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
