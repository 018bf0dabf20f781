package com.dralero.mpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dralero.mpos.bluetooth.BluetoothIO;
import com.dralero.mpos.command.CommandCodes;
import com.dralero.mpos.command.CorresponseUtil;
import com.dralero.mpos.protocol.FrameCodec;
import com.dralero.mpos.util.HexUtil;
import com.dralero.mpos.util.TlvUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameAndTlvTest {

    /** A reply to 07 01 with status 00. */
    static final byte[] REPLY = HexUtil.toBCD("55AA4107030007010043CC33");

    @Test
    public void reassemblesFramesByteByByteAndDropsBrokenOnes() {
        byte[] stream = HexUtil.toBCD("1234" + "55AA4107030007010043CC34" + "55AA4107030007010043CC33");
        CorresponseUtil.responseQueue.clear();
        BluetoothIO.getInstance().openRead(new FilterInputStream(new ByteArrayInputStream(stream)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        });
        assertEquals(1, CorresponseUtil.responseQueue.size());
        assertArrayEquals(REPLY, CorresponseUtil.responseQueue.get(0));
    }

    @Test
    public void packsRequestsAndChecksReplies() {
        FrameCodec codec = new FrameCodec();
        assertArrayEquals(HexUtil.toBCD("55AA5107020001" + "0B" + "5ECC33"), codec.packFrame((byte) 7, new byte[]{1, 0x0B}, null));
        assertArrayEquals(HexUtil.toBCD("55AA5107040007020A0B" + "56CC33"), codec.packFrame((byte) 7, CommandCodes.CMD_7_2, new byte[]{0x0A, 0x0B}));

        assertEquals(0, codec.parseResponse(REPLY, CommandCodes.CMD_7_1));
        assertArrayEquals(new byte[]{7, 1, 0}, codec.getResponseData());
        assertEquals(1, codec.parseResponse(REPLY, CommandCodes.CMD_7_2));
        assertNull(codec.getResponseData());
        assertEquals(3, codec.parseResponse(HexUtil.toBCD("55AA4507030007010344CC33"), CommandCodes.CMD_7_1));
        assertArrayEquals(new byte[]{7, 1, 3}, codec.getResponseData());
        byte[] corrupt = Arrays.copyOf(REPLY, REPLY.length);
        corrupt[8] = 1;
        assertEquals(1, codec.parseResponse(corrupt, CommandCodes.CMD_7_1));
    }

    @Test
    public void writesAndReadsTlv() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("9F02", "000000000100");
        map.put("5A", new String(new char[260]).replace('\0', '6'));
        map.put("DF71", "07");
        byte[] tlv = TlvUtil.mapToTlv(map);
        assertArrayEquals(HexUtil.toBCD("9F0206000000000100" + "5A8182"), Arrays.copyOf(tlv, 12));
        assertEquals(map, TlvUtil.tlvToMap(tlv));
        assertNull(TlvUtil.tlvToMap(Arrays.copyOf(tlv, tlv.length - 1)));
    }
}
