package com.newland.me.command.codec;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.newland.mtypex.protocol.FieldCodec;

/** A time as the 14 ASCII digits yyyyMMddHHmmss. */
public class DateCodec implements FieldCodec {
    public byte[] encode(Object value) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format((Date) value).getBytes();
    }

    public Object decode(byte[] data) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(new String(data));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
