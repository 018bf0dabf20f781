// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.rp), which no registry
// serves. The face check is a device-and-service job that is not rebuilt: start() answers at once with
// the verdict in `verdict`/`code` (a pass unless a test sets otherwise).
package com.alibaba.security.rp;

import android.app.Activity;
import android.content.Context;

public class RPSDK {
    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    public static AUDIT verdict = AUDIT.AUDIT_PASS;
    public static String code = "0";
    public static String lastToken;

    public static void initialize(Context context) {
    }

    public static void start(String token, Activity activity, RPCompletedListener listener) {
        lastToken = token;
        listener.onAuditResult(verdict, code);
    }
}
