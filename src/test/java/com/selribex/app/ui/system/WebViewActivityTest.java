package com.selribex.app.ui.system;

import static com.selribex.app.SignedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.selribex.app.AppDriver;
import com.selribex.app.SignedIn;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.dialog.policy.NoticeRuleTipDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.policy.EnpowerApplyActivity;


import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page: what its callers hand it, and what a page asks of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebViewActivityTest {

    private static ShadowWebView page(AppDriver app) {
        return shadowOf((WebView) app.find("web_view"));
    }

    @Test
    public void advertPageShowsItsLinkAndLeavesForHome() {
        AppDriver app = SignedIn.atHome(BackendServer.DEMO_MOBILE);
        Activity home = app.current();
        // what the welcome screen's advert hands on
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("load_url", "https://app.example/ad.html").putExtra("from_welcome", "formWelcome");
        app.start(intent);
        assertEquals("https://app.example/ad.html", page(app).getLastLoadedUrl());
        app.back();
        // the welcome screen is gone, so the page opens the home screen itself
        assertTrue(app.current() instanceof HomeActivity && app.current() != home);
    }

    @Test
    public void pageGetsTheUserAndAnAuthorisationItAsksFor() throws Exception {
        AppDriver app = SignedIn.atHome(SignedIn.newAccount());
        assertTrue(app.waitUntil(() -> app.dialog() instanceof NoticeRuleTipDialog, 10));
        app.click("tv_confirm");
        app.click("iv_message");
        WebViewActivity web = (WebViewActivity) app.current();
        app.js("getUserInfo");
        assertTrue(app.waitUntil(() -> page(app).getLastEvaluatedJavascript() != null, 10));
        assertTrue(page(app).getLastEvaluatedJavascript().startsWith("javascript:userInfo({"));
        app.js("enpowerApply:/img/app.png,话费充值");
        assertTrue(app.current() instanceof EnpowerApplyActivity);
        assertEquals("话费充值", text(app, "tv_name"));
        app.click("tv_next");
        assertTrue(app.waitUntil(() -> app.current() == web, 10));
        assertEquals("javascript:enpowerResult(1)", page(app).getLastEvaluatedJavascript());
        assertEquals("话费充值", DataManager.getEnpowerApp().blockingFirst().getRespData().get(2).getApp_name());
        // declined: the page hears 2
        app.js("enpowerApply:,话费充值");
        app.back();
        assertEquals("javascript:enpowerResult(2)", page(app).getLastEvaluatedJavascript());
        // a page elsewhere, reached by a link, gets nothing from the bridge
        ((WebView) app.find("web_view")).loadUrl("https://elsewhere.example/page.html");
        app.js("enpowerApply:,话费充值");
        app.js("getUserInfo");
        assertFalse(app.waitUntil(() -> !"javascript:enpowerResult(2)".equals(page(app).getLastEvaluatedJavascript()), 3));
        assertTrue(app.current() == web);
    }
}
