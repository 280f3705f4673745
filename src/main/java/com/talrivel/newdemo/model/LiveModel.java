/*
 * Forwards each live-class request of the demo API and returns its Observable bound to fixed
 * threads. The key, sign and timestamp come from the caller, and each method hands them on
 * unchanged with the request's own fields. Every call is then wrapped in main, which subscribes on
 * the io scheduler and observes on the Android main thread. No fields are kept, so the methods may
 * be called in any order.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.ClassRoomKindEntity;
import com.talrivel.newdemo.entity.LiveCourseDetailCatalogEntity;
import com.talrivel.newdemo.entity.LiveCourseDetailEntity;
import com.talrivel.newdemo.entity.LiveCourseListEntity;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The live calls: kinds and pages of live classes, a live course's detail and catalog, the play
 * code of a live lesson and a free order. Requests run on io, answers arrive on the main thread.
 */
public class LiveModel {

    public Observable<ClassRoomKindEntity> getClassRoomKindList(String key, String sign, String timestamps) {
        return main(RetrofitUtil.getDemoApi().getClassRoomKindList(key, sign, timestamps));
    }

    /**
     * Paging and filter values arrive as strings. ClassRoomListPresenter converts its int
     * orderType and page with String.valueOf, so page 3 is sent as "3".
     */
    public Observable<LiveCourseListEntity> getClassRoomLiveList(String key, String sign, String timestamps, String subjectId,
                                                                 String orderType, String currentPage) {
        return main(RetrofitUtil.getDemoApi().getClassRoomLiveList(key, sign, timestamps, subjectId, orderType, currentPage));
    }

    public Observable<LiveCourseDetailEntity> getLiveDetailData(String key, String sign, String timestamps, String userId, String courseId) {
        return main(RetrofitUtil.getDemoApi().getLiveDetailData(key, sign, timestamps, userId, courseId));
    }

    public Observable<LiveCourseDetailCatalogEntity> getLiveCourseCatalog(String key, String sign, String timestamps, String userId, String courseId) {
        return main(RetrofitUtil.getDemoApi().getLiveCourseCatalog(key, sign, timestamps, userId, courseId));
    }

    public Observable<PlayCodeInfoEntity> getLivePlayCode(String key, String sign, String timestamps, String courseId, String catalogId,
                                                          String buyCourseId, String prevCatalogId, String userId) {
        return main(RetrofitUtil.getDemoApi().getLivePlayCode(key, sign, timestamps, courseId, catalogId, buyCourseId, prevCatalogId, userId));
    }

    /**
     * The API method behind this is createFreeCourseOrder, and the arguments pass through in the
     * same order.
     */
    public Observable<PublicEntity> createFreeOrder(String key, String sign, String timestamps, String payType, String shopData,
                                                    String orderForm, String userId) {
        return main(RetrofitUtil.getDemoApi().createFreeCourseOrder(key, sign, timestamps, payType, shopData, orderForm, userId));
    }

    public Observable<LiveCourseListEntity> getLiveCourseList(String key, String sign, String timestamps, String currentPage) {
        return main(RetrofitUtil.getDemoApi().getLiveCourseList(key, sign, timestamps, currentPage));
    }

    public Observable<LiveCourseListEntity> getHistoryLiveList(String key, String sign, String timestamps, String userId, String liveDate) {
        return main(RetrofitUtil.getDemoApi().getHistoryLiveList(key, sign, timestamps, userId, liveDate));
    }

    /**
     * subscribeOn moves the subscription, and so the request, onto io. observeOn hands each result
     * and error to the main thread, so subscribers can update views without switching threads.
     */
    private static <T> Observable<T> main(Observable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
