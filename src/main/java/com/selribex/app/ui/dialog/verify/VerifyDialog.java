/*
 * Prompts the user to complete verification in a non-cancelable popup. The close icon only
 * dismisses the dialog. The confirm button dismisses it and then asks AppManager to open
 * VerifyActivity, passing null as the second argument. The window is centered at 80% of the screen
 * width and uses the shared in-and-out animation.
 */
package com.selribex.app.ui.dialog.verify;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selribex.app.R;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.ui.verify.VerifyActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.phone.ScreenConfig;

public class VerifyDialog extends Dialog {

    public VerifyDialog(Context context) {
        super(context, R.style.processDialog);
        initDialog(context);
    }

    public void initDialog(final Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_home_verify, null, false);

        contentView.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                AppManager.getInstance().showActivity(VerifyActivity.class, null);
            }
        });

        this.setContentView(contentView);
        // The back key is disabled, so the two buttons are the only ways to close the dialog.
        setCancelable(false);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenConfig.screenWidth * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
    }


    public void showDialog() {
        show();
    }

}
