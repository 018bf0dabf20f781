/*
 * Shows a centred confirm-or-close prompt with a caller-supplied message and cancel and confirm
 * buttons, each reporting to the caller's OnClickListener. The constructor does all setup through
 * initDialog, and showDialog displays it.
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
import com.selribex.app.utils.phone.ScreenConfig;

/**
 * 选择框
 */

public class ChooseDialog extends Dialog{

    public ChooseDialog(Context context, String remark,OnClickListener listener){
        super(context, R.style.processDialog);
        initDialog(context,remark,listener);
    }

    /**
     * listener is called on both buttons without a null check, so it must not be null.
     */
    public void initDialog(Context context, String remark,final OnClickListener listener){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_choose, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_message);
        textView.setText(remark);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Dismiss is requested before the callback, so onClose and onConfirm run after
                // this dialog has been asked to close.
                dismiss();
                listener.onClose();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                listener.onConfirm();
            }
        });

        this.setContentView(view);
        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Uses eighty percent of screen width, e.g. 1080 px gives 864.
        attributes.width = (int) (ScreenConfig.screenWidth * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
    }



    public void showDialog(){
        show();
    }

    /**
     * One of these fires per button press. Cancelable is left at its default, so a back press
     * closes the dialog without calling either.
     */
    public interface OnClickListener{
        void onConfirm();
        void onClose();
    }

}
