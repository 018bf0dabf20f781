package com.fenvetix.lphone.protocol;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class HandleProtocolTest {

    private final HandleProtocol protocol = new HandleProtocol();

    @Test
    public void repliesAreCheckedByXorAndTerminator() {
        byte[] reply = protocol.packResponse((byte) 7, (byte) 0x02, (byte) 0x41, (byte) 0, new byte[]{0x11, 0x22});
        assertEquals(0, protocol.unpackProtocol(reply));
        assertArrayEquals(new byte[]{0x11, 0x22}, protocol.getBuffer());

        byte[] corrupt = reply.clone();
        corrupt[7] ^= 1;
        assertEquals(1, protocol.unpackProtocol(corrupt));
        assertEquals(2, protocol.unpackProtocol(Arrays.copyOf(reply, 8)));

        byte[] error = protocol.packResponse((byte) 7, (byte) 0x04, (byte) 0x45, (byte) 0x02, null);
        assertEquals(1, protocol.unpackProtocol(error));
        assertArrayEquals(new byte[]{0x04, 0x02}, protocol.getBuffer());
    }

    @Test
    public void requestsAreCheckedForSequenceAndCommand() {
        byte[] request = protocol.packProtocol((byte) 9, (byte) 0x05, new byte[]{0});
        assertEquals(0, protocol.unpackageRequest(request, (byte) 0x05, (byte) 9));
        assertEquals(1, protocol.unpackageRequest(request, (byte) 0x05, (byte) 10));
        assertArrayEquals(new byte[]{0, 3}, protocol.getBuffer());
        assertEquals(1, protocol.unpackageRequest(request, (byte) 0x06, (byte) 9));
        assertArrayEquals(new byte[]{0, 4}, protocol.getBuffer());
    }
}
