/*
 * Asks the server for the newest release with a signed request that has no business parameters,
 * and passes the reply to the view. A reply is dropped while mView is null. An error passes the
 * exception's own message.
 */
package com.talrivel.newdemo.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.VersionCheckContract;
import com.talrivel.newdemo.model.VersionCheckModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;

import java.util.TreeMap;

/**
 * Asks the server for the newest release; the screen decides whether it is newer than its own.
 */
public class VersionCheckPresenter extends BasePresenter<VersionCheckContract.View> implements VersionCheckContract.Presenter {

    private final VersionCheckModel model = new VersionCheckModel();
    private final Context mContext;

    public VersionCheckPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void checkVersion() {
        ParameterUtils.resetParams();
        // After the reset, the map read back after noParams still supplies the time stamp sent
        // with the sign.
        ParameterUtils.noParams();
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.checkVersion(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP))
                .subscribe(entity -> {
                    if (mView == null) {
                        return;
                    }
                    // A success without an entity is reported as an error with the server's
                    // message, so showDataSuccess always gets an entity.
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.showDataSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> {
                    if (mView != null) {
                        mView.showDataError(e.getMessage());
                    }
                }));
    }
}
