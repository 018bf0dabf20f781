package com.fenvetix.cashier.ui.core;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.server.CashierServer;
import com.fenvetix.cashier.CashierDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AudioJack;
import standin.StandInCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's calls into the cashier, through its screens, the stand-in reader on the audio jack
 * and the stand-in cashier server, to the host's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = AudioJack.class)
public class FenvetixPaymentTest {

    private static final String PAN = "6228480012345678901";

    private CashierServer server;
    private final List<Object[]> succeeded = new ArrayList<Object[]>();
    private final BusinessListener listener = new BusinessListener() {
        public void onBusinessSucceed(BusinessCode code, String data) {
            succeeded.add(new Object[] {code, data});
        }

        public void onBusinessFailed(BusinessCode code, String errCode, String errMsg) {
            fail(code + " failed: " + errMsg);
        }

        public void onBusinessTimeout(BusinessCode code) {
            fail(code + " timed out");
        }

        public void onInterrupted(BusinessCode code, int errCode, String errMsg) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = CashierServer.start();
        server.issueCard(PAN, "147258", 100000);
        com.selribex.app.AppDriver.plugJack();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        CashierDriver.letGoOfTheReader(true);
    }

    static String rsaData(String optCode, String channelType, String amount) throws Exception {
        JSONObject order = new JSONObject().put("optCode", optCode).put("channelType", channelType)
                .put("orderNo", "HOST0001").put("amount", amount).put("phoneNumber", "13800138000")
                .put("realName", "张三").put("accountNo", "6222020200112233445");
        return Base64.encodeToString(order.toString().getBytes("UTF-8"), Base64.NO_WRAP);
    }

    @Test
    public void collectsByCardAndCallsBackWithTheResult() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        FenvetixPayment.getInstance().startPayment(host, listener,
                rsaData("P00001", "0", "12.34"), "0", "0");
        Activity detail = next(host);
        assertEquals("12.34", text(detail, "order_money"));
        click(detail, "next");
        payByCard(next(detail));

        assertEquals(BusinessCode.PARAM_VALIDATION, succeeded.get(0)[0]);
        assertEquals(BusinessCode.COLLECTION, succeeded.get(1)[0]);
        JSONObject data = new JSONObject(new String(Base64.decode((String) succeeded.get(1)[1], Base64.DEFAULT)));
        assertEquals("0000", data.getString("retCode"));
        assertEquals(100000 - 1234, server.balance(PAN));
    }

    @Test
    public void bindsTheReaderFromTheMenuAndHandsBackItsKsn() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        FenvetixPayment.getInstance().startPayment(host, listener,
                rsaData("M00001", "1", "0.01"), "0", "0");
        Activity menu = next(host);
        click(menu, "set_manage");
        click(menu, "device_management");
        Activity info = next(menu);
        click(info, "next");
        payByCard(next(info));

        Object[] bound = succeeded.get(1);
        assertEquals(BusinessCode.LKLBind, bound[0]);
        JSONObject data = new JSONObject(new String(Base64.decode((String) bound[1], Base64.DEFAULT)));
        assertEquals(Parameters.KSN, data.getString("ksn"));
        assertTrue(data.getString("ksn").length() > 0);
    }

    /**
     * On the card screen: waits for the reader, swipes, types the PIN on the secure keyboard,
     * signs the bill and finishes on the result screen.
     */
    private void payByCard(final Activity pay) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "请刷卡".equals(text(pay, "prompt"));
            }
        });
        StandInCard.swipe(PAN, "3012", "LI SI");
        final Dialog[] pinDialog = new Dialog[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                pinDialog[0] = ShadowDialog.getLatestDialog();
                return pinDialog[0] != null && pinDialog[0].isShowing()
                        && pinDialog[0].findViewById(id("fenvetix_pin_input")) != null;
            }
        });
        touch(pinDialog[0].findViewById(id("fenvetix_pin_input")));
        Activity keyboard = next(pay);
        for (char c : "147258".toCharArray()) {
            click(keyboard, "sakbd_key_" + c);
        }
        click(keyboard, "sakbd_key_done");
        pinDialog[0].findViewById(id("fenvetix_dialog_positive")).performClick();

        Activity signature = next(pay);
        View pad = signature.findViewById(id("signature"));
        touch(pad);
        click(signature, "confirm_sign");
        click(next(signature), "complete");
    }

    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(id(id))).getText().toString();
    }

    private static void click(Activity activity, String id) {
        activity.findViewById(id(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, 30, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the activity to start another screen and starts it.
     */
    private static Activity next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class),
                started[0]).setup().get();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
