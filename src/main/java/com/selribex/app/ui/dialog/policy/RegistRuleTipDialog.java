/*
 * Shows a centered agreement prompt that cannot be cancelled. It has a title, content, a line
 * linking to two agreements, and confirm and cancel buttons. The line is a SpannableString made of
 * a fixed five-character lead-in, then protocolName linked to link, then a fixed agreement title
 * linked to a fixed address. Each link is a CustomClickableSpan. The buttons dismiss first and
 * then call onConfirm or onCancel.
 */
package com.selribex.app.ui.dialog.policy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.phone.ScreenConfig;
import com.selribex.app.view.CustomClickableSpan;

/*提示信息弹窗*/
public class RegistRuleTipDialog extends Dialog {

    public RegistRuleTipDialog(Context context, String title, String content,String protocolName,String link, OnCloseListener listener) {
        super(context, R.style.processDialog);
        initDialog(context, title, content,protocolName,link, listener);
    }

    public void initDialog(Context context, String title, String content,String protocolName,String link, OnCloseListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_secret_rule, null, false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_rule = view.findViewById(R.id.tv_rule);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_title.setText(title);
        tv_content.setText(content);

        ForegroundColorSpan oneSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan bSpan = new ForegroundColorSpan(Color.parseColor("#3173E5"));

        CustomClickableSpan clickableSpan = new CustomClickableSpan(link);
        CustomClickableSpan protocol = new CustomClickableSpan("https://app.example/regDown/userAgreement.html");

        // The fixed lead-in is five characters long, which is where the offset 5 below comes from.
        // protocolName must be non-null because its length is used for the span ranges.
        String text = "详情请查看"+protocolName+"《用户服务协议》";
        SpannableString spannableString = new SpannableString(text);

        // Example: a 6-character protocolName gives 5 + 6 + 8 = 19 characters. The link span
        // covers 5 to 11, and the fixed agreement span covers 11 to 19.
        spannableString.setSpan(clickableSpan, 5, protocolName.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(protocol, protocolName.length()+5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The lead-in takes oneSpan's color. Everything from offset 5 to the end, both linked
        // parts included, takes bSpan's color.
        spannableString.setSpan(oneSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(bSpan, 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
        tv_rule.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the color drawn behind a span while it is being pressed.
        tv_rule.setHighlightColor(Color.parseColor("#00FFFFFF"));
        tv_rule.setText(spannableString);

        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });

        tv_confirm.setOnClickListener(view1 -> {
            dismiss();
            listener.onConfirm();
        });

        setContentView(view);
        // Back and outside taps are ignored, so the prompt ends only through confirm or cancel.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (ScreenConfig.screenWidth * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_in_and_out);
    }

    public interface OnCloseListener {
        void onConfirm();
        void onCancel();
    }

    public void showDialog(){
        show();
    }
}
