package com.fenvetix.cashier.swiper;

import java.util.HashMap;
import java.util.Map;

/**
 * 各终端(按KSN)签到得到的密钥：主密钥tpk、PIN工作密钥pik(tpk加密)、MAC密钥mak
 */
public class TerminalKey {

    private static final Map<String, String[]> keys = new HashMap<String, String[]>();

    private static synchronized String[] of(String ksn) {
        String[] k = keys.get(ksn);
        if (k == null) {
            k = new String[3];
            keys.put(ksn, k);
        }
        return k;
    }

    public static synchronized void setTpkNew(String ksn, String tpk) {
        of(ksn)[0] = tpk;
    }

    public static synchronized void setPikNew(String ksn, String pik) {
        of(ksn)[1] = pik;
    }

    public static synchronized void setMacNew(String ksn, String mak) {
        of(ksn)[2] = mak;
    }

    public static synchronized String getMasterKey(String ksn) {
        return of(ksn)[0];
    }

    public static synchronized String getWorkKey(String ksn) {
        return of(ksn)[1];
    }

    public static synchronized String getMacKey(String ksn) {
        return of(ksn)[2];
    }

    /**
     * 三个密钥都已下载
     */
    public static synchronized boolean hasKey(String ksn) {
        String[] k = keys.get(ksn);
        return k != null && k[0] != null && k[1] != null && k[2] != null;
    }

    public static synchronized void clear() {
        keys.clear();
    }
}
