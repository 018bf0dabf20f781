package com.newland.me.command.codec;

import com.newland.mtype.module.common.manage.UpdateAppState;

/** A UpdateAppState as its ordinal in one byte. */
public class AppUpdateStateCodec extends EnumCodec {
    public AppUpdateStateCodec() {
        super(UpdateAppState.class, null);
    }
}
