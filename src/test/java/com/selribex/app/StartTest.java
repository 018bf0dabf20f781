package com.selribex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.system.LoginActivity;
import com.selribex.app.utils.LocalData;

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

    private AppDriver startAtLogin() {
        // what a fresh process starts with (the tests share one)
        LocalData.setIsLogin(true);
        AppDriver app = new AppDriver(System.out);
        app.launch();
        app.click("tv_next");
        app.waitFor(3);
        assertTrue(app.current() instanceof LoginActivity);
        return app;
    }

    @Test
    public void startReachesHomeFilledFromTheBackend() {
        AppDriver app = startAtLogin();
        app.type("et_phone", BackendServer.DEMO_MOBILE);
        app.type("et_pwd", BackendServer.DEMO_PASSWORD);
        app.click("tv_login");
        app.waitFor(3);
        assertTrue(app.current() instanceof HomeActivity);
        assertEquals("新用户首笔刷卡享手续费减免", ((TextView) app.find("tv_info2")).getText().toString());
        app.click("tab_mine");
        assertEquals("138****0000", ((TextView) app.find("tv_phone")).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        AppDriver app = startAtLogin();
        app.type("et_phone", BackendServer.DEMO_MOBILE);
        app.type("et_pwd", "wrong-pass1");
        app.click("tv_login");
        app.waitFor(1);
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
