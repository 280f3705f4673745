/*
 * Sends the personal-center requests: profile update, multipart avatar file upload, setting the
 * avatar value and loading the user's data. Each builds its signed parameters through the static
 * ParameterUtils calls with the stored user id: reset, put, read the sorted map, sign it and take
 * its timestamp. It then sends the request through a model, registers it with addSubscription and
 * reports back to mView. updateImg differs by placing the sign and fields in a multipart form with
 * the files instead of passing them as separate arguments.
 */
package com.talrivel.newdemo.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.PersonalCenterContract;
import com.talrivel.newdemo.entity.ImgEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.model.ChangeUserInfoModel;
import com.talrivel.newdemo.model.PersonalCenterModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PreferencesUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalCenterPresenter extends BasePresenter<PersonalCenterContract.View> implements PersonalCenterContract.Presenter {

    private final PersonalCenterModel personalCenterModel = new PersonalCenterModel();
    private final ChangeUserInfoModel changeUserInfoModel = new ChangeUserInfoModel();
    private final Context mContext;

    public PersonalCenterPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void updateUserInfo(final String nickName, final String gender, String birthday, String enterpriseId, String worktypeId, String idNumber) {
        mView.showLoadingView();
        //准备签名
        ParameterUtils.resetParams();
        // The user id comes from preferences under Constant.USERIDKEY and is always signed, while
        // each other field is signed only when non-empty, e.g. a blank birthday is left out of the
        // sign.
        ParameterUtils.putParams("userId", String.valueOf(PreferencesUtils.getInt(context, Constant.USERIDKEY)));

        if (!TextUtils.isEmpty(birthday))
            ParameterUtils.putParams("birthday", birthday);
        if (!TextUtils.isEmpty(nickName))
            ParameterUtils.putParams("nickname", nickName);
        if (!TextUtils.isEmpty(gender))
            ParameterUtils.putParams("gender", gender);
        if (!TextUtils.isEmpty(enterpriseId)) {
            ParameterUtils.putParams("enterpriseId", enterpriseId);
        }
        if (!TextUtils.isEmpty(worktypeId)) {
            ParameterUtils.putParams("worktypeId", worktypeId);
        }
        if (!TextUtils.isEmpty(idNumber)) {
            ParameterUtils.putParams("idNumber", idNumber);
        }

        // All six values go to the model as given, empty ones included, with null in three
        // positions; only the sign depends on which fields were non-empty.
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        //上传
        addSubscription(changeUserInfoModel.updateUserInfo(Address.AUTHORIZATION_CODE,
                ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP),
                String.valueOf(PreferencesUtils.getInt(context, Constant.USERIDKEY)),
                nickName,
                null,
                gender,
                birthday,
                null,
                enterpriseId,
                null,
                worktypeId,
                idNumber
        ).subscribe(new Consumer<PublicEntity>() {
            @Override
            public void accept(PublicEntity entity) throws Exception {
                // Success clears loading and then calls applyResult; failure shows the server
                // message.
                if (entity.isSuccess()) {
                    mView.showContentView();
                    mView.applyResult();
                } else {
                    mView.showDataError(entity.getMessage());
                    mView.showContentView();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                mView.showDataError("修改个人信息异常,请稍后重试");
                Log.e("zqerror", "修改个人信息异常:" + e.getMessage());
                mView.showContentView();
            }
        }));

    }

    @Override
    public void updateImg(ArrayList<File> files) {
        // files.get(0) is read here, so the list must hold at least one file or this line throws.
        Log.i("wtf", "files:" + files.size());
        Log.i("wtf", "file path:" + files.get(0).getAbsolutePath());
        ParameterUtils.resetParams();
        ParameterUtils.putParams("params", "avatar");
        ParameterUtils.putParams("userId", String.valueOf(PreferencesUtils.getInt(context, Constant.USERIDKEY)));
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        // The sign, timestamp and authorization code travel as form fields named sign, timestamps
        // and privateKey; the signed map holds only params and userId, so the file parts are not
        // part of the sign.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("privateKey", Address.AUTHORIZATION_CODE)
                .addFormDataPart("sign", ParameterUtils.getSign(params))
                .addFormDataPart("timestamps", params.get(Constant.TIME_STAMP))
                .addFormDataPart("userId", String.valueOf(PreferencesUtils.getInt(context, Constant.USERIDKEY)))
                .addFormDataPart("params", "avatar");
        // Every file is added under the same field name fileupload with its own file name, so
        // several files go in one request.
        for (int i = 0; i < files.size(); i++) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));

            builder.addFormDataPart("fileupload", files.get(i).getName(), fileBody);
        }

        // Only the built parts are handed on; the model receives the part list, not the whole
        // body.
        List<MultipartBody.Part> partList = builder.build().parts();
        addSubscription(personalCenterModel.updateImg(partList).subscribe(new Consumer<ImgEntity>() {
            @Override
            public void accept(ImgEntity entity) throws Exception {
                if (entity.isSuccess()) {
                    mView.updateImg(entity);
                    mView.showContentView();
                } else {
                    mView.showDataError(entity.getMessage());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                mView.showDataError("头像上传错误,请重试");
                Log.e("zqerror", "头像上传异常:" + e.getMessage());
                mView.showContentView();
            }
        }));
    }

    @Override
    public void updataUserAvatar(String avatar) {
        // The avatar value is signed together with the user id, and the same two values are sent;
        // success hands the entity to showDataSuccess.
        mView.showLoadingView();
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", String.valueOf(PreferencesUtils.getInt(context, Constant.USERIDKEY)));
        ParameterUtils.putParams("avatar", avatar);
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();

        addSubscription(personalCenterModel.updateUserAvatar(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap), paramsMap.get(Constant.TIME_STAMP),
                String.valueOf(PreferencesUtils.getInt(context, Constant.USERIDKEY)), avatar).subscribe(new Consumer<PublicEntity>() {
            @Override
            public void accept(PublicEntity entity) throws Exception {
                if (entity.isSuccess()) {
                    mView.showDataSuccess(entity);
                    mView.showContentView();
                } else {
                    mView.showDataError(entity.getMessage());

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showDataError("头像修改失败,请稍后重试");
                Log.e("zqerror", "头像修改异常:" + throwable.getMessage());
                mView.showContentView();
            }
        }));
    }

    @Override
    public void getUserInfo() {
        // This method reads the id through mContext, with Constant.USERDEFAULTID as the fallback
        // when no id is stored.
        int userId = PreferencesUtils.getInt(mContext, Constant.USERIDKEY, Constant.USERDEFAULTID);
        mView.showLoadingView();
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", String.valueOf(userId));
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        addSubscription(personalCenterModel.getPersonalData(Address.AUTHORIZATION_CODE,
                ParameterUtils.getSign(paramsMap),
                paramsMap.get(Constant.TIME_STAMP),
                String.valueOf(userId)).subscribe(new Consumer<PublicEntity>() {
            @Override
            public void accept(PublicEntity entity) throws Exception {
                // On success the data is shown, loading is cleared, then applyResult is called; a
                // failed response only shows its message.
                if (entity.isSuccess()) {
                    mView.showDataSuccess(entity);
                    mView.showContentView();
                    mView.applyResult();
                } else {
                    mView.showDataError(entity.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                mView.showDataError("更新个人数据异常,请稍后重试");
                Log.e("zqerror", "更新个人数据异常:" + e.getMessage());
                mView.showContentView();
            }
        }));
    }
}
