package com.fenvetix.cashier.ui.component.SkLoading;

import android.content.Context;

import com.fenvetix.cashier.ui.common.Dimension;

public class DensityUtil {

    public static int dip2px(Context context, int dp) {
        return Dimension.dip2px(dp, context);
    }
}
