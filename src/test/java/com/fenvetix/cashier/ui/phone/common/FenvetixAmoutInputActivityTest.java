package com.fenvetix.cashier.ui.phone.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvetix.cashier.CashierDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Merchant collection (P00006): the amount typed on the calculator goes to the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenvetixAmoutInputActivityTest {

    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Before
    public void setUp() throws Exception {
        cashier.startPayment(CashierDriver.order("P00006"), FenvetixAmoutInputActivity.class);
    }

    private void keys(String... ids) {
        for (String id : ids) {
            cashier.click(id);
        }
    }

    @Test
    public void theAmountTypedGoesToTheCard() throws Exception {
        keys("key_1", "key_2", "key_plus", "key_dot", "key_5", "key_confirm");
        assertEquals("12.50", cashier.cardAmount());
    }

    @Test
    public void noAmountOrTooMuchIsRefused() throws Exception {
        keys("key_confirm");
        cashier.toast("金额错误");
        keys("key_5", "key_min", "key_8", "key_confirm");
        cashier.toast("金额错误");
        keys("key_ac", "key_9", "key_9", "key_9", "key_9", "key_9", "key_9", "key_9", "key_9", "key_confirm");
        cashier.toast("金额过大!");
        cashier.await(FenvetixAmoutInputActivity.class);
    }

    @Test
    public void allClearEmptiesAFullAmount() throws Exception {
        keys("key_9", "key_9", "key_9", "key_9", "key_9", "key_9", "key_9", "key_9", "key_9");
        assertEquals("999,999,999", cashier.text("shoudan_calculator_rslt"));
        keys("key_ac");
        assertEquals("0", cashier.text("shoudan_calculator_rslt"));
    }
}
