package com.selribex.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.apngdrawable.ApngDrawable;
import com.selribex.app.AccountSteps;
import com.selribex.app.AppDriver;
import com.selribex.app.R;
import com.selribex.app.ui.dialog.system.NoticeDialog;
import com.selribex.app.ui.dialog.verify.VerifyDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.system.WebViewActivity;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.enctype.MD5Util;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.selribex.app.ui.dialog.policy.NoticeRuleTipDialog;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home feed: its blocks, notices, mascot, floating icons, click reporting, refresh and gated entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest {

    /** Logs the demo merchant in from the start and waits for the home feed (the notice, if any, closed). */
    public static AppDriver atHome() {
        return atHome(BackendServer.DEMO_MOBILE, BackendServer.DEMO_PASSWORD);
    }

    static AppDriver atHome(String mobile, String password) {
        AppDriver app;
        try {
            app = AccountSteps.loggedIn(mobile, password);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity && feed(app).getAdapter().getItemCount() == 8, 20));
        if (app.dialog() instanceof NoticeDialog) {
            app.click("iv_close");
        }
        return app;
    }

    static RecyclerView feed(AppDriver app) {
        return app.current().findViewById(R.id.rv_advert);
    }

    /** The feed row of that block type, scrolled into view. */
    static View block(AppDriver app, int type) {
        RecyclerView feed = feed(app);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            if (feed.getAdapter().getItemViewType(i) == type) {
                feed.scrollToPosition(i);
                final int at = i;
                app.waitUntil(() -> feed.findViewHolderForAdapterPosition(at) != null, 5);
                return feed.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no block of type " + type);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedDrawsEachBlockTypeTheBackendSends() throws Exception {
        BackendServer.get().publishNotice(BackendServer.DEMO_MOBILE, "停机公告", "今晚系统升级");
        AppDriver app = AccountSteps.atLogin();
        app.type("et_phone", BackendServer.DEMO_MOBILE);
        app.type("et_pwd", BackendServer.DEMO_PASSWORD);
        app.click("tv_login");
        assertTrue(app.waitUntil(() -> app.dialog() instanceof NoticeDialog, 20));
        assertEquals("停机公告", ((TextView) app.find("tv_title")).getText().toString());
        app.click("tv_confirm");
        assertEquals(BackendServer.start() + "h5/notice.html", app.current().getIntent().getStringExtra("load_url"));
        app.back();
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity && feed(app).getAdapter().getItemCount() == 8, 10));

        assertEquals("新用户首笔刷卡享手续费减免", text(block(app, 0), R.id.tv_info2));
        ImageView banner = (ImageView) ((android.view.ViewGroup) block(app, 1).findViewById(R.id.bn_content)).getChildAt(0);
        assertTrue(app.waitUntil(() -> banner.getDrawable() != null, 10));
        assertEquals("极速审批", text(block(app, 2), R.id.tv_content));
        View goods = block(app, 3);
        assertEquals("¥ 59.00", text(goods, R.id.tv_price));
        assertEquals("最高返500考拉积分", text(goods, R.id.tv_score));
        assertTrue(((ImageView) block(app, 4).findViewById(R.id.iv_content1)).getVisibility() == View.VISIBLE);
        assertEquals("去收款", text(block(app, 5), R.id.tv_go));
        assertEquals(View.VISIBLE, block(app, 6).findViewById(R.id.tv_new).getVisibility());
        assertEquals("来自：商户学堂", text(block(app, 7), R.id.tv_from));

        // bill pushes are addressed to this session
        assertEquals(SharedPreferencesUtils.getParam(app.current(), "lkey", ""), SharedPreferencesUtils.getParam(app.current(), "jpush_alias", ""));
        // the mascot plays the APNG asset, and the two floating icons the user params name show
        ApngDrawable mascot = (ApngDrawable) ((ImageView) app.find("iv_kaola")).getDrawable();
        assertTrue(mascot.isRunning());
        assertEquals(View.VISIBLE, app.find("iv_floating2").getVisibility());
        assertEquals(View.GONE, app.find("iv_floating3").getVisibility());
    }

    static String opened(AppDriver app) {
        return app.current() instanceof WebViewActivity ? app.current().getIntent().getStringExtra("load_url") : null;
    }

    @Test
    public void clicksAreReportedAndGatedByVerificationAndActivation() {
        AppDriver app = atHome();
        String base = BackendServer.start();
        int before = BackendServer.get().clicks("s1");
        block(app, 2).findViewById(R.id.ll_item).performClick();
        app.settle();
        assertEquals(base + "h5/card.html", opened(app));
        assertTrue(app.waitUntil(() -> BackendServer.get().clicks("s1") == before + 1, 5));
        app.back();
        app.waitFor(1);

        // a card that needs verification, and a quick entry, with the merchant not verified:
        // the dialog the first time for this mobile, the verify screen after that; nothing reported
        LocalData.getUserParams().setVerifyStatus("0");
        block(app, 2).findViewById(R.id.ll_item1).performClick();
        app.settle();
        assertTrue(app.dialog() instanceof VerifyDialog);
        app.click("iv_close");
        app.waitFor(0.6);
        app.click("ll_score");
        assertEquals("VerifyActivity", app.current().getClass().getSimpleName());
        app.back();
        app.waitFor(1);
        assertEquals(0, BackendServer.get().clicks("s2"));

        // verified but not activated: the park link and the entries lead to the collection tab
        LocalData.getUserParams().setIs_activate("0");
        RecyclerView goods = block(app, 3).findViewById(R.id.rv_content);
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item).performClick();
        app.settle();
        assertTrue(((HomeActivity) app.current()).getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isHidden());
    }

    @Test
    public void floatingIconsServiceAndNoticeEntriesOpenTheirPages() {
        AppDriver app = atHome();
        String base = BackendServer.start();
        app.click("iv_floating");
        assertEquals(base + "h5/float1.html", opened(app));
        app.back();
        app.waitFor(0.6);
        app.click("iv_floating2");
        assertEquals(base + "h5/integral.html", opened(app));
        app.back();
        app.waitFor(0.6);
        app.click("iv_kefu");
        assertTrue(opened(app).contains("agentId=" + LocalData.getUserParams().getUserNo()));
        app.back();
        app.waitFor(0.6);
        app.click("iv_message");
        assertEquals(base + "h5/notice.html", opened(app));
    }

    @Test
    public void pullingTheFeedDownLoadsItAgain() {
        AppDriver app = atHome();
        LocalData.setUserParams(null);
        View spring = app.find("sv_refresh");
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(app.waitUntil(() -> LocalData.getUserParams() != null, 10));
        app.waitFor(1);
        // the notices stay one block at the top
        assertEquals(8, feed(app).getAdapter().getItemCount());
        assertEquals(0, feed(app).getAdapter().getItemViewType(0));
        assertEquals(1, feed(app).getAdapter().getItemViewType(1));
    }

    /** One backend call as the app makes it; gives the reply's respData as JSON text. */
    static String call(String json) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(AppDriver.backend() + "klcfApi/receive").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.getOutputStream().write(json.getBytes("UTF-8"));
        String reply = new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return String.valueOf(new com.google.gson.JsonParser().parse(reply).getAsJsonObject().get("respData"));
    }

    @Test
    public void aNewMerchantAgreesToThePolicyNotice() throws Exception {
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000);
        call("{'route':'Login_getRegistCode','mobile':'" + mobile + "'}");
        call("{'route':'Login_regist','mobile':'" + mobile + "','code':'" + BackendServer.get().lastCode(mobile)
                + "','pwd':'" + MD5Util.md5("abc12345") + "'}");
        AppDriver app = atHome(mobile, "abc12345");
        assertTrue(app.waitUntil(() -> app.dialog() instanceof NoticeRuleTipDialog, 10));
        String lkey = (String) SharedPreferencesUtils.getParam(app.current(), "lkey", "");
        // reading the policy first agrees to nothing
        app.click("tv_secret_policy");
        assertTrue(app.current() instanceof WebViewActivity);
        app.back();
        app.waitFor(2);
        assertTrue(call("{'route':'Message_getNoticeLkl','lkey':'" + lkey + "'}").contains("\"type\":\"1\""));
        app.click("tv_confirm");
        assertTrue(app.waitUntil(() -> {
            try {
                return call("{'route':'Message_getNoticeLkl','lkey':'" + lkey + "'}").contains("\"type\":\"0\"");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10));
    }
}
