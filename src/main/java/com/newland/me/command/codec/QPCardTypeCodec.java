package com.newland.me.command.codec;

import com.newland.mtype.module.common.qpcard.QPCardType;

/** A QPCardType as its ordinal in one byte. */
public class QPCardTypeCodec extends EnumCodec {
    public QPCardTypeCodec() {
        super(QPCardType.class, null);
    }
}
