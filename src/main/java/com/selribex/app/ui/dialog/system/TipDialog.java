/*
 * Shows one message with a single button. finishType decides what else the button does: 0 only
 * closes, 1 also finishes the current page, and any other value returns to the home page. A global
 * LocalData flag allows only one tip at a time. showDialog sets it, and both the button and the
 * window detach clear it.
 */
package com.selribex.app.ui.dialog.system;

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
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.phone.ScreenConfig;

/**
 * 提示信息dialog
 */
public class TipDialog extends Dialog {


    public TipDialog(Context context, String message, int finishType) {
        super(context, R.style.processDialog);
        initDialog(context, message, finishType);
    }

    public void initDialog(Context context, String msg, final int finishType) {
        // Global guard: while another tip is up, this one returns with no content. The flag is set
        // in showDialog and cleared when the tip leaves the window.
        if (LocalData.isIsDialogShowing())
            return;
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_tip, null, false);
        TextView message = (TextView) inflate.findViewById(R.id.tv_message);
        message.setText(msg);
        View ok = inflate.findViewById(R.id.tv_cancel);
        ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // For example, finishType 2 skips the first branch and goes back to the home page
                // before the dialog closes.
                if (finishType != 0) {
                    if (finishType == 1) {//结束当前页
                        AppManager.getInstance().finishActivity();
                    } else {//结束当前页返回首页
                        AppManager.getInstance().backToHomeActivity();
                    }
                }
                // Because the dialog is not cancelable, this click clears the flag so later tips
                // can show.
                LocalData.setIsDialogShowing(false);
                dismiss();
            }
        });
        setContentView(inflate);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80 percent of the screen. For example, 1080 px gives 864.
        lp.width = (int) (ScreenConfig.screenWidth * 0.8); // 宽度
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_in_and_out);
    }

    /**
     * The flag is set only after show(), so it marks a tip that is actually on screen. A second
     * tip arriving meanwhile is simply not shown.
     */
    public void showDialog() {
        if (LocalData.isIsDialogShowing())
            return;
        show();
        LocalData.setIsDialogShowing(true);
    }

    /**
     * Clears the flag however the dialog leaves its window, covering exits other than the button.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalData.setIsDialogShowing(false);
    }
}
