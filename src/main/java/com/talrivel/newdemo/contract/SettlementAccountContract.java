/*
 * The view's data type is BaseBean<Double>, so its showDataSuccess carries one numeric value,
 * while the settlement information comes back separately through showSettlementDataSuccess.
 */
package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.BaseBean;
import com.talrivel.newdemo.entity.SettlementIncomeEntity;

/**
 * An agent's income: what is available, and settling it.
 */
public interface SettlementAccountContract {

    interface View extends BaseView<BaseBean<Double>> {
        void showSettlementDataSuccess(SettlementIncomeEntity settlementIncomeEntity);
    }

    interface Presenter {
        void countAvailableIncome(String agentId);

        void settlementIncomeInfo(int type);
    }
}
