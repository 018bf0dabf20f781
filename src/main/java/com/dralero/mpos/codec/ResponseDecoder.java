package com.dralero.mpos.codec;

import com.dralero.mpos.protocol.FrameCodec;

/**
 * Checks a report the reader sends on its own: a reply frame for the request's command that
 * carries the expected sequence number.
 */
public class ResponseDecoder {

    private final FrameCodec frameCodec = new FrameCodec();
    private byte[] response;

    /**
     * @return as FrameCodec.parseResponse, and 1 when the sequence differs
     */
    public int decode(byte[] frame, byte[] request, byte seq) {
        int result = frameCodec.parseResponse(frame, request);
        response = frameCodec.getResponseData();
        if (response != null && frame[3] != seq) {
            response = null;
            return 1;
        }
        return result;
    }

    public byte[] getResponse() {
        return response;
    }
}
