package com.selribex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.system.LoginActivity;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

import java.time.Duration;

import backend.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account tests do over and over: reach the login, make an account, pass the slider, read a tip. */
public final class AccountSteps {
    public static final String PASSWORD = "pass1234";
    private static int accounts;

    private AccountSteps() {
    }

    /** The start up to the login screen (there is no session yet). */
    public static AppDriver atLogin() throws Exception {
        AppDriver app = new AppDriver(System.out);
        app.launch();
        app.click("tv_next");
        assertTrue(app.waitUntil(() -> app.current() instanceof LoginActivity, 10));
        // the home screen's calls, made before the login opened, end one after another
        app.waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5);
        app.waitFor(1);
        tip();
        return app;
    }

    /** The start, then a phone login into home. */
    public static AppDriver loggedIn(String mobile, String password) throws Exception {
        AppDriver app = atLogin();
        app.type("et_phone", mobile);
        app.type("et_pwd", password);
        app.click("tv_login");
        // as a person waits for Home to show the merchant's data before going on
        assertTrue(app.waitForHome());
        return app;
    }

    /** A number that no account and no code has yet, so a test that runs again starts clean. */
    public static String newMobile() {
        return String.format("1370000%04d", ++accounts);
    }

    /** A new phone account with PASSWORD, made through the backend calls the register screen makes. */
    public static String newAccount() {
        AppDriver.backend();
        String mobile = newMobile();
        DataManager.getRegistCode(mobile).blockingFirst();
        DataManager.regist(mobile, BackendServer.get().lastCode(mobile), PASSWORD).blockingFirst();
        return mobile;
    }

    /** Lets more than the half second pass that a screen's AntiShake takes for a double tap. */
    public static void pause(AppDriver app) {
        app.waitFor(0.6);
    }

    /**
     * The latest tip, once one has come (one that answers a call to the backend may still be on its
     * way, for up to ten seconds); then lets the two seconds pass in which ToastUtil drops the next one.
     */
    public static String tip() {
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            java.util.concurrent.locks.LockSupport.parkNanos(20000000);
        }
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        return text;
    }

    public static String pref(String key) {
        return String.valueOf(SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), key, ""));
    }
}
