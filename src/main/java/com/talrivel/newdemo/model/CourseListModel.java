/*
 * Wraps one course-list request. It passes every argument unchanged to the demo API method of the
 * same name.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.CourseListEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The course list (search and filters). Runs on the io scheduler and delivers on the main thread.
 */
public class CourseListModel {

    /**
     * All filters, and the page number, are strings sent as given; the method does no defaulting
     * or validation of its own.
     */
    public Observable<CourseListEntity> getCourseListData(String signId, String sign, String timeStamp, String currentPage,
                                                          String orderType, String courseName, String subjectIds,
                                                          String year, String courseTypeKey, String courseCategory) {
        return RetrofitUtil.getDemoApi().getCourseListData(signId, sign, timeStamp, currentPage, orderType, courseName,
                subjectIds, year, courseTypeKey, courseCategory).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
