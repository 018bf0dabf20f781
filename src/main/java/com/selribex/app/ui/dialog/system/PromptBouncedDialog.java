/*
 * Centred message box with a caller-supplied title, content and cancel-button label. The button
 * press is reported through a DialogCancleListener. Setup runs in the constructor, and showDialog
 * displays it.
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
import com.selribex.app.contract.interfaces.DialogCancleListener;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.phone.ScreenConfig;

public class PromptBouncedDialog extends Dialog{

    public PromptBouncedDialog(Context context, String promptTitle, String promptContent, String promptCanleContent, DialogCancleListener listener){
        super(context, R.style.processDialog);
        initDialog(context,promptTitle,promptContent,promptCanleContent,listener);
    }

    /**
     * dialogCancleListener is called without a null check when the button is pressed.
     */
    public void initDialog(Context context, String promptTitle, String promptContent, String promptCanleContent, final DialogCancleListener dialogCancleListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_promptbounced, null, false);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        tv_title.setText(promptTitle);
        tv_content.setText(promptContent);
        tv_cancel.setText(promptCanleContent);
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The callback runs before dismiss, so callbackCancleToDo executes while the
                // dialog is still showing.
                dialogCancleListener.callbackCancleToDo();
                dismiss();
            }
        });
        // The back key and outside taps also close it, but those paths skip callbackCancleToDo.
        // Only the button reports to the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.setContentView(inflate);
        //获取对话框所在的窗体
        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Uses eighty percent of screen width, e.g. 720 px gives 576.
        layoutParams.width = (int) (ScreenConfig.screenWidth * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
    }

    public void showDialog(){
        show();
    }
}
