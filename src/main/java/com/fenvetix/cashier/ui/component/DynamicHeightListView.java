/*
 * A ListView that, when the useMaxHeight styleable attribute is true, sizes itself to the summed
 * height of its adapter's rows, capped at maxHeight. After every layout pass it measures each row
 * and writes the total into its own layout params. maxHeight starts from a dimension resource and
 * can be replaced through the setter; a new value applies at the next layout.
 */
package com.fenvetix.cashier.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvetix.shoukuanhy.R;

/**
 * ListView with Dynamic Height
 */
public class DynamicHeightListView extends ListView {

    /**
     * Field initializers run after the superclass constructor returns, so getContext() is already
     * set here.
     */
    private int maxHeight = (int)getContext().getResources().getDimension(R.dimen.fenvetix_dynamic_list_max_height);
    private boolean useMaxHeight = false;

    public DynamicHeightListView(Context context) {
        super(context);
        init(context, null);
    }

    public DynamicHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DynamicHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicHeightListView);
        // Defaults to false when the attribute is absent or attrs is null, leaving plain ListView
        // behaviour.
        useMaxHeight = a.getBoolean(R.styleable.DynamicHeightListView_useMaxHeight, false);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (useMaxHeight) {
            try {
                // Any exception from resizing is printed and swallowed so that it does not escape
                // the layout pass.
                setViewHeightBasedOnChildren();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setViewHeightBasedOnChildren() {
        ListAdapter listAdapter = getAdapter();
        if (listAdapter == null) {
            return;
        }

        int desiredHeight = 0;
        int count = listAdapter.getCount();

        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build a new row each time, so every item is
            // created and measured on each call.
            View listItem = listAdapter.getView(i, null, this);
            if (listItem != null) {
                // A spec of 0 is MeasureSpec UNSPECIFIED with size 0, so each row reports its
                // natural height regardless of the list's width.
                listItem.measure(0, 0);
                desiredHeight += listItem.getMeasuredHeight();
            }
        }

        // limit the height to maxHeight
        if (desiredHeight > maxHeight) {
            desiredHeight = maxHeight;
        }

        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = desiredHeight;
        this.setLayoutParams(params);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
