package com.fenvetix.cashier.ui.custom;

import android.text.Editable;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.fenvetix.cashier.ui.BaseActivity;

/**
 * 输入卡号、金额的页面：登记过的输入框点击后弹出页面底部的数字键盘(id_keypad_root_layout)，
 * 点其他控件时收起；键盘显示或隐藏时回调onNumberKeyboardVisibilityChanged以调整滚动区。
 */
public class BasePwdAndNumberKeyboardActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {

    private static final String[] KEYS = {"id_keypad_0", "id_keypad_1", "id_keypad_2", "id_keypad_3", "id_keypad_4",
            "id_keypad_5", "id_keypad_6", "id_keypad_7", "id_keypad_8", "id_keypad_9", "id_keypad_point"};

    private View keypadRoot;
    private EditText current;

    protected void initNumberKeyboard() {
        keypadRoot = findViewById(getId("id_keypad_root_layout"));
        for (String key : KEYS) {
            findViewById(getId(key)).setOnClickListener(this);
        }
        findViewById(getId("id_keypad_del")).setOnClickListener(this);
        findViewById(getId("id_keypad_hide")).setOnClickListener(this);
    }

    /**
     * @param inputType 0为卡号(无小数点)，其余为金额
     * @param maxLength 最多可输入的字符数
     */
    protected void initNumberEdit(EditText editText, int inputType, int maxLength) {
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        editText.setShowSoftInputOnFocus(false);
        editText.setTag(getId("id_keypad_root_layout"), inputType);
        editText.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        Object inputType = v.getTag(getId("id_keypad_root_layout"));
        if (inputType != null) {
            current = (EditText) v;
            current.requestFocus();
            findViewById(getId("id_keypad_point")).setEnabled(!Integer.valueOf(0).equals(inputType));
            keypadRoot.setVisibility(View.VISIBLE);
            onNumberKeyboardVisibilityChanged(true, keypadRoot.getHeight());
        } else if (isShowNumberKeyboard()) {
            hideNumberKeyboard();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getId("id_keypad_hide")) {
            hideNumberKeyboard();
        } else if (current != null && v.getId() == getId("id_keypad_del")) {
            Editable text = current.getText();
            int cursor = current.getSelectionStart();
            if (cursor > 0) {
                text.delete(cursor - 1, cursor);
            }
        } else if (current != null && v instanceof Button) {
            current.getText().insert(Math.max(0, current.getSelectionStart()), ((Button) v).getText());
        }
    }

    protected void hideNumberKeyboard() {
        if (isShowNumberKeyboard()) {
            keypadRoot.setVisibility(View.GONE);
            onNumberKeyboardVisibilityChanged(false, 0);
        }
    }

    protected boolean isShowNumberKeyboard() {
        return keypadRoot != null && keypadRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * 密码在安全键盘界面输入，不在本页显示
     */
    protected boolean isShowPwdKeyboard() {
        return false;
    }

    protected void onNumberKeyboardVisibilityChanged(boolean keyboardVisible, int keyboardHeight) {
    }

    /**
     * 滚动区底部留出数字键盘的高度
     */
    protected void resizeScrollView(ScrollView scrollView) {
        scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(),
                isShowNumberKeyboard() ? keypadRoot.getHeight() : 0);
    }
}
