/*
 * Requests Android runtime permissions from the current foreground activity and calls a stored
 * listener once they are held. Each request method saves its listener in the singleton's shared
 * field, then either calls it at once when every permission in its group is already granted, or
 * asks the system using a group-specific request code. onRequestPermissionUtil must later be
 * called with that code. It re-checks the group and shows a toast and stops if anything is still
 * missing; otherwise it calls the stored listener. The open*Permission methods ask again with the
 * listener cleared, so their results produce no callback.
 */
package com.selribex.app.utils.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selribex.app.listener.OnPermissionListener;
import com.selribex.app.utils.AppManager;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Desc: 权限请求工具类
 */
public class PermissionUtil {

    /**
     * Created lazily on the first getInstance call; every caller shares this one object and
     * therefore the single listener slot below.
     */
    private static PermissionUtil instance;
    /**
     * Request codes passed to the system and matched in onRequestPermissionUtil; each one
     * identifies one permission group.
     */
    public static final int PERMISSION_ALL = 101;
    public static final int PERMISSION_CAMERA = 102;
    public static final int PERMISSION_CONTACT = 103;
    public static final int PERMISSION_STORAGE = 104;
    public static final int PERMISSION_LOCATION = 105;
    /**
     * Holds the listener from the most recent request. Each later request overwrites it, and it
     * stays set after being called, so handling the same code again calls it again.
     */
    public OnPermissionListener listener;

    PermissionUtil() {
    }

    public static PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    /**
     * Expects the request code from a permission result. A code that is not listed in the switch
     * skips every check and goes straight to the listener call.
     */
    public void onRequestPermissionUtil(int code) {
        switch (code) {
            case PermissionUtil.PERMISSION_ALL:
                if (PermissionUtil.lacksPermissions()) {
                    ToastUtil.showToast(AppManager.getInstance().getCurrent(), "您需要同意所有权限才能使用考拉畅付");
                    return;
                }
                break;
            case PermissionUtil.PERMISSION_CAMERA:
                if (PermissionUtil.lackCamera()) {
                    ToastUtil.showToast(AppManager.getInstance().getCurrent(), "请您先打开相机权限");
                    return;
                }
                break;
            case PermissionUtil.PERMISSION_STORAGE:
                // With no listener, as openDevicePermission leaves it, this checks the device
                // group, which includes READ_PHONE_STATE. With a listener it checks only the two
                // storage permissions that requestStoragePermissions asked for.
                if (PermissionUtil.getInstance().listener == null ? PermissionUtil.lackDevice()
                        : !EasyPermissions.hasPermissions(AppManager.getInstance().getCurrent(),
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtil.showToast(AppManager.getInstance().getCurrent(), "请您先同意储存权限");
                    return;
                }
                break;
            case PermissionUtil.PERMISSION_LOCATION:
                if (PermissionUtil.lackLocation()) {
                    ToastUtil.showToast(AppManager.getInstance().getCurrent(), "请您先同意地理位置权限");
                    return;
                }
                break;
            case PermissionUtil.PERMISSION_CONTACT:
                if (PermissionUtil.lackContact()) {
                    ToastUtil.showToast(AppManager.getInstance().getCurrent(), "请您先打开通讯录权限");
                    return;
                }
                break;
        }
        // Reached only when the group check passed. A null listener, as the open*Permission
        // methods leave it, means nothing is called.
        if (PermissionUtil.getInstance().listener != null) {
            PermissionUtil.getInstance().listener.onGetPermission();
        }
    }

    /**
     * Asks for storage, phone state and both location permissions in one request; lacksPermissions
     * checks the same five when the result comes back under PERMISSION_ALL.
     */
    public void requestPermissions(OnPermissionListener listener) {
        this.listener = listener;
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // When all are already granted, the listener runs synchronously before this method returns
        // and no system dialog is shown.
        if (EasyPermissions.hasPermissions(AppManager.getInstance().getCurrent(), perms)) {
            listener.onGetPermission();
        } else {
            ActivityCompat.requestPermissions(AppManager.getInstance().getCurrent(), perms, PERMISSION_ALL);
        }
    }

    public void requestCameraPermission(OnPermissionListener listener) {
        this.listener = listener;
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(AppManager.getInstance().getCurrent(), perms)) {
            listener.onGetPermission();
        } else {
            ActivityCompat.requestPermissions(AppManager.getInstance().getCurrent(), perms, PERMISSION_CAMERA);
        }
    }

