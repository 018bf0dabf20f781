package com.dralero.mpos.bluetooth;

import com.dralero.mpos.exception.MPOSException;
import com.dralero.mpos.util.HexUtil;
import com.dralero.mpos.util.TlvUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * What a card command returned: the reader's result code and the card's TLV data. 5A is the card
 * number, 5F24 the expiry date, 57 the track 2 data and DF03 the track 3 data, both enciphered
 * with the track key; the other getters give the EMV tag they name.
 */
public class ResultInfo {

    private final int resultCode;
    private final byte[] tlv;
    private final Map<String, String> tags = new HashMap<String, String>();

    ResultInfo(int resultCode, byte[] tlv) {
        this.resultCode = resultCode;
        this.tlv = tlv;
        Map<String, String> map = tlv == null ? null : TlvUtil.tlvToMap(tlv);
        if (map != null) {
            tags.putAll(map);
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return new MPOSException(4, (byte) resultCode).getMessage();
    }

    /**
     * The card number without the F padding of tag 5A.
     */
    public String getCardNum() {
        String pan = tags.get("5A");
        return pan == null ? null : pan.replace("F", "");
    }

    public String getDate() {
        return tags.get("5F24");
    }

    public byte[] getRand() {
        return bytes("9F37");
    }

    public byte[] getSecondTrackData() {
        return bytes("57");
    }

    public byte[] getThreeTrackData() {
        return bytes("DF03");
    }

    public byte[] getTLVInfo() {
        return tlv;
    }

    public byte[] getTLVInfo59() {
        return bytes("57");
    }

    public byte[] getTLV9F39() {
        return bytes("9F39");
    }

    public byte[] getTLV95() {
        return bytes("95");
    }

    public String getStrTagData9B() {
        return tags.get("9B");
    }

    public String getStrTagData82() {
        return tags.get("82");
    }

    public String getStrTagData9F34() {
        return tags.get("9F34");
    }

    public String getStrTagData9F33() {
        return tags.get("9F33");
    }

    public String getStrTagData9F10() {
        return tags.get("9F10");
    }

    private byte[] bytes(String tag) {
        String value = tags.get(tag);
        return value == null ? null : HexUtil.toBCD(value);
    }
}
