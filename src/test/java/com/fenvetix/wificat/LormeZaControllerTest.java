package com.fenvetix.wificat;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Calls;
import standin.StandInCard;
import standin.WifiReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LormeZaControllerTest {

    @Test
    public void readsCardOverWifi() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        Calls calls = new Calls();
        LormeZaController controller = new LormeZaController(context,
                calls.listener(LormeZaController.LormeZaStateChangedListener.class));
        WifiReader.start("127.0.0.1");
        try {
            calls.await("onDevicePlugged");
            controller.startLormeZa();
            calls.await("onWaitingForCardSwipe");
            StandInCard.swipe("6228480012345678901", "2512", "SUN QI");
            Object[] done = calls.await("onDecodeCompleted");

            assertFalse(calls.names().contains("onError"));
            assertEquals("622848*********8901", done[7]);
            assertEquals("2512", done[8]);
            assertEquals(34, done[4]);
            assertEquals(20, ((String) done[1]).length());
            String track2 = StandInCard.hex(StandInCard.decrypt(StandInCard.sessionKey(
                    StandInCard.bytes("0F1E2D3C4B5A69788796A5B4C3D2E1F0"), StandInCard.bytes((String) done[6])),
                    StandInCard.bytes((String) done[2])));
            assertEquals("6228480012345678901D25121010000000", track2.substring(0, 34));
        } finally {
            controller.deleteLormeZa();
            WifiReader.stop();
        }
    }
}
