/*
 * Loads a course's catalog and makes two play calls, each as a separate signed request built in
 * the static ParameterUtils builder with the user id from ExamModel.userId. The catalog result
 * drives the page state: content, empty or retry. checkPlay and getVideoPlayCode report only
 * success or an error message. A refused play call passes the server's text to the view unchanged.
 */
package com.talrivel.newdemo.presenter;

import static com.talrivel.newdemo.exam.model.ExamModel.userId;

import android.content.Context;
import android.util.Log;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.CourseDirPlayContract;
import com.talrivel.newdemo.model.CourseDirPlayModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;

import java.util.TreeMap;

/**
 * Loads a course's catalog, checks whether an item may be played and asks for its play code.
 * A refused call hands the server's message to the view (e.g. "未购买" opens the pay popup there).
 */
public class CourseDirPlayPresenter extends BasePresenter<CourseDirPlayContract.View> implements CourseDirPlayContract.Presenter {

    private final CourseDirPlayModel model = new CourseDirPlayModel();
    /**
     * Used only to look up the user id.
     */
    private final Context mContext;

    public CourseDirPlayPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void getCourseDirectory(String courseId, String buyCourseId) {
        String userId = userId(mContext);
        ParameterUtils.resetParams();
        ParameterUtils.putParams("courseId", courseId);
        ParameterUtils.putParams("buyCourseId", buyCourseId);
        ParameterUtils.putParams("userId", userId);
        // The TreeMap from getParamsMap keeps its keys sorted, so the order of the putParams calls
        // does not change the signed map.
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        addSubscription(model.getCourseDirectory(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap),
                paramsMap.get(Constant.TIME_STAMP), courseId, buyCourseId, userId)
                .subscribe(directoryEntity -> {
                    // Traced cases: success with a non-empty list shows content; success with a
                    // null or empty list shows the empty view with a fixed text; a failed reply
                    // shows the server message.
                    if (directoryEntity.isSuccess() && directoryEntity.getEntity() != null && !directoryEntity.getEntity().isEmpty()) {
                        mView.showContentView();
                        mView.showCourseDirData(directoryEntity);
                    } else if (directoryEntity.isSuccess()) {
                        mView.showEmptyView("没有有效的课程");
                    } else {
                        mView.showDataError(directoryEntity.getMessage());
                    }
                }, throwable -> {
                    // A transport error switches to the retry view, unlike the two play calls,
                    // which only show a message.
                    Log.e("zqerror", "获取课程目录异常:" + throwable.getMessage());
                    mView.showRetryView();
                }));
    }

    @Override
    public void checkPlay(String buyCourseId, String catalogId, String courseId, String prevCatalogId) {
        String userId = userId(mContext);
        ParameterUtils.resetParams();
        ParameterUtils.putParams("buyCourseId", buyCourseId);
        ParameterUtils.putParams("catalogId", catalogId);
        ParameterUtils.putParams("courseId", courseId);
        // prevCatalogId is signed and sent alongside the target item.
        ParameterUtils.putParams("prevCatalogId", prevCatalogId);
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        addSubscription(model.checkPlay(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap),
                paramsMap.get(Constant.TIME_STAMP), buyCourseId, catalogId, courseId, prevCatalogId, userId)
                .subscribe(playInfoEntity -> {
                    // Success without an entity counts as a refusal, and the server message, which
                    // may be null, goes to the view.
                    if (playInfoEntity.isSuccess() && playInfoEntity.getEntity() != null) {
                        mView.checkPlaySuccess(playInfoEntity);
                    } else {
                        mView.showDataError(playInfoEntity.getMessage());
                    }
                }, throwable -> {
                    Log.e("zqerror", "播放校验异常:" + throwable.getMessage());
                    mView.showDataError("网络异常,请稍后再试");
                }));
    }

    @Override
    public void getVideoPlayCode(String sign) {
        String userId = userId(mContext);
        ParameterUtils.resetParams();
        // The sign argument travels under the key playSign.
        ParameterUtils.putParams("playSign", sign);
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        addSubscription(model.getVideoPlayCode(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap),
                paramsMap.get(Constant.TIME_STAMP), sign, userId)
                .subscribe(playCodeInfoEntity -> {
                    if (playCodeInfoEntity.isSuccess() && playCodeInfoEntity.getEntity() != null) {
                        mView.onPlayCodeSuccess(playCodeInfoEntity);
                    } else {
                        mView.showDataError(playCodeInfoEntity.getMessage());
                    }
                }, throwable -> {
                    // checkPlay and this call show the same fixed network message for any
                    // transport failure.
                    Log.e("zqerror", "获取播放码异常:" + throwable.getMessage());
                    mView.showDataError("网络异常,请稍后再试");
                }));
    }
}
