package com.talrivel.newdemo.course96k.download.greendao;

import android.content.Context;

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
        Context app = appContext();
        if (instance == null || instance.context != app) {
            instance = new GreenDaoManager(app);
        }
        return instance;
    }

    /**
     * DemoApplication.getAppContext(), called by name: DemoApplication imports the generated EventBus
     * index, which names nearly every screen, so this class cannot name DemoApplication until they
     * all compile. Once they do, the call can be written directly.
     */
    private static Context appContext() {
        try {
            return (Context) Class.forName("com.talrivel.newdemo.app.DemoApplication")
                    .getMethod("getAppContext").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("DemoApplication.getAppContext", e);
        }
    }

    /** A new session on the database. */
    public DaoSession getNewSession() {
        return daoMaster.newSession();
    }
}
