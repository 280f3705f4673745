package com.talrivel.newdemo.course96k.download.greendao;

import android.content.Context;

import com.talrivel.newdemo.app.DemoApplication;

/**
 * Holds the downloads database ("download.db", opened through DaoMaster.DevOpenHelper on the
 * application context) and hands out sessions on it.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "download.db";

    private static GreenDaoManager instance;

    private final Context context;
    private final DaoMaster daoMaster;

    private GreenDaoManager(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoMaster = new DaoMaster(helper.getWritableDb());
    }

    /** The manager of the running application (made anew when the application instance changes). */
    public static synchronized GreenDaoManager getInstance() {
        Context app = DemoApplication.getAppContext();
        if (instance == null || instance.context != app) {
            instance = new GreenDaoManager(app);
        }
        return instance;
    }

    /** A new session on the database. */
    public DaoSession getNewSession() {
        return daoMaster.newSession();
    }
}
