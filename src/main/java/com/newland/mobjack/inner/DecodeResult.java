/*
 * Holds the outcome of one wave decode: a status code, starting at -1, and the decoded byte
 * frames. Adding a non-null frame sets status to 0, and once any frame is stored setStatus does
 * nothing, so a later failure never replaces a success.
 */
package com.newland.mobjack.inner;

import java.util.ArrayList;

public final class DecodeResult {
    int status;
    public int type;
    ArrayList frames;

    DecodeResult(int type) {
        this.status = -1;
        this.type = 0;
        this.type = type;
        frames = new ArrayList(3);
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        if (frames.size() > 0)
            return;
        this.status = status;
    }

    void addFrame(byte[] frame) {
        if (frame != null) {
            frames.add(frame);
            status = 0;
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public byte[] getFrame(int index) {
        // Indexes at or past the frame count give null.
        if (index < frames.size())
            return (byte[]) frames.get(index);
        else
            return null;
    }
}
