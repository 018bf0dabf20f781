package com.newland.me.command.codec;

import com.newland.mtype.module.common.qpcard.QPKeyMode;

/** A QPKeyMode as its ordinal in one byte. */
public class QPKeyModeCodec extends EnumCodec {
    public QPKeyModeCodec() {
        super(QPKeyMode.class, null);
    }
}
