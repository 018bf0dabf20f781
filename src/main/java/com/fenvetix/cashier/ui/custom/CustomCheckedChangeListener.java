package com.fenvetix.cashier.ui.custom;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 开关打开时显示关联的输入行和分隔线，关闭时隐藏
 */
public class CustomCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final View layout;
    private final View line;

    public CustomCheckedChangeListener(View layout, View line) {
        this.layout = layout;
        this.line = line;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        layout.setVisibility(visibility);
        if (line != null) {
            line.setVisibility(visibility);
        }
    }
}
