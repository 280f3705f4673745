package com.talrivel.newdemo.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;

/**
 * The Q&A earnings: totals, the list of gains and the way to cash them out. Nothing starts it;
 * only its binding names it.
 */
public class QaGainsActivity extends BaseActivity {

    ImageView gainsTitleBack;
    BGARefreshLayout gainsListRefresh;
    RecyclerView gainsList;
    TextView allGains;
    TextView readyCash;
    TextView cashToAccount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qa_gains;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    /**
     * Back closes the screen; cash to account opens the settlement of the income; my account opens
     * the settlement centre; gains info shows or hides the list of gains.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gains_title_back:
                finish();
                break;
            case R.id.cash_to_account:
                startActivity(new Intent().setClassName(this, "com.talrivel.newdemo.activity.PreSettlementAccountActivity"));
                break;
            case R.id.my_account:
                startActivity(new Intent().setClassName(this, "com.talrivel.newdemo.activity.SettlementCenterActivity"));
                break;
            case R.id.gains_info:
                gainsListRefresh.setVisibility(gainsListRefresh.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
