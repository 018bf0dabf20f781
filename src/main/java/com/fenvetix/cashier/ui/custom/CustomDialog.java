package com.fenvetix.cashier.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetix.cashier.util.ResourceUtil;

/**
 * 收银台的提示框：标题、消息或自定义内容、确定和取消两个按钮(未设置的按钮不显示)。
 * 按钮回调的which为DialogInterface.BUTTON_POSITIVE/BUTTON_NEGATIVE。
 */
public class CustomDialog extends Dialog {

    private final TextView title;
    private final TextView message;
    private final LinearLayout content;
    private final Button positive;
    private final Button negative;

    public CustomDialog(Context context) {
        super(context, ResourceUtil.getStyleIdentifier(context, "fenvetix_custom_dialog"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutIdentifier(context, "fenvetix_custom_dialog"));
        title = (TextView) findViewById(ResourceUtil.getIdIdentifier(context, "fenvetix_dialog_title"));
        message = (TextView) findViewById(ResourceUtil.getIdIdentifier(context, "fenvetix_dialog_message"));
        content = (LinearLayout) findViewById(ResourceUtil.getIdIdentifier(context, "fenvetix_dialog_content"));
        positive = (Button) findViewById(ResourceUtil.getIdIdentifier(context, "fenvetix_dialog_positive"));
        negative = (Button) findViewById(ResourceUtil.getIdIdentifier(context, "fenvetix_dialog_negative"));
    }

    public void setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /**
     * 用自定义内容代替消息
     */
    public void setView(View view) {
        message.setVisibility(View.GONE);
        content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCanable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setKeyListener(DialogInterface.OnKeyListener listener) {
        setOnKeyListener(listener);
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        setPositiveButton("确定", listener);
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        setNegativeButton("取消", listener);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        bind(positive, text, listener, BUTTON_POSITIVE);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        bind(negative, text, listener, BUTTON_NEGATIVE);
    }

    /**
     * 没有监听器时按钮关闭提示框
     */
    private void bind(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }
}
