package com.selribex.app.contract.interfaces;

/**
 * 将dialog中确定，取消的事件回调到fragment的回调
 */
public interface DialogSureListener {
    // 点击确定时操作
    void callbackSureToDo();
}
