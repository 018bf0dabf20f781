package com.newland.me.command.codec;

import java.nio.charset.Charset;

import com.newland.mtypex.protocol.FieldCodec;

/** Text in GBK, the reader's character set. */
public class StringCodec implements FieldCodec {
    public byte[] encode(Object value) {
        return ((String) value).getBytes(Charset.forName("GBK"));
    }

    public Object decode(byte[] data) {
        return new String(data, Charset.forName("GBK"));
    }
}
