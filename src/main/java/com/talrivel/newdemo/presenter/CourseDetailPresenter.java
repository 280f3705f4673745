/*
 * Sends four signed requests for one course screen: comments by page, the coupon list, claiming a
 * coupon, and the course detail with the user's purchase state. Each method resets the static
 * ParameterUtils builder, puts its parameters, signs the resulting map, and passes the same values
 * with the map's timestamp to CourseDetailModel. Every method except getCourseComment reads the
 * user id through ExamModel.userId with the stored context. Replies go to the view. Failures
 * mostly become showDataError; comment loading is the exception and ends with applyResult instead.
 */
package com.talrivel.newdemo.presenter;

import static com.talrivel.newdemo.exam.model.ExamModel.userId;

import android.content.Context;
import android.util.Log;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.CourseDetailContract;
import com.talrivel.newdemo.entity.CourseCouponEntity;
import com.talrivel.newdemo.model.CourseDetailModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;

import java.util.TreeMap;

/**
 * A course's comments (paged; an empty page ends loading with applyResult) and its coupons.
 */
public class CourseDetailPresenter extends BasePresenter<CourseDetailContract.View> implements CourseDetailContract.Presenter {

    private final CourseDetailModel model = new CourseDetailModel();
    /**
     * Used only to look up the logged-in user's id for each request.
     */
    private final Context mContext;

    public CourseDetailPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void getCourseComment(String courseId, String catalogId, String currentPage) {
        ParameterUtils.resetParams();
        ParameterUtils.putParams("courseId", courseId);
        // A null catalogId is left out of the signed map, while the same null is still handed to
        // the model.
        if (catalogId != null) {
            ParameterUtils.putParams("catalogId", catalogId);
        }
        // currentPage is passed through as text; any paging arithmetic is left to the caller.
        ParameterUtils.putParams("currentPage", currentPage);
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        addSubscription(model.getCourseComment(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap),
                paramsMap.get(Constant.TIME_STAMP), courseId, catalogId, currentPage)
                .subscribe(feedBackEntity -> {
                    // There are three outcomes. A successful reply with a non-empty list shows the
                    // page. A successful reply with a null or empty list calls applyResult, so
                    // asking for page 3 of a two-page list ends loading. Anything else shows the
                    // server message.
                    if (feedBackEntity.isSuccess() && feedBackEntity.getEntity() != null) {
                        if (feedBackEntity.getEntity().getList() != null && !feedBackEntity.getEntity().getList().isEmpty()) {
                            mView.showCourseFeedBackData(feedBackEntity);
                        } else {
                            mView.applyResult();
                        }
                    } else {
                        mView.showDataError(feedBackEntity.getMessage());
                    }
                }, throwable -> {
                    // A transport error is logged and also ends loading through applyResult, so
                    // the view treats it like the end of the list rather than as an error.
                    Log.e("zqerror", "获取课程评论异常:" + throwable.getMessage());
                    mView.applyResult();
                }));
    }

    @Override
    public void getCourseCouponList(String courseId) {
        // The user id is read on every call from the stored context.
        String userId = userId(mContext);
        ParameterUtils.resetParams();
        ParameterUtils.putParams("courseId", courseId);
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        addSubscription(model.getCourseCouponList(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap),
                paramsMap.get(Constant.TIME_STAMP), courseId, userId)
                .subscribe(couponEntity -> {
                    if (couponEntity.isSuccess()) {
                        // The entity is passed on without a null or empty check.
                        mView.setCourseCoupon(couponEntity.getEntity());
                    } else {
                        mView.showDataError(couponEntity.getMessage());
                    }
                }, throwable -> {
                    // The cause is only logged; the user sees a fixed message.
                    Log.e("zqerror", "获取优惠券异常:" + throwable.getMessage());
                    mView.showDataError("获取优惠券失败");
                }));
    }

    @Override
    public void takeCourseCoupon(CourseCouponEntity.EntityBean item) {
        String userId = userId(mContext);
        // The item id is converted to text once so the signed map and the request carry the same
        // string; for example, id 15 becomes "15".
        String couponId = String.valueOf(item.getId());
        ParameterUtils.resetParams();
        ParameterUtils.putParams("couponId", couponId);
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        addSubscription(model.takeCourseCoupon(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap),
                paramsMap.get(Constant.TIME_STAMP), couponId, userId)
                .subscribe(publicEntity -> {
                    if (publicEntity.isSuccess()) {
                        // takeCouponSuccess takes no argument; the claimed coupon is not reported
                        // back.
                        mView.takeCouponSuccess();
                    } else {
                        mView.showDataError(publicEntity.getMessage());
                    }
                }, throwable -> {
                    Log.e("zqerror", "领取优惠券异常:" + throwable.getMessage());
                    mView.showDataError("领取优惠券失败");
                }));
    }

    /** The course's description and the user's purchase state, for the detail tab. */
    public void getCourseDetail(String courseId) {
        String userId = userId(mContext);
        ParameterUtils.resetParams();
        ParameterUtils.putParams("courseId", courseId);
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        addSubscription(model.getCourseDetail(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap),
                paramsMap.get(Constant.TIME_STAMP), courseId, userId)
                .subscribe(detailEntity -> {
                    // A reply without an entity counts as a failure even when it is marked
                    // successful, and its message is shown.
                    if (detailEntity.isSuccess() && detailEntity.getEntity() != null) {
                        mView.showCourseDetailData(detailEntity);
                    } else {
                        mView.showDataError(detailEntity.getMessage());
                    }
                }, throwable -> {
                    Log.e("zqerror", "获取课程详情异常:" + throwable.getMessage());
                    mView.showDataError("获取课程详情失败");
                }));
    }
}
