package com.selribex.app.ui.system;

import static com.selribex.app.AccountSteps.PASSWORD;
import static com.selribex.app.AccountSteps.pause;
import static com.selribex.app.AccountSteps.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.selribex.app.AccountSteps;
import com.selribex.app.AppDriver;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.policy.SafetyActivity;
import com.selribex.app.ui.system.rewrite.FindPwdActivity;
import com.selribex.app.ui.system.rewrite.SetPwdActivity;
import com.umeng.socialize.UMShareAPI;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Find, reset, change and set the login password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PasswordJobsTest {
    private static final String NEW_PASSWORD = "new12345";

    private static boolean logsIn(String mobile, String password) {
        return DataManager.login(mobile, password).blockingFirst().getRespData() != null;
    }

    private static void requestCode(AppDriver app, String mobile) throws Exception {
        pause(app);
        app.click("tv_getcode");
        app.slide(true);
        assertTrue(app.waitUntil(() -> BackendServer.get().lastCode(mobile) != null, 5));
        app.waitFor(0.5);
        tip();
    }

    private static void typePasswords(AppDriver app, String first, String second, String click) {
        app.type("et_pwd", first);
        app.type("et_pwdAg", second);
        pause(app);
        app.click(click);
        app.waitFor(0.5);
    }

    @Test
    public void findsAForgottenPasswordBySms() throws Exception {
        String mobile = AccountSteps.newAccount();
        AppDriver app = AccountSteps.atLogin();
        app.click("tv_forget");
        assertTrue(app.current() instanceof FindPwdActivity);
        app.type("et_phone", mobile);
        requestCode(app, mobile);
        app.type("et_code", BackendServer.get().lastCode(mobile).equals("000000") ? "111111" : "000000");
        typePasswords(app, NEW_PASSWORD, NEW_PASSWORD, "tv_ok");
        assertEquals("验证码错误", tip());
        app.type("et_code", BackendServer.get().lastCode(mobile));
        typePasswords(app, NEW_PASSWORD, "new12346", "tv_ok");
        assertEquals("密码输入不一致", tip());
        typePasswords(app, NEW_PASSWORD, NEW_PASSWORD, "tv_ok");
        assertTrue(app.waitUntil(() -> app.current() instanceof LoginActivity, 5));
        assertEquals("找回密码成功", tip());
        assertTrue(logsIn(mobile, NEW_PASSWORD));
    }

    @Test
    public void resetsItBySmsCode() throws Exception {
        String mobile = AccountSteps.newAccount();
        AppDriver app = new AppDriver(System.out);
        app.start(new Intent(RuntimeEnvironment.getApplication(), ResetPwdCodeActivity.class));
        app.type("et_phone", mobile);
        requestCode(app, mobile);
        app.type("et_code", BackendServer.get().lastCode(mobile));
        pause(app);
        app.click("tv_next");
        assertTrue(app.waitUntil(() -> app.current() instanceof ResetPwdActivity, 5));
        typePasswords(app, "1234567890", "1234567890", "tv_go");
        assertEquals("请设置8-14位非纯数字密码", tip());
        typePasswords(app, NEW_PASSWORD, NEW_PASSWORD, "tv_go");
        assertTrue(app.waitUntil(() -> app.current() instanceof LoginActivity, 5));
        assertEquals("修改密码成功", tip());
        assertTrue(logsIn(mobile, NEW_PASSWORD));
    }

    @Test
    public void changesItKnowingTheOldOne() throws Exception {
        String mobile = AccountSteps.newAccount();
        AppDriver app = AccountSteps.loggedIn(mobile, PASSWORD);
        app.click("tab_mine");
        app.click("iv_setting");
        app.click("tv_safe");
        app.click("rl_pwd");
        app.click("tv_reset");
        app.type("et_old_pwd", "wrong-pass1");
        app.type("et_pwd", NEW_PASSWORD);
        app.type("et_new_pwd", NEW_PASSWORD);
        app.click("tv_ok");
        app.waitFor(0.5);
        assertEquals("原密码错误", tip());
        app.type("et_old_pwd", PASSWORD);
        app.click("tv_ok");
        assertTrue(app.waitUntil(() -> app.current() instanceof LoginActivity, 5));
        assertEquals("修改密码成功", tip());
        assertTrue(logsIn(mobile, NEW_PASSWORD));

        app.type("et_pwd", NEW_PASSWORD);
        app.click("tv_login");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 10));
        app.start(new Intent(RuntimeEnvironment.getApplication(), OldPwdActivity.class));
        app.click("tv_next");
        assertEquals("请输入原密码", tip());
        app.type("et_pwd", NEW_PASSWORD);
        pause(app);
        app.click("tv_next");
        assertTrue(app.waitUntil(() -> app.current() instanceof ResetPwdActivity, 5));
        typePasswords(app, PASSWORD, PASSWORD, "tv_go");
        assertTrue(app.waitUntil(() -> app.current() instanceof LoginActivity, 5));
        assertTrue(logsIn(mobile, PASSWORD));
    }

    @Test
    public void setsOneOnAWeChatAccount() throws Exception {
        UMShareAPI.profile.put("openid", "wx-password-" + System.nanoTime());
        AppDriver app = AccountSteps.atLogin();
        app.click("tv_regist");
        assertTrue(app.waitUntil(() -> ((TextView) app.find("tv_rule")).getText().toString().contains("《隐私政策》"), 5));
        app.click("iv_check");
        app.click("tv_confirm");
        app.click("tv_register");
        assertTrue(app.waitForHome());
        app.click("tab_mine");
        app.click("iv_setting");
        app.click("tv_safe");
        assertEquals("去设置", ((TextView) app.find("tv_set")).getText().toString());
        app.click("rl_pwd");
        assertTrue(app.current() instanceof SetPwdActivity);
        app.type("et_pwd", NEW_PASSWORD);
        app.type("et_new_pwd", "new12346");
        app.click("tv_ok");
        assertEquals("密码输入不一致", tip());
        app.type("et_new_pwd", NEW_PASSWORD);
        app.click("tv_ok");
        assertTrue(app.waitUntil(() -> app.current() instanceof SafetyActivity, 5));
        assertEquals("设置密码成功", tip());
        assertEquals("", ((TextView) app.find("tv_set")).getText().toString());
    }
}
