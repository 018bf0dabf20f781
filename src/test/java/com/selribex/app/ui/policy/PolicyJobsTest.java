package com.selribex.app.ui.policy;

import static com.selribex.app.SignedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.selribex.app.AppDriver;
import com.selribex.app.SignedIn;
import com.selribex.app.api.model.policy.EnpowerAppBean;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.dialog.policy.NoticeRuleTipDialog;
import com.selribex.app.ui.system.WebViewActivity;

import java.util.ArrayList;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The policy jobs of settings: agreements, permissions and authorised apps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PolicyJobsTest {

    private static void toSettings(AppDriver app) {
        app.click("tab_mine");
        app.click("iv_setting");
    }

    @Test
    public void agreedNoticeShowsSignedInTheAgreementsWhoseRowsOpenTheirPages() {
        AppDriver app = SignedIn.atHome(SignedIn.newAccount());
        assertTrue(app.waitUntil(() -> app.dialog() instanceof NoticeRuleTipDialog, 10));
        assertEquals("隐私政策更新", text(app, "tv_title"));
        app.click("tv_confirm");
        toSettings(app);
        app.click("tv_about");
        assertTrue(app.waitUntil(() -> app.current() instanceof RulesActivity
                && ((RecyclerView) app.find("rv_content")).getChildCount() == 2, 10));
        assertEquals("用户隐私政策", text(app, "tv_rule"));
        assertEquals("已签", text(app, "tv_rule_status"));
        app.click("ll_rule");
        assertTrue(app.current() instanceof WebViewActivity);
        assertTrue(shadowOf((WebView) app.find("web_view")).getLastLoadedUrl().endsWith("h5/privacy.html"));
    }

    @Test
    public void permissionsShowTheDeviceStateAndAskForAMissingOne() {
        AppDriver app = SignedIn.atHome(BackendServer.DEMO_MOBILE);
        toSettings(app);
        app.click("tv_safe");
        app.click("tv_limit");
        // the start asked for location and storage; the camera is not granted yet
        assertEquals("已授权", text(app, "tv_location"));
        assertEquals("权限设置", text(app, "tv_camera"));
        app.click("ll_camera");
        assertEquals("相机权限", text(app, "tv_title"));
        assertEquals("允许访问相机权限", text(app, "tv_limit"));
        app.click("ll_limit");
        app.waitFor(1);
        app.click("ll_secret");
        assertTrue(app.current() instanceof WebViewActivity);
        assertTrue(shadowOf((WebView) app.find("web_view")).getLastLoadedUrl().endsWith("h5/privacy.html"));
        app.back();
        app.back();
        assertEquals("已授权", text(app, "tv_camera"));
    }

    @Test
    public void revokingAuthorisedAppsRemovesTheirRowsAndShowsTheEmptyView() {
        AppDriver app = SignedIn.atHome(SignedIn.newAccount());
        toSettings(app);
        app.click("tv_safe");
        app.click("tv_enpower");
        RecyclerView list = (RecyclerView) app.find("rv_content");
        assertTrue(app.waitUntil(() -> list.getChildCount() == 2, 10));
        // a tap on the first row's switch
        View toggle = app.find("sv_btn");
        long now = SystemClock.uptimeMillis();
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, toggle.getWidth() / 2f, toggle.getHeight() / 2f, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toggle.getWidth() / 2f, toggle.getHeight() / 2f, 0));
        assertTrue(app.waitUntil(() -> list.getChildCount() == 1, 10));
        assertEquals("生活缴费", text(app, "tv_name"));
        ArrayList<EnpowerAppBean> left = DataManager.getEnpowerApp().blockingFirst().getRespData();
        assertEquals(1, left.size());
        assertEquals("生活缴费", left.get(0).getApp_name());
        app.click("sv_btn");
        assertTrue(app.waitUntil(() -> list.getChildCount() == 0, 10));
        assertEquals(View.VISIBLE, app.find("ll_empty").getVisibility());
    }
}
