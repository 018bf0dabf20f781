package com.selribex.app.ui.system;

import static com.selribex.app.AccountSteps.pause;
import static com.selribex.app.AccountSteps.pref;
import static com.selribex.app.AccountSteps.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.selribex.app.AccountSteps;
import com.selribex.app.AppDriver;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.dialog.system.PromptBouncedDialog;
import com.selribex.app.ui.dialog.system.SlideDialog;
import com.selribex.app.ui.dialog.system.WxDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Log in with phone + password (the slider after a failed try) and with WeChat; WeChat register. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginActivityTest {
    private final Map<String, String> profile = new HashMap<>(UMShareAPI.profile);

    @After
    public void restoreTheWeChatProfile() {
        UMShareAPI.profile.putAll(profile);
    }

    @Test
    public void afterAFailedTryTheSliderComesFirst() throws Exception {
        AppDriver app = AccountSteps.atLogin();
        app.type("et_phone", BackendServer.DEMO_MOBILE);
        app.type("et_pwd", "wrong-pass1");
        app.click("tv_login");
        app.waitFor(1);
        assertEquals("账号或密码错误", tip());
        app.type("et_pwd", BackendServer.DEMO_PASSWORD);
        pause(app);
        app.click("tv_login");
        assertTrue(app.dialog() instanceof SlideDialog);
        app.slide(true);
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 10));
        assertEquals("1", pref("login_method"));
        assertEquals(BackendServer.DEMO_PASSWORD, pref("pwd"));
    }

    @Test
    public void theChecksShowTheirTips() throws Exception {
        AppDriver app = AccountSteps.atLogin();
        String[][] cases = {{"", "abc12345", "请输入手机号"}, {"1380000000", "abc12345", "手机号格式不正确"},
                {BackendServer.DEMO_MOBILE, "", "请输入密码"}, {"13899999999", "abc12345", "该手机号尚未注册"}};
        for (String[] c : cases) {
            app.type("et_phone", c[0]);
            app.type("et_pwd", c[1]);
            pause(app);
            app.click("tv_login");
            app.waitFor(0.5);
            assertEquals(c[2], tip());
        }
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void logsInWithWeChatOnceRegistered() throws Exception {
        String openid = "wx-login-test-" + System.nanoTime();
        UMShareAPI.profile.put("openid", openid);
        AppDriver app = AccountSteps.atLogin();
        app.click("img_wx_login");
        assertTrue(app.waitUntil(() -> app.dialog() instanceof PromptBouncedDialog, 5));
        assertEquals("该账号尚未注册", ((TextView) app.find("tv_title")).getText().toString());
        app.click("tv_cancel");

        DataManager.WxRegist(openid, "wx-unionid-1", "微信用户", "男", "杭州", "浙江", "中国", "").blockingFirst();
        app.type("et_phone", BackendServer.DEMO_MOBILE);
        pause(app);
        app.click("img_wx_login");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 10));
        assertEquals("2", pref("login_method"));
        assertEquals(openid, pref("openid"));
        assertEquals("", pref("mobile"));
    }

    @Test
    public void registersWithWeChat() throws Exception {
        String openid = "wx-register-test-" + System.nanoTime();
        UMShareAPI.profile.put("openid", openid);
        AppDriver app = AccountSteps.atLogin();
        app.click("tv_regist");
        assertTrue(app.current() instanceof WxRegisterActivity);
        app.click("tv_register");
        assertEquals("请先同意《用户使用协议》哦", tip());
        assertTrue(app.waitUntil(() -> ((TextView) app.find("tv_rule")).getText().toString().contains("《隐私政策》"), 5));
        app.click("iv_check");
        app.click("tv_confirm");
        app.click("tv_register");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 10));
        assertEquals("2", pref("login_method"));
        assertEquals(openid, pref("openid"));
    }

    @Test
    public void theWeChatLoginScreenLogsInOnceRegistered() throws Exception {
        String openid = "wx-screen-test-" + System.nanoTime();
        UMShareAPI.profile.put("openid", openid);
        AppDriver app = new AppDriver(System.out);
        AppDriver.backend();
        app.start(new Intent(RuntimeEnvironment.getApplication(), WxLoginActivity.class));
        app.click("tv_login");
        assertTrue(app.waitUntil(() -> app.dialog() instanceof WxDialog, 5));
        assertEquals("该账号尚未注册", ((TextView) app.find("tv_title")).getText().toString());
        assertEquals("我要注册", ((TextView) app.find("tv_sure")).getText().toString());
        app.click("tv_cancel");
        DataManager.WxRegist(openid, "wx-unionid-1", "微信用户", "男", "杭州", "浙江", "中国", "").blockingFirst();
        app.click("tv_login");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 10));
        assertEquals(openid, pref("openid"));
    }
}
