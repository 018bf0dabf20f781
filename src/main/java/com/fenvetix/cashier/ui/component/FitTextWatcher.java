package com.fenvetix.cashier.ui.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 值较长时缩小字号，使一行显示得下
 */
public class FitTextWatcher implements TextWatcher {

    private final TextView textView;
    private final float textSize;

    public FitTextWatcher(Context context, TextView textView) {
        this.textView = textView;
        this.textSize = textView.getTextSize();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        float size = textSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        while (width > 0 && size > textSize / 2 && textView.getPaint().measureText(s.toString()) > width) {
            size -= 1;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
