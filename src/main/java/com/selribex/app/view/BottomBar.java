package com.selribex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selribex.app.R;

/**
 * 底部导航栏: the tabs 收款 (0), 首页 (1) and 我的 (2). changeTab, or a tap, marks the tab and tells
 * the listener.
 */
public class BottomBar extends LinearLayout {
    private static final String[] TITLES = {"收款", "首页", "我的"};
    private static final int[] IDS = {R.id.tab_trade, R.id.tab_home, R.id.tab_mine};
    private static final int[] ICONS = {R.mipmap.icon_tab_trade, R.mipmap.icon_tab_home, R.mipmap.icon_tab_mine};

    public interface OnTabChangeListener {
        void onTabChange(int index);
    }

    private OnTabChangeListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(context);
            tab.setId(IDS[i]);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[i], 0, 0);
            final int index = i;
            tab.setOnClickListener(v -> changeTab(index));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void changeTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.app_color : R.color.text_gray));
        }
        if (listener != null) {
            listener.onTabChange(index);
        }
    }
}
