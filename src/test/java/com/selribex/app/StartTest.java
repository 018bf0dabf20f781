package com.selribex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selribex.app.ui.system.LoginActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The start: welcome screen, home, and (with no session yet) the login that leads back home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void startReachesHomeFilledFromTheBackend() throws Exception {
        AppDriver app = AccountSteps.loggedIn(BackendServer.DEMO_MOBILE, BackendServer.DEMO_PASSWORD);
        assertTrue(app.waitUntil(() -> app.current().findViewById(R.id.tv_info2) != null, 10));
        assertEquals("新用户首笔刷卡享手续费减免", ((TextView) app.find("tv_info2")).getText().toString());
        app.click("tab_mine");
        assertEquals("138****0000", ((TextView) app.find("tv_phone")).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        AppDriver app = AccountSteps.atLogin();
        app.type("et_phone", BackendServer.DEMO_MOBILE);
        app.type("et_pwd", "wrong-pass1");
        app.click("tv_login");
        assertTrue(app.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertTrue(app.current() instanceof LoginActivity);
    }
}
