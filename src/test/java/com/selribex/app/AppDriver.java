package com.selribex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import com.fenvetix.cashier.server.CashierServer;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.ui.core.BusinessListener;
import com.fenvetix.cashier.ui.core.FenvetixPayment;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.ToastUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AudioJack;
import standin.AudioJackReader;
import standin.StandInCard;

/**
 * The host's part of a start: keeps the app's activities as a stack the way the system would
 * (the next started one is created on top, a finished one goes and the one below resumes and
 * gets its result), and walks the app by steps:
 * click:ID, tap:TEXT, type:ID=TEXT, sms:ID=MOBILE, slide, finger:ok|bad, open:CLASS[?KEY=VALUE&...], back, print, shot:NAME.png,
 * wait:SECONDS; with a card reader: jack, bt, swipe; the host's call to the cashier: cashier:OPTCODE[?KEY=VALUE&...];
 * on a web page: form:KEY=VALUE&..., js:METHOD[:ARG,...].
 * IDs are resource id names, looked up in the top dialog first, then in the top activity; OUTER/ID is the
 * view ID inside the view OUTER (a field of an included row).
 */
public class AppDriver {
    /** The card that `jack` has the cashier stand-in know, and the Bluetooth reader that `bt` pairs. */
    public static final String CARD_PAN = "6228480012345678901", CARD_PIN = "147258", BT_KSN = "D1234567890", BT_ADDRESS = "00:11:22:33:44:55";
    /** The host user's phone number in its cashier orders, and how many orders the host has made. */
    public static final String PHONE = "13800138000";
    private static int hostOrders;
    /** The Bluetooth reader paired and plugged in (bt), or none. */
    private com.dralero.mpos.StandInReader btReader;
    private BluetoothDevice btDevice;
    private boolean btFound;
    private String qrSeen;
    /** What the host has heard from the cashier, as "CODE data", "CODE failed errMsg", "CODE timeout", "CODE interrupted errMsg". */
    public final List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<String>();
    /** The host's listener to the cashier: it prints and keeps what it hears. */
    public final BusinessListener listener = new BusinessListener() {
        public void onBusinessSucceed(BusinessCode code, String data) {
            hear(code + " " + data);
        }

        public void onBusinessFailed(BusinessCode code, String errCode, String errMsg) {
            hear(code + " failed " + errMsg);
        }

        public void onBusinessTimeout(BusinessCode code) {
            hear(code + " timeout");
        }

        public void onInterrupted(BusinessCode code, int errCode, String errMsg) {
            hear(code + " interrupted " + errMsg);
        }
    };
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final PrintStream out;
    private int toastsSeen;
    private final List<Object> permissionsAnswered = new ArrayList<>();
    /** The start before this one: its screens end, so their presenters drop the replies still on the way. */
    private static AppDriver last;

