package com.talrivel.newdemo.binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talrivel.newdemo.service.DownloadService;

/**
 * Binds the app to {@link DownloadService} once (the first {@link #getInstance(Context)}) and hands
 * out the bound service; {@link #stopService()} unbinds and stops it.
 */
public class DownloadBinder {

    private static DownloadBinder instance;

    private final Context appContext;
    private DownloadService downloadService;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = ((DownloadService.DownloadServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }
    };

    private DownloadBinder(Context context) {
        appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, DownloadService.class);
        appContext.startService(intent);
        appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public static synchronized DownloadBinder getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadBinder(context);
        }
        return instance;
    }

    /** The bound service; null until the binding has connected. */
    public DownloadService getDownloadService() {
        return downloadService;
    }

    /** Unbinds from the download service and stops it; the next getInstance binds again. */
    public void stopService() {
        synchronized (DownloadBinder.class) {
            appContext.unbindService(connection);
            appContext.stopService(new Intent(appContext, DownloadService.class));
            downloadService = null;
            instance = null;
        }
    }
}
