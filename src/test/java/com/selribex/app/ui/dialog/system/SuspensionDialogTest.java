package com.selribex.app.ui.dialog.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selribex.app.AppDriver;
import com.selribex.app.ui.fragment.HomeFeedTest;
import com.selribex.app.ui.system.WebViewActivity;
import com.selribex.app.ui.trade.CodeSuccessActivity;
import com.selribex.app.ui.trade.SwipSuccessActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The floating adverts the success screens show: the one the backend marks as floating, opened or closed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SuspensionDialogTest {

    @Test
    public void floatingAdvertsOpenTheirPageOrClose() {
        AppDriver app = HomeFeedTest.atHome();
        app.start(new Intent(app.current(), SwipSuccessActivity.class));
        assertTrue(app.waitUntil(() -> app.dialog() instanceof SKSuspensionDialog, 10));
        app.click("iv_img");
        assertTrue(app.current() instanceof WebViewActivity);
        assertEquals(BackendServer.start() + "h5/act2.html", app.current().getIntent().getStringExtra("load_url"));

        app.start(new Intent(app.current(), CodeSuccessActivity.class));
        assertTrue(app.waitUntil(() -> app.dialog() instanceof SuspensionDialog, 10));
        SuspensionDialog floating = (SuspensionDialog) app.dialog();
        app.click("iv_close");
        assertFalse(floating.isShowing());
        assertTrue(app.current() instanceof CodeSuccessActivity);
    }
}
