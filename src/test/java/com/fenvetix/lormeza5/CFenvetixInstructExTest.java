package com.fenvetix.lormeza5;

import com.fenvetix.lormeza5.util.StringUtil;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class CFenvetixInstructExTest {

    private static byte[] reply(byte frameNumber, int cmd, byte... payload) {
        byte[] f = new byte[payload.length + 7];
        f[0] = (byte) 0x8f;
        f[1] = frameNumber;
        f[2] = (byte) cmd;
        f[5] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 6, payload.length);
        for (int i = 0; i < f.length - 1; i++) {
            f[f.length - 1] ^= f[i];
        }
        return f;
    }

    @Test
    public void framesAreCheckedByXorAndFrameNumberAcrossTheWrap() {
        CFenvetixInstructEx instruct = new CFenvetixInstructEx((byte) 0x90);
        byte[] request = instruct.GetCommand(IInstruct.CMD.CMD_TO_ID);
        while (request[1] != 127) {
            request = instruct.GetCommand(IInstruct.CMD.CMD_TO_ID);
        }
        byte check = 0;
        for (byte b : request) {
            check ^= b;
        }
        assertEquals(0, check);
        assertEquals((byte) 0x8d, request[0]);

        byte[] corrupt = reply((byte) 127, 0x21, (byte) 0x12, (byte) 0x34);
        corrupt[6] ^= 1;
        assertEquals(IInstruct.CMD.CMD_MAX, instruct.ParseCommand(corrupt));
        assertEquals(IInstruct.ERROR.ERROR_CHECK, instruct.GetError());
        assertEquals(IInstruct.CMD.CMD_FROM_ID, instruct.ParseCommand(reply((byte) 127, 0x21, (byte) 0x12, (byte) 0x34)));
        assertEquals("1234", instruct.GetKsn());
        assertEquals(IInstruct.CMD.CMD_MAX, instruct.ParseCommand(reply((byte) 124, 0x21, (byte) 0x12)));
        assertEquals(IInstruct.ERROR.ERROR_FRAME, instruct.GetError());
    }

    @Test
    public void cardDataKeepsEncryptedTracksOf128BytesAndTheExpiryAfterThem() {
        CFenvetixInstructEx instruct = new CFenvetixInstructEx((byte) 0x90);
        byte[] request = instruct.GetCommand(IInstruct.CMD.CMD_TO_DATA);
        byte[] card = new byte[145];
        card[10] = (byte) 0x80;
        Arrays.fill(card, 11, 139, (byte) 0x5a);
        System.arraycopy("2512".getBytes(), 0, card, 140, 4);

        assertEquals(IInstruct.CMD.CMD_FROM_DATA, instruct.ParseCommand(reply(request[1], 0x23, card)));
        assertEquals(StringUtil.byte2HexStr(Arrays.copyOfRange(card, 11, 139)), instruct.GetEncTracks());
        assertEquals("2512", instruct.GetExpiryDate());
    }
}
