package com.newland.mtypex.codec.emv.packager;

import com.newland.mtype.module.common.emv.TagValues;

/** Turns EMV tag values into bytes and back. */
public abstract class Packager {
    public abstract byte[] pack(TagValues values);

    public abstract <T extends TagValues> T unpack(byte[] data, Class<T> type);
}
