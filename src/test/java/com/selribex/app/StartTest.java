package com.selribex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.selribex.app.ui.system.LoginActivity;

import backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void theBackgroundTipsThreadEndsAfterTheTip() throws Exception {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(new ArrayList<>()); // neither this app, home nor the lock screen in front
        Robolectric.buildActivity(LoginActivity.class).setup().pause().stop();
        Thread tipThread = null;
        for (int i = 0; tipThread == null && i < 50; i++, Thread.sleep(100)) {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                String stack = Arrays.toString(thread.getValue());
                if (stack.contains("BaseActivity.lambda$onStop") && stack.contains("Looper.loop")) tipThread = thread.getKey();
            }
        }
        assertNotNull(tipThread);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tipThread.join(3000);
        assertFalse(tipThread.isAlive());
    }
}
