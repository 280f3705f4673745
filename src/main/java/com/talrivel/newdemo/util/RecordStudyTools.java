/*
 * Sends study records to the server: playback progress, page counts and clock-in records. Each
 * method fills ParameterUtils, takes the sorted map it returns, and signs that map. It then passes
 * the sign, the map's timestamp and the same values as separate arguments to RecordStudyModel, and
 * subscribes to the returned stream. Results are only logged, except that a successful play record
 * also posts an AutoPlayEvent.
 */
package com.talrivel.newdemo.util;

import android.text.TextUtils;
import android.util.Log;

import com.talrivel.newdemo.app.DemoApplication;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.entity.AutoPlayEvent;
import com.talrivel.newdemo.model.RecordStudyModel;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存学习记录
 */
public class RecordStudyTools {
    private static RecordStudyTools instance;

    /**
     * Static and created only inside getInstance together with the first instance; the instance
     * methods reach the model through this field.
     */
    private static RecordStudyModel recordStudyModel;
    private String TAG = "Record";

    /**
     * The check and both creations happen under the class lock, so the instance and its model are
     * made once, as a pair.
     */
    public static RecordStudyTools getInstance() {
        synchronized (RecordStudyTools.class) {
            if (instance == null) {
                instance = new RecordStudyTools();
                recordStudyModel = new RecordStudyModel();
            }
        }
        return instance;
    }

    /**
     * 新保存学习记录
     *
     * @param buyCourseId   购买课程的ID
     * @param catalogId     科目id
     * @param recordTime    播放时间
     * @param materialType  资料类型
     * @param finish        是否播放完成
     * @param courseId      课程id
     * @param materialId    资料id
     * @param recordTimeEnd 播放时间
     */
    public void savePlayRecordFlow(String buyCourseId, String catalogId, String recordTime, String materialType, String finish,
                                   String courseId, String materialId, String recordTimeEnd) {
        // An empty catalog id or the value "-1" returns here before any parameter is touched, so
        // nothing is sent for such a record.
        if (TextUtils.isEmpty(catalogId) || TextUtils.equals(catalogId, "-1")) {
            return;
        }
        // The timestamp passed further down is read from the map under Constant.TIME_STAMP, though
        // this method never puts that key itself.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("courseId", courseId);
        ParameterUtils.putParams("catalogId", catalogId);
        ParameterUtils.putParams("buyCourseId", buyCourseId);
        ParameterUtils.putParams("duration", recordTime);
        ParameterUtils.putParams("materialTypeKey", materialType);
        ParameterUtils.putParams("finish", finish);
        // The signed "5" here and the "5" passed to the model are separate literals, so changing
        // one needs the same change to the other.
        ParameterUtils.putParams("source", "5");
        ParameterUtils.putParams("materialId", materialId);
        ParameterUtils.putParams("createTime", recordTimeEnd);
        // The user id is the int stored under Constant.USERIDKEY, turned into a String; it is read
        // again in the same way for the model call below.
        ParameterUtils.putParams("userId", String.valueOf(PreferencesUtils.getInt(DemoApplication.getAppContext(),
                Constant.USERIDKEY)));
        TreeMap<String, String> treeMap = ParameterUtils.getParamsMap();
        // Values go to the model by position, in an order that differs from the puts above.
        recordStudyModel.savePlayRecordFlow(Address.AUTHORIZATION_CODE
                , ParameterUtils.getSign(treeMap), treeMap.get(Constant.TIME_STAMP), courseId, catalogId, recordTime, buyCourseId, materialType, finish, "5",
                String.valueOf(PreferencesUtils.getInt(DemoApplication.getAppContext(), Constant.USERIDKEY)), materialId, recordTimeEnd)
                .subscribe(entity -> {
                    // Only a successful response posts an AutoPlayEvent on the default EventBus.
                    // The server message is logged either way, and a failed request is only
                    // logged.
                    if (entity.isSuccess()) {
                        EventBus.getDefault().post(new AutoPlayEvent());
                    }
                    Log.i(TAG, entity.getMessage());
                }, throwable -> Log.i(TAG, "新保存学习记录异常----" + throwable.getMessage()));
    }

    /**
     * 保存PV IV数据
     */
    public void savePageCount(String key) {
        // Has no guard: every key, empty or not, is signed and sent with fromSource "3".
        ParameterUtils.resetParams();
        ParameterUtils.putParams("key", key);
        ParameterUtils.putParams("fromSource", "3");
        TreeMap<String, String> treeMap = ParameterUtils.getParamsMap();
        recordStudyModel.savePageCount(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(treeMap),
                treeMap.get(Constant.TIME_STAMP), key, "3").subscribe(publicEntity -> {
            Log.i(TAG, "保存PV IV 数据成功");
        }, throwable -> Log.i(TAG, "保存PV IV 数据异常----" + throwable.getMessage()));
    }

    /**
     * 打卡记录
     *
     * @param buyCourseId 购买课程的ID
     * @param courseId    课程id
     * @param catalogId   科目id
     */
    public void saveClockRecord(String buyCourseId, String courseId, String catalogId) {
        // Same guard as the play record: an empty catalog id or "-1" sends nothing.
        if (TextUtils.isEmpty(catalogId) || TextUtils.equals(catalogId, "-1")) {
            return;
        }
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", String.valueOf(PreferencesUtils.getInt(DemoApplication.getAppContext(),
                Constant.USERIDKEY)));
        ParameterUtils.putParams("buyCourseId", buyCourseId);
        ParameterUtils.putParams("courseId", courseId);
        ParameterUtils.putParams("catalogId", catalogId);
        ParameterUtils.putParams("source", "3");
        TreeMap<String, String> treeMap = ParameterUtils.getParamsMap();
        recordStudyModel.saveClockRecord(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(treeMap),
                treeMap.get(Constant.TIME_STAMP),
                String.valueOf(PreferencesUtils.getInt(DemoApplication.getAppContext(), Constant.USERIDKEY)),
                buyCourseId, courseId, catalogId, "3")
                .subscribe(publicEntity -> Log.i(TAG, "打卡----" + publicEntity.getMessage()),
                        throwable -> Log.i(TAG, "打卡异常----" + throwable.getMessage()));
    }
}
