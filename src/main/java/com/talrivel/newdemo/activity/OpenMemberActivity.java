/*
 * Lists the member plans from the membership reply and turns a tapped plan into an order. The
 * plan's id, the MEMBER type and its price form shopData, the presenter creates the order, and
 * showCreatOrderData forwards the order number, the server's price and shopData to
 * SureOrderActivity before closing. shopData is stored between the tap and the callback because
 * the callback receives only the created order. Guests are sent to login instead, and a
 * user-change message reloads the plans.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.SubmitOrderContract;
import com.talrivel.newdemo.entity.CreatOrderEntity;
import com.talrivel.newdemo.entity.GoToPayEntity;
import com.talrivel.newdemo.entity.MemberEntity;
import com.talrivel.newdemo.entity.PayAgainEnity;
import com.talrivel.newdemo.entity.PaySuccessEntity;
import com.talrivel.newdemo.entity.QueryPayTypeEntity;
import com.talrivel.newdemo.entity.RefreshPriceEntity;
import com.talrivel.newdemo.entity.SubmitOrderEntity;
import com.talrivel.newdemo.model.MeModel;
import com.talrivel.newdemo.presenter.SubmitOrderPresenter;
import com.talrivel.newdemo.util.Constant;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * 开通会员: the member plans on sale; choosing one creates the order ("planId-MEMBER-price") and
 * opens SureOrderActivity to pay it. A guest goes to login first.
 */
public class OpenMemberActivity extends BaseActivity<SubmitOrderPresenter, SubmitOrderEntity> implements SubmitOrderContract.View {

    /**
     * Order type used both inside shopData and as the order type handed to the payment screen.
     */
    private static final String ORDER_MEMBER_TYPE = "MEMBER";
    private Disposable request;
    /**
     * Set on each plan tap and read when the order callback arrives; a second tap before the reply
     * overwrites it.
     */
    private String shopData;
    private final BaseQuickAdapter<MemberEntity.PlanBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<MemberEntity.PlanBean, BaseViewHolder>(R.layout.item_me_simple, new ArrayList<>()) {
                @Override
                protected void convert(BaseViewHolder helper, MemberEntity.PlanBean item) {
                    helper.setText(R.id.item_simple_title, item.getName());
                    helper.setText(R.id.item_simple_sub, "￥" + item.getPrice() + " / " + item.getDays() + "天");
                }
            };

    @Override
    public SubmitOrderPresenter getPresenter() {
        SubmitOrderPresenter presenter = new SubmitOrderPresenter(this);
        presenter.attachView(this, this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_member;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.open_member_recycler);
    }

    @Override
    protected void initData() {
        findViewById(R.id.open_member_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.open_member_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // A user id equal to USERDEFAULTID creates no order; bundleHere is passed on to the
            // login screen instead.
            if (localUserId == Constant.USERDEFAULTID) {
                startActivity(LoginActivity.class, bundleHere);
                return;
            }
            MemberEntity.PlanBean plan = adapter.getItem(position);
            // A plan with id 5 yields "5-MEMBER-" followed by its price as text.
            shopData = plan.getId() + "-" + ORDER_MEMBER_TYPE + "-" + plan.getPrice();
            mPresenter.createAppOrder(Constant.ALIPAY_TYPE, shopData, "0", null);
        });
        load();
    }

    private void load() {
        showLoadingView();
        request = new MeModel().getMemberInfo(String.valueOf(localUserId)).subscribe(entity -> {
            if (!entity.isSuccess() || entity.getEntity() == null) {
                showDataError(entity.getMessage());
                showRetryView();
            } else {
                showContentView();
                // The plans come from the same membership reply that MyMemberActivity reads for
                // its state.
                adapter.setNewData(entity.getEntity().getPlans());
            }
        }, e -> showNetErrorView());
    }

    @Override
    public void showCreatOrderData(CreatOrderEntity enity) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.ORDER_NUM_KEY, enity.getEntity().getOrderNo());
        bundle.putString(Constant.PAY_TYPE, Constant.ALIPAY_TYPE);
        bundle.putString(Constant.SHOP_DATA, shopData);
        // The price sent on is the order's real price from the server, not the plan price shown in
        // the list.
        bundle.putDouble(Constant.ORDER_PRICE_KEY, enity.getEntity().getRealPrice());
        bundle.putString(Constant.ORDER_TYPE_KEY, ORDER_MEMBER_TYPE);
        startActivity(SureOrderActivity.class, bundle);
        // finish removes this screen from the back stack, so leaving the payment screen does not
        // return to the plan list.
        finish();
    }

    /** A change of user reloads the plans. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAgain(Message message) {
        // EventBus hands every posted Message to this method. Only a user change reloads, since
        // both the plan request and the guest check depend on localUserId.
        if (message.what == MSG_USER_CHANGED) {
            load();
        }
    }

    @Override
    protected void reloadActivity() {
        load();
    }

    @Override
    public void unRegisterSomething() {
        if (request != null) {
            request.dispose();
        }
    }

    /**
     * The payment callbacks of the contract are unused here; payment goes on in SureOrderActivity.
     */
    @Override
    public void showPayType(QueryPayTypeEntity enity) {
    }

    @Override
    public void showPayResult(GoToPayEntity enity) {
    }

    @Override
    public void showPaySuccess(PaySuccessEntity enity) {
    }

    @Override
    public void showPayAgain(PayAgainEnity enity) {
    }

    @Override
    public void showRefreshPriceData(RefreshPriceEntity enity) {
    }

    @Override
    public void showDataSuccess(SubmitOrderEntity data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
