/*
 * Single-method callback for the case where a permission has been obtained, as its comment states.
 */
package com.selribex.app.listener;

/**
 * * 权限监听
 */
public interface OnPermissionListener {
    void onGetPermission();
}
