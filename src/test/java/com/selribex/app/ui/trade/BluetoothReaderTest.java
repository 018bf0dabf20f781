package com.selribex.app.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dralero.mpos.StandInReader;
import com.dralero.mpos.bluetooth.BluetoothIO;
import com.selribex.app.AppDriver;
import com.selribex.app.api.model.trade.RateBean;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.ui.device.BindDeviceActivity;
import com.selribex.app.ui.device.DeviceInfoActivity;
import com.selribex.app.ui.device.DeviceListActivity;
import com.selribex.app.ui.dialog.device.BluetoothDialog;
import com.selribex.app.ui.dialog.system.TipDialog;
import com.selribex.app.ui.dialog.trade.DebitDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.system.LoginActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The jobs of the Bluetooth reader screens (and the fee screen of that path), against the stand-in reader and backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BluetoothReaderTest {
    static final String KSN = AppDriver.BT_KSN, ADDRESS = AppDriver.BT_ADDRESS;
    final StandInReader reader = new StandInReader(KSN, ApiConstants.TRANS_KEY);
    final AppDriver app = new AppDriver(System.out);
    final Context ctx = RuntimeEnvironment.getApplication();

    /** A merchant logged in at home. */
    @Before
    public void loggedInWithAPairedReader() {
        AppDriver.backend();
        app.start(new Intent(ctx, LoginActivity.class));
        app.type("et_phone", BackendServer.DEMO_MOBILE);
        app.type("et_pwd", BackendServer.DEMO_PASSWORD);
        app.click("tv_login");
        assertTrue(app.waitForHome());
        noLinkLeft();
    }

    /** The user leaves the screens, which let the reader go, and switches the reader off; the merchant has its first reader again. */
    @After
    public void leave() {
        DataManager.User_changePosState("K0000001").blockingFirst();
        AppManager.getInstance().finishAllActivity();
        com.dralero.mpos.ReaderLink.unplug();
        app.settle();
        noLinkLeft();
    }

    /**
     * The driver keeps its link in static state: a link left by an earlier test, and its threads,
     * must be gone before the next connection.
     */
    void noLinkLeft() {
        BluetoothIO.getInstance().stop();
        assertTrue(app.waitUntil(() -> AppDriver.noThreadIn(name ->
                name.startsWith("com.dralero.mpos.bluetooth.") || name.endsWith("ReleaseAllTask")), 15));
    }

    @Test
    public void bindsTheReaderFoundNearby() {
        app.bt(reader, KSN);
        app.start(new Intent(ctx, DeviceListActivity.class));
        assertTrue(app.waitUntil(() -> ((RecyclerView) app.find("rv_content")).getChildCount() > 0, 10));
        app.click("ll_device");
        assertTrue(app.current() instanceof SwipActivity);
        app.click("tv_go");
        assertTrue(app.dialog() instanceof BluetoothDialog);
        assertTrue(app.waitUntil(() -> ((RecyclerView) app.find("rv_blue")).getChildCount() > 0, 5));
        app.click("tv_item");
        assertTrue(app.waitUntil(() -> app.current() instanceof BindDeviceActivity, 10));
        assertEquals(ADDRESS, SharedPreferencesUtils.getParam(ctx, "blue_address", ""));
        assertEquals(KSN, text("tv_device"));
        app.click("tv_bind");
        assertTrue(app.waitUntil(() -> app.current() instanceof DeviceInfoActivity && KSN.equals(text("tv_device")), 10));
    }

    @Test
    public void swipesADebitCardSignsAndGetsTheReceipt() {
        app.bt(reader, KSN);
        DataManager.bindDevice(KSN, "K").blockingFirst();
        LocalData.setUserParams(DataManager.getUserInfo().blockingFirst().getRespData());
        SharedPreferencesUtils.setParam(ctx, "blue_address", ADDRESS);
        app.start(new Intent(ctx, SwipActivity.class).putExtra("trade_rate", rate("trade_swip", "100.00")));
        app.click("tv_go");
        assertTrue(app.waitUntil(() -> "连接成功，请刷卡/插卡/挥卡".equals(text("tv_go")), 15));
        reader.swipe("6222021234567890123=25121010000", "996222021234567890123=1561560");
        assertTrue(app.waitUntil(() -> app.dialog() instanceof DebitDialog, 15));
        assertEquals("1.10元", text("tv_fact"));
        app.click("tv_confirm");
        assertTrue(app.waitUntil(() -> app.current() instanceof SignActivity, 10));
        View pad = ((FrameLayout) app.find("fl_content")).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 60, 0));
        app.click("bt_ok");
        assertTrue(app.waitUntil(() -> app.current() instanceof SwipSuccessActivity, 15));
        // the receipt goes up once the screen has drawn it
        assertTrue(app.waitUntil(() -> !((SwipSuccessActivity) app.current()).loadingDialog.isShowing(), 10));
        assertEquals("622202****0123", text("tv_cardNo"));
        assertEquals("RMB100.00", text("tv_transAmt"));
    }

    @Test
    public void refusesAReaderThatIsNotTheMerchants() {
        app.bt(new StandInReader("D9999999999", ApiConstants.TRANS_KEY), "D9999999999");
        SharedPreferencesUtils.setParam(ctx, "blue_address", ADDRESS);
        app.start(new Intent(ctx, SwipActivity.class).putExtra("trade_rate", rate("trade_swip", "100.00")));
        app.click("tv_go");
        assertTrue(app.waitUntil(() -> app.dialog() instanceof TipDialog, 15));
        assertEquals("与商家绑定的设备终端号不符", text("tv_message"));
        app.click("tv_cancel");
        assertTrue(app.current() instanceof HomeActivity);
    }

    @Test
    public void showsTheAlipayQrCodeOnTheReader() {
        app.bt(reader, KSN);
        // the reader is not paired yet: the phone pairs, then connects
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        SharedPreferencesUtils.setParam(ctx, "blue_address", ADDRESS);
        app.start(new Intent(ctx, SwipActivity.class).putExtra("trade_rate", rate("trade_alipay", "50.00")));
        app.click("tv_go");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        ctx.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        assertTrue(app.waitUntil(() -> reader.getQrCode() != null, 15));
        assertTrue(reader.getQrCode(), reader.getQrCode().startsWith(AppDriver.backend() + "pay/alipay/"));
    }

    @Test
    public void paysTheActivationFeeWithAlipay() {
        PayTask.resultStatus = "9000";
        try {
            app.start(new Intent(ctx, ChargeSelectActivity.class).putExtra("trade_amount", "99.00")
                    .putExtra("trade_alipay", "1").putExtra("trade_wechat", "1"));
            app.click("tv_ok");
            assertTrue(app.waitUntil(() -> app.current() instanceof ActiveSuccessActivity, 10));
            assertTrue(PayTask.lastOrder, PayTask.lastOrder.endsWith("&total_amount=99.00"));
        } finally {
            PayTask.resultStatus = "6001";
        }
    }

    /** What the old swipe tab hands over: the credit and debit rates, no points. */
    static RateBean rate(String type, String amount) {
        RateBean rate = new RateBean();
        rate.setType(type);
        rate.setAmount(amount);
        rate.setCurrent("0.6");
        rate.setCurrentDValue("3");
        rate.setdValue("3");
        rate.setDebitFee("0.5");
        rate.setDebitDValue("0.6");
        rate.setScore(false);
        rate.setScoreAmount("0");
        return rate;
    }

    String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
