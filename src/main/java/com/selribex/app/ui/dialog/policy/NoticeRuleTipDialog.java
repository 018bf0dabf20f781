/*
 * Shows a centered notice that cannot be cancelled. It has a title, body text, a policy line and a
 * confirm button, all with text supplied by the caller. Tapping the policy line opens link in a
 * web page through AppManager. Tapping confirm calls onConfirm and then dismisses the dialog.
 * Everything is built in the constructor, and showDialog only displays it.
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
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.ScreenConfig;

/*提示信息弹窗*/
public class NoticeRuleTipDialog extends Dialog {

    public NoticeRuleTipDialog(Context context, String title, String content, String confirm,String secret,String link, OnCloseListener listener) {
        super(context, R.style.processDialog);
        // All view setup happens here, so showDialog adds nothing but the show call.
        initDialog(context, title, content, confirm,secret, link,listener);
    }

    public void initDialog(Context context, String title, String content, String confirm, String secret,String link, OnCloseListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_notice_rule, null, false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_secret_policy = view.findViewById(R.id.tv_secret_policy);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);

        tv_title.setText(title);
        tv_content.setText(content);
        tv_confirm.setText(confirm);
        // secret is only the visible text of the policy line; link is the page it opens.
        tv_secret_policy.setText(secret);
        tv_secret_policy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Tapping the policy text only opens it and leaves the dialog open. The web
                // page opens only when link is non-empty.
                if (!TextUtil.isEmpty(link)) {
                    AppManager.getInstance().showWebActivity(link);
                }
            }
        });


        // Here the listener runs before dismiss, the reverse of the order used in the register
        // dialogs. Unlike the policy line, this uses a plain lambda.
        tv_confirm.setOnClickListener(view1 -> {
            listener.onConfirm();
            dismiss();
        });

        setContentView(view);
        // With cancel disabled, confirm is the only control in this dialog that closes it.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (ScreenConfig.screenWidth * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_in_and_out);
    }

    public interface OnCloseListener {
        void onConfirm();
    }

    public void showDialog(){
        show();
    }
}
