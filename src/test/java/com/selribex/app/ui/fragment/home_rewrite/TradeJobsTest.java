package com.selribex.app.ui.fragment.home_rewrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.alipay.sdk.app.PayTask;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.CashierDriver;
import com.selribex.app.AppDriver;
import com.selribex.app.SignedIn;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.dialog.system.OpenLocationDialog;
import com.selribex.app.ui.dialog.system.SKSuspensionDialog;
import com.selribex.app.ui.dialog.system.TipDialog;
import com.selribex.app.ui.dialog.trade.TradeDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.trade.ActiveSuccessActivity;
import com.selribex.app.ui.trade.CodeTradeActivity;
import com.selribex.app.ui.trade.SignImgActivity;
import com.selribex.app.ui.trade.SwipSuccessActivity;
import com.selribex.app.ui.verify.VerifyActivity;
import com.selribex.app.utils.LocalData;

import java.util.Collections;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AudioJack;
import standin.StandInCard;

/** Tab 0 of Home: card and QR collection, the activation fee, activating a reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AudioJack.class)
public class TradeJobsTest {
    @After
    public void unplug() throws InterruptedException {
        CashierDriver.letGoOfTheReader(true);
    }

    /** A new merchant signed in at Home: identity, merchant info and a settlement card done; the fee paid if asked. */
    static AppDriver merchant(boolean feePaid) throws Exception {
        String mobile = SignedIn.newAccount();
        AppDriver app = SignedIn.atHome(mobile);
        DataManager.saveUserInfo("330106199202022345", "李四", "浙江省杭州市", "1").blockingFirst();
        SignedIn.sendMerchantInfo(DataManager.getUserInfo().blockingFirst().getRespData().getUserInfoLink());
        SignedIn.addCard(mobile);
        if (feePaid) {
            BackendServer.get().markPaid(DataManager.orderService("99.00").blockingFirst().getRespData().getOrderNo());
        }
        // as after a refresh of Home
        LocalData.setUserParams(DataManager.getUserInfo().blockingFirst().getRespData());
        LocalData.setTradeInfo(DataManager.getTradeInfo().blockingFirst().getRespData());
        return app;
    }

    static <T extends Fragment> T page(AppDriver app, Class<T> type) {
        for (Fragment f : ((HomeActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    static TextView view(Fragment f, String id) {
        return f.getView().findViewById(f.getResources().getIdentifier(id, "id", f.getContext().getPackageName()));
    }

    static String text(Fragment f, String id) {
        return f == null ? "" : view(f, id).getText().toString();
    }

    /** On the cashier's card screen: swipe, PIN on the secure keyboard, signature, result. */
    static void payByCard(AppDriver app) {
        assertTrue(app.waitUntil(() -> app.current().findViewById(id("prompt")) != null
                && "请刷卡".equals(((TextView) app.find("prompt")).getText().toString()), 60));
        app.swipe();
        assertTrue(app.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id("fenvetix_pin_input")) != null, 60));
        Dialog pin = ShadowDialog.getLatestDialog();
        touch(pin.findViewById(id("fenvetix_pin_input")));
        app.settle();
        for (char c : AppDriver.CARD_PIN.toCharArray()) {
            app.click("sakbd_key_" + c);
        }
        app.click("sakbd_key_done");
        pin.findViewById(id("fenvetix_dialog_positive")).performClick();
        assertTrue(app.waitUntil(() -> app.current().findViewById(id("signature")) != null, 60));
        touch(app.find("signature"));
        app.click("confirm_sign");
        assertTrue(app.waitUntil(() -> app.current().findViewById(id("complete")) != null, 30));
        app.click("complete");
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, 30, 0));
    }

    @Test
    public void swipesACardWithTheCouponAndGetsTheResult() throws Exception {
        AppDriver app = merchant(true);
        app.jack();
        app.click("tab_trade");
        SwipFragment swip = page(app, SwipFragment.class);
        assertTrue(app.waitUntil(() -> "0.60%+3元".equals(text(swip, "tv_fee")), 10));
        // the amount on Home's number keys
        view(swip, "tv_amount").performClick();
        for (char c : "1000".toCharArray()) {
            app.click("iv_num" + c);
        }
        app.click("tv_close");
        assertEquals("9.00元", text(swip, "tv_charge"));
        assertEquals("已选择500积分券抵用5.00元手续费", text(swip, "tv_ticket"));
        app.waitFor(0.6); // a second tap within half a second is taken for a double tap
        view(swip, "tv_confirm").performClick();
        assertTrue(app.waitUntil(() -> app.current().findViewById(id("next")) != null, 30));
        app.click("next");
        payByCard(app);
        assertTrue(app.waitUntil(() -> app.current() instanceof SwipSuccessActivity, 30));
        assertEquals("¥ 1000.00", SignedIn.text(app, "tv_amount"));
        assertEquals("¥ 996.00", SignedIn.text(app, "tv_fact"));
        assertEquals("¥ 5.00", SignedIn.text(app, "tv_ticket"));
        assertEquals(View.GONE, app.find("rl_score").getVisibility());
        assertTrue(app.dialog() instanceof SKSuspensionDialog);
        // the cashier has told the backend: the order is paid, its coupon spent
        assertTrue(DataManager.getTickets().blockingFirst().getRespData().isEmpty());
        app.click("tv_bill");
        assertTrue(app.current() instanceof SignImgActivity);
    }

    @Test
    public void activatesAReaderByBindingItThroughTheCashier() throws Exception {
        AppDriver app = merchant(false);
        app.jack();
        app.click("tab_trade");
        Activity home = app.current();
        view(page(app, ActivatePosFragment.class), "tv_activate").performClick();
        assertTrue(app.waitUntil(() -> app.current().findViewById(id("next")) != null, 30));
        app.click("next");
        payByCard(app);
        // Home opens again, with the reader's KSN now the merchant's
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity && app.current() != home, 30));
        assertEquals(Parameters.KSN, DataManager.getUserInfo().blockingFirst().getRespData().getPosNo());
        // a bound reader, the fee still to pay
        app.click("tab_trade");
        assertTrue(app.waitUntil(() -> "99.00".equals(text(page(app, ChargeFragment.class), "tv_charge")), 10));
    }

    /** A merchant with a bound reader, on the fee page. */
    static ChargeFragment atTheFee(AppDriver app) {
        DataManager.User_changePosState(StandInCard.ksn("4D480000000001", 1)).blockingFirst();
        LocalData.setUserParams(DataManager.getUserInfo().blockingFirst().getRespData());
        app.click("tab_trade");
        ChargeFragment charge = page(app, ChargeFragment.class);
        assertTrue(app.waitUntil(() -> "99.00".equals(text(charge, "tv_charge")), 10));
        return charge;
    }

    @Test
    public void paysTheActivationFeeByCard() throws Exception {
        AppDriver app = merchant(false);
        ChargeFragment charge = atTheFee(app);
        app.jack();
        view(charge, "tv_confirm").performClick();
        app.settle();
        assertTrue(app.dialog() instanceof TradeDialog);
        app.click("tv_swip");
        assertTrue(app.waitUntil(() -> app.current().findViewById(id("next")) != null, 30));
        app.click("next");
        payByCard(app);
        assertTrue(app.waitUntil(() -> app.current() instanceof ActiveSuccessActivity, 30));
        assertEquals("1", DataManager.getUserInfo().blockingFirst().getRespData().getIs_activate());
        app.click("tv_back");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity && page(app, TradeFragment.class) != null
                && page(app, TradeFragment.class).isVisible(), 10));
    }

    @Test
    public void alipayAndWechatLeaveTheFeeUnpaid() throws Exception {
        AppDriver app = merchant(false);
        ChargeFragment charge = atTheFee(app);
        view(charge, "tv_confirm").performClick();
        app.settle();
        app.click("tv_alipay");
        assertTrue(app.waitUntil(() -> app.dialog() instanceof TipDialog, 10));
        assertEquals("支付失败", SignedIn.text(app, "tv_message"));
        app.click("tv_cancel");
        app.waitFor(0.6);
        view(charge, "tv_confirm").performClick();
        app.settle();
        app.click("tv_wechat");
        assertTrue(app.waitUntil(() -> "wx_standin".equals(LocalData.getWxAppId()), 10));
        app.waitFor(1);
        assertTrue(app.current() instanceof HomeActivity);
        assertEquals("0", DataManager.getUserInfo().blockingFirst().getRespData().getIs_activate());
        // Alipay answering paid
        PayTask.resultStatus = "9000";
        try {
            view(charge, "tv_confirm").performClick();
            app.settle();
            app.click("tv_alipay");
            assertTrue(app.waitUntil(() -> app.current() instanceof ActiveSuccessActivity, 10));
        } finally {
            PayTask.resultStatus = "6001";
        }
    }

    @Test
    public void collectsByAlipayWechatAndUnionPayQrCodes() throws Exception {
        AppDriver app = SignedIn.atHome(BackendServer.DEMO_MOBILE);
        app.click("tab_trade");
        String[][] pages = {{"支付宝二维码", "pay/alipay/"}, {"微信二维码", "pay/wechatpay/"}, {"云闪付二维码", "pay/ylcodepay/"}};
        Class<?>[] types = {AlipayFragment.class, WechatFragment.class, CodeFragment.class};
        for (int i = 0; i < pages.length; i++) {
            ((ViewPager) app.find("vp_content")).setCurrentItem(i + 1);
            Fragment qr = page(app, types[i].asSubclass(Fragment.class));
            assertTrue(app.waitUntil(() -> "0.38%".equals(text(qr, "tv_fee")), 10));
            // 125 × 0.38% = 0.475: a half cent is rounded up
            view(qr, "tv_amount").setText("125");
            app.settle();
            assertEquals(types[i].getSimpleName(), "0.48元", text(qr, "tv_charge"));
            view(qr, "tv_amount").setText("200");
            app.settle();
            assertEquals("0.76元", text(qr, "tv_charge"));
            view(qr, "tv_confirm").performClick();
            assertTrue(app.waitUntil(() -> app.current() instanceof CodeTradeActivity, 10));
            assertEquals(pages[i][0], SignedIn.text(app, "tv_title"));
            assertEquals("¥200.00", SignedIn.text(app, "tv_amount"));
            assertEquals("¥0.76", SignedIn.text(app, "tv_fee"));
            assertEquals("中国工商银行[7890]", SignedIn.text(app, "tv_card"));
            Bitmap code = ((BitmapDrawable) ((ImageView) app.find("iv_code")).getDrawable()).getBitmap();
            int[] pixels = new int[code.getWidth() * code.getHeight()];
            code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
            String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
            assertTrue(url, url.startsWith(AppDriver.backend() + pages[i][1]));
            app.click("iv_back");
        }
    }

    @Test
    public void amountLocationAndVerificationChecksStopTheTrade() throws Exception {
        AppDriver app = SignedIn.atHome(BackendServer.DEMO_MOBILE);
        app.click("tab_trade");
        SwipFragment swip = page(app, SwipFragment.class);
        assertTrue(app.waitUntil(() -> "0.60%+3元".equals(text(swip, "tv_fee")), 10));
        String[][] amounts = {{"", "请输入交易金额"}, {"0", "最低金额为100元"}, {"50000.01", "最高金额为50000元"}};
        for (String[] amount : amounts) {
            view(swip, "tv_amount").setText(amount[0]);
            view(swip, "tv_confirm").performClick();
            app.settle();
            assertTrue(app.dialog() instanceof TipDialog);
            assertEquals(amount[1], SignedIn.text(app, "tv_message"));
            app.click("tv_cancel");
            app.waitFor(0.6);
        }
        // the field keeps six integer digits and two decimals
        view(swip, "tv_amount").setText("1234567");
        assertEquals("123456", text(swip, "tv_amount"));
        view(swip, "tv_amount").setText("12.345");
        assertEquals("12.34", text(swip, "tv_amount"));

        view(swip, "tv_amount").setText("100");
        Settings.Secure.putInt(swip.getContext().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        view(swip, "tv_confirm").performClick();
        app.settle();
        assertTrue(app.dialog() instanceof OpenLocationDialog);
        app.click("tv_confirm");
        // back from the location settings, still off
        shadowOf(app.current()).receiveResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Activity.RESULT_CANCELED, null);
        app.settle();
        assertEquals("请您先打开位置信息", ShadowToast.getTextOfLatestToast());

        app.waitFor(0.6);
        LocalData.getUserParams().setIsMainCard("0");
        view(swip, "tv_confirm").performClick();
        app.settle();
        assertTrue(app.current() instanceof VerifyActivity);
    }

    @Test
    public void theCouponThenPointsOffsetTheFee() throws Exception {
        AppDriver app = SignedIn.atHome(BackendServer.DEMO_MOBILE);
        app.click("tab_trade");
        SwipFragment swip = page(app, SwipFragment.class);
        assertTrue(app.waitUntil(() -> "可用1200积分抵用12.00元手续费".equals(text(swip, "tv_rest")), 10));
        // fee, coupon chosen, points for what is left
        String[][] cases = {{"1000", "9.00元", "已选择500积分券抵用5.00元手续费", "可用400积分抵用4.00元手续费"},
                {"100", "3.60元", "暂无可用畅付积分券抵扣手续费", "可用360积分抵用3.60元手续费"},
                {"5000", "33.00元", "已选择500积分券抵用5.00元手续费", "可用1200积分抵用12.00元手续费"}};
        for (String[] c : cases) {
            view(swip, "tv_amount").setText(c[0]);
            assertEquals(c[1], text(swip, "tv_charge"));
            assertEquals(c[2], text(swip, "tv_ticket"));
            assertEquals(c[3], text(swip, "tv_rest"));
            assertTrue(((CheckBox) view(swip, "cb_score")).isChecked());
        }
    }
}
