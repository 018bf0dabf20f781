package com.newland.mtype.module.common.manage;

/** The reader's answer to a step of an update: its step, result and the hash it computed. */
public class UpdateAppOrFirmwareResult {
    private final UpdateAppState state;
    private final UpdateAppRespCode code;
    private final byte[] hash;

    public UpdateAppOrFirmwareResult(UpdateAppState state, UpdateAppRespCode code, byte[] hash) {
        this.state = state;
        this.code = code;
        this.hash = hash;
    }

    public UpdateAppState getState() {
        return state;
    }

    public UpdateAppRespCode getCode() {
        return code;
    }

    public byte[] getHash() {
        return hash;
    }
}
