package com.selribex.app.ui.policy;

import static com.selribex.app.AccountSteps.PASSWORD;
import static com.selribex.app.AccountSteps.pause;
import static com.selribex.app.AccountSteps.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selribex.app.AccountSteps;
import com.selribex.app.AppDriver;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.dialog.policy.NoticeRuleTipDialog;
import com.selribex.app.ui.dialog.system.WxDialog;
import com.selribex.app.ui.dialog.system.WxRelationDialog;
import com.selribex.app.ui.dialog.system.WxUnBindDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bind, change and unbind WeChat in the security centre, and link it from the home screen's offer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SafetyActivityTest {
    private final Map<String, String> profile = new HashMap<>(UMShareAPI.profile);

    @After
    public void restoreTheWeChatProfile() {
        UMShareAPI.profile.putAll(profile);
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private static void openSafety(AppDriver app) {
        app.click("tab_mine");
        app.click("iv_setting");
        app.click("tv_safe");
        assertTrue(app.current() instanceof SafetyActivity);
    }

    @Test
    public void bindsAndUnbindsWeChat() throws Exception {
        UMShareAPI.profile.put("openid", "wx-safety-bind-" + System.nanoTime());
        String mobile = AccountSteps.newAccount();
        AppDriver app = AccountSteps.loggedIn(mobile, PASSWORD);
        openSafety(app);
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(app, "tv_phone"));
        assertEquals("去绑定", text(app, "tv_binding"));
        app.click("rl_impower");
        assertTrue(app.waitUntil(() -> "已绑定".equals(text(app, "tv_binding")), 5));
        assertEquals("微信绑定成功", tip());
        app.click("rl_impower");
        assertTrue(app.dialog() instanceof WxDialog);
        assertEquals("是否解除关联？", text(app, "tv_title"));
        app.click("tv_sure");
        assertTrue(app.waitUntil(() -> "去绑定".equals(text(app, "tv_binding")), 5));
    }

    @Test
    public void changesTheWeChatOfAWeChatAccount() throws Exception {
        String openid = "wx-safety-old-" + System.nanoTime();
        UMShareAPI.profile.put("openid", openid);
        AppDriver app = AccountSteps.atLogin();
        DataManager.WxRegist(openid, "u", "微信用户", "男", "杭州", "浙江", "中国", "").blockingFirst();
        app.click("img_wx_login");
        // as a person waits for Home to show the merchant's data before going on
        assertTrue(app.waitForHome());
        openSafety(app);
        assertEquals("已绑定", text(app, "tv_binding"));
        app.click("rl_impower");
        assertTrue(app.dialog() instanceof WxUnBindDialog);
        String newOpenid = "wx-safety-new-" + System.nanoTime();
        UMShareAPI.profile.put("openid", newOpenid);
        app.click("tv_sure");
        app.waitFor(1);
        assertEquals("微信更换关联成功", tip());
        assertTrue(DataManager.Wxlogin(newOpenid, "u").blockingFirst().getRespData() != null);
    }

    @Test
    public void homeOffersToLinkWeChatOnce() throws Exception {
        UMShareAPI.profile.put("openid", "wx-safety-home-" + System.nanoTime());
        AppDriver app = AccountSteps.loggedIn(AccountSteps.newAccount(), PASSWORD);
        // a new account first agrees to the policy update; the offer comes with the user data that follows
        assertTrue(app.waitUntil(() -> app.dialog() instanceof NoticeRuleTipDialog || app.dialog() instanceof WxRelationDialog, 5));
        if (app.dialog() instanceof NoticeRuleTipDialog) {
            app.click("tv_confirm");
        }
        if (!app.waitUntil(() -> app.dialog() instanceof WxRelationDialog, 2)) {
            app.click("tab_mine");
            app.click("iv_setting");
            pause(app);
            app.click("iv_back");
        }
        assertTrue(app.waitUntil(() -> app.dialog() instanceof WxRelationDialog, 5));
        app.click("tv_relation");
        app.waitFor(1);
        assertEquals("微信关联成功", tip());
        assertEquals("1", DataManager.getUserInfo().blockingFirst().getRespData().getWxState());
        assertEquals("2", DataManager.getUserInfo().blockingFirst().getRespData().getWxTkState());
    }
}
