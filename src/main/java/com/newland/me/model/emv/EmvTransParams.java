package com.newland.me.model.emv;

import com.newland.mtype.module.common.emv.TagValues;
import com.newland.mtype.util.ISOUtils;

import java.math.BigDecimal;

/** The start of an EMV transaction: type (9C), custom type, amount (9F02, cents) and online flag. */
public class EmvTransParams extends TagValues {
    public EmvTransParams(Integer transType, Integer customType, BigDecimal amount, Boolean forceOnline) {
        setValue(0x9C, new byte[] {(byte) (int) transType});
        setValue(0xDF7C, new byte[] {(byte) (int) customType});
        if (amount != null) {
            setValue(0x9F02, longToBcd(amount.movePointRight(2).longValue(), 12));
        }
        setValue(0xDF71, new byte[] {(byte) (forceOnline ? 1 : 0)});
    }

    private static byte[] longToBcd(long value, int digits) {
        byte[] out = new byte[(digits + 1) / 2];
        for (int i = out.length - 1; i >= 0; i--) {
            out[i] = (byte) ((((value / 10) % 10) << 4) | (value % 10));
            value /= 100;
        }
        return out;
    }
}
