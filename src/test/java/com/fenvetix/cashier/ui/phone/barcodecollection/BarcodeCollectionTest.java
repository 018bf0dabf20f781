package com.fenvetix.cashier.ui.phone.barcodecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.ui.core.BusinessCode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Barcode collection (P00009): startPayment only validates the order; its screen, opened by the
 * host, takes the payment code and shows the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeCollectionTest {

    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Before
    public void setUp() throws Exception {
        cashier.startPayment(CashierDriver.order("P00009").put("amount", "8.80"), Activity.class);
        cashier.heard(BusinessCode.PARAM_VALIDATION);
        BarCodeCollectionTransInfo order = new BarCodeCollectionTransInfo();
        order.setAmount("8.80");
        cashier.start(new Intent(RuntimeEnvironment.getApplication(), BarcodeCollectionConfirmActivity.class)
                .putExtra("trans_info", order));
        cashier.click("next");
        cashier.await(CaptureActivity.class);
    }

    @Test
    public void aPaymentCodePaysTheOrderAndTheHostHearsIt() throws Exception {
        cashier.type("barcode", "134567890123456789");
        cashier.click("confirm");
        cashier.await(BarcodeResultActivity.class);
        String bill = cashier.texts(cashier.find("result_list"));
        assertTrue(bill, bill.contains("付款方式|微信|") && bill.contains("交易状态|收款成功|"));
        cashier.click("complete");
        assertEquals("WECHAT", CashierDriver.decode(cashier.heard(BusinessCode.BARCODE_COLLECTION)).getString("payType"));
    }

    @Test
    public void aCodeIsAskedForAndAnUnknownOneFails() throws Exception {
        cashier.click("confirm");
        cashier.toast("请扫描或输入付款码");
        cashier.type("barcode", "999");
        cashier.click("confirm");
        cashier.await(BarcodeResultActivity.class);
        assertTrue(cashier.texts(cashier.find("result_list")).contains("交易状态|收款失败|"));
        cashier.click("complete");
        assertEquals("failed 收款失败", cashier.heard(BusinessCode.BARCODE_COLLECTION));
    }
}
