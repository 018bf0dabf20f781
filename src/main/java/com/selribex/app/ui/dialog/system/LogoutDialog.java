/*
 * Bottom logout confirmation: confirm dismisses and calls the caller's logout(), and cancel only
 * dismisses. Everything is built in the constructor and shown with showDialog.
 */
package com.selribex.app.ui.dialog.system;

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

public class LogoutDialog extends Dialog{

    public LogoutDialog(Context context, final OnLogoutListener listener){
        super(context, R.style.processDialog);
        initDialog(context,listener);
    }

    public void initDialog(Context context, final OnLogoutListener listener){
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_out, null, false);

        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                // Runs after dismiss, so the logout work starts once the dialog has been asked to
                // close.
                listener.logout();
            }
        });

        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        this.setContentView(inflate);

        //获取对话框所在的窗体
        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Uses screen width less 20 px, e.g. 1080 becomes 1060. With Gravity.BOTTOM below, a y of
        // 50 lifts it 50 px off the bottom edge.
        layoutParams.width = ScreenConfig.screenWidth-20;
        layoutParams.y = 50;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
    }

    /**
     * Only the confirm button reaches this. Cancel and the back key close the dialog without a
     * callback.
     */
    public interface OnLogoutListener{
        void logout();
    }

    public void showDialog(){
        show();
    }
}
