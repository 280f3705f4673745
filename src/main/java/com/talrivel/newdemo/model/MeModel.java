/*
 * Builds, signs and sends four user requests for the Me tab, each returning an Observable that
 * runs on io and delivers on the main thread. Each method first fills ParameterUtils through
 * params. It then takes the sign from the resulting map, reads the timestamp from that same map,
 * and passes the raw values again as the request's own fields. Because params resets
 * ParameterUtils first, each map holds only that request's keys.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.entity.BindingInfoEntity;
import com.talrivel.newdemo.entity.MemberEntity;
import com.talrivel.newdemo.entity.MyMsgEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.RetrofitUtil;

import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The Me tab's screens: my messages, membership and third-party binding, each signed and
 * delivered on the main thread.
 */
public class MeModel {

    public Observable<MyMsgEntity> getMyMsgList(String userId) {
        TreeMap<String, String> p = params("userId", userId);
        return RetrofitUtil.getDemoApi().getMyMsgList(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(p), p.get(Constant.TIME_STAMP), userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MemberEntity> getMemberInfo(String userId) {
        TreeMap<String, String> p = params("userId", userId);
        return RetrofitUtil.getDemoApi().getMemberInfo(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(p), p.get(Constant.TIME_STAMP), userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BindingInfoEntity> getBindingInfo(String userId) {
        TreeMap<String, String> p = params("userId", userId);
        return RetrofitUtil.getDemoApi().getBindingInfo(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(p), p.get(Constant.TIME_STAMP), userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PublicEntity> bindingThirdParty(String userId, String appType, String appId) {
        // Three pairs make six arguments, so params reads keys at 0, 2 and 4 and values at 1, 3
        // and 5.
        TreeMap<String, String> p = params("userId", userId, "appType", appType, "appId", appId);
        return RetrofitUtil.getDemoApi().bindingThirdParty(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(p), p.get(Constant.TIME_STAMP),
                userId, appType, appId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes alternating keys and values. An odd count makes keyValues[i + 1] run past the end and
     * throw ArrayIndexOutOfBoundsException. With no arguments the loop is skipped and the map is
     * returned straight after the reset.
     */
    private static TreeMap<String, String> params(String... keyValues) {
        ParameterUtils.resetParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            ParameterUtils.putParams(keyValues[i], keyValues[i + 1]);
        }
        return ParameterUtils.getParamsMap();
    }
}
