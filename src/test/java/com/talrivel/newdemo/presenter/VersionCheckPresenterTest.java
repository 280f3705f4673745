/*
 * Asks VersionCheckPresenter for the current release against a stub server. It then starts
 * UpdateService with the offered package URL and waits for the file in the app's external files
 * directory. The recording view keeps either the answer or the error message, and the wait ends on
 * whichever arrives first. The assertions then require the answer.
 */
package com.talrivel.newdemo.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.contract.VersionCheckContract;
import com.talrivel.newdemo.entity.VersionCheckEntity;
import com.talrivel.newdemo.service.UpdateService;
import com.talrivel.newdemo.stubserver.DemoServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckPresenterTest {

    private DemoServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps only the last success and the last error, and every other callback does nothing.
     */
    static class View implements VersionCheckContract.View {
        VersionCheckEntity entity;
        String error;

        @Override public void showLoadingView() { }
        @Override public void showContentView() { }
        @Override public void showRetryView() { }
        @Override public void showEmptyView(String msg) { }
        @Override public void showNetErrorView() { }
        @Override public void showDataSuccess(VersionCheckEntity data) { entity = data; }
        @Override public void showDataError(String msg) { error = msg; }
        @Override public void applyResult() { }
        @Override public void setAdapter() { }
    }

    /** The check answers the newest seeded release, and UpdateService fetches its package. */
    @Test
    public void newestReleaseIsOfferedAndItsPackageDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VersionCheckPresenter presenter = new VersionCheckPresenter(app);
        View view = new View();
        presenter.attachView(view, app);
        presenter.checkVersion();
        // The wait ends on either outcome. An error leaves entity null, so the next line throws.
        TestSupport.waitFor(() -> view.entity != null || view.error != null);
        assertEquals("1.2.0", view.entity.getEntity().getAnVersion());
        // The offered release is not mandatory: isMust is off.
        assertEquals("off", view.entity.getEntity().getIsMust());

        // The service receives the URL from the answer as its downloadUrl extra.
        Intent intent = new Intent(app, UpdateService.class).putExtra("downloadUrl", view.entity.getEntity().getAnUrl());
        // Creates the service, then delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        File apk = new File(app.getExternalFilesDir(null), UpdateService.APK_NAME);
        TestSupport.waitFor(apk::isFile);
        // The package body is read as UTF-8 text and must match the seeded content exactly.
        assertEquals("newdemo 1.2.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // The offered URL points at the stub server.
        assertTrue(view.entity.getEntity().getAnUrl().startsWith(server.url()));
    }
}
