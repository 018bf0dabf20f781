package com.fenvetix.cashier.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 日期输入：只保留数字，最多两位(每月的日)，不超过31
 */
public class DateInputWatcher implements TextWatcher {

    private final EditText editText;

    public DateInputWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().replaceAll("\\D", "");
        if (text.length() > 2) {
            text = text.substring(0, 2);
        }
        if (text.length() > 0 && Integer.parseInt(text) > 31) {
            text = text.substring(0, text.length() - 1);
        }
        if (!text.equals(s.toString())) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }
}
