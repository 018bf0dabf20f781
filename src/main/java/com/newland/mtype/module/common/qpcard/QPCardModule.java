package com.newland.mtype.module.common.qpcard;

import com.newland.mtype.Module;

import java.util.concurrent.TimeUnit;

/** Contactless (M1) card operations. */
public interface QPCardModule extends Module {
    QPCardResult powerOn(QPCardType type, int timeout);

    void poweroff(int index);

    byte[] call(byte[] apdu, long timeout, TimeUnit unit);

    void chooseCard(byte[] serialNo);

    byte[] preventConflict();

    void authenticateByLoadedKey(QPKeyMode keyMode, byte[] serialNo, int block);

    void authenticateByExtendKey(QPKeyMode keyMode, byte[] serialNo, int block, byte[] key);

    void loadkey(QPKeyMode keyMode, int index);

    void storeKey(QPKeyMode keyMode, int index, byte[] key);

    byte[] readDataBlock(int block);

    void writeDataBlock(int block, byte[] data);

    void incrementOperation(int block, byte[] data);

    void decrementOperation(int block, byte[] data);
}
