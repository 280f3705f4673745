/*
 * Drives the login screen through several server flows: face-token login, password login,
 * third-party login followed by an account-binding request, a third-party sign query, and face-id
 * binding. Password login first fetches an RSA public key and sign, then sends the encrypted
 * password. Every request builds its signed parameters through the static ParameterUtils calls:
 * reset, put, read back the sorted map, sign it and take its timestamp, so one flow must finish
 * that sequence before another starts it. ShareSDK listener callbacks are posted as Messages to a
 * main-looper Handler, whose handleMessage stores the user's name, icon and union id and then
 * calls loginBinding. Each subscription is registered with addSubscription, and results reach
 * mView as loading and content toggles plus success or failure callbacks.
 */
package com.talrivel.newdemo.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.LoginContract;
import com.talrivel.newdemo.entity.JudgeThirdPartySignEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.RsaEntity;
import com.talrivel.newdemo.model.LoginModel;
import com.talrivel.newdemo.model.RsaModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.RSAUtils;
import com.talrivel.newdemo.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.TreeMap;

public class LoginPresenter extends BasePresenter<LoginContract.View>
        implements LoginContract.Presenter, Handler.Callback {

    /**
     * Codes put in msg.what to carry each ShareSDK callback outcome to handleMessage; only
     * MSG_COMPLETE and MSG_ERROR have cases there, so a cancel message ends with no action.
     */
    private static final int MSG_CANCEL = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_COMPLETE = 3;
    /**
     * Bound to the main looper with this presenter as its Callback, so handleMessage runs on the
     * main thread whichever thread the platform listener fires on.
     */
    private Handler handler;
    LoginModel loginModel = new LoginModel();
    private RsaModel rsaModel = new RsaModel();
    //第三方登录类型
    private String type;
    /**
     * appId, userName and userIcon hold the last completed authorization's union id, name and
     * icon; they stay null until a MSG_COMPLETE is handled, and tryLoginBinding resends them
     * together with type.
     */
    private String appId;
    private String userName;
    private String userIcon;
    private final Context mContext;

    public LoginPresenter(Context mContext) {
        this.mContext = mContext;
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void loginWithFace(String token) {
        mView.showLoadingView();
        //获取签名
        ParameterUtils.resetParams();
        // Parameters are reset before the token is added so that keys left from an earlier request
        // do not enter the sign; the timestamp sent is read from the same map that is signed, so
        // the two match.
        ParameterUtils.putParams("faceToken", token);
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();

        // The model receives the authorization code, the sign of the sorted map and its timestamp
        // alongside the raw token; the view leaves the loading state before success or failure is
        // reported.
        addSubscription(loginModel.loginWithFace(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap), paramsMap.get(Constant.TIME_STAMP), token).subscribe(new Consumer<PublicEntity>() {
            @Override
            public void accept(PublicEntity entity) throws Exception {
                mView.showContentView();
                if (entity.isSuccess()) {
                    mView.onLoginSuccess(entity);
                } else {
                    mView.onLoginFailure(entity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // A thrown error, such as a network failure, shows its message with a fixed prefix
                // and clears the loading view.
                mView.showDataError("登录异常:" + e.getMessage());
                mView.showContentView();
                Log.e("zqerror","登录异常:"+e.getMessage());
            }
        }));
    }

    @Override
    public void login(final String accountId, final String pwd) {
        // Both fields must be non-empty, otherwise no request is made and only an error message is
        // shown, e.g. an empty password with any account.
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(pwd)) {
            mView.showLoadingView();
            //获取签名
            ParameterUtils.resetParams();
            // The key request carries no business parameters, so only what noParams adds is
            // signed.
            ParameterUtils.noParams();
            TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();

            // Two chained requests: the RSA response is used inside flatMap, so the login request
            // starts only after the key and sign arrive, and an error in either one reaches the
            // same error consumer.
            addSubscription(rsaModel.getRsaSgin(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap), paramsMap.get(Constant.TIME_STAMP)).flatMap(new Function<RsaEntity, Observable<PublicEntity>>() {
                @Override
                public Observable<PublicEntity> apply(RsaEntity entity) throws Exception {
                    //加密密码
                    String encodedPwd = RSAUtils.encodePwd(pwd, entity.getEntity().getPublicKey());
                    //获取登录签名
                    ParameterUtils.resetParams();
                    // The shared parameters are reset again because the key request used them; the
                    // login sign covers the account, the encrypted password and rsaSign, the same
                    // three values passed to logIn.
                    ParameterUtils.putParams("account", accountId);
                    ParameterUtils.putParams("userPassword", encodedPwd);
                    ParameterUtils.putParams("rsaSign", entity.getEntity().getSign());
                    TreeMap<String, String> loginParamsMap = ParameterUtils.getParamsMap();
                    //进行登录
                    return loginModel.logIn(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(loginParamsMap), loginParamsMap.get(Constant.TIME_STAMP), accountId, encodedPwd, entity.getEntity().getSign());
                }
            }).subscribe(new Consumer<PublicEntity>() {
                @Override
                public void accept(PublicEntity entity) throws Exception {

                    // Both branches clear the loading view after the view has been told the
                    // result.
                    if (entity.isSuccess()) {
                        mView.onLoginSuccess(entity);
                        mView.showContentView();
                    } else {
                        mView.onLoginFailure(entity);
                        mView.showContentView();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    mView.showDataError("登录异常:" + e.getMessage());
                    mView.showContentView();
                    Log.e("zqerror","登录异常:"+e.getMessage());
                }
            }));
        } else {
            mView.showDataError("账号或密码不能为空");
        }
    }

    /**
     * 第三方登录
     * @param name
     */
    @Override
    public void loginWith(final String name) {

        // Any name other than "QQ", including null, is recorded as WEIXIN; type is kept in a field
        // because loginBinding later needs it from handleMessage.
        if(TextUtils.equals(name, "QQ")){
            type="QQ";
        } else {
            type="WEIXIN";
        }

        // 使用ShareSDK登录
        Platform plat = ShareSDK.getPlatform(name);
        plat.SSOSetting(false);
        // 设置回调
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Each callback notifies the view first, then posts a Message with the action code
                // in arg2 and either the platform or the throwable in obj.
                mView.loginWithCallback();
                Message msg = new Message();
                msg.what = MSG_COMPLETE;
                msg.arg2 = i;
                msg.obj = platform;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                mView.loginWithCallback();
                Message msg = new Message();
                msg.what = MSG_ERROR;
                msg.arg2 = i;
                msg.obj = throwable;
                handler.sendMessage(msg);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mView.loginWithCallback();
                Message msg = new Message();
                msg.what = MSG_CANCEL;
                msg.arg2 = i;
                msg.obj = platform;
                handler.sendMessage(msg);
            }
        });

        //授权
        plat.authorize();

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COMPLETE:
                // On completion the platform's stored user record supplies name, icon and the
                // unionid value, which becomes appId; they are saved in fields before binding so
                // tryLoginBinding can reuse them.
                Platform platform = (Platform) msg.obj;
                Log.e("wtf", "MSG_COMPLETE");
                Log.e("wtf", "getUserId" + platform.getDb().getUserId());
                Log.e("wtf", "getUserName" + platform.getDb().getUserName());
                Log.e("wtf", "getUserIcon" + platform.getDb().getUserIcon());
                Log.e("wtf", "unionid" + platform.getDb().get("unionid"));
                userName = platform.getDb().getUserName();
                userIcon = platform.getDb().getUserIcon();
                appId =platform.getDb().get("unionid");

                loginBinding(type, appId, userName, userIcon);

                break;
            case MSG_ERROR:
                // An error shows a long toast with the throwable's message; nothing is sent to the
                // server.
                Throwable throwable = (Throwable) msg.obj;
                ToastUtil.showLong("登录失败:" + throwable.getMessage());
                throwable.printStackTrace();
                break;
        }

        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

    /**
     * 绑定第三方账户
     *
     * @param appType    第三方账号类型(QQ,WEIXIN);
     * @param appId      第三方账号id;
     * @param cusName    客户名称;
     * @param cusHeadImg 用户头像;
     */
    private void loginBinding(final String appType, final String appId, final String cusName, final String cusHeadImg) {
        // Signs appType, appId, cusName, avatar and the fixed from value "1"; the same values are
        // also passed to the model in its argument order, so adding a parameter means changing
        // both places.
        mView.showLoadingView();
        //获取签名
        ParameterUtils.resetParams();
        ParameterUtils.putParams("appType", appType);
        ParameterUtils.putParams("appId", appId);
        ParameterUtils.putParams("cusName", cusName);
        ParameterUtils.putParams("avatar", cusHeadImg);
        ParameterUtils.putParams("from","1");
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();

        addSubscription(loginModel.loginBinding(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap), paramsMap.get(Constant.TIME_STAMP), appType, appId, cusName, cusHeadImg,"1").subscribe(entity -> {
            mView.showContentView();
            // Three outcomes: a failed response goes to onLoginWithFailure; a success whose entity
            // has a non-null userKeyWord goes to onLoginBindingUser; any other success, including
            // a null entity, goes to onLoginWithSuccess with the account type.
            if (!entity.isSuccess()) {
                mView.onLoginWithFailure(entity);
            } else if (entity.getEntity() != null && entity.getEntity().getUserKeyWord() != null) {
                // A third-party account bound to no user yet: its key and status, to complete the
                // information.
                mView.onLoginBindingUser(entity);
            } else {
                mView.onLoginWithSuccess(entity,appType);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                mView.showDataError("第三方登录异常:" + e.getMessage());
                mView.showContentView();
                Log.e("zqerror","第三方登录异常:"+e.getMessage());
            }
        }));
    }

    /**
     * 用上次授权得到的信息重新绑定第三方账户
     */
    public void tryLoginBinding() {
        // Uses the fields saved by the last handled MSG_COMPLETE and the type set by the last
        // loginWith; before any completion the id, name and icon are null.
        loginBinding(type, appId, userName, userIcon);
    }

    /**
     * Queries the third-party sign status with an empty parameter set and no loading view; the
     * view gets the entity only when the response succeeds with a non-null entity, otherwise the
     * message is shown as an error.
     */
    public void ThirdPartySign() {
        //获取签名
        ParameterUtils.resetParams();
        ParameterUtils.noParams();
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();

        addSubscription(loginModel.thirdPartySign(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap), paramsMap.get(Constant.TIME_STAMP)).subscribe(new Consumer<JudgeThirdPartySignEntity>() {
            @Override
            public void accept(JudgeThirdPartySignEntity entity) throws Exception {
                if (entity.isSuccess() && entity.getEntity() != null) {
                    mView.thridPartySign(entity);
                } else {
                    mView.showDataError(entity.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

    }

    /**
     * 刷脸登录成功后进行脸部信息绑定
     *
     * @param sessionId
     * @param token
     */
    @Override
    public void bindingFaceId(String sessionId, String token) {
        mView.showLoadingView();
        //获取签名
        ParameterUtils.resetParams();
        // The signed keys are sessionId and facetoken, spelled exactly this way, and the sign is
        // computed over these names.
        ParameterUtils.putParams("sessionId", sessionId);
        ParameterUtils.putParams("facetoken", token);
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();

        addSubscription(loginModel.bindingFaceId(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap), paramsMap.get(Constant.TIME_STAMP), sessionId, token).subscribe(new Consumer<PublicEntity>() {
            @Override
            public void accept(PublicEntity entity) throws Exception {
                // The loading view is cleared on both branches; a failed response shows the
                // server's message, while a thrown error shows a fixed text.
                if (entity.isSuccess()) {
                    mView.showContentView();
                    mView.onFaceBindingSuccess(entity);
                } else {
                    mView.showDataError(entity.getMessage());
                    mView.showContentView();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                mView.showDataError("绑定失败");
                Log.e("zqerror","绑定异常:"+e.getMessage());
                mView.showContentView();
            }
        }));

    }

}
