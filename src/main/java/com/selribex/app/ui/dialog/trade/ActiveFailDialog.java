/*
 * Shows a non-cancelable popup that puts a fixed failure-reason label in front of the given error
 * text, with a close icon and a confirm button. Both buttons do the same thing: AppManager is
 * asked to return to the home activity, and then the dialog dismisses itself. The user therefore
 * always leaves the current screen after reading the message.
 */
package com.selribex.app.ui.dialog.trade;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.phone.ScreenConfig;

/**
 * 激活状态
 */
public class ActiveFailDialog extends Dialog {

    public ActiveFailDialog(Context context, String errorTip) {
        super(context, R.style.processDialog);
        initDialog(context, errorTip);
    }

    /**
     * Runs once from the constructor. It inflates the layout, wires both buttons, then sets the
     * window width to 80% of ScreenConfig.screenWidth, truncated by the int cast (1080 px gives
     * 864).
     */
    public void initDialog(final Context context, String errorTip) {
        View deleteDialog = LayoutInflater.from(context).inflate(R.layout.layout_dialog_active, null, false);

        TextView message = (TextView) deleteDialog.findViewById(R.id.tv_message);
        message.setText("失败原因：" + errorTip);
        deleteDialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AppManager.getInstance().backToHomeActivity();
                dismiss();
            }
        });
        deleteDialog.findViewById(R.id.tv_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AppManager.getInstance().backToHomeActivity();
                dismiss();
            }
        });
        this.setContentView(deleteDialog);
        // The back key cannot close the dialog, so the two buttons are the only exits, and both
        // lead home.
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
