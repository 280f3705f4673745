/*
 * Loads the agent's info through AgentInfoPresenter and shows available income, settled income and
 * one row per settlement. The loaded entity is kept in agent. The rules and settle buttons read
 * agent, so both do nothing until the first answer arrives. initData attaches the presenter before
 * requesting. reloadActivity requests again, and showDataSuccess replaces agent and the list.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.entity.AgentInfoEntity;
import com.talrivel.newdemo.entity.SettlementIncomeEntity;
import com.talrivel.newdemo.presenter.AgentInfoPresenter;
import com.talrivel.newdemo.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's settlement centre: available and settled income, the settlements made, the rules
 * (RuleActivity) and the way to settle (PreSettlementAccountActivity).
 */
public class SettlementCenterActivity extends BaseActivity<AgentInfoPresenter, AgentInfoEntity> {

    /**
     * Null until the first load.
     */
    private AgentInfoEntity.EntityBean agent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settlement_center;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.settlement_center_list);
    }

    @Override
    public AgentInfoPresenter getPresenter() {
        return new AgentInfoPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.attachView(this, this);
        findViewById(R.id.settlement_center_back).setOnClickListener(v -> finish());
        findViewById(R.id.settlement_center_rule).setOnClickListener(v -> {
            if (agent != null) {
                Bundle bundle = new Bundle();
                // The rules text comes from the loaded entity and is handed on as the "explain"
                // extra.
                bundle.putString("explain", agent.getExplain());
                startActivity(RuleActivity.class, bundle);
            }
        });
        findViewById(R.id.settlement_center_settle).setOnClickListener(v -> {
            if (agent != null) {
                Bundle bundle = new Bundle();
                // PreSettlementAccountActivity prefers this id over the one in its own load.
                bundle.putInt(Constant.AGENTID, agent.getId());
                startActivity(PreSettlementAccountActivity.class, bundle);
            }
        });
        mPresenter.getAgentInfo();
    }

    @Override
    protected void reloadActivity() {
        mPresenter.getAgentInfo();
    }

    @Override
    public void showDataSuccess(AgentInfoEntity data) {
        // agent is overwritten on every load, so the buttons act on the latest answer.
        agent = data.getEntity();
        ((TextView) findViewById(R.id.settlement_center_available)).setText("可结算收益: " + agent.getAvailableIncome());
        ((TextView) findViewById(R.id.settlement_center_settled)).setText("已结算收益: " + agent.getSettledIncome());
        List<String> rows = new ArrayList<>();
        // A null settlement list leaves the list empty.
        if (agent.getSettlements() != null) {
            for (SettlementIncomeEntity.EntityBean s : agent.getSettlements()) {
                // The fields are joined by two spaces through string concatenation, so a null
                // field shows as "null".
                rows.add(s.getCreateTime() + "  " + s.getPrice() + "  " + s.getAccount() + "  " + s.getStatus());
            }
        }
        ((ListView) findViewById(R.id.settlement_center_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
