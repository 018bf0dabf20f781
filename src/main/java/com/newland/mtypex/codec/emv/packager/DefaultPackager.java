package com.newland.mtypex.codec.emv.packager;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.emv.TagValues;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * BER-TLV: a tag of one byte, or two when its low five bits are all set; a length of one byte
 * below 0x80, else 0x81 or 0x82 and one or two length bytes; then the value.
 */
public class DefaultPackager extends Packager {
    @Override
    public byte[] pack(TagValues values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> e : values.getValues().entrySet()) {
            int tag = e.getKey();
            byte[] value = e.getValue();
            if (tag > 0xFF) {
                out.write(tag >> 8);
            }
            out.write(tag);
            if (value.length < 0x80) {
                out.write(value.length);
            } else if (value.length <= 0xFF) {
                out.write(0x81);
                out.write(value.length);
            } else {
                out.write(0x82);
                out.write(value.length >> 8);
                out.write(value.length);
            }
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    @Override
    public <T extends TagValues> T unpack(byte[] data, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T values = constructor.newInstance();
            int p = 0;
            while (p < data.length) {
                int tag = data[p++] & 0xFF;
                if ((tag & 0x1F) == 0x1F) {
                    tag = tag << 8 | data[p++] & 0xFF;
                }
                int len = data[p++] & 0xFF;
                if (len == 0x81) {
                    len = data[p++] & 0xFF;
                } else if (len == 0x82) {
                    len = (data[p] & 0xFF) << 8 | data[p + 1] & 0xFF;
                    p += 2;
                }
                if (p + len > data.length) {
                    throw new DeviceRTException(-105, "tlv value of tag " + Integer.toHexString(tag) + " runs past the data");
                }
                byte[] value = new byte[len];
                System.arraycopy(data, p, value, 0, len);
                p += len;
                values.setValue(tag, value);
            }
            return values;
        } catch (DeviceRTException e) {
            throw e;
        } catch (Exception e) {
            throw new DeviceRTException(-105, "failed to unpack " + type.getSimpleName(), e);
        }
    }
}
