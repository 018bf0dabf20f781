// Stand-in for the expandable-layout library's LinearLayout (com.github.aakira.expandablelayout), which
// no registry serves: toggle() shows or hides the children, telling the listener first.
// It starts closed.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {
    private ExpandableLayoutListenerAdapter listener;
    private boolean expanded;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        show();
    }

    public void toggle() {
        expanded = !expanded;
        if (listener != null) {
            if (expanded) listener.onPreOpen(); else listener.onPreClose();
        }
        show();
    }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}