    public void requestContactPermission(OnPermissionListener listener) {
        this.listener = listener;
        String[] perms = {Manifest.permission.READ_CONTACTS};
        if (EasyPermissions.hasPermissions(AppManager.getInstance().getCurrent(), perms)) {
            listener.onGetPermission();
        } else {
            ActivityCompat.requestPermissions(AppManager.getInstance().getCurrent(), perms, PERMISSION_CONTACT);
        }
    }

    public void requestStoragePermissions(OnPermissionListener listener) {
        this.listener = listener;
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(AppManager.getInstance().getCurrent(), perms)) {
            listener.onGetPermission();
        } else {
            ActivityCompat.requestPermissions(AppManager.getInstance().getCurrent(), perms, PERMISSION_STORAGE);
        }
    }

    /**
     * Used by LocationUtil.checkTradeLocation; fine and coarse location must both be granted
     * before the listener runs.
     */
    public void requestLocationPermission(OnPermissionListener listener) {
        this.listener = listener;
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(AppManager.getInstance().getCurrent(), perms)) {
            listener.onGetPermission();
        } else {
            ActivityCompat.requestPermissions(AppManager.getInstance().getCurrent(), perms, PERMISSION_LOCATION);
        }
    }

    //所有权限
    public static boolean lacksPermissions() {
        // Returns true as soon as any of the five is denied, so a single refusal fails the whole
        // group.
        String[] PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        for (String permission : PERMISSION) {
            if (lacksPermission(AppManager.getInstance().getCurrent(), permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts a permission as missing only when checkSelfPermission returns PERMISSION_DENIED,
     * using the current activity as the context.
     */
    private static boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 位置以及相关权限
     *
     * @return
     */
    public static boolean lackLocation() {
        String[] PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .ACCESS_COARSE_LOCATION};
        for (String permission : PERMISSION) {
            if (lacksPermission(AppManager.getInstance().getCurrent(), permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-requests location after clearing the listener, so when onRequestPermissionUtil handles
     * PERMISSION_LOCATION it can at most show the toast, and it calls nothing.
     */
    public void openLocationPermission() {
        String[] PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .ACCESS_COARSE_LOCATION};
        listener = null;
        ActivityCompat.requestPermissions(AppManager.getInstance().getCurrent(), PERMISSION, PERMISSION_LOCATION);
    }


    /**
     * 设备以及相关权限
     *
     * @return
     */
    public static boolean lackDevice() {
        String[] PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        for (String permission : PERMISSION) {
            if (lacksPermission(AppManager.getInstance().getCurrent(), permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for storage and phone state under the storage request code. Because the listener is
     * null, the result is checked against lackDevice.
     */
    public void openDevicePermission() {
        String[] PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        listener = null;
        ActivityCompat.requestPermissions(AppManager.getInstance().getCurrent(), PERMISSION, PERMISSION_STORAGE);
    }


    /**
     * 相机以及相关权限
     *
     * @return
     */
    public static boolean lackCamera() {
        String[] PERMISSION = new String[]{Manifest.permission.CAMERA};
        for (String permission : PERMISSION) {
            if (lacksPermission(AppManager.getInstance().getCurrent(), permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same pattern for the camera: the listener is cleared first, so a later grant
     * produces no callback.
     */
    public void openCameraPermission() {
        String[] PERMISSION = new String[]{Manifest.permission.CAMERA};
        listener = null;
        ActivityCompat.requestPermissions(AppManager.getInstance().getCurrent(), PERMISSION, PERMISSION_CAMERA);
    }

    /**
     * 通讯录以及相关权限
     *
     * @return
     */
    public static boolean lackContact() {
        String[] PERMISSION = new String[]{Manifest.permission.READ_CONTACTS};
        for (String permission : PERMISSION) {
            if (lacksPermission(AppManager.getInstance().getCurrent(), permission)) {
                return true;
            }
        }
        return false;
    }

    public void openContactPermission() {
        String[] PERMISSION = new String[]{Manifest.permission.READ_CONTACTS};
        listener = null;
        ActivityCompat.requestPermissions(AppManager.getInstance().getCurrent(), PERMISSION, PERMISSION_CONTACT);
    }
}
