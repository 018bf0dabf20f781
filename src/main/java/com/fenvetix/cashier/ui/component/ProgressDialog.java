package com.fenvetix.cashier.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.util.ResourceUtil;

/**
 * 处理中的提示框，消息为空时只显示进度
 */
public class ProgressDialog extends Dialog {

    private final TextView tips;

    public ProgressDialog(Context context) {
        super(context, ResourceUtil.getStyleIdentifier(context, "fenvetix_progress_dialog"));
        setContentView(ResourceUtil.getLayoutIdentifier(context, "fenvetix_progress_dialog"));
        tips = (TextView) findViewById(ResourceUtil.getIdIdentifier(context, "tv_dialog_tips"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        tips.setText(message);
        tips.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
