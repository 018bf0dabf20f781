package com.newland.mobjack.inner;

final class ChecksumUtil {
    // XOR of data[start] up to data[end - 1], as the signed byte a frame holds
    static int lrc(byte[] data, int start, int end) {
        byte lrc = 0;
        for (int i = start; i < end; i++) {
            lrc ^= data[i];
        }
        return lrc;
    }
}
