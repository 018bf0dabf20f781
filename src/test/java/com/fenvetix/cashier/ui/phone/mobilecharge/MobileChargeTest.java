package com.fenvetix.cashier.ui.phone.mobilecharge;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.ui.core.BusinessCode;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AudioJack;

/** Mobile charge (C00002): a number, the amounts for it, the card; the numbers charged before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = AudioJack.class)
public class MobileChargeTest {

    private static final String PAN = "6228480012345678901";
    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Test
    public void chargesTheOwnNumberWithTheChosenAmountByCard() throws Exception {
        cashier.server.issueCard(PAN, "147258", 100000);
        cashier.plugReader();
        cashier.startPayment(CashierDriver.order("C00002"), FenvetixRechargeOrderInputActivity.class);
        assertEquals("138 0013 8000", cashier.text("edit_phone"));
        cashier.click("btn_next");
        cashier.await(RechargeSelectAmountActivity.class);
        cashier.waitUntil(() -> cashier.current().findViewById(1) != null, 30);
        cashier.click("id_common_guide_button");
        assertEquals("50", cashier.cardAmount());
        cashier.payByCard(PAN, "147258");

        JSONObject charged = CashierDriver.decode(cashier.heard(BusinessCode.PHONE_RECHARGE));
        assertEquals("0000", charged.getString("retCode"));
        assertEquals(100000 - 5000, cashier.server.balance(PAN));
    }

    @Test
    public void aNumberTypedByHandMustBeValidAndTypedTwice() throws Exception {
        cashier.startPayment(CashierDriver.order("C00002"), FenvetixRechargeOrderInputActivity.class);
        cashier.type("edit_phone", "");
        cashier.click("btn_next");
        cashier.toast("请输入手机号");
        cashier.type("edit_phone", "139000");
        cashier.click("btn_next");
        cashier.toast("您手动输入了手机号码，请再次输入以确认");
        cashier.click("btn_next");
        cashier.toast("请输入的11位有效手机号");
        cashier.type("edit_phone", "13900001111");
        cashier.click("btn_next");
        cashier.toast("请再次输入手机号");
        cashier.type("edit_phoneagain", "13900002222");
        cashier.click("btn_next");
        cashier.toast("两次输入的手机号不一致");
        cashier.type("edit_phoneagain", "13900001111");
        cashier.click("btn_next");
        cashier.await(RechargeSelectAmountActivity.class);
        assertEquals("13900001111", cashier.text("id_combination_label_value_value"));
    }

    @Test
    public void numbersChargedBeforeArePickedRenamedAndDeleted() throws Exception {
        cashier.server.addRechargeMobile(CashierDriver.PHONE, "13900001111", "妈妈");
        cashier.server.addRechargeMobile(CashierDriver.PHONE, "13700002222", "同事");
        cashier.startPayment(CashierDriver.order("C00002"), FenvetixRechargeOrderInputActivity.class);
        cashier.click("fenvetix_cashier_id_titlebar_action");
        cashier.await(FenvetixRechargeHistoryActivity.class);

        edit(0);
        cashier.type("id_combination_text_edit_edit", "老妈");
        cashier.click("id_common_guide_button");
        cashier.await(FenvetixRechargeHistoryActivity.class);
        edit(1);
        cashier.click("fenvetix_cashier_id_titlebar_action");
        cashier.click("fenvetix_dialog_positive");
        cashier.await(FenvetixRechargeHistoryActivity.class);
        assertEquals(Arrays.asList("13900001111 老妈"), cashier.server.rechargeMobiles(CashierDriver.PHONE));
        assertEquals(1, ((ListView) cashier.find("data_list")).getAdapter().getCount());

        cashier.tapRow("data_list", 0);
        cashier.await(FenvetixRechargeOrderInputActivity.class);
        assertEquals("139 0000 1111", cashier.text("edit_phone"));
    }

    private void edit(int row) {
        ListView list = (ListView) cashier.find("data_list");
        cashier.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row, 30);
        cashier.click(list.getAdapter().getView(row, null, list), "id_combination_right_image");
        cashier.await(RechargeEditHistoryDataActivity.class);
    }
}
