/*
 * Loads two lists that need no parameters, workers and companies, for a selection screen. Both
 * methods share one shape: show the loading view, build a signed empty parameter map through
 * ParameterUtils and call the model. A response then shows the content and hands over the entity,
 * and any error shows the retry view. Responses are passed on without checking a success flag.
 */
package com.talrivel.newdemo.presenter;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.SelectCompanyContract;
import com.talrivel.newdemo.model.SelectCompanyModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;

import java.util.TreeMap;

public class SelectCompanyPresenter extends BasePresenter<SelectCompanyContract.View>
                                    implements SelectCompanyContract.Presenter {

    /**
     * One model instance serves both requests.
     */
    private SelectCompanyModel model = new SelectCompanyModel();

    @Override
    public void getWorkerList() {
        //显示加载布局
        mView.showLoadingView();
        ParameterUtils.resetParams();
        ParameterUtils.noParams();
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(
                model.getWorkerList(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),params.get(Constant.TIME_STAMP))
                .subscribe(entity ->{
                    // The content view is shown before the list is set, so the loading view is
                    // already gone when setWorkerList runs.
                    mView.showContentView();
                    mView.setWorkerList(entity);

                }, e -> {mView.showRetryView();}));
    }

    @Override
    public void getCompanyList() {
        //显示加载布局
        mView.showLoadingView();
        ParameterUtils.resetParams();
        ParameterUtils.noParams();
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(
                model.getCompanyList(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),params.get(Constant.TIME_STAMP))
                .subscribe(entity ->{
                    mView.showContentView();
                    // The company list goes through showDataSuccess rather than a dedicated setter
                    // like the worker list.
                    mView.showDataSuccess(entity);

                }, e -> {mView.showRetryView();}));
    }
}
