package com.newland.mtype.module.common.emv;

public interface EmvControllerListener {
    void onEmvFinished(boolean isSuccess, EmvTransInfo emvTransInfo) throws Exception;

    void onError(EmvTransController transController, Exception exception);

    void onFallback(EmvTransInfo emvTransInfo) throws Exception;

    void onRequestOnline(EmvTransController transController, EmvTransInfo emvTransInfo) throws Exception;

    void onRequestPinEntry(EmvTransController transController, EmvTransInfo emvTransInfo) throws Exception;

    void onRequestSelectApplication(EmvTransController transController, EmvTransInfo emvTransInfo) throws Exception;

    void onRequestTransferConfirm(EmvTransController transController, EmvTransInfo emvTransInfo) throws Exception;
}
