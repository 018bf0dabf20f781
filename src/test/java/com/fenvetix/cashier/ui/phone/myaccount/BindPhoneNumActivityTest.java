package com.fenvetix.cashier.ui.phone.myaccount;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.ui.common.ShouKuanDetailActivity;
import com.fenvetix.cashier.ui.phone.revocation.RevocationConfirmActivity;
import com.fenvetix.cashier.ui.phone.revocation.RevocationRecordSelectionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Set password (B00004): the protect password, after the agreement; the order goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindPhoneNumActivityTest {

    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Before
    public void setUp() throws Exception {
        cashier.startPayment(CashierDriver.order("B00004").put("amount", "12.34"), FenvetixServiceProtocolActivity.class);
        cashier.click("agree");
        cashier.await(BindPhoneNumActivity.class);
    }

    private void set(String password, String again) {
        cashier.type("bind_pass1", password);
        cashier.type("bind_pass2", again);
        cashier.click("bindphone_next");
    }

    @Test
    public void theProtectPasswordIsSetAndGuardsRevocation() throws Exception {
        set("654321", "654321");
        cashier.toast("密码设置成功");
        cashier.await(ShouKuanDetailActivity.class);
        assertEquals("12.34", cashier.text("order_money"));

        cashier.startPayment(CashierDriver.order("P00003").put("channelType", "1"), RevocationConfirmActivity.class);
        cashier.type("shoudan_cancel_pwd", "654321");
        cashier.click("shoudan_cancel_pwd_next");
        cashier.await(RevocationRecordSelectionActivity.class);
    }

    @Test
    public void thePasswordMustBeTypedTwiceWithSixToTwentyCharacters() throws Exception {
        set("", "");
        cashier.toast("请输入保护密码");
        set("654321", "654322");
        cashier.toast("两次输入的保护密码不一样，请重新输入");
        set("65432", "65432");
        cashier.toast("请输入至少六位密码");
        set("123456789012345678901", "123456789012345678901");
        cashier.toast("密码位数过长");
        cashier.await(BindPhoneNumActivity.class);
    }
}
