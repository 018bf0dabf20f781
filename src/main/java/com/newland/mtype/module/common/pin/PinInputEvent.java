package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

/** The end of a PIN entry: the encrypted PIN block, its random and length, and the MAC. */
public class PinInputEvent extends AbstractProcessDeviceEvent {
    private byte[] randomNum;
    private byte[] encrypPin;
    private int inputLen;
    private byte[] macRandom;
    private byte[] mac;

    public PinInputEvent(boolean success, boolean userCanceled, Throwable exception) {
        super(success, userCanceled, exception);
    }

    public PinInputEvent(byte[] randomNum, byte[] encrypPin, int inputLen, byte[] macRandom, byte[] mac) {
        super(true, false, null);
        this.randomNum = randomNum;
        this.encrypPin = encrypPin;
        this.inputLen = inputLen;
        this.macRandom = macRandom;
        this.mac = mac;
    }

    public byte[] getRandomNum() {
        return randomNum;
    }

    public byte[] getEncrypPin() {
        return encrypPin;
    }

    public int getInputLen() {
        return inputLen;
    }

    public byte[] getMacRandom() {
        return macRandom;
    }

    public byte[] getMac() {
        return mac;
    }
}
