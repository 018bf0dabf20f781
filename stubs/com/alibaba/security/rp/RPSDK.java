// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.rp), which no registry
// serves. The face check is a device-and-service job that is not rebuilt: start() answers at once, as the
// identity service would for that token, with the verdict and code that answer() set (a pass unless a
// test's own call sets otherwise).
package com.alibaba.security.rp;

import android.app.Activity;
import android.content.Context;

public class RPSDK {
    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    private static AUDIT verdict = AUDIT.AUDIT_PASS;
    private static String code = "0";

    /** Sets what the identity service answers to the next checks. */
    public static void answer(AUDIT verdict, String code) {
        RPSDK.verdict = verdict;
        RPSDK.code = code;
    }

    public static void initialize(Context context) {
    }

    public static void start(String token, Activity activity, RPCompletedListener listener) {
        listener.onAuditResult(verdict, code);
    }
}
