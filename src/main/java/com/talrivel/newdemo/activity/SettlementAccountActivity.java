/*
 * Shows an agent's available income and lets the user confirm settlement to the account passed in
 * by the caller, shown in the wechatWay or alipayWay row. initView reads the agent id, account id,
 * account text and account type from the intent. initData, and reloadActivity on retry, ask the
 * presenter for the amount, which returns through showDataSuccess. The confirm click calls
 * settlementIncomeInfo. Its success shows a popup, and acknowledging the popup opens
 * SettlementCenterActivity for the same agent and closes this screen and
 * PreSettlementAccountActivity.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.AppManager;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.SettlementAccountContract;
import com.talrivel.newdemo.entity.BaseBean;
import com.talrivel.newdemo.entity.SettlementIncomeEntity;
import com.talrivel.newdemo.presenter.SettlementAccountPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.widget.SettlementAccountPop;

public class SettlementAccountActivity extends BaseActivity<SettlementAccountPresenter, BaseBean<Double>> implements SettlementAccountContract.View, SettlementAccountPop.OnKnowClickListener {

    @BindView(R.id.wechat_account_name)
    TextView wechatAccountName;
    @BindView(R.id.wechat_way)
    RelativeLayout wechatWay;
    @BindView(R.id.alipay_account_name)
    TextView alipayAccountName;
    @BindView(R.id.alipay_way)
    RelativeLayout alipayWay;
    @BindView(R.id.settlement_price)
    TextView settlementPrice;
    private int agentId;
    private SettlementAccountPop settlementAccountPop;
    /**
     * startCycleNum and endCycleNum are declared here but never read in this class.
     */
    private int startCycleNum;
    private int endCycleNum;
    private int accountId;
    private String account;
    private int accountType;
    /**
     * Set in getPresenter and used directly by initView, initData and reloadActivity, so those
     * depend on getPresenter having run first.
     */
    private SettlementAccountPresenter settlementAccountPresenter;
    private double price;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settlement_account;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.settlement_state_view);
    }

    @Override
    protected void reloadActivity() {
        settlementAccountPresenter.countAvailableIncome(String.valueOf(agentId));
    }

    @Override
    public void setAdapter() {

    }

    @Override
    public SettlementAccountPresenter getPresenter() {
        settlementAccountPresenter = new SettlementAccountPresenter(this);
        return settlementAccountPresenter;
    }

    @Override
    protected void initView() {
        settlementAccountPresenter.attachView(this, this);
        //初始化数值
        agentId = getIntent().getIntExtra(Constant.AGENTID, -1);
        accountId = getIntent().getIntExtra(Constant.ACCOUNT_ID, -1);
        account = getIntent().getStringExtra(Constant.ACCOUNT_OTHER);
        accountType = getIntent().getIntExtra(Constant.ACCOUNT_TYPE, -1);
        // Hands the account id to the presenter before any confirm click can reach
        // settlementIncomeInfo.
        settlementAccountPresenter.setAccountId(accountId);
        // A type other than 1 or 2 leaves both rows as the layout defines them and shows no
        // account text.
        if (accountType == 1) {
            wechatWay.setVisibility(View.VISIBLE);
            alipayWay.setVisibility(View.GONE);
            wechatAccountName.setText(account);
        } else if (accountType == 2) {
            wechatWay.setVisibility(View.GONE);
            alipayWay.setVisibility(View.VISIBLE);
            alipayAccountName.setText(account);
        }
        //结算弹窗
        settlementAccountPop = new SettlementAccountPop(this);
        settlementAccountPop.setOnOnKnowClickListener(this);
    }

    @Override
    protected void initData() {
        settlementAccountPresenter.countAvailableIncome(String.valueOf(agentId));

    }

    @OnClick({R.id.settlement_result_back, R.id.settlement_conform})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.settlement_result_back:
                finish();
                break;
            case R.id.settlement_conform:
                settlementAccountPresenter.settlementIncomeInfo(2);
                break;
        }
    }

    @Override
    public void showDataSuccess(BaseBean<Double> doubleBaseBean) {
        // The value is kept in price and shown through String.valueOf, so 100 displays as "100.0"
        // and 12.5 as "12.5".
        price = doubleBaseBean.getEntity();
        //结算金额
        settlementPrice.setText(String.valueOf(price));

    }

    @Override
    public void showSettlementDataSuccess(SettlementIncomeEntity settlementIncomeEntity) {
        // The returned entity is not read; success only shows the popup.
        settlementAccountPop.showPopupWindow();
    }

    @Override
    public void showDataError(String error) {
        showShortToast(error);
    }

    @Override
    public void onKnowClick() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.AGENTID, agentId);
        startActivity(SettlementCenterActivity.class, bundle);
        // Asks AppManager to finish the earlier PreSettlementAccountActivity as well as this
        // screen, before SettlementCenterActivity opens with the agent id.
        AppManager.getAppManager().finishActivity(PreSettlementAccountActivity.class);
        finish();
    }

    @Override
    public void applyResult() {

    }
}
