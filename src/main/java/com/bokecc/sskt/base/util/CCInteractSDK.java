/*
 * Keeps one process-wide SDK object created by init. The object holds a weak reference to the
 * context and the logOut flag, and it initializes the HTTP helper when it is made. getInstance
 * returns null until init has run.
 */
package com.bokecc.sskt.base.util;

import android.content.Context;

import com.bokecc.sskt.base.OkhttpNet.OKHttpUtil;
import com.bokecc.sskt.base.exception.InitializeException;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

public class CCInteractSDK {
    private static CCInteractSDK instance;
    /**
     * Weak, so the SDK does not keep the context alive; getContext returns null once the context
     * has been collected.
     */
    private WeakReference<Context> contextRef;
    private boolean logOut;

    /**
     * A null id falls back to the fixed string in the else branch.
     */
    public void setCrashListen(Context context,String bugly_appID) {
        if (bugly_appID != null) {
            CrashReport.initCrashReport(context, bugly_appID, true);
        } else {
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true);
        }
    }

    private CCInteractSDK(Context context, boolean logOut) {
        contextRef = new WeakReference<Context>(context);
        this.logOut = logOut;

        OKHttpUtil.init();
    }

    /**
     * Double-checked creation. A repeated call keeps the first instance and its arguments, and
     * prints the stack trace of an exception instead of throwing it.
     */
    public static void init(Context context, boolean logOut) {
        if (instance == null) {
            synchronized (CCInteractSDK.class) {
                if (instance == null) {
                    instance = new CCInteractSDK(context, logOut);
                } else {
                    try {
                        throw new InitializeException("多次调用init()进行初始化操作");
                    } catch (InitializeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                throw new InitializeException("多次调用init()进行初始化操作");
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }

    }

    public static CCInteractSDK getInstance() {
        return instance;
    }

    public Context getContext() {
        if (contextRef == null) {
            return null;
        }
        return contextRef.get();
    }

    public boolean isLogOut() {
        return logOut;
    }
}
