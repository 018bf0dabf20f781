package com.fenvetix.cashier.ui.component;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvetix.cashier.util.ResourceUtil;

/**
 * 页面底部的数字键盘(id_keypad_root_layout)：数字键输入到当前输入框，卡号输入时小数点键不可用
 */
public class CustomNumberKeyboard implements View.OnClickListener {

    private static final String[] KEYS = {"id_keypad_0", "id_keypad_1", "id_keypad_2", "id_keypad_3", "id_keypad_4",
            "id_keypad_5", "id_keypad_6", "id_keypad_7", "id_keypad_8", "id_keypad_9", "id_keypad_point"};

    private final Activity activity;
    private final EditText editText;
    private final View root;

    public CustomNumberKeyboard(Activity activity, EditText editText, boolean isUsedForCard) {
        this.activity = activity;
        this.editText = editText;
        this.root = activity.findViewById(id("id_keypad_root_layout"));
        for (String key : KEYS) {
            activity.findViewById(id(key)).setOnClickListener(this);
        }
        activity.findViewById(id("id_keypad_del")).setOnClickListener(this);
        activity.findViewById(id("id_keypad_point")).setEnabled(!isUsedForCard);
        root.setVisibility(View.VISIBLE);
    }

    private int id(String name) {
        return ResourceUtil.getIdIdentifier(activity, name);
    }

    public void hideKeyboardView() {
        root.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Editable text = editText.getText();
        int cursor = Math.max(0, editText.getSelectionStart());
        if (v.getId() == id("id_keypad_del")) {
            if (cursor > 0) {
                text.delete(cursor - 1, cursor);
            }
        } else {
            text.insert(cursor, ((Button) v).getText());
        }
    }
}
