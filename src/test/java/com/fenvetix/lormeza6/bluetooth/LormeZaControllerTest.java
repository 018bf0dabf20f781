package com.fenvetix.lormeza6.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.newland.me.MEReader;
import com.newland.mtype.ModuleType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LormeZaControllerTest.ShadowInsecureRfcomm.class)
public class LormeZaControllerTest {
    /** Robolectric shadows the secure RFCOMM socket only; the insecure one is the same socket here. */
    @Implements(BluetoothDevice.class)
    public static class ShadowInsecureRfcomm extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws java.io.IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }
    }

    private static final String KSN = "FFFF9876543210E00001";
    private final List<String> events = new ArrayList<String>();
    private MEReader reader;
    private BluetoothSocket socket;
    private LormeZaController controller;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // the shadowed adapter hands out one socket: the stand-in reader sits on its streams
        socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        reader = new MEReader(KSN, shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        reader.start();
        controller = new LormeZaController(app, new String[] {"btaddr:00:11:22:33:44:55"}, recorder(), null);
    }

    @After
    public void tearDown() {
        controller.deleteLormeZa();
    }

    private String await(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) {
                if (e.startsWith(prefix)) {
                    return e;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(prefix + " not in " + events);
    }

    @Test
    public void connectsAndGetsTheKsn() throws Exception {
        assertEquals(KSN, controller.getLormeZaKsn());
        assertTrue(controller.isDevicePresent());
        await("onDeviceConnected");
    }

    /** Swipes the test card through a card read, and returns the read's result. */
    private String swipeACard() throws InterruptedException {
        assertTrue(controller.setStartParameter(1, "1"));
        controller.startLormeZa("12.00", new ModuleType[] {ModuleType.COMMON_SWIPER}, null, null, null);
        await("onWaitingForCardSwipe");
        reader.swipe("6222021234567890123", "2512", "101", null, "6222021234567890123=2512101000001", null);
        return await("onDecodeCompleted");
    }

    @Test
    public void readsASwipedCardThenTakesItsPin() throws Exception {
        String done = swipeACard();
        assertEquals("onDecodeCompleted " + KSN + " 0/33/0 622202*********0123 2512", done);
        assertTrue(events.indexOf("onCardSwipeDetected") < events.indexOf(done));

        // the PIN on the same link, a moment after the swipe, as the card's holder would
        Thread.sleep(3000);
        controller.startInputPin();
        await("onWaitingForPinEnter");
        reader.typePin("123456");
        String[] pin = await("onPinInputCompleted").split(" ");
        assertEquals(16, pin[1].length());
        assertEquals("6", pin[2]);
        assertFalse(events.toString(), events.contains("onDeviceDisconnected"));
    }

    @Test
    public void aPinEntryEndsWhenTheReaderDropsTheLink() throws Exception {
        swipeACard();
        Thread.sleep(3000);
        controller.startInputPin();
        await("onWaitingForPinEnter");
        Thread.sleep(1000); // the PIN request has reached the reader, which waits for the keys
        shadowOf(socket).getInputStreamFeeder().close();
        await("onTimeout");
    }

    private LormeZaController.LormeZaStateChangedListener recorder() {
        return new LormeZaController.LormeZaStateChangedListener() {
            public void onNoDeviceDetected() { events.add("onNoDeviceDetected"); }
            public void onWaitingForDevice() { events.add("onWaitingForDevice"); }
            public void onDevicePlugged() { events.add("onDevicePlugged"); }
            public void onDeviceUnplugged() { events.add("onDeviceUnplugged"); }
            public void onDeviceConnected() { events.add("onDeviceConnected"); }
            public void onDeviceDisconnected() { events.add("onDeviceDisconnected"); }
            public void onError(String msg) { events.add("onError " + msg); }
            public void onWaitingForCardSwipe() { events.add("onWaitingForCardSwipe"); }
            public void onCardSwipeDetected() { events.add("onCardSwipeDetected"); }
            public void onInterrupted() { events.add("onInterrupted"); }
            public void onTimeout() { events.add("onTimeout"); }
            public void onWaitingForPinEnter() { events.add("onWaitingForPinEnter"); }
            public void onPinInputCompleted(String encriptKey, String encriptedPin, int pinLen, byte[] macRandom, byte[] mac) {
                events.add("onPinInputCompleted " + encriptedPin + " " + pinLen);
            }
            public void onDecodingStart() { events.add("onDecodingStart"); }
            public void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length, int track2Length,
                                          int track3Length, String randomNumber, String maskedPAN, String expiryDate,
                                          String cardHolderName) {
                events.add("onDecodeCompleted " + ksn + " " + track1Length + "/" + track2Length + "/" + track3Length
                        + " " + maskedPAN + " " + expiryDate);
            }
            public void onDecodeError(LormeZaController.DecodeResult error) { events.add("onDecodeError " + error); }
        };
    }
}
