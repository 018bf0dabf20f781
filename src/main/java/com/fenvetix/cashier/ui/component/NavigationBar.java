package com.fenvetix.cashier.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 页面顶部的导航栏：返回按钮、标题和右侧的操作按钮
 */
public class NavigationBar {

    private final ImageView back;
    private final TextView title;
    private final TextView action;

    public NavigationBar(ImageView back, TextView title, TextView action) {
        this.back = back;
        this.title = title;
        this.action = action;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    public void setBackVisibility(int visibility) {
        back.setVisibility(visibility);
    }

    /**
     * 返回按钮是图标，文字作为它的说明
     */
    public void setBackText(String text) {
        back.setContentDescription(text);
    }

    public void setBackBtnTextColor(int color) {
        back.setColorFilter(color);
    }

    public void setBackButtonBackground(int resId) {
        back.setImageResource(resId);
    }

    /**
     * 导航栏(标题所在的栏)背景
     */
    public void setNavBackground(int resId) {
        ((View) title.getParent()).setBackgroundResource(resId);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setActionBtnText(String text) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
    }

    public void setActionBtnVisibility(int visibility) {
        action.setVisibility(visibility);
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        action.setOnClickListener(listener);
    }
}
