package com.newland.me.command.codec;

import com.newland.mtype.module.common.manage.UpdateAppRespCode;

/** An update result as two ASCII digits: "00" for success. */
public class AppUpdateRespCodeCodec extends EnumCodec {
    public AppUpdateRespCodeCodec() {
        super(UpdateAppRespCode.class, new byte[][] {{'0', '0'}, {'0', '1'}});
    }
}
