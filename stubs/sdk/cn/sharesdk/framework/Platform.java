// Stand-in for ShareSDK (cn.sharesdk): a sign-in platform. There is no client app here: it
// authorises as the account that the system property newdemo.share.account names, written
// "openid|name|iconUrl"; with none set the client counts as missing and authorize() reports an
// error.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    static final String ACCOUNT_PROPERTY = "newdemo.share.account";

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    private static String account() {
        String account = System.getProperty(ACCOUNT_PROPERTY);
        return account == null || account.trim().isEmpty() ? null : account.trim();
    }

    /** Whether the platform's client is there: here, whether an account is set. */
    public boolean isClientValid() {
        return account() != null;
    }

    /** Single sign-on switch; the stand-in has no client to sign on through, so it is only noted. */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Authorises as the set account and reports to the listener, on the calling thread. */
    public void authorize() {
        String account = account();
        if (account == null) {
            if (listener != null) {
                listener.onError(this, ACTION_AUTHORIZING,
                        new IllegalStateException(getName() + " client is not installed"));
            }
            return;
        }
        String[] parts = account.split("\\|", -1);
        String openId = parts[0];
        String name = parts.length > 1 ? parts[1] : "";
        String icon = parts.length > 2 ? parts[2] : "";
        db.put("userID", openId);
        db.put("unionid", openId);
        db.put("nickname", name);
        db.put("icon", icon);
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", openId);
        user.put("unionid", openId);
        user.put("nickname", name);
        user.put("headimgurl", icon);
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, user);
        }
    }
}
