package com.fenvetix.lormeza5;

import android.content.Context;

import java.math.BigInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.fenvetix.lormeza5.decode.Decode;
import com.fenvetix.lormeza5.decode.Voice;
import com.fenvetix.lormeza5.setting.CMH1601IOHFFilterSetting;
import com.fenvetix.lormeza5.setting.CMH1601IOSetting;
import com.fenvetix.lormeza5.util.SyncQueue;

import standin.AudioJack;
import standin.Calls;
import standin.StandInCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = AudioJack.class)
public class LormeZaControllerTest {

    @Test
    public void readsCardOverTheAudioJack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        com.selribex.app.AppDriver.plugJack();
        Calls calls = new Calls();
        LormeZaController controller = new LormeZaController(context,
                calls.listener(LormeZaController.LormeZaStateChangedListener.class));
        String ksn;
        Object[] done;
        try {
            ksn = controller.getLormeZaKsn();
            controller.startLormeZa();
            calls.await("onWaitingForCardSwipe");
            StandInCard.swipe("6228480012345678901", "2512", "WANG WU");
            done = calls.await("onDecodeCompleted");
        } finally {
            controller.deleteLormeZa();
        }

        assertEquals("622848*********8901", done[7]);
        assertEquals("2512", done[8]);
        assertEquals("WANG WU", done[9]);
        assertEquals(new BigInteger(ksn, 16).add(BigInteger.ONE), new BigInteger((String) done[1], 16));
        assertEquals(34, done[4]);
    }

    @Test
    public void aBurstWithNoDataBitsIsADecodeError() {
        assertEquals(Decode.DecodeState.DECODE_ERROR, decodeCarrier(new CMH1601IOSetting(), 60, 40));
    }

    @Test
    public void aSmallQueueSharedByProducersAndConsumersDoesNotStall() throws Exception {
        SyncQueue<Integer> queue = new SyncQueue<Integer>(1);
        Thread[] threads = new Thread[8];
        for (int i = 0; i < threads.length; i++) {
            boolean producer = i % 2 == 0;
            threads[i] = new Thread(() -> {
                for (int k = 0; k < 1000; k++) {
                    if (producer) {
                        queue.increase(k);
                    } else {
                        queue.decrease();
                    }
                }
            });
            threads[i].setDaemon(true);
            threads[i].start();
        }
        for (Thread thread : threads) {
            thread.join(10000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void aCarrierLongerThanTheBitBufferEndsTheBurst() {
        assertEquals(Decode.DecodeState.DECODE_ERROR, decodeCarrier(new CMH1601IOHFFilterSetting(), 110000, 0));
    }

    /** Decodes a square carrier of the given half waves (18 samples each), followed by the given silent samples. */
    private static Decode.DecodeState decodeCarrier(CMH1601IOSetting setting, int halfWaves, int silence) {
        Decode decode = setting.getDecode();
        decode.InitDecoder(setting);
        short[] pcm = new short[halfWaves * 18 + silence];
        for (int i = 0; i < halfWaves * 18; i++) {
            pcm[i] = (short) ((i / 18) % 2 == 0 ? 10000 : -10000);
        }
        Voice voice = new Voice();
        voice.setVoice_data(pcm);
        voice.setVoice_size(pcm.length);
        return decode.DecodeDataStream(voice);
    }
}
