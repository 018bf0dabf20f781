package com.fenvetix.cashier.ui.phone.recordsquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.ui.common.ShouKuanDetailActivity;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.ui.phone.mobilecharge.FenvetixRechargeOrderInputActivity;
import com.fenvetix.cashier.ui.phone.mobilecharge.RechargeSelectAmountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AudioJack;

/** Records query (Q00001): the day's trades, by type, and a trade's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = AudioJack.class)
public class RecordsQueryTest {

    private static final String PAN = "6228480012345678901";
    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Test
    public void listsTheDaysCollectionByTypeWithItsDetail() throws Exception {
        cashier.server.issueCard(PAN, "147258", 100000);
        cashier.plugReader();
        cashier.startPayment(CashierDriver.order("P00001").put("amount", "12.34"), ShouKuanDetailActivity.class);
        cashier.click("next");
        cashier.await(CollectionPaymentActivity.class);
        cashier.payByCard(PAN, "147258");
        cashier.heard(BusinessCode.COLLECTION);
        // a trade of another type, which the day's totals count once
        cashier.startPayment(CashierDriver.order("C00002"), FenvetixRechargeOrderInputActivity.class);
        cashier.click("btn_next");
        cashier.await(RechargeSelectAmountActivity.class);
        cashier.waitUntil(() -> cashier.current().findViewById(1) != null, 30);
        cashier.click("id_common_guide_button");
        cashier.payByCard(PAN, "147258");
        cashier.heard(BusinessCode.PHONE_RECHARGE);

        cashier.startPayment(CashierDriver.order("Q00001"), RecordsQuerySelectionActivity.class);
        cashier.click("query");
        cashier.await(TradeRecordQueryResultActivity.class);
        assertEquals("(2)", cashier.text("tv_all_n"));
        assertEquals("(1)", cashier.text("tv_receivable_n"));
        assertEquals("12.34元", cashier.text("tv_receivable_num"));
        ListView list = (ListView) cashier.find("record_detail_list");
        String row = cashier.texts(list.getAdapter().getView(1, null, list));
        assertTrue(row, row.startsWith("收款成功|") && row.endsWith("|+12.34|"));

        cashier.click("layout_credit_payment");
        assertTrue(cashier.waitUntil(() -> cashier.find("no_record_icon").getVisibility() == View.VISIBLE, 30));
        cashier.click("layout_receivable");
        assertTrue(cashier.waitUntil(() -> list.getAdapter().getCount() == 1, 30));
        cashier.tapRow("record_detail_list", 0);
        cashier.await(RecordDetailActivity.class);
        String detail = cashier.texts(cashier.find("verticallistview_recorddetail"));
        assertTrue(detail, detail.contains("交易状态|收款成功|") && detail.contains("付款卡号|622848 **** 8901|"));
    }
}
