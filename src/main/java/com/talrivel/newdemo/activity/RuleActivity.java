/*
 * Shows a rule explanation screen. It sets a fixed title and renders the "explain" string from the
 * launching intent's extras as rich text into a text view, and the back button closes the screen.
 */
package com.talrivel.newdemo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.zzhoujay.richtext.RichText;

public class RuleActivity extends BaseActivity {

    @BindView(R.id.toolbar_public_back)
    ImageView toolbarPublicBack;
    @BindView(R.id.toolbar_public_title)
    TextView toolbarPublicTitle;
    @BindView(R.id.explain_tv)
    TextView explainTv;

    @Override
    public int getLayoutId() {
        return R.layout.act_rule;
    }

    @Override
    public void setAdapter() {

    }

    @Override
    protected void initData() {
        toolbarPublicTitle.setText("规则说明");
        // Expects the launching intent to carry extras containing an "explain" string. RichText
        // parses that string and sets the rendered result on explainTv.
        RichText.from(getIntent().getExtras().getString("explain")).into(explainTv);
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    public void showDataSuccess(Object data) {

    }

    @Override
    public void showDataError(String error) {

    }

    @Override
    public void applyResult() {

    }

    @OnClick(R.id.toolbar_public_back)
    public void onViewClicked() {
        finish();
    }
}
