package com.selribex.app.utils.phone;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.selribex.app.contract.interfaces.FingerprintCallback;

/**
 * 指纹识别: through the system's biometric prompt from Android P, the fingerprint API before it;
 * the outcome goes to the callback; stopListening() cancels a prompt that is still open.
 */
public class TouchIDUtil {
    private static CancellationSignal cancellation;
    private final FingerprintCallback callback;

    public TouchIDUtil(FingerprintCallback callback) {
        this.callback = callback;
    }

    public void startFingerPrint(Context context) {
        cancellation = new CancellationSignal();
        if (!AndrVersionUtil.isAboveAndrP()) {
            // Android M to O: the older fingerprint API, with no system dialog (TouchIDDialog shows one)
            FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            manager.authenticate(null, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    callback.onAuthenticationSucceeded();
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    callback.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    callback.onAuthenticationHelp(helpString);
                }
            }, null);
            return;
        }
        BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                .setTitle("指纹验证")
                .setDescription("请验证已有手机指纹")
                .setNegativeButton("取消", context.getMainExecutor(),
                        (dialog, which) -> callback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "取消"))
                .build();
        prompt.authenticate(cancellation, context.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onAuthenticationSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.onAuthenticationHelp(helpString);
            }
        });
    }

    public static void stopListening() {
        if (cancellation != null && !cancellation.isCanceled()) {
            cancellation.cancel();
        }
    }
}
