package com.fenvetix.lphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.fenvetix.lphone.util.CorresponseUtil;

import standin.Calls;
import standin.StandInCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LormeZaControllerTest {

    @Test
    public void readsCardThroughTheUartModule() throws Exception {
        Calls calls = new Calls();
        LormeZaController controller = new LormeZaController(RuntimeEnvironment.getApplication(),
                calls.listener(LormeZaController.LormeZaStateChangedListener.class));
        String ksn = controller.getLormeZaKsn();
        assertTrue(controller.doVerify());

        controller.startLormeZa();
        calls.await("onWaitingForCardSwipe");
        while (LormeZaController.result_thread == null) {
            calls.await("onWaitingForCardSwipe");
        }
        StandInCard.swipe("6228480012345678901", "2512", "ZHANG SAN");
        Object[] done = calls.await("onDecodeCompleted");

        assertEquals("622848XXXXXXXX8901", done[7]);
        assertEquals("2512", done[8]);
        assertEquals("ZHANG SAN", done[9]);
        assertEquals(Long.parseLong(ksn, 16) + 1, Long.parseLong((String) done[1], 16));
        assertEquals(controller.getLormeZaKsn(), done[1]);
        assertEquals(LormeZaController.LormeZaControllerState.STATE_IDLE, controller.getLormeZaState());

        int pid = CorresponseUtil.packageId % 255 + 1;
        CorresponseUtil.clearPublishData(pid);
        assertEquals(pid, CorresponseUtil.readData.caReadBuf[3] & 0xFF);
    }
}
