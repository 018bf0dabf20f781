package com.selribex.app.ui.verify;

import static com.selribex.app.SignedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.security.rp.RPSDK;
import com.google.gson.Gson;
import com.selribex.app.AppDriver;
import com.selribex.app.SignedIn;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.api.model.verify.VerifyUserBean;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.card.ConfirmUserInfoActivity;
import com.selribex.app.ui.dialog.policy.NoticeRuleTipDialog;
import com.selribex.app.ui.dialog.policy.VerifyRuleTipDialog;
import com.selribex.app.ui.dialog.system.TipDialog;
import com.selribex.app.ui.dialog.verify.UserDialog;
import com.selribex.app.ui.dialog.verify.VerifyDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.system.WebViewActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Opening a merchant account: the three steps, the face check and what its outcomes lead to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VerifyJobsTest {

    @After
    public void passAgain() {
        RPSDK.answer(RPSDK.AUDIT.AUDIT_PASS, "0");
    }

    private static UserParams user() {
        return DataManager.getUserInfo().blockingFirst().getRespData();
    }

    /** A new account at Home, the notice agreed. */
    private static AppDriver atHome(String mobile) {
        AppDriver app = SignedIn.atHome(mobile);
        assertTrue(app.waitUntil(() -> app.dialog() instanceof NoticeRuleTipDialog, 10));
        app.click("tv_confirm");
        return app;
    }

    /** A quick entry on Home leads to the verify screen, through the dialog the first time. */
    private static void toVerify(AppDriver app) {
        app.waitFor(0.6); // a second tap within half a second is taken for a double tap
        app.click("ll_score");
        if (app.dialog() instanceof VerifyDialog) {
            app.click("tv_confirm");
        }
        assertTrue(app.waitUntil(() -> app.current() instanceof VerifyActivity, 10));
        app.waitFor(1);
    }

    /** Step 1 up to the saved face check: rule dialog, camera, the stand-in's verdict. */
    private static void faceCheck(AppDriver app) {
        app.click("tv_go");
        assertTrue(app.waitUntil(() -> app.dialog() instanceof VerifyRuleTipDialog, 10));
        app.click("cb_check");
        app.click("tv_confirm");
        app.waitFor(1);
    }

    private static void confirmIdData(AppDriver app) {
        assertTrue(app.waitUntil(() -> app.current() instanceof VerifyInfoActivity && !text(app, "et_name").isEmpty(), 10));
        app.click("tv_confirm");
        assertTrue(app.dialog() instanceof UserDialog);
        assertTrue(app.waitUntil(() -> app.find("tv_confirm").isClickable(), 10));
        app.click("tv_confirm");
        assertTrue(app.waitUntil(() -> app.current() instanceof VerifyActivity, 10));
        app.waitFor(1);
    }

    @Test
    public void identityCheckFillsTheIdDataAndSavesIt() {
        AppDriver app = atHome(SignedIn.newAccount());
        app.click("ll_score");
        assertTrue(app.dialog() instanceof VerifyDialog);
        app.click("tv_confirm");
        assertTrue(app.waitUntil(() -> app.current() instanceof VerifyActivity, 10));
        assertEquals("第1步，身份认证", text(app, "tv_go"));
        app.click("tv_go");
        assertTrue(app.waitUntil(() -> app.dialog() instanceof VerifyRuleTipDialog, 10));
        assertFalse(app.find("tv_confirm").isEnabled());
        app.click("cb_check");
        app.click("tv_confirm");
        assertTrue(app.waitUntil(() -> app.current() instanceof VerifyInfoActivity && !text(app, "et_name").isEmpty(), 10));
        assertEquals("李四", text(app, "et_name"));
        assertEquals("330106199202022345", text(app, "et_id"));
        confirmIdData(app);
        assertEquals("3", user().getVerifyStatus());
        assertEquals("第2步，填写商户信息", text(app, "tv_go"));
        // the dialog comes the first time only
        app.click("iv_back");
        app.click("ll_score");
        assertTrue(app.current() instanceof VerifyActivity);
    }

    @Test
    public void progressMovesStepByStepToTheOpenedMerchant() throws Exception {
        String mobile = SignedIn.newAccount();
        AppDriver app = atHome(mobile);
        DataManager.saveUserInfo("330106199202022345", "李四", "浙江省杭州市", "1").blockingFirst();
        toVerify(app);
        assertEquals(View.VISIBLE, app.find("ll_completed").getVisibility());
        app.click("tv_go");
        assertTrue(app.current() instanceof WebViewActivity);
        assertEquals(user().getUserInfoLink(), shadowOf((WebView) app.find("web_view")).getLastLoadedUrl());
        assertTrue(app.form("shopName=小店&mcc=5411&address=杭州").contains("提交成功"));
        app.click("iv_back");
        assertTrue(app.waitUntil(() -> "第3步，添加结算卡".equals(text(app, "tv_go")), 10));
        app.waitFor(0.5); // a second tap within half a second is taken for a double tap
        app.click("tv_go");
        assertTrue(app.current() instanceof ConfirmUserInfoActivity);
        SignedIn.addCard(mobile);
        app.back();
        assertTrue(app.waitUntil(() -> "确认开通商户".equals(text(app, "tv_go")), 10));
        app.waitFor(0.5);
        app.click("tv_go");
        assertTrue(app.waitUntil(() -> app.current() instanceof VerifySuccessActivity && !text(app, "tv_tip").isEmpty(), 10));
        assertEquals("收款前请记得支付99.00元服务费激活收款功能哦", text(app, "tv_tip"));
        assertEquals("1", user().getLklStatus());
        app.click("tv_go");
        assertTrue(app.waitForHome());
        // the home screen shows the trade tab, which for a new merchant asks to activate a reader
        assertEquals("立即激活", text(app, "tv_activate"));
    }

    @Test
    public void faceCheckOutcomesShowTheirDialogsOrPages() {
        String mobile = SignedIn.newAccount();
        AppDriver app = atHome(mobile);
        toVerify(app);
        RPSDK.answer(RPSDK.AUDIT.AUDIT_FAIL, "0");
        faceCheck(app);
        assertTrue(app.dialog() instanceof TipDialog);
        assertEquals("认证失败", text(app, "tv_message"));
        app.click("tv_cancel");
        assertTrue(app.current() instanceof HomeActivity);
        toVerify(app);
        RPSDK.answer(RPSDK.AUDIT.AUDIT_NOT, "-1");
        faceCheck(app);
        assertEquals("用户取消操作", text(app, "tv_message"));
        app.click("tv_cancel");
        toVerify(app);
        // the stand-in hands a web page for the check instead of an SDK token
        BackendServer.get().faceCheck(mobile, "70", true);
        faceCheck(app);
        assertTrue(app.current() instanceof WebViewActivity);
        assertTrue(shadowOf((WebView) app.find("web_view")).getLastLoadedUrl().contains("h5/face.html?token=RP"));
        app.click("iv_back");
        // a pass below the score mark goes to manual review
        BackendServer.get().faceCheck(mobile, "70", false);
        RPSDK.answer(RPSDK.AUDIT.AUDIT_PASS, "0");
        faceCheck(app);
        confirmIdData(app);
        assertEquals("1", user().getVerifyStatus());
        assertEquals("审核中", text(app, "tv_user_status"));
    }

    @Test
    public void manualReviewShowsItsStatusScreens() throws Exception {
        String mobile = SignedIn.newAccount();
        AppDriver app = SignedIn.atHome(mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyFailActivity.class);
        app.start(intent);
        app.click("tv_go");
        assertEquals("网格照缺失，请到户口所在地更新", text(app, "tv_message"));
        app.click("tv_cancel");
        app.back();
        Bundle extras = new Bundle();
        extras.putSerializable("person_value", new Gson().fromJson("{name:'李四',idNo:'330106199202022345',address:'杭州',"
                + "validate:'2030-01-01',img:'f.jpg',imgBack:'b.jpg',imgLive:'l.jpg',allValue:'60'}", VerifyUserBean.class));
        app.start(intent.putExtras(extras));
        app.click("tv_go");
        assertTrue(app.waitForHome());
        assertEquals("1", user().getVerifyStatus());
        SignedIn.sendMerchantInfo(user().getUserInfoLink());
        SignedIn.addCard(mobile);
        toVerify(app);
        assertEquals("审核中", text(app, "tv_user_status"));
        app.click("tv_go");
        assertTrue(app.current() instanceof VerifyingActivity);
        app.click("tv_go");
        assertTrue(app.current() instanceof HomeActivity);
        // the application stands submitted: the trade tab shows the review status, whose button calls customer service
        app.click("tab_trade");
        assertTrue(app.waitUntil(() -> app.current() instanceof CustomerReusltActivity, 10));
        assertEquals("审核中", text(app, "tv_status"));
        assertEquals("联系客服", text(app, "tv_go"));
        app.click("tv_go");
        assertTrue(app.current() instanceof WebViewActivity);
        assertTrue(shadowOf((WebView) app.find("web_view")).getLastLoadedUrl().contains("agentId=" + user().getUserNo()));
    }
}
