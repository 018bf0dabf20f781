package com.dralero.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dralero.mpos.bluetooth.BLECommandController;
import com.dralero.mpos.bluetooth.BluetoothIO;
import com.dralero.mpos.command.CommandController;
import com.dralero.mpos.command.CommandStateChangedListener;
import com.dralero.mpos.model.CommandReturn;
import com.dralero.mpos.util.HexUtil;
import com.dralero.mpos.util.StringUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderJobsTest {

    static final String ADDRESS = com.selribex.app.AppDriver.BT_ADDRESS;
    static final byte[] TRANSPORT_KEY = HexUtil.toBCD("0123456789ABCDEFFEDCBA9876543210");
    static final byte[] MASTER_KEY = HexUtil.toBCD("11111111222222223333333344444444");
    static final byte[] PIN_KEY = HexUtil.toBCD("55555555666666667777777788888888");
    static final byte[] TRACK_KEY = HexUtil.toBCD("99999999AAAAAAAABBBBBBBBCCCCCCCC");
    final StandInReader reader = new StandInReader("D1234567890", hex(TRANSPORT_KEY));
    final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    CommandController controller;

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommandStateChangedListener listener = (CommandStateChangedListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CommandStateChangedListener.class}, (proxy, method, args) -> {
                    events.add(new Object[]{method.getName(), args == null ? null : args[0], args == null || args.length < 2 ? null : args[1]});
                    return null;
                });
        controller = new CommandController(app, listener);
        new com.selribex.app.AppDriver(System.out).bt(reader, "D1234567890");
        BLECommandController.getInstance(app, controller).connectBlueDevice(ADDRESS, state -> {
        }, 5000);
        await("onConnectSuccess");
    }

    /** The reader switched off and the link closed, so that no frame of this test reaches the next one. */
    @After
    public void switchOff() {
        ReaderLink.unplug();
        BluetoothIO.getInstance().stop();
    }

    @Test
    public void getsTheKsnAndDisconnects() throws Exception {
        controller.getDeviceKsn();
        assertEquals("00001103D1234567890", await("onDidGetDeviceKsn")[1]);
        controller.disConnect();
        long end = System.currentTimeMillis() + 5000;
        while (BluetoothIO.getInstance().getSocket().isConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(BluetoothIO.getInstance().getSocket().isConnected());
    }

    @Test
    public void loadsKeysAndReadsASwipedCard() throws Exception {
        loadKeys();
        controller.startSwiper(1, "100");
        reader.swipe("6222021234567890123=25121010000", "996222021234567890123=1561560");
        CommandReturn card = (CommandReturn) await("onDidReadCardInfo")[1];
        assertEquals(0, card.cardType);
        assertEquals("6222021234567890123", card.getReturn_CardNo());
        assertEquals("6222021234567890123D25121010000", decipher(card.getReturn_Track2()));
        assertEquals("996222021234567890123D1561560", decipher(card.getReturn_Track3()));
    }

    @Test
    public void padsTheAmountToTwelveDigitsForAContactlessCard() throws Exception {
        loadKeys();
        controller.startSwiper(1, "100");
        reader.tap("6222021234567890123=2512101");
        CommandReturn card = (CommandReturn) await("onDidReadCardInfo")[1];
        assertEquals("000000000100", reader.getAmount());
        assertEquals(2, card.cardType);
        assertEquals("6222021234567890123D2512101", decipher(card.getReturn_Track2()));
    }

    @Test
    public void showsAQrCodeUntilItsTimeIsUp() throws Exception {
        controller.setQrcode("https://qr.example/pay?order=42", 1);
        assertEquals(1070200, await("qrcodeResult")[1]);
        assertEquals("https://qr.example/pay?order=42", reader.getQrCode());
        assertEquals(1070201, await("qrcodeResult")[1]);
    }

    @Test
    public void rejectsAnEmptyOrTooLongQrCode() throws Exception {
        controller.setQrcode("", 60);
        assertEquals(1070201, await("qrcodeResult")[1]);
        controller.setQrcode(new String(new char[101]).replace('\0', 'q'), 60);
        assertEquals(1070202, await("qrcodeResult")[1]);
        assertNull(reader.getQrCode());
    }

    /**
     * The master key goes enciphered with the transport key, the work keys with the master key,
     * each with its check value.
     */
    void loadKeys() throws Exception {
        controller.updateMKey(hex(des3(Cipher.ENCRYPT_MODE, TRANSPORT_KEY, MASTER_KEY)), hex(checkValue(MASTER_KEY)));
        assertEquals(0, await("isSetMkey")[1]);
        controller.updateKey(hex(des3(Cipher.ENCRYPT_MODE, MASTER_KEY, PIN_KEY)) + hex(checkValue(PIN_KEY)),
                hex(des3(Cipher.ENCRYPT_MODE, MASTER_KEY, TRACK_KEY)) + hex(checkValue(TRACK_KEY)));
        assertEquals(0, await("onDidUpdateKey")[1]);
    }

    static String decipher(byte[] track) throws Exception {
        return hex(des3(Cipher.DECRYPT_MODE, TRACK_KEY, track)).replace("F", "");
    }

    static byte[] checkValue(byte[] key) throws Exception {
        return des3(Cipher.ENCRYPT_MODE, key, new byte[8]);
    }

    static byte[] des3(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        byte[] k1k2k1 = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, k1k2k1, 16, 8);
        cipher.init(mode, new SecretKeySpec(k1k2k1, "DESede"));
        return cipher.doFinal(data);
    }

    static String hex(byte[] bytes) {
        return StringUtil.byte2HexStr(bytes);
    }

    Object[] await(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] event = events.poll(20, TimeUnit.MILLISECONDS);
            if (event != null && event[0].equals(name)) {
                return event;
            }
        }
        throw new AssertionError("no " + name + "; " + events);
    }
}
