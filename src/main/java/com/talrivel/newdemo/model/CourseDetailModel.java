/*
 * Wraps six course-detail requests: the detail, comments, coupons, taking a coupon, adding a
 * comment and asking a question. Each passes its arguments in order to the demo API method of the
 * same name and returns that Observable with threads set. Nothing runs until the caller
 * subscribes.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.CourseCouponEntity;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A course's comments and coupons. Each runs on the io scheduler and delivers on the main thread.
 */
public class CourseDetailModel {

    /**
     * Comments for a course, narrowed by catalogId, one page at a time. Unlike the other paged
     * calls here, currentPage is passed as a string.
     */
    public Observable<CourseDetailEntity.FeedBackEntity> getCourseComment(String signId, String sign, String timeStamp,
                                                                          String courseId, String catalogId, String currentPage) {
        return RetrofitUtil.getDemoApi().getCourseComment(signId, sign, timeStamp, courseId, catalogId, currentPage)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The coupons of a course, as seen by the user named by userId.
     */
    public Observable<CourseCouponEntity> getCourseCouponList(String signId, String sign, String timeStamp, String courseId, String userId) {
        return RetrofitUtil.getDemoApi().getCourseCouponList(signId, sign, timeStamp, courseId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Claims the coupon couponId for userId.
     */
    public Observable<PublicEntity> takeCourseCoupon(String signId, String sign, String timeStamp, String couponId, String userId) {
        return RetrofitUtil.getDemoApi().takeCourseCoupon(signId, sign, timeStamp, couponId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The course detail; userId is sent along with courseId.
     */
    public Observable<CourseDetailEntity.DetailEntity> getCourseDetail(String signId, String sign, String timeStamp, String courseId, String userId) {
        return RetrofitUtil.getDemoApi().getCourseDetail(signId, sign, timeStamp, courseId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts content as a comment on the lesson named by courseId and catalogId.
     */
    public Observable<PublicEntity> addCourseComment(String signId, String sign, String timeStamp, String courseId,
                                                     String catalogId, String content, String userId) {
        return RetrofitUtil.getDemoApi().addCourseComment(signId, sign, timeStamp, courseId, catalogId, content, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a question to teacherId. Course, package and catalog ids name the lesson it concerns.
     */
    public Observable<PublicEntity> putQuestion(String signId, String sign, String timeStamp, String teacherId, String courseId,
                                                String packageId, String catalogId, String content, String userId) {
        return RetrofitUtil.getDemoApi().putQuestion(signId, sign, timeStamp, teacherId, courseId, packageId, catalogId, content, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
