package com.talrivel.newdemo.app;

import android.content.Context;

import java.io.File;

/**
 * The host's setup of {@link DemoApplication} under Robolectric, which picks a class named
 * Test&lt;application&gt; for every test: the host gives the application no native library folder,
 * which Fresco's loader reads, so one is set before the unchanged onCreate runs.
 */
public class TestDemoApplication extends DemoApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        File libs = new File(base.getFilesDir().getParentFile(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
    }
}
