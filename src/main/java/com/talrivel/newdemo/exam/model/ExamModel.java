package com.talrivel.newdemo.exam.model;

import android.content.Context;

import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.DemoApi;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RetrofitUtil;

import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The exam calls: the signed parameters of a call and its request on the io scheduler, delivered
 * on the main thread.
 */
public final class ExamModel {

    private ExamModel() {
    }

    public static DemoApi api() {
        return RetrofitUtil.getDemoApi();
    }

    /** The logged-in user's id as the calls send it. */
    public static String userId(Context context) {
        return String.valueOf(PreferencesUtils.getInt(context, Constant.USERIDKEY));
    }

    /** Signs the given key/value pairs (null values are left out) plus the time stamp. */
    public static TreeMap<String, String> params(String... keyValues) {
        ParameterUtils.resetParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                ParameterUtils.putParams(keyValues[i], keyValues[i + 1]);
            }
        }
        return ParameterUtils.getParamsMap();
    }

    public static String sign(TreeMap<String, String> map) {
        return ParameterUtils.getSign(map);
    }

    public static <T> Observable<T> io(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Saves go out one at a time in the order they were made (on the screen's own thread), so a later answer is never overwritten by an earlier one. */
    public static <T> Observable<T> inOrder(Observable<T> request, ExecutorService saves) {
        return request.subscribeOn(Schedulers.from(saves)).observeOn(AndroidSchedulers.mainThread());
    }
}
