/*
 * Sends play records, page counts and clock records to the demo API. Each method returns the API's
 * Observable<PublicEntity>, rescheduled to subscribe on the IO scheduler and emit on the Android
 * main thread. The methods share no state.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RecordStudyModel {

    /**
     * Thirteen strings, including currPage and pageSize, are forwarded in order with no
     * conversion. Numeric values must already be formatted as text by the caller.
     */
    public Observable<PublicEntity> savePlayRecordFlow(String signId, String planId, String lessonId, String playTime, String userId, String courseId, String playType, String terminalType, String firstDate, String lastDate, String currPage, String pageSize, String studentCode) {
        return RetrofitUtil.getDemoApi().savePlayRecordFlow(signId, planId, lessonId, playTime, userId, courseId, playType, terminalType, firstDate, lastDate, currPage, pageSize, studentCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PublicEntity> savePageCount(String signId, String userId, String pageName,
                                                  String timeStamp, String sign) {
        return RetrofitUtil.getDemoApi().savePageCount(signId, userId, pageName,
                timeStamp, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存考勤数据
     */
    public Observable<PublicEntity> saveClockRecord(String signId, String userId, String courseId, String planId, String lessonId, String dakaType,
                                                    String timeStamp, String sign) {
        // dakaType, timeStamp and sign are passed through unchanged; nothing here derives sign
        // from the other values.
        return RetrofitUtil.getDemoApi().saveClockRecord(signId, userId, courseId, planId, lessonId, dakaType, timeStamp, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
