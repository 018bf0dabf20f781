package com.fenvetix.lormeza;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Calls;
import standin.StandInCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LormeZaControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Calls calls = new Calls();
    private final LormeZaController controller = new LormeZaController(context,
            calls.listener(LormeZaController.LormeZaStateChangedListener.class));

    @Test
    public void readsCardUnderTheLoadedWorkingKey() throws Exception {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        byte[] workingKey = StandInCard.bytes("1111111111111111FEDCBA9876543210");
        String enc = StandInCard.hex(StandInCard.encrypt(StandInCard.bytes(SwiperImpl.MASTER_KEY), workingKey));
        String kcv = StandInCard.hex(StandInCard.encrypt(workingKey, new byte[8])).substring(0, 6);

        controller.startLormeZa(1, new String[]{enc}, new String[]{kcv});
        calls.await("onWaitingForCardSwipe");
        StandInCard.swipe("6228480012345678901", "2512", "LI SI");
        Object[] done = calls.await("onDecodeCompleted");

        assertEquals("622848*********8901", done[7]);
        assertEquals(controller.getLormeZaKsn(), done[1]);
        String track2 = StandInCard.hex(StandInCard.decrypt(workingKey, StandInCard.bytes((String) done[2])));
        assertEquals("6228480012345678901D25121010000000", track2.substring(0, 34));
    }

    @Test
    public void startChecksItsArguments() {
        assertThrows(IllegalArgumentException.class, () -> controller.startLormeZa(-1, null, null));
        assertThrows(IllegalArgumentException.class, () -> controller.startLormeZa(1, null, new String[]{"00"}));
        assertThrows(IllegalArgumentException.class, () -> controller.startLormeZa(2, new String[2], new String[3]));
        // with the reader plugged in, the first start waits for a card
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        controller.startLormeZa(0, null, null);
        assertThrows(IllegalStateException.class, controller::startLormeZa);
        controller.deleteLormeZa();
    }
}
