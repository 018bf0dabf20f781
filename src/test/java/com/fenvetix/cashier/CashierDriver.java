package com.fenvetix.cashier;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.server.CashierServer;
import com.fenvetix.cashier.swiper.bean.CollectionTransInfo;
import com.fenvetix.cashier.swiper.devicemanager.controller.SwiperManager;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.ui.core.FenvetixPayment;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.selribex.app.AppDriver;

import org.json.JSONObject;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AudioJackReader;
import standin.StandInCard;

/**
 * Drives the cashier's jobs for a test: a host screen that starts the cashier with an order, the
 * cashier server stand-in, the host's listener, and the stand-in card reader on the audio jack
 * (with {@code @Config(shadows = AudioJack.class)}).
 */
public class CashierDriver extends AppDriver implements TestRule {

    public CashierServer server;
    private boolean plugged;

    public CashierDriver() {
        super(System.out);
    }

    /**
     * Each test gets its own server, and leaves no server, reader driver or reader talk behind for
     * the next one.
     */
    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                server = CashierServer.start();
                FenvetixPayment.getInstance().setSelfDialog(false);
                try {
                    test.evaluate();
                } finally {
                    server.stop();
                    letGoOfTheReader(plugged);
                }
            }
        };
    }

    /**
     * Disconnects the cashier's reader driver and waits until its threads have ended and, if a
     * reader was plugged, until the reader is quiet: nothing is left to hear the next test's reader.
     */
    public static void letGoOfTheReader(boolean plugged) throws InterruptedException {
        SwiperManager.getInstance(null).disconnect();
        long end = System.currentTimeMillis() + 10000;
        while (readerThreads() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        if (plugged) {
            quiet();
        }
    }

    /** Opens a host screen, starts the cashier on it with the order and waits for the screen it routes to. */
    public <T extends Activity> T startPayment(JSONObject order, Class<T> screen) {
        Activity host = start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        FenvetixPayment.getInstance().startPayment(host, listener, rsaData(order), "0", "0");
        return await(screen);
    }

    public <T extends Activity> T await(Class<T> screen) {
        assertTrue("no " + screen.getSimpleName() + " but " + current() + ", toast " + ShadowToast.getTextOfLatestToast(), waitUntil(() -> screen.isInstance(current()), 30));
        return screen.cast(current());
    }

    /** Waits for the host to hear of the business, and gives what it heard after the code. */
    public String heard(BusinessCode code) {
        String[] found = new String[1];
        assertTrue("host heard " + heard, waitUntil(() -> {
            for (String h : heard) {
                if (h.startsWith(code + " ")) {
                    found[0] = h.substring(code.toString().length() + 1);
                    return true;
                }
            }
            return false;
        }, 30));
        return found[0];
    }

    /** The data a business hands the host: Base64 of a JSON object. */
    public static JSONObject decode(String data) throws Exception {
        return new JSONObject(new String(Base64.decode(data, Base64.DEFAULT), "UTF-8"));
    }

    /** The amount the card screen on top is to take. */
    public String cardAmount() {
        return ((CollectionTransInfo) await(CollectionPaymentActivity.class).getIntent().getSerializableExtra("trans_info")).getAmount();
    }

    public String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    public String text(String outer, String id) {
        return ((TextView) find(outer, id)).getText().toString();
    }

    public String text(View within, String id) {
        Application app = RuntimeEnvironment.getApplication();
        return ((TextView) within.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()))).getText().toString();
    }

    /** All the texts shown under a view, such as the rows of a VerticalListView, joined by "|". */
    public String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Types into a field inside another view, such as an included row. */
    public void type(String outer, String id, String text) {
        ((TextView) find(outer, id)).setText(text);
        settle();
    }

    /** Waits for a message dialog (CustomDialog) on top and gives its message. */
    public String dialogMessage() {
        assertTrue("no message dialog", waitUntil(() -> dialog() instanceof CustomDialog, 30));
        return text("fenvetix_dialog_message");
    }

    /** Waits for a message dialog with the message on top. */
    public void awaitDialog(String message) {
        assertTrue("no dialog " + message, waitUntil(() -> message.equals(dialogMessage()), 30));
    }

    /** Waits for a toast with the text. */
    public void toast(String text) {
        assertTrue("no toast " + text + ", last " + ShadowToast.getTextOfLatestToast(),
                waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 30));
    }

    /** A view inside another, such as a field in an included row. */
    public View find(String outer, String id) {
        return find(outer + "/" + id);
    }

    /** Clicks a view inside another one, such as a button in a list row. */
    public void click(View within, String id) {
        Application app = RuntimeEnvironment.getApplication();
        within.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
        settle();
    }

    /** Taps a row of a list the way a finger does. */
    public void tapRow(String listId, int position) {
        ListView list = (ListView) find(listId);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 30));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    public void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, 30, 0));
        settle();
    }

    /**
     * Lets the reader's last exchange with the phone end before the next test uses the stand-in
     * reader: waits until it has had nothing to say for a second (at most ten).
     */
    private static void quiet() throws InterruptedException {
        short[] heard = new short[4000];
        long end = System.currentTimeMillis() + 10000;
        for (int silent = 0; silent < 20 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            AudioJackReader.speak(heard, 0, heard.length);
            boolean said = false;
            for (short sample : heard) {
                said |= sample != 0;
            }
            silent = said ? 0 : silent + 1;
        }
    }

    /** The audio-jack reader driver's threads still running (lormeza5), which would hear the next test's reader. */
    private static int readerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            n += t.isAlive() && t.getClass().getName().startsWith("com.fenvetix.lormeza5.") ? 1 : 0;
        }
        return n;
    }

    /** Plugs the stand-in reader into the audio jack, before the card screen looks for it; the driver quiets it after the test. */
    public void plugReader() {
        plugged = true;
        plugJack();
    }

    /**
     * On the card screen: the card swiped on the plugged reader, its PIN typed on the secure
     * keyboard, the bill signed when asked and the result confirmed.
     */
    public void payByCard(String pan, String pin) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("no swipe prompt but " + text("prompt"), waitUntil(() -> "请刷卡".equals(text("prompt")), 60));
        StandInCard.swipe(pan, "3012", "LI SI");
        assertTrue("no PIN dialog", waitUntil(() -> dialog() != null && dialog().findViewById(
                app.getResources().getIdentifier("fenvetix_pin_input", "id", app.getPackageName())) != null, 60));
        touch(find("fenvetix_pin_input"));
        for (char c : pin.toCharArray()) {
            click("sakbd_key_" + c);
        }
        click("sakbd_key_done");
        click("fenvetix_dialog_positive");
        assertTrue("no result", waitUntil(() -> has("confirm_sign") || has("complete"), 60));
        if (has("confirm_sign")) {
            touch(find("signature"));
            click("confirm_sign");
        }
        assertTrue(waitUntil(() -> has("complete"), 30));
        click("complete");
    }

    private boolean has(String id) {
        try {
            return find(id).isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
