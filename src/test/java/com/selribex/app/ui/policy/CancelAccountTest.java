package com.selribex.app.ui.policy;

import static com.selribex.app.SignedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.security.rp.RPSDK;
import com.selribex.app.AppDriver;
import com.selribex.app.SignedIn;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.ui.dialog.policy.NoticeRuleTipDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.system.LoginActivity;
import com.selribex.app.utils.LocalData;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Cancelling the account: the cancel page hands on to the identity check, which ends at the login or on a failure screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CancelAccountTest {

    @After
    public void passAgain() {
        RPSDK.answer(RPSDK.AUDIT.AUDIT_PASS, "0");
    }

    /** A new merchant whose identity is verified, at Home. */
    private static AppDriver verifiedAtHome(String mobile) {
        AppDriver app = SignedIn.atHome(mobile);
        assertTrue(app.waitUntil(() -> app.dialog() instanceof NoticeRuleTipDialog, 10));
        app.click("tv_confirm");
        DataManager.saveUserInfo("330106199202022345", "李四", "浙江省杭州市", "1").blockingFirst();
        return app;
    }

    /** Safety settings, the cancel link; the page first asks for the user, as the cancel page does. */
    private static void toCancelPage(AppDriver app) throws Exception {
        app.waitFor(0.5); // a second tap within half a second is taken for a double tap
        app.click("tab_mine");
        app.click("iv_setting");
        app.click("tv_safe");
        app.click("tv_cancel");
        assertEquals(ApiConstants.URL_CANCEL, shadowOf((WebView) app.find("web_view")).getLastLoadedUrl());
        app.js("getUserInfo");
        assertTrue(app.waitUntil(() -> !LocalData.getUserParams().getIdno().isEmpty(), 10));
    }

    @Test
    public void faceCheckedCancelEndsAtTheLogin() throws Exception {
        String mobile = SignedIn.newAccount();
        AppDriver app = verifiedAtHome(mobile);
        toCancelPage(app);
        app.js("cancelVerify");
        assertTrue(app.current() instanceof CancelVerifyActivity);
        assertEquals("李四", text(app, "tv_name"));
        assertEquals("330***********2345", text(app, "tv_idno"));
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(app, "tv_phone"));
        app.click("tv_next");
        assertTrue(app.waitUntil(() -> app.current() instanceof CancelSuccessActivity && "账号注销成功".equals(text(app, "tv_status")), 10));
        app.click("tv_next");
        assertTrue(app.current() instanceof LoginActivity);
        try {
            DataManager.login(mobile, SignedIn.PASSWORD).blockingFirst();
            fail();
        } catch (RuntimeException gone) {
            assertEquals("该手机号尚未注册", gone.getMessage());
        }
    }

    @Test
    public void failedChecksAndRefusalsKeepTheAccount() throws Exception {
        String mobile = SignedIn.newAccount();
        AppDriver app = verifiedAtHome(mobile);
        // the page finds the account can't go now
        toCancelPage(app);
        app.js("cancelError");
        assertTrue(app.current() instanceof CancelErrorActivity);
        app.click("tv_back");
        assertTrue(app.current() instanceof HomeActivity);
        // the face check fails, then a retry passes it below the score mark
        RPSDK.answer(RPSDK.AUDIT.AUDIT_FAIL, "0");
        toCancelPage(app);
        app.js("cancelVerify");
        app.click("tv_next");
        assertTrue(app.waitUntil(() -> app.current() instanceof CancelFailActivity, 10));
        Activity failed = app.current();
        RPSDK.answer(RPSDK.AUDIT.AUDIT_PASS, "0");
        BackendServer.get().faceCheck(mobile, "70", false);
        app.click("tv_try");
        assertTrue(app.waitUntil(() -> app.current() instanceof CancelFailActivity && app.current() != failed, 10));
        // without a passed check the stand-in refuses the cancel; leaving goes home, not to the login
        app.start(new Intent(RuntimeEnvironment.getApplication(), CancelSuccessActivity.class));
        assertTrue(app.waitUntil(() -> "账号注销失败".equals(text(app, "tv_status")), 10));
        app.click("tv_next");
        assertTrue(app.current() instanceof HomeActivity);
        assertEquals(mobile, DataManager.getUserInfo().blockingFirst().getRespData().getMobile());
    }
}
