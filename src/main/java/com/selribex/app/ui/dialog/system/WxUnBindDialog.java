/*
 * Confirm dialog with a title and two labelled buttons, like WxDialog but without body text. Sure
 * and cancel each call their listener and then close. The back key, left enabled, closes the
 * dialog with neither callback.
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
import com.selribex.app.contract.interfaces.DialogSureListener;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.phone.ScreenConfig;

public class WxUnBindDialog extends Dialog {

    /**
     * leftTxt labels the cancel button and rightTxt labels the sure button. Both listeners must be
     * non-null, because the clicks call them without checks.
     */
    public WxUnBindDialog(Context context, String title, String left, String right, final DialogSureListener dialogSureListener, final DialogCancleListener dialogCancleListener) {
        super(context, R.style.processDialog);
        initDialog(context,title,left,right,dialogSureListener,dialogCancleListener);
    }

    public void initDialog(Context context, String titleTxt, String leftTxt, String rightTxt, final DialogSureListener dialogSureListener, final DialogCancleListener dialogCancleListener) {
        View mDialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_wxunbind, null,false);
        TextView tv_title = (TextView)mDialogView. findViewById(R.id.tv_title);
        TextView tv_cancel= (TextView)mDialogView. findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView)mDialogView. findViewById(R.id.tv_sure);
        tv_title.setText(titleTxt);
        tv_cancel.setText(leftTxt);
        tv_sure.setText(rightTxt);
        tv_sure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still on screen.
                dialogSureListener.callbackSureToDo();
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCancleListener.callbackCancleToDo();
                dismiss();

            }
        });
        setContentView(mDialogView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80 percent of the screen. For example, 1080 px gives 864.
        lp.width = (int) (ScreenConfig.screenWidth * 0.8); // 宽度
        dialogWindow.setGravity(Gravity.CENTER );
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
    }

    public void showDialog() {
        show();
    }



}
