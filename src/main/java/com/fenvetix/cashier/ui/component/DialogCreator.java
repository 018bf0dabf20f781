/*
 * Static factories that build a ProgressDialog for a FragmentActivity. The no-message variant
 * passes an empty message to the general one.
 */
package com.fenvetix.cashier.ui.component;

import android.support.v4.app.FragmentActivity;

public class DialogCreator {
    public static ProgressDialog createProgressDialog(FragmentActivity fragmentActivity, String message) {
        ProgressDialog progressDialog = new ProgressDialog(fragmentActivity);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    public static ProgressDialog createDialogWithNoMessage(FragmentActivity fragmentActivity) {
        return createProgressDialog(fragmentActivity,"");
    }
}
