/*
 * Sends three signed requests for a live course page through LiveModel. getLiveDetailData takes
 * the user id as an int argument, while the play-code and free-order calls read it from the stored
 * context via ExamModel.userId. A failed detail load goes to the retry view; the other two calls
 * show a fixed message on transport errors. Each method resets the static ParameterUtils builder,
 * signs the map, and sends the same values with the map's timestamp.
 */
package com.talrivel.newdemo.presenter;

import static com.talrivel.newdemo.exam.model.ExamModel.userId;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.LiveCourseDetailContract;
import com.talrivel.newdemo.model.LiveModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;

import java.util.TreeMap;

/**
 * A live course's detail, the play code of one of its lessons and the free sign-up order.
 */
public class LiveCourseDetailPresenter extends BasePresenter<LiveCourseDetailContract.View> implements LiveCourseDetailContract.Presenter {

    private final LiveModel model = new LiveModel();

    public LiveCourseDetailPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void getLiveDetailData(int userId, int courseId) {
        ParameterUtils.resetParams();
        // The int ids are turned into text for the map and again for the request, so both carry
        // the same string; for example, courseId 7 is "7" in both.
        ParameterUtils.putParams("userId", String.valueOf(userId));
        ParameterUtils.putParams("courseId", String.valueOf(courseId));
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.getLiveDetailData(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                String.valueOf(userId), String.valueOf(courseId))
                .subscribe(entity -> {
                    // Success without an entity is treated as an error with the server's message;
                    // the content view is shown only when data is present.
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.showContentView();
                        mView.showDataSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> mView.showRetryView()));
    }

    @Override
    public void getVideoPlayCode(String courseId, String catalogId, String buyCourseId, String prevCatalogId) {
        // Here the user id comes from the stored context, not from an argument as in
        // getLiveDetailData.
        String userId = userId(context);
        ParameterUtils.resetParams();
        ParameterUtils.putParams("courseId", courseId);
        ParameterUtils.putParams("catalogId", catalogId);
        ParameterUtils.putParams("buyCourseId", buyCourseId);
        // prevCatalogId is signed and sent along with the target lesson.
        ParameterUtils.putParams("prevCatalogId", prevCatalogId);
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.getLivePlayCode(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                courseId, catalogId, buyCourseId, prevCatalogId, userId)
                .subscribe(entity -> {
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.onPlayCodeSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> mView.showDataError("获取直播信息失败")));
    }

    @Override
    public void createFreeOrder(String payType, String shopData, String orderForm) {
        String userId = userId(context);
        ParameterUtils.resetParams();
        ParameterUtils.putParams("payType", payType);
        ParameterUtils.putParams("shopData", shopData);
        ParameterUtils.putParams("orderForm", orderForm);
        // payType, shopData and orderForm are passed through unchanged; the sorted TreeMap makes
        // the put order irrelevant to the sign.
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.createFreeOrder(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                payType, shopData, orderForm, userId)
                .subscribe(entity -> {
                    // Only the success flag is checked; the entity is not read, and
                    // showBuyFeeResult takes no argument.
                    if (entity.isSuccess()) {
                        mView.showBuyFeeResult();
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> mView.showDataError("报名失败")));
    }
}
