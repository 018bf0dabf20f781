package com.newland.mtype.module.common.emv;

import java.util.LinkedHashMap;
import java.util.Map;

/** EMV data as tag values, in the order they were set; the packager turns it into TLV and back. */
public abstract class TagValues {
    private final Map<Integer, byte[]> values = new LinkedHashMap<Integer, byte[]>();

    public byte[] getValue(int tag) {
        return values.get(tag);
    }

    public void setValue(int tag, byte[] value) {
        values.put(tag, value);
    }

    public Map<Integer, byte[]> getValues() {
        return values;
    }
}
