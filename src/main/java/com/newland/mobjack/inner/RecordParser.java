package com.newland.mobjack.inner;

import java.util.Arrays;

/** Reads the track-2 characters ("PAN=YYMM...") that NativeMD.decodeT2 leaves in its buffer. */
final class RecordParser {
    // null when the characters hold no account number and expiry
    static CardData parse(byte[] record, int length) {
        String track = new String(record, 0, length);
        int separator = track.indexOf('=');
        if (separator < 10 || track.length() < separator + 5) {
            return null;
        }
        String pan = track.substring(0, separator);
        CardData data = new CardData();
        data.setCardNumber(pan);
        data.setTotalWidth(pan.length());
        data.setFirstPart(pan.substring(0, 6));
        data.setLastFour(pan.substring(pan.length() - 4));
        data.setExpiry(track.substring(separator + 1, separator + 5));
        return data;
    }

    static byte[] toRawData(byte[] record, int length) {
        return Arrays.copyOf(record, length);
    }
}
