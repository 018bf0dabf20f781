/*
 * Lets the user pick a payment channel: Alipay, WeChat or card swipe. The Alipay and WeChat rows,
 * each with its divider, are shown only when their flag string equals exactly "1"; null or any
 * other value hides them. The swipe row is always shown. Tapping a row calls the matching
 * PayWaySelect method and then cancels the dialog.
 */
package com.selribex.app.ui.dialog.trade;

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

/**
 * 交易通道
 */
public class TradeDialog extends Dialog {
    public interface PayWaySelect {
        void alipay();

        void wechat();

        void swip();
    }

    public TradeDialog(Context context, String isAlipay, String isWechat, final PayWaySelect listener) {
        super(context, R.style.processDialog);
        initDialog(context, isAlipay, isWechat, listener);
    }

    public void initDialog(final Context context, String isAlipay, String isWechat, final PayWaySelect listener) {
        View deleteDialog = LayoutInflater.from(context).inflate(R.layout.layout_dialog_trade, null, false);

        TextView alipay = (TextView) deleteDialog.findViewById(R.id.tv_alipay);
        TextView wechat = (TextView) deleteDialog.findViewById(R.id.tv_wechat);
        TextView swip = (TextView) deleteDialog.findViewById(R.id.tv_swip);

        // Calling equals on the literal means a null flag simply hides the row instead of
        // throwing.
        if (!"1".equals(isAlipay)) {
            alipay.setVisibility(View.GONE);
            deleteDialog.findViewById(R.id.iv_line_alipay).setVisibility(View.GONE);
        }
        if (!"1".equals(isWechat)) {
            wechat.setVisibility(View.GONE);
            deleteDialog.findViewById(R.id.iv_line_wechat).setVisibility(View.GONE);
        }
        alipay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener runs before cancel(), so it receives the choice while the dialog is
                // still showing. The same order holds for all three rows.
                listener.alipay();
                cancel();
            }
        });
        wechat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.wechat();
                cancel();
            }
        });
        swip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.swip();
                cancel();
            }
        });
        // setCancelable is left at its default, so the back key can close this dialog without
        // calling any PayWaySelect method.
        this.setContentView(deleteDialog);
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
