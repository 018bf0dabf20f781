package com.fenvetix.lormeza6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.newland.mobjack.AudioJackReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LormeZaControllerTest {
    private final List<String> events = new ArrayList<String>();
    private AudioJackReader reader;
    private LormeZaController controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        reader = com.fenvetix.lormeza3.LormeZaControllerTest.plugReader(app, new AudioJackReader("1122334455667788", 40));
        controller = new LormeZaController(app, recorder());
    }

    @After
    public void tearDown() {
        controller.deleteLormeZa();
    }

    private String await(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : new ArrayList<String>(events)) {
                if (e.startsWith(prefix)) {
                    return e;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(prefix + " not in " + events);
    }

    @Test
    public void readsASwipedCard() throws Exception {
        controller.startLormeZa();
        await("onWaitingForCardSwipe");
        assertEquals(LormeZaController.LormeZaControllerState.STATE_RECORDING, controller.getLormeZaState());
        reader.swipe("6222021234567890123", "2512", null, "6222021234567890123=25121010000012300000", null);
        assertEquals("onDecodeCompleted 0/40/0", await("onDecodeCompleted"));
        assertTrue(events.indexOf("onCardSwipeDetected") < events.indexOf("onDecodeCompleted 0/40/0"));
    }

    @Test
    public void reportsAShortCardFrameAsAnError() throws Exception {
        controller.startLormeZa();
        await("onWaitingForCardSwipe");
        reader.link(new java.io.ByteArrayOutputStream(),
                new java.io.ByteArrayInputStream(new byte[] {']', 0, 1, 2, 3, 4, 5, 6, 7, 8}));
        await("onError");
    }

    @Test
    public void takesAPinBlock() throws Exception {
        controller.startInputPIN();
        await("onWaitingForPinEnter");
        reader.typePin("1234");
        String[] done = await("onPinInputCompleted").split(" ");
        assertEquals(16, done[1].length());
        assertEquals("4", done[2]);
    }

    private LormeZaController.LormeZaStateChangedListener recorder() {
        return new LormeZaController.LormeZaStateChangedListener() {
            public void onDevicePlugged() { events.add("onDevicePlugged"); }
            public void onDeviceUnplugged() { events.add("onDeviceUnplugged"); }
            public void onNoDeviceDetected() { events.add("onNoDeviceDetected"); }
            public void onWaitingForDevice() { events.add("onWaitingForDevice"); }
            public void onWaitingForCardSwipe() { events.add("onWaitingForCardSwipe"); }
            public void onDecodingStart() { events.add("onDecodingStart"); }
            public void onDecodeCompleted(String formatID, String maskedPAN, String expiryDate, int encTrack1Len,
                                          int encTrack2Len, int encTrack3Len, String KSN, String encWorkKey,
                                          String randomNum, String serialNumber) {
                events.add("onDecodeCompleted " + encTrack1Len + "/" + encTrack2Len + "/" + encTrack3Len);
            }
            public void onDecodeError(LormeZaController.DecodeResult decodeResult) { events.add("onDecodeError " + decodeResult); }
            public void onInterrupted() { events.add("onInterrupted"); }
            public void onTimeout() { events.add("onTimeout"); }
            public void onWaitingForPinEnter() { events.add("onWaitingForPinEnter"); }
            public void onPinInputCompleted(String pinBlock, String KSN, int pinLen) {
                events.add("onPinInputCompleted " + pinBlock + " " + pinLen);
            }
            public void onResetScreenCompleted() { events.add("onResetScreenCompleted"); }
            public void onCardSwipeDetected() { events.add("onCardSwipeDetected"); }
            public void onError(int errno, String message) { events.add("onError " + errno); }
        };
    }
}
