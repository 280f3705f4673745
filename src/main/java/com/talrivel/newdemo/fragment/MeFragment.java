/*
 * Shows the signed-in user's profile and routes the menu entries. The profile is reloaded on the
 * first data load, each time the tab is shown, on retry, and when a user-change Message arrives.
 * loadUser is the single branch point: with no user id or no presenter it draws the guest state
 * directly, otherwise it asks the presenter, whose reply comes back through showDataSuccess and
 * fills userInfo. onViewClicked sends every click to login while localUserId is the default id.
 * Only the personal-centre entries depend on userInfo having loaded.
 */
package com.talrivel.newdemo.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.MyMemberActivity;
import com.talrivel.newdemo.activity.MyMsgActivity;
import com.talrivel.newdemo.activity.PersonalCenterActivity;
import com.talrivel.newdemo.activity.SettlementCenterActivity;
import com.talrivel.newdemo.activity.StudyActivity;
import com.talrivel.newdemo.activity.SysFeedBackActivity;
import com.talrivel.newdemo.activity.SysSettingActivity;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.contract.PersonalCenterContract;
import com.talrivel.newdemo.entity.ImgEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.exam.acticity.ExamMyHistoryActivity;
import com.talrivel.newdemo.presenter.PersonalCenterPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.UriUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "我的" tab: the logged-in user's avatar, nickname and signature (PersonalCenterPresenter.getUserInfo),
 * and the entries to the personal centre, settings, membership, messages, exams, feedback, the
 * agent's settlement centre and 我的下载 (the study page on its download page). A guest sees
 * "点击登录" and every entry opens the login screen.
 */
public class MeFragment extends BaseFragment<PersonalCenterPresenter, PublicEntity> implements PersonalCenterContract.View {

    @BindView(R.id.me_avator_simg)
    SimpleDraweeView meAvatorSimg;
    @BindView(R.id.me_my_member)
    TextView meMyMember;
    @BindView(R.id.me_nickName)
    TextView meNickName;
    @BindView(R.id.me_sign_text)
    TextView meSignText;
    @BindView(R.id.me_message_num_tv)
    TextView messageNumTv;
    @BindView(R.id.my_credit_tv)
    TextView myCreditTv;
    @BindView(R.id.me_my_setting)
    TextView meSetting;
    @BindView(R.id.is_apply_promotion)
    ImageView applyPromotion;
    @BindView(R.id.me_is_vip)
    ImageView meIsVip;
    @BindView(R.id.has_live_image)
    ImageView hasLiveImage;
    @BindView(R.id.me_my_member_line)
    View memberLine;

    /** The user last loaded; handed to the personal centre. */
    private PublicEntity.EntityBean userInfo;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_me;
    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    public PersonalCenterPresenter getPresenter() {
        // The presenter is attached to this fragment before it is returned, so getUserInfo can
        // report back to showDataSuccess.
        PersonalCenterPresenter presenter = new PersonalCenterPresenter(mContext);
        presenter.attachView(this, mContext);
        return presenter;
    }

    @Override
    protected void initView() {
        // The settings row is bound as a field only; its click is set here.
        meSetting.setOnClickListener(v -> startActivity(SysSettingActivity.class));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadUser();
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        // Reloads each time the tab is shown again, not only on the first data load.
        loadUser();
    }

    @Override
    protected void doRetry() {
        loadUser();
    }

    private void loadUser() {
        // A missing presenter is treated like a guest rather than skipped, so the guest text still
        // appears.
        if (localUserId == Constant.USERDEFAULTID || mPresenter == null) {
            showGuest();
        } else {
            mPresenter.getUserInfo();
        }
    }

    private void showGuest() {
        // Clearing userInfo makes the avatar and personal-centre clicks do nothing until a profile
        // loads again.
        userInfo = null;
        meNickName.setText("点击登录");
        meSignText.setText("");
        // The guest avatar is built from the ONLINEPIC base with no user path.
        meAvatorSimg.setImageURI(UriUtils.getUri(Constant.ONLINEPIC, null));
    }

    @Override
    public void showDataSuccess(PublicEntity data) {
        // A reply with no entity, or one that arrives after the views are unbound, is ignored, and
        // the previous display stays.
        if (data.getEntity() == null || meNickName == null) {
            return;
        }
        userInfo = data.getEntity();
        // An empty or null nickname falls back to the mobile number. For example, nickname ""
        // shows the mobile instead.
        meNickName.setText(TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getMobile() : userInfo.getNickname());
        // A null signature is shown as empty text.
        meSignText.setText(userInfo.getUserInfo() == null ? "" : userInfo.getUserInfo());
        meAvatorSimg.setImageURI(UriUtils.getUri(Constant.ONLINEPIC, userInfo.getAvatar()));
    }

    @Override
    public void updateImg(ImgEntity imgEntity) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }

    /** A login, logout or profile change (what 27, or 14/19 from the personal centre) reloads the user. */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateUserInfo(Message message) {
        if (message.what == BaseActivity.MSG_USER_CHANGED || message.what == 14 || message.what == 19) {
            // Skipped while detached or before the views are bound, which can happen with a sticky
            // message. initData still performs the first load in that case.
            if (mContext != null && meNickName != null) {
                // The id is re-read from preferences because the change may be a login or a
                // logout. The fresh id then decides between guest and reload in loadUser.
                localUserId = PreferencesUtils.getInt(mContext, Constant.USERIDKEY);
                loadUser();
            }
        }
    }

    @OnClick({R.id.me_avator_simg, R.id.me_my_member, R.id.me_personal_center, R.id.me_my_course, R.id.me_my_exam,
            R.id.me_my_order, R.id.me_my_ticket, R.id.me_my_account, R.id.me_my_popularize, R.id.me_my_msg,
            R.id.me_my_feedback, R.id.me_my_question, R.id.me_my_topic, R.id.me_my_playHistory, R.id.me_my_credit,
            R.id.me_my_download, R.id.me_check_in, R.id.me_message, R.id.me_my_work})
    public void onViewClicked(View view) {
        // Every listed entry sends a guest to login, including entries that have no case below.
        if (localUserId == Constant.USERDEFAULTID) {
            startActivity(LoginActivity.class, bundleHere);
            return;
        }
        switch (view.getId()) {
            case R.id.me_avator_simg:
            case R.id.me_personal_center:
                // Nothing happens until the profile has loaded, because the personal centre is
                // handed userInfo as a serializable extra.
                if (userInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constant.PERSONAL_INFO, userInfo);
                    startActivity(PersonalCenterActivity.class, bundle);
                }
                break;
            case R.id.me_my_member:
                startActivity(MyMemberActivity.class);
                break;
            case R.id.me_my_exam:
                startActivity(ExamMyHistoryActivity.class);
                break;
            case R.id.me_my_popularize:
                startActivity(SettlementCenterActivity.class);
                break;
            case R.id.me_my_msg:
            case R.id.me_message:
                startActivity(MyMsgActivity.class);
                break;
            case R.id.me_my_feedback:
                startActivity(SysFeedBackActivity.class);
                break;
            case R.id.me_my_download:
                Bundle download = new Bundle();
                // The "download" flag makes StudyActivity open on its download page.
                download.putBoolean("download", true);
                startActivity(StudyActivity.class, download);
                break;
            default:
                // The other entries' screens are not part of this app.
                break;
        }
    }
}
