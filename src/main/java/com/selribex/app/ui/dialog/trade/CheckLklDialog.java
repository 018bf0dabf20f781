/*
 * Shows a card-opening status from a CheckLklBean, taking the title, body text and button label
 * from the bean. The body is built as HTML when colorContent occurs inside content. The close icon
 * only dismisses the dialog. The confirm button dismisses it and then opens
 * ConfirmUserInfoActivity through AppManager. setCancelable(false) leaves those two buttons as the
 * only ways out.
 */
package com.selribex.app.ui.dialog.trade;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.api.model.trade.CheckLklBean;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.ui.card.ConfirmUserInfoActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.ScreenConfig;

/**
 * 交易时查询开卡状态
 */
public class CheckLklDialog extends Dialog {

    public CheckLklDialog(Context context, CheckLklBean checkLklBean) {
        super(context, R.style.processDialog);
        initDialog(context, checkLklBean);
    }

    public void initDialog(final Context context, CheckLklBean checkLklBean) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_checklkl, null, false);
        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView message = (TextView) contentView.findViewById(R.id.tv_message);
        TextView confirm = (TextView) contentView.findViewById(R.id.tv_confirm);

        title.setText(checkLklBean.getTitle());
        // The message is set only when content is non-empty and contains colorContent. If either
        // check fails, the TextView keeps whatever text the layout defines.
        if (!TextUtil.isEmpty(checkLklBean.getContent()) && checkLklBean.getContent().indexOf(checkLklBean.getColorContent()) != -1) {
            try {
                // The string is rebuilt in three parts: the text before the match, the match
                // itself, then a blue font tag followed by the rest. The colour therefore starts
                // after colorContent, not on it. Example: content abcXYZdef with colorContent XYZ
                // finds index 3 and produces abcXYZ, then the font tag, then def.
                message.setText(Html.fromHtml((checkLklBean.getContent().substring(0, checkLklBean.getContent().indexOf(checkLklBean.getColorContent()))
                        + checkLklBean.getContent().substring(checkLklBean.getContent().indexOf(checkLklBean.getColorContent()),
                        checkLklBean.getContent().indexOf(checkLklBean.getColorContent()) + checkLklBean.getColorContent().length())
                        + "<font color=\"#3173E5\">" + checkLklBean.getContent().substring(checkLklBean.getContent().
                        indexOf(checkLklBean.getColorContent()) + checkLklBean.getColorContent().length(), checkLklBean.getContent().length()))));
            } catch (Exception e) {
                // Any exception from the substring calls or HTML parsing falls back to the raw
                // content with no colouring.
                message.setText(checkLklBean.getContent());
            }

        }
        // The button label comes straight from the bean, whichever branch set the message.
        confirm.setText(checkLklBean.getButtonText());

        contentView.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                AppManager.getInstance().showActivity(ConfirmUserInfoActivity.class, null);
            }
        });

        this.setContentView(contentView);
        setCancelable(false);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenConfig.screenWidth * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
    }


    public void showDialog() {
        show();
    }

}
