package com.fenvetix.lormeza2;

import android.content.Context;

import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.algorithm.DES;
import cn.com.melrevik.util.algorithm.Diversify;
import standin.AudioJack;
import standin.AudioJackReader;
import standin.Calls;
import standin.ShadowCubeDriverJni;
import standin.StandInCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowCubeDriverJni.class)
public class LormeZaControllerTest {

    /** A controller on the test's thread, with the stand-in reader plugged into the jack. */
    private static LormeZaController plugged(Calls calls) {
        Context context = RuntimeEnvironment.getApplication();
        AudioJack.connect();
        LormeZaController controller = new LormeZaController(context,
                calls.listener(LormeZaController.LormeZaStateChangedListener.class));
        AudioJackReader.plug(context, true);
        return controller;
    }

    @Test
    public void readsCardThroughTheCubeDriver() throws Exception {
        Calls calls = new Calls();
        LormeZaController controller = plugged(calls);
        String ksn = controller.getLormeZaKsn();

        controller.startLormeZa();
        calls.await("onWaitingForCardSwipe");
        StandInCard.swipe("6228480012345678901", "2512", "ZHAO LIU");
        Object[] done = calls.await("onDecodeCompleted");
        // the events that come close together before the result all reach the listener
        assertTrue(calls.names().toString(), calls.names().containsAll(Arrays.asList("onCardSwipeDetected", "onDecodingStart")));

        assertEquals("622848******8901", done[7]);
        assertEquals("25/12", done[8]);
        assertEquals(34, done[4]);
        byte[] key = Diversify.doubleLength(new byte[16], FM_Bytes.hexStringToBytes((String) done[6]), 1);
        String track2 = FM_Bytes.bytesToHexString(DES.Ddes3(key, FM_Bytes.hexStringToBytes((String) done[2])));
        assertEquals("6228480012345678901D25121010000000", track2.substring(0, 34));
        assertEquals(Long.parseUnsignedLong(ksn, 16) + 1, Long.parseUnsignedLong(controller.getLormeZaKsn(), 16));
        assertEquals("CBC3", ksn.substring(0, 4));
    }

    @Test
    public void reportsThePlugWhenMadeOnAThreadWithoutALooper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Calls calls = new Calls();
        LormeZaController[] made = new LormeZaController[1];
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Thread worker = new Thread(() -> made[0] = new LormeZaController(context,
                calls.listener(LormeZaController.LormeZaStateChangedListener.class)));
        worker.start();
        worker.join();
        Thread.sleep(1000); // the controller's own looper thread makes its handler meanwhile
        made[0].setDetectDeviceChange(true);
        try {
            AudioJackReader.plug(context, true);
            calls.await("onDevicePlugged");
        } finally {
            made[0].deleteLormeZa();
        }
        // deleting it ends its looper thread and its mute timer
        Thread.sleep(500);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            assertFalse(t.getName(), !before.contains(t) && (t instanceof LormeZaController.SubThreadLooper || t.getName().startsWith("Timer-")));
        }
    }

    @Test
    public void reportsATimeoutAfterTheSetSwipeTimeOut() throws Exception {
        Calls calls = new Calls();
        LormeZaController controller = plugged(calls);
        controller.setSwipeTimeOut(2.0);
        controller.startLormeZa();
        calls.await("onTimeout");
        assertFalse(calls.names().contains("onDecodeError"));
    }
}
