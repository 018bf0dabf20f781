package com.selribex.app.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selribex.app.AppDriver;
import com.selribex.app.R;
import com.selribex.app.api.model.card.AddCard;
import com.selribex.app.api.model.card.CardBean;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.fragment.MineTest;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.ToastUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settlement-card jobs, from the mine menu of the seeded merchant (main card ICBC, a CCB card beside it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardJobsTest {

    /** The app started by a merchant who logged in before (the login screen is StartTest's). */
    public static AppDriver login(String mobile, String pwd) {
        LocalData.setIsLogin(true);
        AppDriver app = new AppDriver(System.out);
        app.launch();
        String lkey = DataManager.login(mobile, pwd).blockingFirst().getRespData().getLkey();
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "lkey", lkey);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "mobile", mobile);
        app.click("tv_next");
        app.waitForHome();
        tip();
        return app;
    }

    public static AppDriver openFromMine(String item) {
        AppDriver app = login(BackendServer.DEMO_MOBILE, BackendServer.DEMO_PASSWORD);
        app.click("tab_mine");
        app.waitUntil(() -> {
            // Mine's own menu: Home's hidden feed holds a list of that id too
            RecyclerView menu = MineTest.menu(app);
            if (shown(menu, item) != null) {
                return true;
            }
            menu.scrollBy(0, 100);
            return false;
        }, 10);
        clickText(app, app.current().getWindow().getDecorView(), item);
        return app;
    }

    /** Clicks what shows the text, within the given part of the screen, as a finger would. */
    public static void clickText(AppDriver app, View within, String text) {
        app.waitFor(0.6);
        View v = shown(within, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        app.settle();
    }

    /** The list row that shows the text. */
    public static View row(AppDriver app, String text) {
        View v = shown(app.current().getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    public static View shown(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of that view, "" while the screen has none. */
    public static String text(AppDriver app, String id) {
        try {
            return ((TextView) app.find(id)).getText().toString();
        } catch (IllegalArgumentException notYet) {
            return "";
        }
    }

    /** The last tip shown. ToastUtil drops tips for two seconds after one; a person waits that long, the test makes it ready at once. */
    public static String tip() {
        ReflectionHelpers.setStaticField(ToastUtil.class, "isShow", true);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Gives the demo merchant back the cards it starts with (ICBC the main one, CCB), so that a test run again finds them. */
    @After
    public void restoreTheDemoCards() throws Exception {
        DataManager.setMainCard("6222021234567890").blockingFirst();
        boolean ccb = false;
        for (CardBean card : DataManager.getCardList().blockingFirst().getRespData()) {
            ccb |= card.getCardno().equals("6217001234567891");
            if (!card.getCardno().matches("6222021234567890|6217001234567891")) {
                DataManager.deleteCard(card.getCardno()).blockingFirst();
            }
        }
        if (!ccb) {
            DataManager.addCard("6217001234567891", "中国建设银行", "中国建设银行杭州西湖支行", "6217000001",
                    java.io.File.createTempFile("card", ".jpg"), BackendServer.DEMO_MOBILE, "1").blockingFirst();
        }
    }

    @Test
    public void seeTheMainCard() {
        AppDriver app = openFromMine("结算卡");
        assertTrue(app.waitUntil(() -> app.current() instanceof CardActivity && !text(app, "tv_card").isEmpty(), 10));
        assertEquals("622202 **** 7890", text(app, "tv_card"));
        assertEquals("中国工商银行", text(app, "tv_bank"));
        assertEquals("*三", text(app, "tv_name"));
    }

    @Test
    public void setAMainCardAndUnbindAnother() {
        AppDriver app = openFromMine("结算卡");
        app.waitUntil(() -> !text(app, "tv_card").isEmpty(), 10);
        app.waitFor(0.6);
        app.click("rl_change");
        clickText(app, row(app, "621700 **** 7891"), "设为主卡");
        assertTrue(app.waitUntil(() -> "设置主卡成功".equals(tip()) && text(app, "tv_card").equals("621700 **** 7891"), 10));
        clickText(app, row(app, "622202 **** 7890"), "设为主卡");
        assertTrue(app.waitUntil(() -> text(app, "tv_card").equals("622202 **** 7890"), 10));

        app.waitFor(1);
        row(app, "621700 **** 7891").findViewById(R.id.iv_delete).performClick();
        app.settle();
        assertEquals("确定要解绑银行卡吗？", text(app, "tv_message"));
        app.click("tv_confirm");
        assertTrue(app.waitUntil(() -> "删除借记卡成功".equals(tip()), 10));
        assertTrue(app.waitUntil(() -> shown(app.current().getWindow().getDecorView(), "621700 **** 7891") == null, 10));
    }

    @Test
    public void addACardByScanningIt() {
        AppDriver app = openFromMine("结算卡");
        app.waitUntil(() -> !text(app, "tv_card").isEmpty(), 10);
        app.waitFor(0.6);
        app.click("rl_change");
        app.click("rl_add");
        assertTrue(app.waitUntil(() -> app.current() instanceof ConfirmUserInfoActivity && text(app, "tv_id").equals("330***********1234"), 10));
        app.waitFor(0.6);
        app.click("tv_tip");
        assertTrue(text(app, "tv_card").startsWith("支持的银行：中国工商银行"));
        app.back();
        app.waitFor(0.6);
        app.click("tv_next");
        app.type("et_card_no", "6228 4812 3456 7890 123");
        app.click("tv_take");
        assertTrue(app.waitUntil(() -> app.current() instanceof AddCardActivity && text(app, "tv_bank").equals("中国农业银行"), 10));
        assertEquals("6228481234567890123", text(app, "et_name"));
        app.type("et_search", "西湖");
        app.click("tv_search");
        app.waitUntil(() -> app.current() instanceof BankListActivity, 10);
        clickText(app, app.current().getWindow().getDecorView(), "中国农业银行杭州西湖支行");
        app.waitFor(0.6);
        app.click("tv_confirm");
        assertTrue(app.waitUntil(() -> app.current() instanceof CardListActivity
                && shown(app.current().getWindow().getDecorView(), "622848 **** 0123") != null, 10));
        assertEquals("添加成功", tip());
    }

    @Test
    public void addingACardChecksTheForm() {
        AppDriver app = login(BackendServer.DEMO_MOBILE, BackendServer.DEMO_PASSWORD);
        app.start(new Intent(RuntimeEnvironment.getApplication(), AddCardActivity.class).putExtra("card_img", "file:///none.png"));
        app.click("tv_confirm");
        assertEquals("请输入卡号", tip());
        app.type("et_name", "6217009876543210");
        app.waitFor(0.6);
        app.click("tv_confirm");
        assertEquals("请选择银行", tip());
        app.waitFor(0.6);
        app.click("rl_bank");
        app.waitUntil(() -> app.current() instanceof BankListActivity, 10);
        assertEquals("选择银行", text(app, "tv_title"));
        clickText(app, app.current().getWindow().getDecorView(), "中国建设银行");
        assertEquals("中国建设银行", text(app, "tv_bank"));
        app.waitFor(0.6);
        app.click("tv_search");
        assertEquals("请输入关键字", tip());
        app.waitFor(0.6);
        app.click("tv_confirm");
        assertEquals("请选择支行", tip());
        app.type("et_search", "北京");
        app.waitFor(0.6);
        app.click("tv_search");
        app.waitUntil(() -> app.current() instanceof BankListActivity, 10);
        clickText(app, app.current().getWindow().getDecorView(), "中国建设银行北京海淀支行");
        app.waitFor(0.6);
        app.click("tv_confirm");
        // the picture could not be read, so the form goes without one and the backend refuses it
        assertTrue(app.waitUntil(() -> app.dialog() != null && text(app, "tv_message").equals("请上传银行卡照片"), 10));
    }

    @Test
    public void aNewLoginNumberIsToldBeforeTheList() {
        AppDriver app = login(BackendServer.DEMO_MOBILE, BackendServer.DEMO_PASSWORD);
        AddCardActivity screen = (AddCardActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), AddCardActivity.class).putExtra("card_img", ""));
        AddCard added = new AddCard();
        added.setMobileState("1");
        screen.addCardSuccess(added);
        app.settle();
        assertEquals("此号码可用作登录账号", text(app, "tv_content"));
        assertTrue(app.current() instanceof AddCardActivity);
        app.click("tv_cancel");
        assertTrue(app.current() instanceof CardListActivity);
        assertNull(app.dialog());
    }
}
