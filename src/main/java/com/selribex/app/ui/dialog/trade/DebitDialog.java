/*
 * Shows the debit-card fee for a transaction and reports the user's choice through OnClickListener
 * after the dialog dismisses. All figures come from RateBean strings that are parsed as doubles. A
 * non-numeric amount, rate, fixed part or score amount therefore throws NumberFormatException from
 * the constructor. When the bean marks score use, an extra row shows how much of the fee the score
 * balance covers.
 */
package com.selribex.app.ui.dialog.trade;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.api.model.trade.RateBean;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.phone.ScreenConfig;

import java.math.BigDecimal;

public class DebitDialog extends Dialog {
    public interface OnClickListener {
        void onConfirm();

        void onClose();
    }

    public DebitDialog(Context context, RateBean rateBean, final OnClickListener listener) {
        super(context, R.style.processDialog);
        initDialog(context, rateBean, listener);
    }

    public void initDialog(final Context context, RateBean rateBean, final OnClickListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_debit_tip, null, false);
        TextView fee = (TextView) contentView.findViewById(R.id.tv_fee);
        TextView fact = (TextView) contentView.findViewById(R.id.tv_fact);
        TextView rest = (TextView) contentView.findViewById(R.id.tv_rest);
        RelativeLayout score = (RelativeLayout) contentView.findViewById(R.id.rl_score);

        // The rate line shows the percentage plus the fixed part rounded half-up to whole yuan.
        // This rounding is for display only; the fee below adds the unrounded value. Example: rate
        // 0.6 and fixed part 2.5 display as 0.6%+3元.
        fee.setText(rateBean.getDebitFee() + "%+"
                + new BigDecimal(rateBean.getDebitDValue()).setScale(0, BigDecimal.ROUND_HALF_UP).toString() + "元");
        // Fee = amount × rate / 100 + fixed part. Amount 1000, rate 0.6 and fixed part 3 give 6 +
        // 3 = 9, shown as 9.00元.
        Double debitAmount = Double.parseDouble(rateBean.getAmount()) * Double.parseDouble(rateBean.getDebitFee()) / 100 + Double.parseDouble(rateBean.getDebitDValue());
        fact.setText(new BigDecimal(debitAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
        if (rateBean.isScore()) {
            score.setVisibility(View.VISIBLE);
            // The covered amount is the smaller of the score balance and the fee. With a fee of 9,
            // a score of 20 shows 9.00元, while a score of 5 shows 5元 exactly as the string reads.
            if (Double.parseDouble(rateBean.getScoreAmount()) > debitAmount)
                rest.setText(new BigDecimal(debitAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
            else
                rest.setText(rateBean.getScoreAmount() + "元");
        } else
            score.setVisibility(View.GONE);

        contentView.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Dismissing before the callback means the listener never runs while this dialog
                // is still on screen.
                dismiss();
                listener.onClose();
            }
        });

        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                listener.onConfirm();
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
