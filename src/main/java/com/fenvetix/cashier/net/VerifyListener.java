/*
 * Receives the start, success and coded-failure events of a device verification.
 */
package com.fenvetix.cashier.net;

public interface VerifyListener {
	public void onVerifyStart();
	public void onVerifySuccess();
	public void onVerifyFailed(int errorCode,String errorMsg);
}
