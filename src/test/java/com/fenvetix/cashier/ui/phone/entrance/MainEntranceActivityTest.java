package com.fenvetix.cashier.ui.phone.entrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.common.service.DownloadAppService;
import com.fenvetix.cashier.ui.phone.common.UpdateActivity;
import com.fenvetix.cashier.ui.phone.mobilecharge.FenvetixRechargeOrderInputActivity;
import com.fenvetix.cashier.ui.phone.recordsquery.RecordsQuerySelectionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The full menu (M00002): its collection and mobile bank menus, and the update check in its settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainEntranceActivityTest {

    @Rule
    public final CashierDriver cashier = new CashierDriver();

    @Before
    public void setUp() throws Exception {
        cashier.startPayment(CashierDriver.order("M00002"), MainEntranceActivity.class);
    }

    private void tapMenu(int row) {
        ListView menu = (ListView) cashier.find("shoudan_main_new_listview");
        cashier.touch(menu.getAdapter().getView(row, null, menu));
    }

    @Test
    public void theMenusLeadToTheirJobs() throws Exception {
        assertEquals("张三 138 **** 8000", cashier.text("merchant_name"));
        cashier.click("mobile_bank");
        ListView menu = (ListView) cashier.find("shoudan_main_new_listview");
        assertEquals("手机充值|支持全国移动联通电信话费充值，便捷，优惠，安全|", cashier.texts(menu.getAdapter().getView(2, null, menu)));
        tapMenu(2);
        cashier.await(FenvetixRechargeOrderInputActivity.class);
        cashier.back();
        cashier.await(MainEntranceActivity.class);
        cashier.click("mobile_shoukuan");
        tapMenu(2);
        cashier.await(RecordsQuerySelectionActivity.class);
    }

    @Test
    public void theUpdateCheckOffersANewerReleaseAndDownloadsIt() throws Exception {
        cashier.click("set_manage");
        cashier.click("id_update");
        cashier.toast("已经是最新版本");

        cashier.server.release("skbhysdk_08", "发现新版本", "修复了已知问题", false);
        cashier.click("id_update");
        cashier.await(UpdateActivity.class);
        assertEquals("修复了已知问题", cashier.dialogMessage());
        cashier.click("fenvetix_dialog_positive");
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(cashier.server.url() + "download/skbhysdk_08.apk", download.getStringExtra("downloadUrl"));
        Robolectric.buildIntentService(DownloadAppService.class, download).handleIntent();
        cashier.await(MainEntranceActivity.class);
    }
}
