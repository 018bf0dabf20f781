package com.fenvetix.cashier.ui.phone.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.net.SwiperOnlineVerify;
import com.fenvetix.cashier.net.VerifyListener;
import com.fenvetix.cashier.ui.phone.entrance.MainEntranceActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A reader bound to the user (bindPsamCardToUser), and the online check of a reader (SwiperOnlineVerify). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenSwiperActivityTest {

    @Rule
    public final CashierDriver cashier = new CashierDriver();
    private final List<String> verified = new CopyOnWriteArrayList<String>();
    private final VerifyListener listener = new VerifyListener() {
        public void onVerifyStart() {
        }

        public void onVerifySuccess() {
            verified.add("pass");
        }

        public void onVerifyFailed(int errorCode, String errorMsg) {
            verified.add(String.valueOf(errorCode));
        }
    };

    @Before
    public void setUp() throws Exception {
        cashier.startPayment(CashierDriver.order("M00002"), MainEntranceActivity.class);
        Parameters.swiperNo = "4D480000000001000000";
    }

    private void openReader() {
        cashier.start(new Intent(RuntimeEnvironment.getApplication(), OpenSwiperActivity.class));
        assertEquals(" 发现刷卡器，此刷卡器即将与用户绑定", cashier.dialogMessage());
        cashier.click("fenvetix_dialog_negative");
    }

    private String verify(String ksn) {
        verified.clear();
        SwiperOnlineVerify.startOnlineVerify(listener, ksn);
        assertTrue(cashier.waitUntil(() -> !verified.isEmpty(), 30));
        return verified.get(0);
    }

    @Test
    public void theReaderIsBoundToTheUserAndThenPassesTheOnlineCheck() throws Exception {
        assertEquals(String.valueOf(SwiperOnlineVerify.UNOPEN), verify(Parameters.swiperNo));
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSubscriberId("460001234567890");
        openReader();
        cashier.awaitDialog("开通完成");
        cashier.await(MainEntranceActivity.class);
        assertEquals("pass", verify(Parameters.swiperNo));
    }

    @Test
    public void withoutASimCardTheReaderIsNotBound() throws Exception {
        openReader();
        cashier.awaitDialog("开通刷卡器需要与SIM卡绑定，请插入SIM卡");
        cashier.click("fenvetix_dialog_positive");
        cashier.await(MainEntranceActivity.class);
        assertEquals(String.valueOf(SwiperOnlineVerify.UNOPEN), verify(Parameters.swiperNo));
    }
}
