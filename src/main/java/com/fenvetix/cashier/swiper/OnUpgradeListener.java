package com.fenvetix.cashier.swiper;

import android.database.sqlite.SQLiteDatabase;

/**
 * 升级监听
 */

public interface OnUpgradeListener {
    /**
     * 升级时调用
     */
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
