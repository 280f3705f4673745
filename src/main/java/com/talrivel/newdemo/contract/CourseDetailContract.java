/*
 * The screen learns the details and the feedback as separate parts of CourseDetailEntity. The
 * coupons come as a list of entity beans, and both buying and the play code are answered through
 * the View.
 */
package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.CourseCouponEntity;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.PlayInfoEntity;

import java.util.List;

/**
 * A course's details, its comments and its coupons.
 */
public interface CourseDetailContract {

    interface View extends BaseView<CourseDetailEntity> {
        void showCourseDetailData(CourseDetailEntity.DetailEntity detailEntity);

        void showCourseFeedBackData(CourseDetailEntity.FeedBackEntity feedBackEntity);

        /**
         * Receives the coupon list that getCourseCouponList asks for.
         */
        void setCourseCoupon(List<CourseCouponEntity.EntityBean> couponEntities);

        void takeCouponSuccess();

        /**
         * The boolean tells the screen whether the fee purchase succeeded.
         */
        void showBuyFeeResult(boolean isSuccess);

        void onPlayCodeSuccess(PlayInfoEntity playEntity);
    }

    interface Presenter {
        void getCourseComment(String courseId, String catalogId, String currentPage);

        void getCourseCouponList(String courseId);

        /**
         * Takes the whole coupon item rather than an id; success comes back through
         * takeCouponSuccess.
         */
        void takeCourseCoupon(CourseCouponEntity.EntityBean item);
    }
}
