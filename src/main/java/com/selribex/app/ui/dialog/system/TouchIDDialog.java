/*
 * Starts a fingerprint check as soon as the dialog is built and writes its progress into
 * tv_content. On success it shows a toast, calls the listener and closes. A failed read asks for
 * another try, and errors and help text are displayed. Only error code 7 closes the dialog on
 * error. The dismiss listener stops listening on every dismissal, whether by cancel, back key,
 * success or that error.
 */
package com.selribex.app.ui.dialog.system;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selribex.app.R;
import com.selribex.app.contract.interfaces.FingerprintCallback;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.phone.ScreenConfig;
import com.selribex.app.utils.phone.TouchIDUtil;

public class TouchIDDialog extends Dialog {

    public TouchIDDialog(final Context context, final OnTouchIdListener onTouchIdListener) {
        super(context, R.style.processDialog);
        this.context = context;
        // initDialog must run before the fingerprint callbacks can fire, because they write to
        // tv_content, which it assigns.
        initDialog(context);
        TouchIDUtil touchIDUtil = new TouchIDUtil(new FingerprintCallback() {
            @Override
            public void onAuthenticationSucceeded() {
                tv_content.setText("指纹认证成功");
                Toast.makeText(context, "指纹认证成功", Toast.LENGTH_SHORT).show();
                onTouchIdListener.OnTouchIdCallBack();
                dismiss();
            }

            @Override
            public void onAuthenticationFailed() {
                tv_content.setText("指纹认证失败，请再试一次");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                tv_content.setText(errString);
                Toast.makeText(context, errString, Toast.LENGTH_SHORT).show();
                // Any other error code leaves the dialog open, showing the error text both in the
                // view and in a toast.
                if (errorCode == 7) {
                    dismiss();
                }
            }

            @Override
            public void onAuthenticationHelp(CharSequence helpString) {
                tv_content.setText(helpString);
            }
        });
        // Listening starts here in the constructor, not in showDialog. Building the dialog without
        // showing it still starts a scan.
        touchIDUtil.startFingerPrint(context);
    }


    Context context;
    private TextView tv_content;

    public void initDialog(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_touchid, null, false);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                // The dismiss listener set below also stops listening, so this path stops it
                // twice.
                TouchIDUtil.stopListening();
            }
        });
        setContentView(inflate);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenConfig.screenWidth * 0.8); // 宽度
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_in_and_out);
        // This listener catches every dismiss path. The dialog is left cancelable, so the back key
        // also ends up here.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TouchIDUtil.stopListening();
            }
        });
    }

    /**
     * Only shows the window, because scanning is already running since construction.
     */
    public void showDialog() {
        show();
    }

    public interface OnTouchIdListener {
        void OnTouchIdCallBack();
    }



}
