package com.fenvetix.cashier.ui.phone.revocation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvetix.cashier.CashierDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Revocation of a given order (P00003 on a reader's channel): its detail, then the card for its
 * amount. (No reader stand-in here: the card screen is left waiting.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RevocationDetaiActivityTest {

    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Test
    public void anOrderToRevokeGoesToTheCardForItsAmount() throws Exception {
        cashier.startPayment(CashierDriver.order("P00003").put("amount", "12.34"), RevocationDetaiActivity.class);
        assertEquals("12.34", cashier.text("order_money"));
        cashier.click("next");
        assertEquals("12.34", cashier.cardAmount());
    }
}
