package com.selribex.app.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseHeader;

/**
 * 下拉刷新头
 */
public class RefreshHeader extends BaseHeader {
    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        TextView text = new TextView(viewGroup.getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        text.setText("正在刷新...");
        return text;
    }
}
