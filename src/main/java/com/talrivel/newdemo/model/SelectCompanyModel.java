/*
 * Fetches paged company and worker lists as Observable<SelectCompanyEntity>. The page and limit
 * values are passed as strings, and results are delivered on the Android main thread.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.SelectCompanyEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SelectCompanyModel {

    public Observable<SelectCompanyEntity> getCompanyList(String signId, String page, String limit) {
        return RetrofitUtil.getDemoApi().getCompanyList(signId,page,limit).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This has the same parameters and result type as getCompanyList; only the API method called
     * differs.
     */
    public Observable<SelectCompanyEntity> getWorkerList(String signId, String page, String limit) {
        return RetrofitUtil.getDemoApi().getWorkerList(signId,page,limit).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
