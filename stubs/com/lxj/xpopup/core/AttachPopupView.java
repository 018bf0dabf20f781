// Stand-in for the XPopup library's anchored popup (com.lxj.xpopup.core), which no registry serves:
// the subclass's layout, shown in a PopupWindow under the anchor view.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class AttachPopupView extends FrameLayout {
    private View anchor;
    private boolean shadow;
    private PopupWindow window;

    public AttachPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Puts the layout in place; subclasses look up their views after calling it. */
    protected void onCreate() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
    }

    public void attach(View anchor, boolean shadow) {
        this.anchor = anchor;
        this.shadow = shadow;
    }

    public void show() {
        if (window == null) {
            onCreate();
            window = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(shadow ? 0x66000000 : Color.TRANSPARENT));
        }
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
