package com.fenvetix.cashier.ui.phone.recharge;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.ui.phone.finance.purchase.FenvetixFinancePurchaseConfirmActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Recharge (P00007) and, with financing on, the finance purchase (P00004): their order, then the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenvetixRechargeConfirmActivityTest {

    @Rule
    public final CashierDriver cashier = new CashierDriver();

    /**
     * One test, in this order: once financing has been on, P00007 and P00004 keep routing to the
     * finance screens for the rest of the process (FenvetixPayment's static map).
     */
    @Test
    public void aRechargeAndThenAFinancePurchaseArePaidByCard() throws Exception {
        cashier.startPayment(CashierDriver.order("P00007").put("amount", "30").put("productName", "加油卡充值"),
                FenvetixRechargeConfirmActivity.class);
        assertEquals("加油卡充值", cashier.text("amount"));
        cashier.click("next");
        assertEquals("30.00", cashier.cardAmount());

        cashier.startPayment(CashierDriver.order("P00004").put("amount", "1000").put("financing", true),
                FenvetixFinancePurchaseConfirmActivity.class);
        assertEquals("张三便利店", cashier.text("merchant_name"));
        cashier.click("next");
        assertEquals("1000.00", cashier.cardAmount());
    }
}
