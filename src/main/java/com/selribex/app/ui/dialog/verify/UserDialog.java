/*
 * Asks the user to confirm a name and ID number, keeping the confirm button locked for about three
 * seconds. The constructor fills in the texts. showDialog then shows the window and starts the
 * countdown, and each tick updates the button label until onFinish makes the button clickable and
 * changes its background. setmOnConfirmListener must be called before the confirm button is
 * tapped, because the click calls the listener with no null check.
 */
package com.selribex.app.ui.dialog.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.phone.ScreenConfig;

public class UserDialog extends Dialog {

    private OnConfirmClick mOnConfirmListener;

    public UserDialog(Context context, String name, String id) {
        super(context, R.style.processDialog);
        initDialog(context, name, id);
    }

    private TextView tvConfirm;
    /**
     * Runs for 3000 ms with a tick every 1000 ms. The label shows the whole seconds left plus one,
     * so 2990 ms shows 3s and 990 ms shows 1s.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickable is set to false again on every tick because setOnClickListener in
            // initDialog makes the view clickable.
            tvConfirm.setClickable(false);
            tvConfirm.setText("确认无误" + "(" + (millisUntilFinished / 1000 + 1) + "s)");
        }

        @Override
        public void onFinish() {
            tvConfirm.setClickable(true);
            tvConfirm.setText("确认无误");
            tvConfirm.setBackgroundResource(R.drawable.bg_appcolor_5rad);
        }
    };

    public void initDialog(final Context context, String name, String id) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_verify, null, false);
        TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
        TextView tvId = (TextView) contentView.findViewById(R.id.tv_id);
        tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);

        tvName.setText(name);
        tvId.setText(id);

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                // Cancelling the timer stops further ticks from changing the button of a dismissed
                // dialog.
                countDownTimer.cancel();
            }
        });

        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener runs first, then the dialog closes and the countdown is stopped.
                mOnConfirmListener.onConfirm();
                dismiss();
                countDownTimer.cancel();
            }
        });

        this.setContentView(contentView);
        setCancelable(false);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenConfig.screenWidth * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
    }


    public void showDialog() {
        show();
        countDownTimer.start();
    }

    public interface OnConfirmClick {
        void onConfirm();
    }

    public void setmOnConfirmListener(OnConfirmClick onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

}
