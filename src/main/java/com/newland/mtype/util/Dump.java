package com.newland.mtype.util;

public class Dump {
    // bytes as space-separated upper-case hex
    public static String getHexDump(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; data != null && i < data.length; i++) {
            sb.append(i == 0 ? "" : " ").append(ISOUtils.hexString(new byte[] {data[i]}));
        }
        return sb.toString();
    }
}
