package com.fenvetix.lormeza3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.newland.mobjack.AudioJackReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LormeZaControllerTest {
    private final List<String> events = new ArrayList<String>();
    private LormeZaController controller;

    /** Plugs the stand-in reader into the headset jack: the phone's audio out and microphone. */
    public static AudioJackReader plugReader(Context context, final AudioJackReader reader) {
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> reader.heard(pcm));
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int len, boolean blocking) {
                return reader.read(buf, off, len);
            }
        });
        context.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        return reader;
    }

    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.deleteLormeZa();
        }
    }

    @Test
    public void wakesTheReaderAndReadsASwipedCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioJackReader reader = plugReader(context, new AudioJackReader("0102030405060708"));
        controller = new LormeZaController(context, recorder());
        assertTrue(controller.isDevicePresent());

        controller.startLormeZa();
        await("onWaitingForCardSwipe");
        assertEquals(LormeZaController.LormeZaControllerState.STATE_RECORDING, controller.getLormeZaState());
        assertEquals(0x3D, reader.heardPayloads().get(0)[0]);

        reader.swipe("6222021234567890123", "2512", null, "6222021234567890123=25121010000012300000", null);
        await("onDecodeCompleted 0/40/0");
        assertTrue(events.indexOf("onCardSwipeDetected") < events.indexOf("onDecodeCompleted 0/40/0"));
        assertEquals(LormeZaController.LormeZaControllerState.STATE_IDLE, controller.getLormeZaState());
    }

    @Test
    public void reportsNoDeviceWithoutAHeadset() {
        controller = new LormeZaController(RuntimeEnvironment.getApplication(), recorder());
        controller.startLormeZa();
        assertEquals("[onNoDeviceDetected]", events.toString());
    }

    private LormeZaController.LormeZaStateChangedListener recorder() {
        return new LormeZaController.LormeZaStateChangedListener() {
            public void onWaitingForDevice() { events.add("onWaitingForDevice"); }
            public void onDeviceUnplugged() { events.add("onDeviceUnplugged"); }
            public void onWaitingForCardSwipe() { events.add("onWaitingForCardSwipe"); }
            public void onTimeout() { events.add("onTimeout"); }
            public void onInterrupted() { events.add("onInterrupted"); }
            public void onDecodingStart() { events.add("onDecodingStart"); }
            public void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length,
                                          int track2Length, int track3Length, String randomNumber,
                                          String maskedPAN, String expiryDate, String cardHolderName) {
                events.add("onDecodeCompleted " + track1Length + "/" + track2Length + "/" + track3Length);
            }
            public void onDecodeError(LormeZaController.DecodeResult decodeResult) { events.add("onDecodeError " + decodeResult); }
            public void onError(int errorState, String errorMessage) { events.add("onError " + errorState); }
            public void onNoDeviceDetected() { events.add("onNoDeviceDetected"); }
            public void onDevicePlugged() { events.add("onDevicePlugged"); }
            public void onCardSwipeDetected() { events.add("onCardSwipeDetected"); }
        };
    }
}
