package com.newland.me.command.codec;

import com.newland.mtype.module.common.swiper.TradeShowMsg;

/** A TradeShowMsg as its ordinal in one byte. */
public class TradeShowMsgCodec extends EnumCodec {
    public TradeShowMsgCodec() {
        super(TradeShowMsg.class, null);
    }
}
