package com.dralero.mpos.util;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * BER-TLV with tags and values as hex strings. A tag whose first byte ends in five 1 bits goes on
 * while the next byte has its top bit set (9F02, DF71); a length above 0x7F is written as 0x81 and
 * one byte, or 0x82 and two.
 */
public class TlvUtil {

    public static byte[] mapToTlv(Map<String, String> map) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            byte[] tag = HexUtil.toBCD(entry.getKey());
            byte[] value = HexUtil.toBCD(entry.getValue());
            out.write(tag, 0, tag.length);
            if (value.length > 0xFF) {
                out.write(0x82);
                out.write(value.length >> 8);
            } else if (value.length > 0x7F) {
                out.write(0x81);
            }
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    /**
     * null when the data do not parse as TLV to their end.
     */
    public static Map<String, String> tlvToMap(byte[] tlv) {
        Map<String, String> map = new HashMap<String, String>();
        int i = 0;
        try {
            while (i < tlv.length) {
                int tagStart = i;
                if ((tlv[i++] & 0x1F) == 0x1F) {
                    while ((tlv[i++] & 0x80) != 0) {
                    }
                }
                String tag = StringUtil.byte2HexStr(Arrays.copyOfRange(tlv, tagStart, i));
                int length = tlv[i++] & 0xFF;
                if (length == 0x81) {
                    length = tlv[i++] & 0xFF;
                } else if (length == 0x82) {
                    length = (tlv[i] & 0xFF) << 8 | (tlv[i + 1] & 0xFF);
                    i += 2;
                } else if (length > 0x7F) {
                    return null;
                }
                if (i + length > tlv.length) {
                    return null;
                }
                map.put(tag, StringUtil.byte2HexStr(Arrays.copyOfRange(tlv, i, i + length)));
                i += length;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return map;
    }
}
