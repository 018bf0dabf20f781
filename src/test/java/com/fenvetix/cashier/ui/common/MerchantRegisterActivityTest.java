package com.fenvetix.cashier.ui.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.ui.phone.myaccount.FenvetixServiceProtocolActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Merchant register (B00002) after the agreement, and the merchant's details corrected (B00003). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MerchantRegisterActivityTest {

    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Test
    public void aMerchantRegistersAfterTheAgreement() throws Exception {
        cashier.startPayment(CashierDriver.order("B00002"), FenvetixServiceProtocolActivity.class);
        cashier.click("agree");
        cashier.await(MerchantRegisterActivity.class);
        cashier.click("submit");
        cashier.toast("请输入真实姓名");
        cashier.type("real_name", "李四");
        cashier.type("id_card_no", "110101199001011234");
        cashier.click("submit");
        cashier.toast("请输入商户名称");
        cashier.type("merchant_name", "李四水果店");
        cashier.type("account_no", "1234567890123456");
        cashier.click("submit");
        cashier.toast("结算卡号无法识别");
        cashier.type("account_no", "6228481234567894");
        cashier.click("submit");
        cashier.await(MerchantRegisterSucceedActivity.class);
        cashier.back();
        assertEquals("M13800138000",
                CashierDriver.decode(cashier.heard(BusinessCode.MERCHANT_REGISTER)).getString("merchantNo"));

        cashier.startPayment(CashierDriver.order("B00003"), CorrectMerchantInfoActivity.class);
        assertEquals("李四水果店", cashier.text("merchant_name"));
    }

    @Test
    public void notAgreeingLeavesTheCashier() throws Exception {
        cashier.startPayment(CashierDriver.order("B00002"), FenvetixServiceProtocolActivity.class);
        cashier.click("agree_nor");
        assertEquals("interrupted 用户取消退出", cashier.heard(BusinessCode.MERCHANT_REGISTER));
    }
}
