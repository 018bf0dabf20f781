package com.selribex.app.ui.system;

import static com.selribex.app.AccountSteps.pause;
import static com.selribex.app.AccountSteps.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.selribex.app.AccountSteps;
import com.selribex.app.AppDriver;
import com.selribex.app.ui.dialog.policy.RegistRuleDisAgreeTipDialog;
import com.selribex.app.ui.dialog.system.SlideDialog;
import com.selribex.app.ui.index.HomeActivity;

import java.time.Duration;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Register with phone + SMS code: rules, slider, countdown, the checks, then the automatic login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegistActivityTest {

    private AppDriver atRegister() throws Exception {
        AppDriver app = AccountSteps.atLogin();
        app.click("tv_regist");
        app.click("tv_phone_register");
        assertTrue(app.current() instanceof RegistActivity);
        assertTrue(app.waitUntil(() -> ((TextView) app.find("tv_rule")).getText().toString().contains("《隐私政策》"), 5));
        return app;
    }

    private void agree(AppDriver app) {
        pause(app);
        app.click("iv_check");
        assertEquals("用户隐私政策", ((TextView) app.find("tv_title")).getText().toString());
        app.click("tv_confirm");
    }

    @Test
    public void registersBehindTheSliderAndLogsIntoHome() throws Exception {
        AppDriver app = atRegister();
        agree(app);
        String mobile = AccountSteps.newMobile();
        app.type("et_phone", mobile);
        pause(app);
        app.click("tv_getcode");
        assertTrue(app.dialog() instanceof SlideDialog);
        app.slide(true);
        assertTrue(app.waitUntil(() -> BackendServer.get().lastCode(mobile) != null, 5));
        app.waitFor(0.5);
        assertEquals("发送验证码成功", tip());
        TextView getCode = (TextView) app.find("tv_getcode");
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        app.type("et_code", BackendServer.get().lastCode(mobile));
        app.type("et_pwd", AccountSteps.PASSWORD);
        app.type("et_pwdAg", AccountSteps.PASSWORD);
        pause(app);
        app.click("tv_regist");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 10));
        assertEquals(mobile, AccountSteps.pref("mobile"));
        assertFalse(AccountSteps.pref("lkey").isEmpty());
    }

    @Test
    public void theChecksShowTheirTipsAndSendNothing() throws Exception {
        AppDriver app = atRegister();
        pause(app);
        app.click("tv_regist");
        assertEquals("请先同意《用户使用协议》哦", tip());
        agree(app);
        pause(app);
        app.click("tv_regist");
        assertEquals("请先获取验证码", tip());

        String mobile = AccountSteps.newMobile();
        app.type("et_phone", mobile);
        pause(app);
        app.click("tv_getcode");
        app.slide(false);
        assertTrue(app.dialog() instanceof SlideDialog);
        assertNull(BackendServer.get().lastCode(mobile));
        app.slide(true);
        assertTrue(app.waitUntil(() -> BackendServer.get().lastCode(mobile) != null, 5));
        app.waitFor(0.5);
        tip();

        String[][] cases = {
                {"1391111 003", "123456", "abc12345", "abc12345", "手机号格式不正确"},
                {mobile, "", "abc12345", "abc12345", "请输入验证码"},
                {mobile, "123456", "abc12345", "", "请确认密码"},
                {mobile, "123456", "12345678", "12345678", "请设置8-14位非纯数字密码"},
                {mobile, "123456", "abc1234", "abc1234", "请设置8-14位非纯数字密码"},
                {mobile, "123456", "abc12345", "abc12346", "密码输入不一致"},
                {mobile, "000000".equals(BackendServer.get().lastCode(mobile)) ? "111111" : "000000", "abc12345", "abc12345", "验证码错误"},
        };
        for (String[] c : cases) {
            app.type("et_phone", c[0]);
            app.type("et_code", c[1]);
            app.type("et_pwd", c[2]);
            app.type("et_pwdAg", c[3]);
            pause(app);
            app.click("tv_regist");
            app.waitFor(0.5);
            assertEquals(c[4], tip());
        }
        assertTrue(app.current() instanceof RegistActivity);
    }

    @Test
    public void decliningTheRulesTwiceLeavesTheScreen() throws Exception {
        AppDriver app = atRegister();
        pause(app);
        app.click("iv_check");
        app.click("tv_cancel");
        assertTrue(app.dialog() instanceof RegistRuleDisAgreeTipDialog);
        assertEquals("不同意将无法注册。", ((TextView) app.find("tv_content")).getText().toString());
        app.click("tv_cancel");
        assertTrue(app.current() instanceof LoginActivity);
    }
}
