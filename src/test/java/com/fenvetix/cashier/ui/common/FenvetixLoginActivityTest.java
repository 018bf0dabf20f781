package com.fenvetix.cashier.ui.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.ui.core.BusinessCode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** User bind (B00001): the cashier account's login binds the host's user, and the order goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenvetixLoginActivityTest {

    private static final String ACCOUNT = "13900139000";
    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Before
    public void setUp() throws Exception {
        cashier.server.addAccount(ACCOUNT, "abc12345", null);
        cashier.startPayment(CashierDriver.order("B00001").put("amount", "12.34"), FenvetixLoginActivity.class);
    }

    private void login(String phone, String password) {
        cashier.type("id_phone_edit", phone);
        cashier.type("id_passwor_edit", password);
        cashier.click("login");
    }

    @Test
    public void theAccountsLoginBindsTheUserAndTheOrderGoesOn() throws Exception {
        assertEquals(CashierDriver.PHONE, cashier.text("id_phone_edit"));
        login(ACCOUNT, "abc12345");
        JSONObject bound = CashierDriver.decode(cashier.heard(BusinessCode.USR_BIND));
        assertEquals("0000", bound.getString("retCode"));
        cashier.await(ShouKuanDetailActivity.class);
        assertEquals("12.34", cashier.text("order_money"));
    }

    @Test
    public void theLoginIsCheckedHereAndByTheServer() throws Exception {
        login("", "abc12345");
        cashier.toast("请输入用户名");
        login(ACCOUNT, "abc12");
        cashier.toast("请输入6-20位登录密码");
        login(CashierDriver.PHONE, "abc12345");
        assertEquals("输入的用户名未注册", cashier.dialogMessage());
        cashier.click("fenvetix_dialog_positive");
        login(ACCOUNT, "abc123456");
        assertEquals("用户名或密码错误", cashier.dialogMessage());
    }
}
