package com.lormeza.driver;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvetix.lormeza6.bluetooth.LormeZaController.CONNECTTYPE;
import com.newland.me.MEReader;
import com.newland.mobjack.AudioJackReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/** The audio-jack data link, as the ME SDK's audio connection uses it: the KSN of an ME reader behind the jack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LormeZaControllerTest {

    @Test
    public void carriesTheMeProtocolThroughTheJack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioJackReader jack = com.fenvetix.lormeza3.LormeZaControllerTest.plugReader(app, new AudioJackReader("0102030405060708"));
        PipedOutputStream toMe = new PipedOutputStream();
        PipedInputStream fromMe = new PipedInputStream(4096);
        new MEReader("FFFF9876543210E00002", new PipedInputStream(toMe, 4096), new PipedOutputStream(fromMe)).start();
        jack.link(toMe, fromMe);

        com.fenvetix.lormeza6.bluetooth.LormeZaController controller = new com.fenvetix.lormeza6.bluetooth.LormeZaController(
                app, null, null, CONNECTTYPE.AUDIO);
        assertEquals("FFFF9876543210E00002", controller.getLormeZaKsn());
        controller.deleteLormeZa();
    }
}
