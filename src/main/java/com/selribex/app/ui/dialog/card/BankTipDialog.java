/*
 * Shows a centered dialog that displays the given bank card number, with one cancel control that
 * closes it. The constructor builds the whole view at once, so showDialog only has to display it.
 * The window is sized from ScreenConfig.screenWidth and uses the dialog_in_and_out animation.
 */
package com.selribex.app.ui.dialog.card;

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

/*银行卡弹窗提示*/
public class BankTipDialog extends Dialog {

    public BankTipDialog(Context context, String bankNo) {
        super(context, R.style.processDialog);
        // initDialog runs inside the constructor, so the content view and window settings are
        // already in place before any call to show.
        initDialog(context, bankNo);
    }

    public void initDialog(Context context, String bankNo) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bank_tip, null, false);
        TextView tv_bank_no = view.findViewById(R.id.tv_card);
        View dialog_cancel = view.findViewById(R.id.tv_cancel);
        tv_bank_no.setText(bankNo);

        dialog_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 80 percent of the stored screen width, truncated to an int. For example,
        // 1080 gives 864 and 1081 gives 864 as well.
        params.width = (int) (ScreenConfig.screenWidth * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_in_and_out);
    }

    public void showDialog(){
        show();
    }
}
