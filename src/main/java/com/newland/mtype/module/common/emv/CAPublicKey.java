package com.newland.mtype.module.common.emv;

/** A certification authority public key, by RID and index. */
public class CAPublicKey extends TagValues {

    public void setRid(byte[] rid) {
        setValue(0x9F06, rid);
    }

    public void setIndex(int index) {
        setValue(0x9F22, new byte[] {(byte) index});
    }
}
