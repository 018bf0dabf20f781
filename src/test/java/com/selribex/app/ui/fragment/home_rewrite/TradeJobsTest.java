package com.selribex.app.ui.fragment.home_rewrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.server.CashierServer;
import com.fenvetix.cashier.swiper.devicemanager.controller.SwiperManager;
import com.selribex.app.AppDriver;
import com.selribex.app.SignedIn;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.dialog.system.SKSuspensionDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.trade.SignImgActivity;
import com.selribex.app.ui.trade.SwipSuccessActivity;
import com.selribex.app.utils.LocalData;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.AudioJack;
import standin.AudioJackReader;
import standin.StandInCard;

/** Tab 0 of Home: card and QR collection, the activation fee, activating a reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AudioJack.class)
public class TradeJobsTest {
    static final String PAN = "6228480012345678901", PIN = "147258";

    @After
    public void unplug() {
        SwiperManager.getInstance(null).disconnect();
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
        return view(f, id).getText().toString();
    }

    /** The reader on the jack, a card the cashier knows. */
    static void cardReady() {
        CashierServer.start().issueCard(PAN, PIN, 10000000);
        AudioJack.connect();
        AudioJackReader.plug(RuntimeEnvironment.getApplication(), true);
    }

    /** On the cashier's card screen: swipe, PIN on the secure keyboard, signature, result. */
    static void payByCard(AppDriver app) {
        assertTrue(app.waitUntil(() -> app.current().findViewById(id("prompt")) != null
                && "请刷卡".equals(((TextView) app.find("prompt")).getText().toString()), 60));
        StandInCard.swipe(PAN, "3012", "LI SI");
        assertTrue(app.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id("fenvetix_pin_input")) != null, 60));
        Dialog pin = ShadowDialog.getLatestDialog();
        touch(pin.findViewById(id("fenvetix_pin_input")));
        app.settle();
        for (char c : PIN.toCharArray()) {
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
        cardReady();
        app.click("tab_trade");
        SwipFragment swip = page(app, SwipFragment.class);
        assertTrue(app.waitUntil(() -> "0.60%+3元".equals(text(swip, "tv_fee")), 10));
        view(swip, "tv_amount").setText("1000");
        app.settle();
        assertEquals("9.00元", text(swip, "tv_charge"));
        assertEquals("已选择500积分券抵用5.00元手续费", text(swip, "tv_ticket"));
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
}
