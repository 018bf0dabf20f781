package com.selribex.app.ui.dialog.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.selribex.app.AccountSteps;
import com.selribex.app.AppDriver;
import com.selribex.app.ui.system.LoginActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The update the backend offers at the start: a forced one can't be closed; its .apk is fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateDialogTest {

    @After
    public void withdrawTheRelease() {
        BackendServer.get().release(null, false);
    }

    private static AppDriver startWithRelease(boolean force) throws Exception {
        AppDriver app = new AppDriver(System.out);
        AppDriver.backend();
        BackendServer.get().release("2.0.0", force);
        app.launch();
        app.click("tv_next");
        assertTrue(app.waitUntil(() -> app.dialog() instanceof UpdateDialog, 5));
        assertEquals("发现新版本 2.0.0", ((android.widget.TextView) app.find("tv_content")).getText().toString());
        return app;
    }

    @Test
    public void aForcedUpdateStaysAndFetchesTheNewApk() throws Exception {
        AppDriver app = startWithRelease(true);
        assertEquals(View.GONE, app.find("iv_close").getVisibility());
        app.back();
        assertTrue(app.dialog() instanceof UpdateDialog);
        app.click("tv_ok");
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertTrue(app.waitUntil(() -> apk.length() == "app release 2.0.0".length(), 5));
        assertEquals("app release 2.0.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anOptionalUpdateClosesAndTheStartGoesOn() throws Exception {
        AppDriver app = startWithRelease(false);
        app.click("iv_close");
        assertTrue(app.waitUntil(() -> app.current() instanceof LoginActivity, 10));
    }
}
