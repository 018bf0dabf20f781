package com.selribex.app.ui.device;

import static com.selribex.app.ui.card.CardJobsTest.clickText;
import static com.selribex.app.ui.card.CardJobsTest.openFromMine;
import static com.selribex.app.ui.card.CardJobsTest.text;
import static com.selribex.app.ui.card.CardJobsTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selribex.app.AppDriver;
import com.selribex.app.api.model.device.DeviceRecordBean;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.card.CardJobsTest;
import com.selribex.app.ui.dialog.policy.NoticeRuleTipDialog;
import com.selribex.app.ui.dialog.system.WxRelationDialog;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device jobs: the seeded merchant has an address and a shipped reader order; a new one has neither. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceJobsTest {

    private static AppDriver confirmOrder() {
        AppDriver app = openFromMine("机具申领");
        assertTrue(app.waitUntil(() -> app.current() instanceof BuyDeviceActivity && text(app, "tv_amount").equals("¥ 99.00"), 10));
        app.find("iv_add").performClick();
        assertEquals("¥ 198.00", text(app, "tv_price"));
        app.waitFor(0.6);
        app.click("tv_order");
        assertTrue(app.waitUntil(() -> app.current() instanceof ConfirmOrderActivity && !text(app, "tv_name").isEmpty(), 10));
        return app;
    }

    @Test
    public void buyADeviceAndPayByQrCode() throws Exception {
        AppDriver app = confirmOrder();
        assertEquals("¥ 198.00", text(app, "tv_price"));
        app.waitFor(0.6);
        app.click("rl_wechat");
        app.waitFor(0.6);
        app.click("tv_order");
        assertTrue(app.waitUntil(() -> app.current() instanceof CodeActivity, 10));
        assertEquals("微信支付", text(app, "tv_title"));
        assertEquals("¥ 198.00", text(app, "tv_amount"));
        Bitmap code = ((BitmapDrawable) ((ImageView) app.find("iv_code")).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertTrue(url, url.startsWith(AppDriver.backend() + "pay/wechat/P"));
    }

    @Test
    public void changeTheDeliveryAddress() {
        AppDriver app = confirmOrder();
        app.waitFor(0.6);
        app.click("rl_address");
        assertTrue(app.waitUntil(() -> app.current() instanceof UserAddressActivity, 10));
        app.type("et_name", "");
        app.click("tv_confirm");
        assertEquals("请输入收货人姓名", tip());
        app.type("et_name", "李四");
        app.type("et_phone", "");
        app.waitFor(0.6);
        app.click("tv_confirm");
        assertEquals("请输入收货人联系方式", tip());
        app.type("et_phone", "13900000000");
        app.waitFor(0.6);
        app.click("rl_city");
        app.click("picker_submit");
        assertEquals("浙江省杭州市西湖区", text(app, "tv_city"));
        app.waitFor(0.6);
        app.click("tv_confirm");
        assertTrue(app.waitUntil(() -> app.current() instanceof ConfirmOrderActivity && text(app, "tv_name").equals("李四"), 10));
        assertEquals("添加成功", tip());
        assertEquals("139****0000", text(app, "tv_phone"));
    }

    @Test
    public void aNewMerchantAppliesForItsFreeDevice() {
        AppDriver.backend();
        String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000);
        DataManager.getRegistCode(mobile).blockingFirst();
        DataManager.regist(mobile, BackendServer.get().lastCode(mobile), "abc12345").blockingFirst();
        AppDriver app = CardJobsTest.login(mobile, "abc12345");
        // agrees to the policy notice a new merchant gets; the WeChat offer may come before it, and is declined
        assertTrue(app.waitUntil(() -> {
            if (app.dialog() instanceof WxRelationDialog) {
                app.click("ll_cancle");
            }
            return app.dialog() instanceof NoticeRuleTipDialog;
        }, 10));
        app.click("tv_confirm");
        app.start(new Intent(RuntimeEnvironment.getApplication(), BuyDeviceActivity.class));
        assertTrue(app.waitUntil(() -> text(app, "tv_amount").equals("首台免费"), 10));
        assertEquals("¥ 0.00", text(app, "tv_price"));
        app.click("tv_order");
        assertTrue(app.waitUntil(() -> app.current() instanceof ConfirmOrderActivity && app.find("rl_empty").isShown(), 10));
        assertEquals(View.INVISIBLE, app.find("rl_alipay").getVisibility());
        app.click("tv_order");
        assertEquals("请填写收货地址", tip());

        app.waitFor(0.6);
        app.click("rl_empty");
        app.type("et_name", "王五");
        app.type("et_phone", "13700000000");
        app.type("et_address", "长安街1号");
        app.click("tv_confirm");
        assertEquals("请选择所在地区", tip());
        app.waitFor(0.6);
        app.click("rl_city");
        app.click("picker_submit");
        app.waitFor(0.6);
        app.click("tv_confirm");
        assertTrue(app.waitUntil(() -> app.current() instanceof ConfirmOrderActivity && text(app, "tv_name").equals("王五"), 10));
        app.waitFor(0.6);
        app.click("tv_order");
        assertTrue(app.waitUntil(() -> app.current() instanceof BuyDeviceSuccessActivity, 10));
        assertEquals("恭喜您已领取成功", text(app, "tv_result"));
    }

    @Test
    public void seeOrdersAndTheirShipping() {
        AppDriver app = openFromMine("机具申领");
        app.waitUntil(() -> app.current() instanceof BuyDeviceActivity, 10);
        app.waitFor(0.6);
        app.click("tv_right");
        assertTrue(app.waitUntil(() -> app.current() instanceof DeviceRecordActivity && app.find("rv_content").isShown()
                && CardJobsTest.shown(app.current().getWindow().getDecorView(), "查看物流") != null, 10));
        clickText(app, app.current().getWindow().getDecorView(), "查看物流");
        assertTrue(app.waitUntil(() -> app.current() instanceof TransInfoActivity && !text(app, "tv_company").isEmpty(), 10));
        assertEquals("顺丰速运", text(app, "tv_company"));
        String orderNo = ((DeviceRecordBean) app.current().getIntent().getSerializableExtra("device_order")).getOrderNo();
        assertEquals("SF" + orderNo.substring(1), text(app, "tv_orderno"));

        // a shipping notice opens the order by its number alone
        app.start(new Intent(RuntimeEnvironment.getApplication(), TransInfoActivity.class).putExtra("order_no", orderNo));
        assertTrue(app.waitUntil(() -> text(app, "tv_device").equals("电签POS"), 10));
        assertEquals("顺丰速运", text(app, "tv_company"));
        app.start(new Intent(RuntimeEnvironment.getApplication(), TransInfoActivity.class).putExtra("order_no", "P0"));
        assertTrue(app.waitUntil(() -> "订单不存在".equals(tip()), 10));
    }
}