    /** A new start: the app's process-wide state (LocalData, the toast hold, AppManager's stack) starts over too, as in a new process. */
    public AppDriver(PrintStream out) {
        this.out = out;
        if (last != null) {
            for (int i = last.stack.size() - 1; i >= 0; i--) {
                try {
                    last.stack.get(i).destroy();
                } catch (RuntimeException e) {
                    // a screen of an earlier test's application may not end cleanly in this one
                }
            }
        }
        last = this;
        try {
            for (java.lang.reflect.Field f : LocalData.class.getFields()) {
                f.set(null, f.getType() == boolean.class ? (Object) false : f.getType() == int.class ? (Object) 0 : null);
            }
            LocalData.setIsLogin(true);
            LocalData.setWxAppId("");
            java.lang.reflect.Field hold = ToastUtil.class.getDeclaredField("isShow");
            hold.setAccessible(true);
            hold.set(null, true);
            java.lang.reflect.Field activities = com.selribex.app.utils.AppManager.class.getDeclaredField("activityStacks");
            activities.setAccessible(true);
            activities.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the backend stand-in (once per process) and points the app at it; gives its URL. */
    public static String backend() {
        String url = BackendServer.start();
        com.fenvetix.cashier.server.CashierServer.start();
        System.setProperty("api.base.url", url);
        return url;
    }

    /** Starts the backend stand-in, then the manifest's launcher activity. */
    public Activity launch() {
        backend();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return start(launch);
    }

    /** Starts an activity of the manifest as if another app or the system did. */
    public Activity start(Intent intent) {
        push(intent, -1);
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            requestCodes.add(requestCode);
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until nothing is left to do now, following started and finished activities. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = current();
            if (top == null) {
                return;
            }
            ShadowActivity shadow = shadowOf(top);
            // The user allows what the app asks for.
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            if (asked != null && !permissionsAnswered.contains(asked)) {
                permissionsAnswered.add(asked);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                continue;
            }
            // the paired reader answers when the phone looks for devices nearby
            if (btDevice != null && BluetoothAdapter.getDefaultAdapter().isDiscovering() != btFound) {
                btFound = !btFound;
                if (btFound) {
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, btDevice));
                    continue;
                }
            }
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                push(next.intent, next.requestCode);
                continue;
            }
            boolean popped = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    pop(i);
                    popped = true;
                    break;
                }
            }
            if (!popped) {
                return;
            }
        }
    }

    private void pop(int i) {
        ActivityController<? extends Activity> gone = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        Activity a = gone.get();
        boolean wasTop = i == stack.size();
        if (!a.isDestroyed()) {
            if (wasTop) {
                gone.pause().stop();
            }
            gone.destroy();
        }
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            below.restart().resume();
        }
    }

    /** Waits for background work (network, timers) and runs what it posts to the main thread. */
    public void waitFor(double seconds) {
        waitUntil(() -> false, seconds);
    }

    /**
     * Like waitFor, but ends as soon as the condition holds; tells whether it did. It waits until
     * both the real time and the main looper's clock (the app's timers) have passed maxSeconds.
     */
    public boolean waitUntil(java.util.function.BooleanSupplier condition, double maxSeconds) {
        long end = System.currentTimeMillis() + (long) (maxSeconds * 1000);
        for (int looped = 0; looped < maxSeconds * 10 || System.currentTimeMillis() < end; looped++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Waits until Home has loaded what it asks for when it opens, as a person waits before going on:
     * the merchant's data has come, its first refresh (200 ms on) has started, and no call to the
     * backend is still out. A late answer would put back data that a test changes next; and LocalData
     * keeps the last test's data, so the data alone does not tell that Home has loaded.
     */
    public boolean waitForHome() {
        if (!waitUntil(() -> current() instanceof com.selribex.app.ui.index.HomeActivity && LocalData.getUserParams() != null, 10)) {
            return false;
        }
        waitFor(0.3);
        return waitUntil(() -> noThreadIn(name -> name.startsWith("retrofit2.")), 10);
    }

    /** Whether no thread stands in code of the classes named (none of their frames is on a stack). */
    public static boolean noThreadIn(java.util.function.Predicate<String> className) {
        return Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(frame -> className.test(frame.getClassName()));
    }

    /** The dialog on top, if one is showing. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && owner(shown.get(i).getContext()) == current()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The activity a dialog belongs to: one left behind on a screen below is not on top. */
    public static Activity owner(Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    public View find(String idName) {
        int slash = idName.indexOf('/');
        if (slash > 0) {
            // OUTER/ID: the view with that id inside the view OUTER, such as the field of an included row
            View outer = find(idName.substring(0, slash));
            Context ctx = RuntimeEnvironment.getApplication();
            View v = first(outer, ctx.getResources().getIdentifier(idName.substring(slash + 1), "id", ctx.getPackageName()));
            if (v == null) {
                throw new IllegalArgumentException("no view " + idName + " on " + describeTop());
            }
            return v;
        }
        Context ctx = RuntimeEnvironment.getApplication();
        int id = ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id named " + idName);
        }
        Dialog d = dialog();
        View v = d == null || d.getWindow() == null ? null : first(d.getWindow().getDecorView(), id);
        if (v == null && current() != null) {
            v = first(current().getWindow().getDecorView(), id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + describeTop());
        }
        return v;
    }

    /** The first view with that id, leaving out the pages of a ViewPager that are not on screen. */
    private static View first(View v, int id) {
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = offPage(((ViewGroup) v).getChildAt(i)) ? null : first(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean offPage(View child) {
        android.support.v4.view.ViewPager pager = child.getParent() instanceof android.support.v4.view.ViewPager ? (android.support.v4.view.ViewPager) child.getParent() : null;
        return pager != null && pager.getWidth() > 0 && child.getLeft() / pager.getWidth() != pager.getCurrentItem();
    }

    public void click(String idName) {
        tap(find(idName));
    }

    /** A finger's tap: the view's click, or for a widget that only answers touches (a switch) a touch. */
    private void tap(View v) {
        if (!v.performClick()) {
            long now = android.os.SystemClock.uptimeMillis();
            float x = v.getWidth() / 2f;
            float y = v.getHeight() / 2f;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
    }

    /** Taps the shown view with that text (or the clickable row it is in), scrolling lists to it. */
    public void tapText(String text) {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView();
        View v = withText(root, text);
        List<View> lists = new ArrayList<>();
        collectLists(root, lists);
        for (int l = 0; v == null && l < lists.size(); l++) {
            View list = lists.get(l);
            int count = list instanceof android.widget.AdapterView
                    ? ((android.widget.AdapterView<?>) list).getCount() : ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount();
            for (int i = 0; v == null && i < count; i++) {
                if (list instanceof android.widget.AbsListView) {
                    ((android.widget.AbsListView) list).setSelection(i);
                } else {
                    ((android.support.v7.widget.RecyclerView) list).scrollToPosition(i);
                }
                settle();
                v = withText(root, text);
            }
        }
        if (v == null) {
            throw new IllegalArgumentException("no \"" + text + "\" on " + describeTop());
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                tapRow((android.widget.AdapterView<?>) v.getParent(), v);
                return;
            }
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** A finger on a list's row: the row's own touch handling if it has any, else the list's item click. */
    private void tapRow(android.widget.AdapterView<?> list, View row) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f;
        float y = row.getHeight() / 2f;
        if (row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0))) {
            row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        } else {
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectLists(View v, List<View> lists) {
        if (v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null
                || v instanceof android.widget.AbsListView && ((android.widget.AbsListView) v).getAdapter() != null) {
            lists.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectLists(((ViewGroup) v).getChildAt(i), lists);
            }
        }
    }

    /** Opens a screen of the manifest on top, as a link or another app would: CLASS[?KEY=VALUE&...] (string extras, or CLASS{JSON}). */
    public Activity open(String spec) {
        String[] parts = spec.split("\\?", 2);
        String cls = parts[0].startsWith(".") ? "com.selribex.app" + parts[0] : parts[0];
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), cls);
        if (parts.length > 1) {
            for (String extra : parts[1].split("&")) {
                String[] kv = extra.split("=", 2);
                String value = kv.length > 1 ? kv[1] : "";
                int json = value.indexOf('{');
                if (json > 0 && value.endsWith("}")) {
                    // a serializable extra: CLASS{JSON}, as the screen that opens this one hands it over
                    String type = value.startsWith(".") ? "com.selribex.app" + value.substring(0, json) : value.substring(0, json);
                    try {
                        intent.putExtra(kv[0], (java.io.Serializable) new com.google.gson.Gson().fromJson(value.substring(json), Class.forName(type)));
                    } catch (ClassNotFoundException e) {
                        throw new IllegalArgumentException("no class " + type);
                    }
                } else {
                    intent.putExtra(kv[0], value);
                }
            }
        }
        return start(intent);
    }

    /** Plugs the stand-in audio-jack reader into the headset jack, the recorder joined to it (with the AudioJack shadow). */
    public static void plugJack() {
        AudioJack.connect();
        AudioJackReader.plug(RuntimeEnvironment.getApplication(), true);
    }

    /** The audio-jack reader plugged in, and a card ready that the cashier stand-in knows; the card's number and PIN are printed. */
    public void jack() {
        CashierServer.start().issueCard(CARD_PAN, CARD_PIN, 10000000);
        plugJack();
        out.println("[cashier stand-in] card " + CARD_PAN + " issued, PIN " + CARD_PIN);
    }

    /** Bluetooth on, the reader paired, in reach and linked when the app connects to it. */
    public void bt(com.dralero.mpos.StandInReader reader, String ksn) {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) ctx).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        btDevice = adapter.getRemoteDevice(BT_ADDRESS);
        shadowOf(btDevice).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(btDevice).setName("MPOS-" + ksn);
        btReader = reader;
        com.dralero.mpos.ReaderLink.plugIn(reader);
        out.println("[reader stand-in] Bluetooth reader " + btDevice.getName() + " (" + BT_ADDRESS + "), KSN " + ksn);
    }

    /** Swipes the card on the reader plugged in last: the Bluetooth one, else the one on the jack. */
    public void swipe() {
        if (btReader != null) {
            btReader.swipe(CARD_PAN + "=30121010000", "99" + CARD_PAN + "=1561560");
        } else {
            StandInCard.swipe(CARD_PAN, "3012", "LI SI");
        }
    }

    /** The host's order for the cashier, as the host's backend makes it (see CashierServer); rsaData is its Base64. */
    public static JSONObject order(String optCode) throws Exception {
        return new JSONObject().put("optCode", optCode).put("orderNo", String.format("HOST%04d", ++hostOrders)).put("phoneNumber", PHONE)
                .put("realName", "张三").put("merchantName", "张三便利店").put("accountNo", "6222020200112233445");
    }

    public static String rsaData(JSONObject order) {
        return Base64.encodeToString(order.toString().getBytes(), Base64.NO_WRAP);
    }

    /** The host app starts the cashier on the screen on top: OPTCODE[?KEY=VALUE&...] (amount and the other order fields). */
    public void cashier(String spec) throws Exception {
        String[] parts = spec.split("\\?", 2);
        JSONObject order = order(parts[0]);
        for (String field : parts.length > 1 ? parts[1].split("&") : new String[0]) {
            String[] kv = field.split("=", 2);
            order.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        FenvetixPayment.getInstance().startPayment(current(), listener, rsaData(order), "0", "0");
        waitFor(2);
    }

    private void hear(String what) {
        heard.add(what);
        out.println("[host] heard " + what);
    }

    /** The web page on top. */
    private WebView page() {
        return (WebView) find("web_view");
    }

    /** Sends the shown page's form with those fields (FIELD=TEXT&...), as its submit button would; the page shows the answer. */
    public String form(String fields) throws Exception {
        String url = shadowOf(page()).getLastLoadedUrl();
        StringBuilder body = new StringBuilder();
        for (String field : fields.split("&")) {
            String[] kv = field.split("=", 2);
            body.append(body.length() == 0 ? "" : "&").append(kv[0]).append('=').append(java.net.URLEncoder.encode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        String answer = post(url, body.toString());
        page().loadDataWithBaseURL(url, answer, "text/html", "utf-8", null);
        out.println("== page answers \"" + answer.replaceAll("<title>.*</title>|<[^>]*>", " ").trim() + "\"");
        settle();
        return answer;
    }

    /** Posts a form (FIELD=URL-ENCODED&...) to a page's address and gives its answer. */
    public static String post(String link, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(link).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Calls the shown page's bridge method with string arguments (METHOD[:ARG,...]; /PATH is on the page's server), from the page's script thread. */
    public void js(String call) throws Exception {
        String[] parts = call.split(":", 2);
        Object[] args = parts.length > 1 ? parts[1].split(",", -1) : new Object[0];
        for (int i = 0; i < args.length; i++) {
            // a path is on the page's own server, as the page's script names it
            args[i] = ((String) args[i]).startsWith("/") ? new java.net.URL(new java.net.URL(shadowOf(page()).getLastLoadedUrl()), (String) args[i]).toString() : args[i];
        }
        Object bridge = shadowOf(page()).getJavascriptInterface("android");
        for (java.lang.reflect.Method m : bridge == null ? new java.lang.reflect.Method[0] : bridge.getClass().getMethods()) {
            if (m.getName().equals(parts[0]) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                Thread script = new Thread(() -> {
                    try {
                        m.invoke(bridge, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }, "JavaBridge");
                script.start();
                script.join();
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("the page's bridge has no " + call);
    }

    /** Drags the slider puzzle's slider onto the gap (or beside it) and lets it go, as a person who sees the gap would. */
    public void slide(boolean ontoTheGap) throws ReflectiveOperationException {
        com.selribex.app.view.slide.SwipeCaptchaView captcha = (com.selribex.app.view.slide.SwipeCaptchaView) find("iv_slide");
        android.widget.SeekBar slider = (android.widget.SeekBar) find("seekBar");
        java.lang.reflect.Field gap = com.selribex.app.view.slide.SwipeCaptchaView.class.getDeclaredField("gapX");
        gap.setAccessible(true);
        int gapX = (Integer) gap.get(captcha);
        // beside the gap: 40 past it, or 40 before it where the slider's end is nearer than that
        int target = ontoTheGap ? gapX : gapX + 40 <= captcha.getMaxSwipeValue() ? gapX + 40 : gapX - 40;
        float x = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight())
                * (float) target / captcha.getMaxSwipeValue();
        android.graphics.Rect thumb = slider.getThumb().getBounds();
        long now = android.os.SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY(), 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, x, thumb.centerY(), 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_UP, x, thumb.centerY(), 0));
        settle();
    }

    public void type(String idName, String text) {
        View v = find(idName);
        ((TextView) v).setText(text);
        settle();
    }

    public void back() {
        Dialog d = dialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (d != null) {
            d.dispatchKeyEvent(down);
            d.dispatchKeyEvent(up);
        } else if (current() != null) {
            current().dispatchKeyEvent(down);
            current().dispatchKeyEvent(up);
        }
        settle();
    }

    private String describeTop() {
        Dialog d = dialog();
        return d != null ? "dialog " + d.getClass().getName()
                : current() == null ? "nothing" : current().getClass().getName();
    }

    /** Prints what the top screen shows: title, texts, fields, buttons, the dialog on top and new toasts. */
    public void print() {
        Activity a = current();
        if (a == null) {
            out.println("== no screen ==");
            return;
        }
        out.println("== screen " + a.getClass().getName() + " (" + a.getTitle() + ") ==");
        dump(a.getWindow().getDecorView(), "  ");
        Dialog d = dialog();
        if (d != null) {
            out.println("== dialog " + d.getClass().getName() + " ==");
            dump(d.getWindow().getDecorView(), "  ");
        }
        String qr = btReader == null ? null : btReader.getQrCode();
        if (qr != null && !qr.equals(qrSeen)) {
            out.println("== reader shows QR code " + qr);
            qrSeen = qr;
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        toastsSeen = ShadowToast.shownToastCount();
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) {
            return;
        }
        String name = v.getId() > 0xFFFFFF ? idName(v.getId()) : null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText();
            String hint = t.getHint() == null ? "" : " hint \"" + t.getHint() + "\"";
            if ((text != null && text.length() > 0) || hint.length() > 0 || v instanceof EditText || v.isClickable()) {
                String kind = v instanceof EditText ? "field" : v.isClickable() ? "button" : "text";
                out.println(indent + kind + (name == null ? "" : " " + name) + ": \"" + text + "\"" + hint);
            }
        } else if (v instanceof WebView) {
            String heard = shadowOf((WebView) v).getLastEvaluatedJavascript();
            out.println(indent + "page " + shadowOf((WebView) v).getLastLoadedUrl() + (heard == null ? "" : ", its script heard " + heard));
        } else if (name != null && v.isClickable()) {
            out.println(indent + "button " + name + " (" + v.getClass().getSimpleName() + ")");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent);
            }
        }
    }

    private static String idName(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Saves the top screen (or the dialog on top) as a PNG under target/screenshots. */
    public File shot(String name) throws Exception {
        Dialog d = dialog();
        View root = d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("== saved " + file.getPath());
        return file;
    }

    /** Runs one step of a script (see the class comment). */
    public void step(String step) throws Exception {
        String[] kv = step.split(":", 2);
        switch (kv[0]) {
            case "click":
                click(kv[1]);
                break;
            case "type": {
                String[] it = kv[1].split("=", 2);
                type(it[0], it.length > 1 ? it[1] : "");
                break;
            }
            case "tap":
                tapText(kv[1]);
                break;
            case "slide":
                slide(true);
                break;
            case "sms": {
                // the user reads the code the backend texted to that number and types it in
                String[] it = kv[1].split("=", 2);
                type(it[0], BackendServer.get().lastCode(it[1]));
                break;
            }
            case "finger":
                if ("ok".equals(kv[1])) {
                    org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
                } else {
                    org.robolectric.shadows.ShadowBiometricPrompt.failCurrentSessionOnce();
                }
                settle();
                break;
            case "open":
                open(kv[1]);
                break;
            case "jack":
                jack();
                break;
            case "bt":
                bt(new com.dralero.mpos.StandInReader(BT_KSN, ApiConstants.TRANS_KEY), BT_KSN);
                break;
            case "swipe":
                swipe();
                break;
            case "cashier":
                cashier(kv[1]);
                break;
            case "form":
                form(kv[1]);
                break;
            case "js":
                js(kv[1]);
                break;
            case "back":
                back();
                break;
            case "print":
                print();
                break;
            case "shot":
                shot(kv[1]);
                break;
            case "wait":
                waitFor(Double.parseDouble(kv[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }
}
