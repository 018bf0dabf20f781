package com.fenvetix.cashier.ui.phone.merchantrecharege;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvetix.cashier.CashierDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Merchant recharge (P00002): the fee is asked for, then the card pays the recharge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenvetixMerchantRechargeConfirmActivityTest {

    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Test
    public void theFeeIsQueriedAndTheCardPaysTheRecharge() throws Exception {
        cashier.startPayment(CashierDriver.order("P00002").put("amount", "200"), FenvetixMerchantRechargeConfirmActivity.class);
        assertEquals(CashierDriver.PHONE, cashier.text("amount"));
        assertEquals("200.00元", cashier.text("tv_organization_value"));
        cashier.click("next");
        assertEquals("200.00", cashier.cardAmount());
    }

    @Test
    public void aFeeRefusedIsShownAndTheScreenStays() throws Exception {
        cashier.startPayment(CashierDriver.order("P00002").put("amount", "0"), FenvetixMerchantRechargeConfirmActivity.class);
        cashier.click("next");
        cashier.toast("金额错误");
        cashier.await(FenvetixMerchantRechargeConfirmActivity.class);
    }
}
