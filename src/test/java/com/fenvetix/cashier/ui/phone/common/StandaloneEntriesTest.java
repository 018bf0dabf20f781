package com.fenvetix.cashier.ui.phone.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.ui.core.FenvetixPayment;
import com.fenvetix.cashier.ui.phone.barcodecollection.BarCodeCollectionTransInfo;
import com.fenvetix.cashier.ui.phone.barcodecollection.BarcodeResultActivity;
import com.fenvetix.cashier.ui.phone.barcodecollection.CaptureActivity;

import java.util.Objects;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The standalone entries: ValidateActivity starts the cashier from an intent's "param" and hands
 * the result to the order's callback action; LaunchActivity counts down and closes. Their screens
 * are built one by one here (not on the driver's stack), so the callback's implicit intent stays
 * to be seen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandaloneEntriesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CashierDriver cashier = new CashierDriver();

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private ValidateActivity validate(String param) {
        return Robolectric.buildActivity(ValidateActivity.class, new Intent(app, ValidateActivity.class)
                .putExtra("param", param)).setup().get();
    }

    @Test
    public void theResultGoesToTheOrdersCallbackAction() throws Exception {
        ResolveInfo host = new ResolveInfo();
        host.activityInfo = new ActivityInfo();
        host.activityInfo.packageName = app.getPackageName();
        host.activityInfo.name = Activity.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.host.PAY_RESULT"), host);
        String before = Parameters.user.fenvetixOrderId;
        ValidateActivity validate = validate(CashierDriver.rsaData(CashierDriver.order("P00009").put("amount", "8.80")
                .put("callbackUrl", "com.host.PAY_RESULT")));
        assertTrue(cashier.waitUntil(() -> !Objects.equals(before, Parameters.user.fenvetixOrderId)
                && FenvetixPayment.getInstance().getBusinessCode() == BusinessCode.BARCODE_COLLECTION, 30));

        BarCodeCollectionTransInfo order = new BarCodeCollectionTransInfo();
        order.setAmount("8.80");
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(app, CaptureActivity.class)
                .putExtra("trans_info", order)).setup().get();
        ((TextView) capture.findViewById(id("barcode"))).setText("284567890123456789");
        capture.findViewById(id("confirm")).performClick();
        Intent[] started = new Intent[1];
        assertTrue(cashier.waitUntil(() -> (started[0] = shadowOf(capture).getNextStartedActivity()) != null, 30));
        Activity result = Robolectric.buildActivity(BarcodeResultActivity.class, started[0]).setup().get();
        result.findViewById(id("complete")).performClick();
        cashier.waitUntil(validate::isFinishing, 30);

        Intent callback = shadowOf(validate).getNextStartedActivity();
        assertEquals("com.host.PAY_RESULT", callback.getAction());
        assertEquals("ALIPAY", CashierDriver.decode(callback.getStringExtra("param")).getString("payType"));
        assertEquals("成功", callback.getStringExtra("msg"));
    }

    @Test
    public void anOrderTheServerRefusesIsShownAndTheScreenLeft() throws Exception {
        ValidateActivity validate = validate("not an order");
        assertTrue(cashier.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 30));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("订单参数错误", ((TextView) dialog.findViewById(id("fenvetix_dialog_message"))).getText().toString());
        dialog.findViewById(id("fenvetix_dialog_positive")).performClick();
        assertTrue(validate.isFinishing());
    }

    @Test
    public void theLaunchScreenCountsDownAndCloses() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals("3", ((TextView) launch.findViewById(id("timer_tips"))).getText().toString());
        assertTrue(cashier.waitUntil(launch::isFinishing, 30));
    }
}
