package com.fenvetix.cashier.binding;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.http.HttpConnectEvent;
import com.fenvetix.cashier.http.ResultServices;
import com.fenvetix.cashier.swiper.bean.CollectionTransInfo;
import com.fenvetix.cashier.swiper.devicemanager.controller.SwiperManager;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.ui.core.BusinessListener;
import com.fenvetix.cashier.ui.core.FenvetixPayment;
import com.fenvetix.cashier.ui.phone.ConfirmResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the card screen takes the server's answer to a payment: a decline, and no answer at all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonBindingActivityTest {

    private static CollectionPaymentActivity cardScreen() {
        Parameters.applicationContext = RuntimeEnvironment.getApplication();
        CollectionTransInfo info = new CollectionTransInfo();
        info.setAmount("1.00");
        return Robolectric.buildActivity(CollectionPaymentActivity.class, new Intent().putExtra("trans_info", info))
                .setup().get();
    }

    @After
    public void releaseTheReader() {
        SwiperManager.getInstance(null).disconnect();
    }

    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void aDeclineStaysOnTheScreenAndOffersAnotherSwipe() {
        CollectionPaymentActivity screen = cardScreen();
        ResultServices answer = new ResultServices();
        answer.retCode = "000000";
        answer.retData = "{\"retcode\":\"55\",\"errmsg\":\"密码错误\"}";
        screen.onSuccess(answer);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码错误", ((TextView) dialog.findViewById(id("fenvetix_dialog_message"))).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void noAnswerEndsAsTimeoutAndTellsTheHost() throws Exception {
        Calls calls = new Calls();
        FenvetixPayment payment = FenvetixPayment.getInstance();
        payment.setContext(Robolectric.setupActivity(Activity.class));
        payment.setBusinessListener(calls.listener(BusinessListener.class));
        payment.setBusinessCode(BusinessCode.COLLECTION);

        CollectionPaymentActivity screen = cardScreen();
        screen.onEvent(HttpConnectEvent.EXCEPTION);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(ConfirmResultActivity.class, next).setup().get();
        result.findViewById(id("complete")).performClick();
        assertEquals(BusinessCode.COLLECTION, calls.await("onBusinessTimeout")[0]);
    }
}
