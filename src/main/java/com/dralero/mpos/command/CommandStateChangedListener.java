/*
 * Callbacks the app implements. CommandController calls most of them on short-lived background
 * threads that prepare a Looper, while onConnectSuccess runs on the main looper. The two
 * card-number callbacks differ in case and arity: the two-argument one is OnGetCardNoExpiryDate.
 */
package com.dralero.mpos.command;

import com.dralero.mpos.model.CommandReturn;

public interface CommandStateChangedListener {
    public void onWaitingcard();

    public void onIcinsert();

    public void onNFCinsert();

    public void onTimeout(int time);

    public void onPinEnterDetected(int i);

    public void onError(int back, String errMsg);

    public void onAgainSwiper();

    public void onConnectSuccess();

    public void onConnectErr(String msg);

    public void onDidGetDeviceKsn(String ksn);

    public void OnGetCardNoExpiryDate(String cardNo, String expiryDate);

    public void onGetCardNoExpiryDate(String cardNo, String expiryDate, String serviceCode);

    public void onDidPressCancleKey();

    public void onDidReadCardInfo(CommandReturn cardBack);

    public void onDidUpdateKey(int back);

    public void onICAfterInputPin();

    public void isSetMkey(int status);

    public void qrcodeResult(int code, String errorCode);
}
