/*
 * Shows a centered dialog that cannot be cancelled, with a close icon and a next button. Both
 * controls call the listener's close method and then dismiss, so callers cannot tell which one was
 * tapped. The constructor builds the view at once, and showDialog only displays it.
 */
package com.selribex.app.ui.dialog.policy;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selribex.app.R;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.phone.ScreenConfig;

/*额度上限弹窗*/
public class LimitTipDialog extends Dialog {

    public LimitTipDialog(Context context, OnCloseListener listener) {
        super(context, R.style.processDialog);
        // Both click handlers capture the listener and call it without a null check.
        initDialog(context, listener);
    }

    public void initDialog(Context context, OnCloseListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_limits, null, false);
        View iv_cancel = view.findViewById(R.id.iv_cancel);
        View tv_next = view.findViewById(R.id.tv_next);

        iv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener is notified before the dialog is dismissed.
                listener.close();
                dismiss();
            }
        });

        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.close();
                dismiss();
            }
        });

        setContentView(view);
        // Back and outside taps are ignored, so the listener hears about every close made through
        // the two controls.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (ScreenConfig.screenWidth * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_in_and_out);
    }

    public interface OnCloseListener {
        void close();
    }

    public void showDialog(){
        show();
    }
}
