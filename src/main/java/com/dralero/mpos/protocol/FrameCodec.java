package com.dralero.mpos.protocol;

import java.util.Arrays;

/**
 * The reader's frame: 0x55 0xAA, type (0x51 request, 0x41 reply, 0x45 error reply), sequence,
 * length of command and data (low byte first), command (2 bytes), data, the XOR of every byte from
 * the type to the end of the data, then 0xCC 0x33. A frame is length + 9 bytes.
 */
public class FrameCodec {

    private byte[] responseData;

    public byte[] packFrame(byte seq, byte[] cmd, byte[] data) {
        responseData = null;
        int dataLen = data == null ? 0 : data.length;
        byte[] frame = new byte[dataLen + 11];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = 0x51;
        frame[3] = seq;
        frame[4] = (byte) (dataLen + 2);
        frame[5] = (byte) ((dataLen + 2) >> 8);
        System.arraycopy(cmd, 0, frame, 6, 2);
        if (dataLen > 0) {
            System.arraycopy(data, 0, frame, 8, dataLen);
        }
        frame[dataLen + 8] = xor(frame, dataLen + 8);
        frame[dataLen + 9] = (byte) 0xCC;
        frame[dataLen + 10] = 0x33;
        return frame;
    }

    /**
     * @return 0 for a reply to cmd, 3 for an error reply to cmd (its first data byte is the error
     * code), 1 for anything else. getResponseData then gives the command and data, or null.
     */
    public int parseResponse(byte[] frame, byte[] cmd) {
        responseData = null;
        if (frame == null || frame.length < 11 || frame[0] != 0x55 || frame[1] != (byte) 0xAA) {
            return 1;
        }
        int length = (frame[4] & 0xFF) | (frame[5] & 0xFF) << 8;
        if (frame.length != length + 9 || frame[length + 7] != (byte) 0xCC || frame[length + 8] != 0x33
                || frame[length + 6] != xor(frame, length + 6) || frame[6] != cmd[0] || frame[7] != cmd[1]) {
            return 1;
        }
        if (frame[2] != 0x41 && frame[2] != 0x45) {
            return 1;
        }
        responseData = Arrays.copyOfRange(frame, 6, length + 6);
        return frame[2] == 0x41 ? 0 : 3;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    private static byte xor(byte[] frame, int end) {
        byte check = 0;
        for (int i = 2; i < end; i++) {
            check ^= frame[i];
        }
        return check;
    }
}
