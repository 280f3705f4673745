/*
 * Shows a dialog asking the user to accept the usage agreement and privacy policy, with both
 * titles drawn as clickable links that open ProtocolActivity. Clicks on the two buttons drive a
 * two-stage flow whose state lives only in the button labels. A first refusal swaps the labels and
 * message to a warning. A second refusal, or an acceptance, closes the dialog and reports the
 * choice through OnAgreeListener, so the listener must be set before the user decides.
 */
package com.talrivel.newdemo.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.ProtocolActivity;
import com.talrivel.newdemo.base.BaseDialogFragment;

public class UserPolicyAndPrivacyDialog extends BaseDialogFragment {
    @BindView(R.id.user_policy_info)
    TextView userPolicyInfo;
    @BindView(R.id.user_read)
    TextView userRead;
    @BindView(R.id.user_disagree)
    TextView userDisagree;
    @BindView(R.id.user_agree)
    TextView userAgree;
    private OnAgreeListener onAgreeListener;

    @Override
    protected int setContentView() {
        return R.layout.dialog_user_policy_and_privacy_layout;
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean setCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void initComponent(View view, Bundle savedInstanceState) {
        SpannableString protocol = new SpannableString("《用户使用协议》");
        SpannableString privacy = new SpannableString("《隐私政策》");
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(getActivity(),ProtocolActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super drops ClickableSpan's default underline and
                // link colour, leaving only the primary colour.
                ds.setColor(getActivity().getResources().getColor(R.color.colorPrimary));
            }
        };

        ClickableSpan privacies = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The isPrivacy extra set to true is the only difference from the agreement span's
                // intent.
                Intent intent = new Intent(getActivity(),ProtocolActivity.class);
                intent.putExtra("isPrivacy",true);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getActivity().getResources().getColor(R.color.colorPrimary));
            }
        };

        // The span runs from 0 to the title's length, so a tap anywhere on the title, brackets
        // included, triggers the link.
        protocol.setSpan(agreement,0,protocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        privacy.setSpan(privacies,0,privacy.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder termsInfo = new SpannableStringBuilder();

        termsInfo.append("您可以通过阅读完整的").append(protocol).append("和").append(privacy).append("来了解详细信息。");

        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links
        // render but do nothing.
        userRead.setMovementMethod(LinkMovementMethod.getInstance());

        userRead.setText(termsInfo);
    }

    @OnClick({R.id.user_disagree, R.id.user_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_disagree:
                // The label text is the state. While disagree shows its initial label, a tap moves
                // to the confirm-exit stage: both labels change, the links are hidden and the
                // message becomes a warning.
                if(userDisagree.getText().equals("不同意")){
                    userDisagree.setText("不同意并退出");
                    userAgree.setText("我在想想");
                    userRead.setVisibility(View.GONE);
                    userPolicyInfo.setText("您需要同意用户协议与隐私政策后才能使用。如您不同意，很遗憾我们无法为您提供服务。");
                }else {
                    // In the confirm-exit stage a second disagree cancels the dialog first and
                    // then reports false. With no listener set, nothing happens and the dialog
                    // stays open.
                    if (onAgreeListener != null) {
                        cancel();
                        onAgreeListener.onAgree(false);
                    }
                }
                break;

            case R.id.user_agree:
                // Agree means accept only while its label is the initial one. In the confirm-exit
                // stage the same button instead restores the initial labels, links and message.
                if(userAgree.getText().equals("同意")){
                    if (onAgreeListener != null) {
                        cancel();
                        onAgreeListener.onAgree(true);
                    }
                }else{
                    userDisagree.setText("不同意");
                    userAgree.setText("同意");
                    userRead.setVisibility(View.VISIBLE);
                    userPolicyInfo.setText("在您使用过程中，我们可能会获取您设备相机权限、相册权限、位置权限、存储权限等信息。您可以在相关页面访问、修改、删除您的个人信息或管理您的授权。");
                }
                break;
        }
    }

    public interface OnAgreeListener {
        void onAgree(boolean isAgree);
    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }
}
