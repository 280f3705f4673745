/*
 * Fetches a live course's catalog for one user and course with a single signed LiveModel request.
 * A successful reply goes to the view whole, and a failed reply or a transport error becomes an
 * error message.
 */
package com.talrivel.newdemo.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.LiveDetailNewCatalogFrgContract;
import com.talrivel.newdemo.model.LiveModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;

import java.util.TreeMap;

/**
 * Loads a live course's catalog (chapters and their lessons with their live states).
 */
public class LiveDetailNewCatalogFrgPresenter extends BasePresenter<LiveDetailNewCatalogFrgContract.View>
        implements LiveDetailNewCatalogFrgContract.Presenter {

    private final LiveModel model = new LiveModel();

    public LiveDetailNewCatalogFrgPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void getLiveCourseCatalog(int userId, int courseId) {
        ParameterUtils.resetParams();
        // Both int ids become strings for signing and again for the request; for example, userId
        // 12 is sent as "12".
        ParameterUtils.putParams("userId", String.valueOf(userId));
        ParameterUtils.putParams("courseId", String.valueOf(courseId));
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.getLiveCourseCatalog(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                String.valueOf(userId), String.valueOf(courseId))
                .subscribe(entity -> {
                    // Only the success flag is checked, so a null entity can reach
                    // showDataSuccess.
                    if (entity.isSuccess()) {
                        mView.showDataSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> mView.showDataError("获取直播目录失败")));
    }
}
