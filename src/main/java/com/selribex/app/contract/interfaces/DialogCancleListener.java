package com.selribex.app.contract.interfaces;

/**
 * 将dialog中确定，取消的事件回调到fragment的回调
 */
public interface DialogCancleListener {
    // 点击取消时操作
    void callbackCancleToDo();
}
