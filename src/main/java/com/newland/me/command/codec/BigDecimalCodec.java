package com.newland.me.command.codec;

import java.math.BigDecimal;

import com.newland.mtypex.protocol.FieldCodec;

/** An amount as the ASCII digits of its cents, e.g. 12.30 as "1230". */
public class BigDecimalCodec implements FieldCodec {
    public byte[] encode(Object value) {
        return ((BigDecimal) value).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString().getBytes();
    }

    public Object decode(byte[] data) {
        return new BigDecimal(new String(data)).movePointLeft(2);
    }
}
