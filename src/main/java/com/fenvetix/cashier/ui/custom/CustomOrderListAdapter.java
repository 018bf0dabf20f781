package com.fenvetix.cashier.ui.custom;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetix.cashier.datadefine.OrderItemData;
import com.fenvetix.cashier.util.ResourceUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;

/**
 * 把左右两栏的条目(名称、值)填进页面的fenvetix_order_list
 */
public class CustomOrderListAdapter {

    private final Activity activity;
    private final ArrayList<OrderItemData> items;
    private boolean formatString = true;
    private float textSize = 14.0F;

    public CustomOrderListAdapter(Activity activity, ArrayList<OrderItemData> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * 为true时值去掉空白
     */
    public void setFormatString(boolean formatString) {
        this.formatString = formatString;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setDataToLayout() {
        LinearLayout list = (LinearLayout) activity.findViewById(ResourceUtil.getIdIdentifier(activity, "fenvetix_order_list"));
        list.removeAllViews();
        for (OrderItemData item : items) {
            View row = View.inflate(activity, ResourceUtil.getLayoutIdentifier(activity, "fenvetix_order_list_item"), null);
            TextView left = (TextView) row.findViewById(ResourceUtil.getIdIdentifier(activity, "name"));
            TextView right = (TextView) row.findViewById(ResourceUtil.getIdIdentifier(activity, "value"));
            left.setText(item.left);
            right.setText(formatString ? Util.formatString(item.right) : item.right);
            left.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            right.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            list.addView(row);
        }
    }
}
