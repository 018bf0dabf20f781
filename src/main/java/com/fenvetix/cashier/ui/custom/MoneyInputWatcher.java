package com.fenvetix.cashier.ui.custom;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入：只有一个小数点，小数点后最多两位，不以多个0开头
 */
public class MoneyInputWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        int secondDot = text.indexOf('.', dot + 1);
        if (dot >= 0 && text.length() - dot > 3) {
            s.delete(dot + 3, s.length());
        } else if (text.startsWith("00")) {
            s.delete(0, 1);
        } else if (text.startsWith(".")) {
            s.insert(0, "0");
        } else if (secondDot > 0) {
            s.delete(secondDot, secondDot + 1);
        }
    }
}
