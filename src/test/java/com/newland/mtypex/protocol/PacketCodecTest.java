package com.newland.mtypex.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import com.newland.me.a.cardmode.CardReadConfig;
import com.newland.me.device.ArbitraryRequest;
import com.newland.me.pin.PinInputRequest;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;

import org.junit.Test;

/** Request bodies from the field annotations: codes, fixed fields, length-prefixed fields. */
public class PacketCodecTest {
    private final PacketCodec codec = new PacketCodec();

    @Test
    public void packsFixedFieldsInIndexOrderUnderTheCommandCode() {
        assertArrayEquals(new byte[] {6, 60, 1}, codec.packRequest(new PinInputRequest(6, 60, (byte) 1)));
        CardReadConfig read = new CardReadConfig(new ModuleType[] {ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARD},
                30, null, null, null, null);
        assertArrayEquals(new byte[] {(byte) 0xD1, 0x21}, codec.describeRequest(read).getCmdCode());
        assertArrayEquals(new byte[] {0x03, 30, 0, 0, 0, 0, 0, 0, 0}, codec.packRequest(read));
    }

    @Test
    public void prefixesVariableFieldsWithTheirBcdLength() {
        ArbitraryRequest request = new ArbitraryRequest(new byte[12]);
        byte[] body = codec.packRequest(request);
        assertArrayEquals(new byte[] {0x00, 0x12}, new byte[] {body[0], body[1]});
        ArbitraryRequest.ArbitraryResponse answer = (ArbitraryRequest.ArbitraryResponse) codec.unpackResponse(request, body);
        assertArrayEquals(new byte[12], answer.getRequestContent());
        try {
            codec.unpackResponse(request, new byte[] {0x00, 0x12, 1});
            fail("a field running past the answer");
        } catch (DeviceRTException expected) {
        }
    }
}
