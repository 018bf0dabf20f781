/*
 * Shows a centered two-button prompt that cannot be cancelled, with a title and content from the
 * caller. It uses RegistRuleTipDialog.OnCloseListener for its callbacks. Cancel and confirm each
 * dismiss the dialog first and then call onCancel or onConfirm. The view is built in the
 * constructor, and showDialog only shows it.
 */
package com.selribex.app.ui.dialog.policy;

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

/*提示取消注册协议弹窗*/
public class RegistRuleDisAgreeTipDialog extends Dialog {

    /**
     * Taking RegistRuleTipDialog's listener type lets one listener object serve both that dialog
     * and this one.
     */
    public RegistRuleDisAgreeTipDialog(Context context, String title, String content,RegistRuleTipDialog.OnCloseListener listener) {
        super(context, R.style.processDialog);
        initDialog(context, title, content,listener);
    }

    public void initDialog(Context context, String title, String content, RegistRuleTipDialog.OnCloseListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_disagree_tip, null, false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_title.setText(title);
        tv_content.setText(content);

        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                // The callback runs after dismiss has been requested, so it can safely open
                // another dialog without stacking on this one.
                listener.onCancel();
            }
        });

        tv_confirm.setOnClickListener(view1 -> {
            dismiss();
            listener.onConfirm();
        });

        setContentView(view);
        // Back and outside taps are ignored, so only the two buttons close it.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (ScreenConfig.screenWidth * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_in_and_out);
    }

    public void showDialog(){
        show();
    }
}
