package com.fenvetix.cashier.ui.phone.revocation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.ui.common.ShouKuanDetailActivity;
import com.fenvetix.cashier.ui.core.BusinessCode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AudioJack;

/** Revocation (P00003): the protect password, the day's collections to pick from, the card refunded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = AudioJack.class)
public class RevocationTest {

    private static final String PAN = "6228480012345678901";
    private static final String PIN = "147258";
    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Before
    public void setUp() throws Exception {
        cashier.server.addAccount(CashierDriver.PHONE, "abc12345", "654321");
    }

    @Test
    public void revokesTheCollectionPickedFromTheDaysRecordsByCard() throws Exception {
        cashier.server.issueCard(PAN, PIN, 100000);
        cashier.plugReader();
        cashier.startPayment(CashierDriver.order("P00001").put("amount", "12.34"), ShouKuanDetailActivity.class);
        cashier.click("next");
        cashier.await(CollectionPaymentActivity.class);
        cashier.payByCard(PAN, PIN);
        cashier.heard(BusinessCode.COLLECTION);
        assertEquals(100000 - 1234, cashier.server.balance(PAN));

        cashier.startPayment(CashierDriver.order("P00003").put("channelType", "1"), RevocationConfirmActivity.class);
        assertEquals(CashierDriver.PHONE, cashier.text("tv_phone"));
        cashier.type("shoudan_cancel_pwd", "654321");
        cashier.click("shoudan_cancel_pwd_next");
        cashier.await(RevocationRecordSelectionActivity.class);
        cashier.tapRow("revocation_list", 0);
        cashier.click("shoudan_cancel_pwd_next");
        assertEquals("12.34", cashier.cardAmount());
        cashier.payByCard(PAN, PIN);

        assertEquals("0000", CashierDriver.decode(cashier.heard(BusinessCode.REVOCATION)).getString("retCode"));
        assertEquals(100000, cashier.server.balance(PAN));
    }

    @Test
    public void theProtectPasswordIsCheckedOnTheScreenAndByTheServer() throws Exception {
        cashier.startPayment(CashierDriver.order("P00003").put("channelType", "1"), RevocationConfirmActivity.class);
        cashier.click("shoudan_cancel_pwd_next");
        cashier.toast("您还没有输入密码");
        cashier.type("shoudan_cancel_pwd", "12345");
        cashier.click("shoudan_cancel_pwd_next");
        cashier.toast("请输入6-20位密码");
        cashier.type("shoudan_cancel_pwd", "123456789012345678901");
        cashier.click("shoudan_cancel_pwd_next");
        cashier.toast("请输入6-20位密码");
        cashier.type("shoudan_cancel_pwd", "123456");
        cashier.click("shoudan_cancel_pwd_next");
        cashier.toast("保护密码错误");
        cashier.await(RevocationConfirmActivity.class);
    }
}
