package com.newland.mtype.module.common.emv;

/** An application (AID) the reader accepts, with its parameters. */
public class AIDConfig extends TagValues {

    public void setAid(byte[] aid) {
        setValue(0x9F06, aid);
    }
}
