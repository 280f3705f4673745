/*
 * Loads the agent's info through AgentInfoPresenter and lists each settlement account as one row.
 * Tapping a row hands that account and the agent id to SettlementAccountActivity. initData
 * attaches the view to the presenter before it makes the first getAgentInfo request, and
 * reloadActivity repeats that request. The rows are built from the account list in the same order,
 * so a tapped position indexes straight into that list.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.entity.AgentInfoEntity;
import com.talrivel.newdemo.presenter.AgentInfoPresenter;
import com.talrivel.newdemo.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the account (WeChat or Alipay) the agent's income is settled to, then opens
 * SettlementAccountActivity with it.
 */
public class PreSettlementAccountActivity extends BaseActivity<AgentInfoPresenter, AgentInfoEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_settlement_account;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.pre_settlement_list);
    }

    @Override
    public AgentInfoPresenter getPresenter() {
        return new AgentInfoPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.attachView(this, this);
        findViewById(R.id.pre_settlement_back).setOnClickListener(v -> finish());
        mPresenter.getAgentInfo();
    }

    @Override
    protected void reloadActivity() {
        mPresenter.getAgentInfo();
    }

    @Override
    public void showDataSuccess(AgentInfoEntity data) {
        // An AGENTID extra from the caller wins. The id in the loaded entity is used only when no
        // such extra was put, for example when QaGainsActivity starts this screen with a bare
        // intent.
        final int agentId = getIntent().getIntExtra(Constant.AGENTID, data.getEntity().getId());
        // A null account list becomes an empty one, which gives an empty list view. The click
        // handler below captures this same list.
        final List<AgentInfoEntity.AccountBean> accounts = data.getEntity().getAccounts() == null
                ? new ArrayList<>() : data.getEntity().getAccounts();
        List<String> rows = new ArrayList<>();
        for (AgentInfoEntity.AccountBean account : accounts) {
            // Type 1 gets the WeChat label and any other type gets the Alipay label. For example,
            // type 2 with account "a@b" shows the Alipay label followed by "a@b".
            rows.add((account.getType() == 1 ? "微信: " : "支付宝: ") + account.getAccount());
        }
        ListView list = findViewById(R.id.pre_settlement_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Each load sets a new listener that captures that load's agentId and accounts. A reload
        // therefore replaces the old mapping rather than mixing the two.
        list.setOnItemClickListener((parent, view, position, id) -> {
            AgentInfoEntity.AccountBean account = accounts.get(position);
            Bundle bundle = new Bundle();
            // SettlementAccountActivity receives four extras: the agent id, the account id, the
            // account text and its type.
            bundle.putInt(Constant.AGENTID, agentId);
            bundle.putInt(Constant.ACCOUNT_ID, account.getId());
            bundle.putString(Constant.ACCOUNT_OTHER, account.getAccount());
            bundle.putInt(Constant.ACCOUNT_TYPE, account.getType());
            startActivity(SettlementAccountActivity.class, bundle);
        });
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
