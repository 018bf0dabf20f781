package com.fenvetix.cashier.ui.phone.creditcardpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvetix.cashier.CashierDriver;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Credit-card repayment (C00004): the card checked by its number and bank, the repayment date,
 * the amount paid by card; the cards repaid before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditCardPaymentTest {

    private static final String CREDIT = "6225751234567893";
    @Rule
    public final CashierDriver cashier = new CashierDriver();

    private void fill(String card, String repeat, String amount) {
        cashier.type("id_include1_xykhk1", "id_combination_text_edit_edit", card);
        cashier.type("id_xykhk1_repeat_card_include", "id_combination_text_edit_edit", repeat);
        cashier.type("id_xykhk1_pay_include", "id_combination_text_edit_edit", amount);
        cashier.click("id_common_guide_button");
    }

    @Test
    public void repaysACreditCardOfAKnownBankByCard() throws Exception {
        cashier.startPayment(CashierDriver.order("C00004"), CreditCardPaymentMainActivity.class);
        fill(CREDIT, CREDIT, "500");
        assertEquals("500", cashier.cardAmount());
    }

    @Test
    public void theCardAndAmountAreChecked() throws Exception {
        cashier.startPayment(CashierDriver.order("C00004"), CreditCardPaymentMainActivity.class);
        fill("", "", "");
        cashier.toast("请输入卡号");
        fill("6225751234567890", "", "");
        cashier.toast("输入的信用卡无效");
        fill(CREDIT, "6225750000111126", "");
        cashier.toast("输入的信用卡卡号不一致");
        fill(CREDIT, CREDIT, "");
        cashier.toast("金额不能为空或为0");
        fill(CREDIT, CREDIT, "10000000");
        cashier.toast("金额输入超限");
        cashier.click("xykhk1_combination_text_switch");
        cashier.type("id_common_phone_edit_image_edit", "1390000");
        fill(CREDIT, CREDIT, "500");
        cashier.toast("请输入11位有效手机号");
        cashier.click("xykhk1_combination_text_switch");
        fill("6228481234567894", "6228481234567894", "500");
        cashier.toast("请输入信用卡");
        assertTrue(cashier.current() instanceof CreditCardPaymentMainActivity);
    }

    @Test
    public void cardsRepaidBeforeArePickedRenamedAndDeleted() throws Exception {
        cashier.server.saveCard(CashierDriver.PHONE, true, CREDIT, "", "工资卡");
        cashier.server.saveCard(CashierDriver.PHONE, true, "6253309999888874", "", "");
        cashier.startPayment(CashierDriver.order("C00004"), CreditCardPaymentMainActivity.class);
        cashier.click("fenvetix_cashier_id_titlebar_action");
        cashier.await(HistoryRecordCardActivity.class);

        edit(0);
        assertEquals("6225 7512 3456 7893", cashier.text("id_combination_label_value_value"));
        cashier.type("id_combination_text_edit_edit", "房贷卡");
        cashier.click("id_common_guide_button");
        cashier.await(HistoryRecordCardActivity.class);
        edit(1);
        cashier.click("fenvetix_cashier_id_titlebar_action");
        cashier.click("fenvetix_dialog_positive");
        cashier.await(HistoryRecordCardActivity.class);
        assertEquals(Arrays.asList(CREDIT + " 房贷卡"), cashier.server.savedCards(CashierDriver.PHONE));

        cashier.tapRow("id_xykhk1_history_list", 0);
        cashier.await(CreditCardPaymentMainActivity.class);
        assertEquals("6225 7512 3456 7893", cashier.text("id_include1_xykhk1", "id_combination_text_edit_edit"));
        assertEquals(View.GONE, cashier.find("id_xykhk1_repeat_layout").getVisibility());
        assertTrue(cashier.waitUntil(() -> cashier.text("date_prompt").startsWith("现在还款，预计"), 30));
    }

    private void edit(int row) {
        ListView list = (ListView) cashier.find("id_xykhk1_history_list");
        cashier.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row, 30);
        // the row's edit image takes the row's position as its id; it is the row's last view
        ViewGroup view = (ViewGroup) list.getAdapter().getView(row, null, list);
        view.getChildAt(view.getChildCount() - 1).performClick();
        cashier.await(EditHistoryCardActivity.class);
    }
}
