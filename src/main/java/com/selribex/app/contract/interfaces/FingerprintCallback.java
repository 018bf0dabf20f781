/*
 * Receives fingerprint check outcomes: success, failure, an error with a numeric id and text, or a
 * help hint.
 */
package com.selribex.app.contract.interfaces;

public interface FingerprintCallback {
    void onAuthenticationSucceeded();

    void onAuthenticationFailed();

    void onAuthenticationError(int errMsgId, CharSequence errString);

    void onAuthenticationHelp(CharSequence helpString);

}
