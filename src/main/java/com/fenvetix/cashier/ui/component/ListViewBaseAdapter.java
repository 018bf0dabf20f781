package com.fenvetix.cashier.ui.component;

import android.view.View;
import android.widget.BaseAdapter;

import com.fenvetix.cashier.util.ResourceUtil;

/**
 * 列表条目按位置使用不同背景：单条、首条、中间、末条
 */
public abstract class ListViewBaseAdapter extends BaseAdapter {

    protected void setViewStyle(int position, View view, int count) {
        String name;
        if (count == 1) {
            name = "fenvetix_list_item_single";
        } else if (position == 0) {
            name = "fenvetix_list_item_top";
        } else if (position == count - 1) {
            name = "fenvetix_list_item_bottom";
        } else {
            name = "fenvetix_list_item_middle";
        }
        view.setBackgroundResource(ResourceUtil.getDrawableIdentifier(view.getContext(), name));
    }
}
