package com.fenvetix.cashier.swiper.devicemanager.controller;

import android.app.Application;

import com.fenvetix.cashier.CashierDriver;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.swiper.devicemanager.SwiperInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AudioJack;
import standin.Calls;
import standin.StandInCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = AudioJack.class)
public class SwiperManagerTest {

    @Test
    public void identifiesTheReaderAndHandsOnASwipedCard() throws Exception {
        Parameters.applicationContext = RuntimeEnvironment.getApplication();
        com.selribex.app.AppDriver.plugJack();
        Calls calls = new Calls();
        SwiperManager manager = SwiperManager.getInstance(calls.listener(SwiperManagerListener.class));
        try {
            manager.connect();
            calls.await("onCurrentConnected");
            assertTrue(Parameters.KSN.length() > 0);

            manager.startSwiper();
            calls.await("onWaitingForSwipe");
            StandInCard.swipe("6228480012345678901", "3012", "LI SI");
            calls.await("onSwipeSuccess");
        } finally {
            CashierDriver.letGoOfTheReader(true);
        }
        SwiperInfo info = manager.getSwiperInfo();
        assertEquals("622848*********8901", info.getMaskedPan());
        assertTrue(info.getEncTracks().length() > 0 && info.getRandomNumber().length() > 0);
    }
}
