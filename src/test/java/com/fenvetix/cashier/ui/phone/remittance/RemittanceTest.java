package com.fenvetix.cashier.ui.phone.remittance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.ui.common.CommonBankListActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Remittance (C00003): payee, amount and fee by the bank's transfer mode, the big-amount limit and
 * service, the saved payees; the card pays the amount with its fee.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemittanceTest {

    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Before
    public void setUp() throws Exception {
        cashier.startPayment(CashierDriver.order("C00003"), RemittanceOrderInputActivity.class);
        // as a person waits for the screen's loading (its fee rules) to end before choosing a bank
        assertTrue(cashier.waitUntil(() -> cashier.dialog() == null && ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> CashierDriver.owner(d.getContext()) == cashier.current()), 30));
    }

    private void chooseBank(String at, int row) {
        cashier.click(at);
        cashier.await(CommonBankListActivity.class);
        cashier.tapRow("bank_list", row);
    }

    private void fill(String card, String repeat, String name, String amount) {
        cashier.type("account_pay_code", "id_combination_text_edit_edit", card);
        cashier.type("account_pay_repeat_code", "id_combination_text_edit_edit", repeat);
        cashier.type("account_pay_name", "id_combination_text_edit_edit", name);
        if (amount != null) {
            cashier.type("account_pay_amount", "id_combination_text_edit_edit", amount);
        }
    }

    @Test
    public void transfersTheAmountWithTheFeeOfTheChosenModeByCard() throws Exception {
        chooseBank("id_combination_text_edit_image_edit", 1);
        cashier.await(RemittanceOrderInputActivity.class);
        cashier.tapRow("remit_mode_list", 0);
        fill("6228481234567890123", "6228481234567890123", "李四", "1000");
        assertEquals("2.00", cashier.text("account_pay_fee", "id_combination_text_edit_edit"));
        cashier.type("account_pay_amount", "id_combination_text_edit_edit", "1000..");
        assertEquals("2.00", cashier.text("account_pay_fee", "id_combination_text_edit_edit"));
        cashier.click("id_common_guide_button");
        cashier.await(RemittanceOrderConfirmActivity.class);
        assertEquals("1,002.00元", cashier.text("tv_swiper_money"));
        cashier.click("id_common_guide_button");
        assertEquals("1002.00", cashier.cardAmount());
    }

    @Test
    public void theFormIsCheckedBeforeTheLimit() throws Exception {
        cashier.click("id_common_guide_button");
        cashier.toast("请先选择收款银行");
        chooseBank("id_combination_text_edit_image_edit", 1);
        cashier.await(RemittanceOrderInputActivity.class);
        cashier.click("id_common_guide_button");
        cashier.toast("请输入收款人账号");
        fill("6228481234567890123", "", "", null);
        cashier.click("id_common_guide_button");
        cashier.toast("再次确认卡号");
        fill("6228481234567890123", "6228481234567890124", "", null);
        cashier.click("id_common_guide_button");
        cashier.toast("两次输入的卡号不一致");
        fill("6228481234567890123", "6228481234567890123", "", null);
        cashier.click("id_common_guide_button");
        cashier.toast("请输入收款人姓名");
        fill("6228481234567890123", "6228481234567890123", "李四", "0.99");
        cashier.click("id_common_guide_button");
        cashier.toast("单笔金额小于限制，请重新输入（金额必须不小于1元）。");
        fill("6228481234567890123", "6228481234567890123", "李四", "10000000");
        cashier.click("id_common_guide_button");
        cashier.toast("金额输入超过限制");
        fill("6228481234567890123", "6228481234567890123", "李四", "100");
        cashier.click("id_common_guide_button");
        cashier.toast("请选择转账方式");
    }

    @Test
    public void aBigAmountAsksToOpenTheServiceForACardFirst() throws Exception {
        chooseBank("id_combination_text_edit_image_edit", 0);
        cashier.await(RemittanceOrderInputActivity.class);
        cashier.tapRow("remit_mode_list", 2);
        fill("6222021234567890123", "6222021234567890123", "李四", "60000");
        cashier.click("id_common_guide_button");
        assertEquals("单笔转账超过５００００元，需先开通大额转账", cashier.dialogMessage());
        cashier.click("fenvetix_dialog_negative");
        cashier.await(RemittanceOpenActivity.class);

        cashier.click("id_common_guide_button");
        cashier.toast("请先选择收款银行");
        chooseBank("id_combination_right_layout", 0);
        cashier.await(RemittanceOpenActivity.class);
        cashier.type("account_pay_code", "id_combination_text_edit_edit", "6222020200112233445");
        cashier.click("id_common_guide_button");
        cashier.toast("再次确认卡号");
        cashier.type("account_pay_repeat_code", "id_combination_text_edit_edit", "6222020200112233445");
        cashier.click("id_common_guide_button");
        cashier.toast("请输入收款人姓名");
        cashier.type("account_pay_name", "id_combination_text_edit_edit", "张三");
        cashier.click("id_common_guide_button");
        cashier.await(RemittanceCardListActivity.class);
        cashier.waitUntil(() -> ((ListView) cashier.find("id_card_list")).getAdapter() != null, 30);
        ListView cards = (ListView) cashier.find("id_card_list");
        assertEquals("工商银行    张三", cashier.text(cards.getAdapter().getView(0, null, cards), "first_line_text"));

        cashier.back();
        cashier.await(RemittanceOrderInputActivity.class);
        cashier.click("id_common_guide_button");
        cashier.await(RemittanceOrderConfirmActivity.class);
        assertEquals("60,050.00元", cashier.text("tv_swiper_money"));
    }

    @Test
    public void savedPayeesFillTheFormAndAreDeletedFromTheirScreen() throws Exception {
        cashier.server.saveCard(CashierDriver.PHONE, false, "6228481111222233334", "王五", "");
        cashier.server.saveCard(CashierDriver.PHONE, false, "6222021111222233335", "赵六", "");
        cashier.click("fenvetix_cashier_id_titlebar_action");
        cashier.await(RemittanceHistoryCardDataActivity.class);
        ListView list = (ListView) cashier.find("cardList");
        cashier.waitUntil(() -> list.getAdapter() != null, 30);
        cashier.click(list.getAdapter().getView(1, null, list), "id_combination_up_down_image_image");
        cashier.await(RemittanceEditHistoryCardActivity.class);
        cashier.click("id_common_guide_button");
        cashier.click("fenvetix_dialog_positive");
        cashier.await(RemittanceHistoryCardDataActivity.class);
        assertEquals(Arrays.asList("6228481111222233334 "), cashier.server.savedCards(CashierDriver.PHONE));

        cashier.tapRow("cardList", 0);
        cashier.await(RemittanceOrderInputActivity.class);
        assertEquals("农业银行", cashier.text("id_combination_text_edit_image_edit"));
        assertEquals("王五", cashier.text("account_pay_name", "id_combination_text_edit_edit"));
    }
}
