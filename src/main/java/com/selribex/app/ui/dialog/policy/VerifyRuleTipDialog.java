/*
 * Shows a centered confirmation that cannot be cancelled. It has two rule lines from the caller, a
 * check box and a confirm button. Each rule line opens its own link in a web page through
 * AppManager when that link is non-empty. The check box sets whether confirm is enabled. Confirm
 * dismisses and then calls onConfirm, while the close icon only dismisses and does not notify the
 * listener. The view is built in the constructor, and showDialog displays it.
 */
package com.selribex.app.ui.dialog.policy;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.ScreenConfig;

/*提示信息弹窗 工作认证*/
public class VerifyRuleTipDialog extends Dialog {

    public VerifyRuleTipDialog(Context context, String title, String content, String workStr,String workLink,String payStr,String payLink, OnCloseListener listener) {
        super(context, R.style.processDialog);
        initDialog(context, title, content, workStr,workLink,payStr,payLink,listener);
    }

    public void initDialog(Context context, String title, String content, String workStr,String workLink,String payStr,String payLink, OnCloseListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_verify_rule_tip, null, false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_rule_work = view.findViewById(R.id.tv_rule_work);
        CheckBox cb_check = view.findViewById(R.id.cb_check);
        TextView tv_rule_pay = view.findViewById(R.id.tv_rule_pay);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        ImageView iv_cancel = view.findViewById(R.id.iv_cancel);

        tv_title.setText(title);
        tv_content.setText(content);

        // workStr and workLink pair up as visible text and target, and payStr and payLink do the
        // same below. A link that TextUtil.isEmpty reports as empty makes the tap do nothing.
        tv_rule_work.setText(workStr);
        tv_rule_work.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!TextUtil.isEmpty(workLink)) {
                    AppManager.getInstance().showWebActivity(workLink);
                }
            }
        });

        tv_rule_pay.setText(payStr);
        tv_rule_pay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!TextUtil.isEmpty(payLink)) {
                    AppManager.getInstance().showWebActivity(payLink);
                }
            }
        });

        // Confirm's enabled state follows the check box from its first change onward. Before that,
        // the starting state comes from the layout, since nothing here sets it.
        cb_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                tv_confirm.setEnabled(true);
            }else {
                tv_confirm.setEnabled(false);
            }
        });

        // A disabled view ignores taps, so this runs only while the check box leaves confirm
        // enabled.
        tv_confirm.setOnClickListener(view1 -> {
            dismiss();
            listener.onConfirm();
        });

        // Closing through the icon makes no listener call, so callers only ever learn of
        // confirmations.
        iv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        // Back and outside taps are ignored, leaving the icon and confirm as the only exits.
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
