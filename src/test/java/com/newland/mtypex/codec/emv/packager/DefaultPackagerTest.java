package com.newland.mtypex.codec.emv.packager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvTransInfo;

import org.junit.Test;

/** EMV TLV: one- and two-byte tags, short and 0x81 lengths, and a value running past the data. */
public class DefaultPackagerTest {
    private final DefaultPackager packager = new DefaultPackager();

    @Test
    public void packsAndUnpacksTagValues() {
        CAPublicKey key = new CAPublicKey();
        key.setRid(new byte[] {(byte) 0xA0, 0, 0, 0, 0x03});
        key.setIndex(9);
        key.setValue(0xDF02, new byte[200]);
        byte[] tlv = packager.pack(key);
        assertArrayEquals(new byte[] {(byte) 0x9F, 0x06, 5, (byte) 0xA0, 0, 0, 0, 0x03, (byte) 0x9F, 0x22, 1, 9,
                (byte) 0xDF, 0x02, (byte) 0x81, (byte) 200}, java.util.Arrays.copyOf(tlv, 16));
        EmvTransInfo info = packager.unpack(tlv, EmvTransInfo.class);
        assertEquals(9, info.getValue(0x9F22)[0]);
        assertEquals(200, info.getValue(0xDF02).length);
        try {
            packager.unpack(new byte[] {(byte) 0x9C, 2, 0}, EmvTransInfo.class);
            fail("a value running past the data");
        } catch (DeviceRTException expected) {
        }
    }
}
