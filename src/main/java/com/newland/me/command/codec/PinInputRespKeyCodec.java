package com.newland.me.command.codec;

import com.newland.mtype.module.common.pin.PinInputRespKey;

/** A PinInputRespKey as its ordinal in one byte. */
public class PinInputRespKeyCodec extends EnumCodec {
    public PinInputRespKeyCodec() {
        super(PinInputRespKey.class, null);
    }
}
