package com.fenvetix.cashier.ui.common;

import android.content.Context;

public class Dimension {

    public static int dip2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
