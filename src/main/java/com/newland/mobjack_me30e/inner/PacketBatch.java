package com.newland.mobjack_me30e.inner;

import com.newland.mobjack.inner.DecodeResult;

/** The frames decoded from one burst of the microphone line, with the decoder's status and range. */
final class PacketBatch {
    final int errorCode;
    final int mode;
    private final DecodeResult result;

    PacketBatch(DecodeResult result) {
        this.result = result;
        this.errorCode = result.getStatus();
        this.mode = result.type;
    }

    int getStatus() {
        return result.getStatus();
    }

    int size() {
        return result.getFrameCount();
    }

    byte[] get(int index) {
        return result.getFrame(index);
    }
}
