/*
 * Checks whether the device's location service is switched on, and then either runs the caller's
 * listener at once or shows a dialog asking the user to turn the service on. When location is off,
 * the listener and request code are handed to that dialog. checkTradeLocation puts a runtime
 * location permission request in front of this check, so the service is only looked at once
 * permission is held.
 */
package com.selribex.app.utils.common;

import android.app.Activity;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.selribex.app.ui.BaseApplication;
import com.selribex.app.ui.dialog.system.OpenLocationDialog;
import com.selribex.app.utils.AppManager;

/**
 * 定位工具
 */

public class LocationUtil {

    /**
     * 欢迎页定位
     */
    public static final int WELCOME_LOCATION_CODE = 8224;
    /**
     * 刷卡定位
     */
    public static final int SWIPE_LOCATION_CODE = 8225;
    /**
     * 支付宝定位
     */
    public static final int ALI_LOCATION_CODE = 8226;
    /**
     * 微信定位
     */
    public static final int WECHAT_LOCATION_CODE = 8227;
    /**
     * 扫码定位
     */
    public static final int CODE_LOCATION_CODE = 8228;
    /**
     * 网页定位
     */
    public static final int WEB_LOCATION_CODE = 8229;


    /**
     * 判断系统定位服务是否开启，读取不到设置时视为开启
     *
     * @return
     */

    public static boolean isLocationEnabled() {
        // Starts as true, so a missing setting counts as enabled; only an explicit
        // LOCATION_MODE_OFF reads as disabled.
        boolean flag = true;
        try {
            int locationMode = Settings.Secure.getInt(BaseApplication.getINSTANCE().getContentResolver(), Settings
                    .Secure.LOCATION_MODE);
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                flag = false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            flag = true;
        }

        return flag;
    }

    /**
     * Runs the listener synchronously when location is on. Otherwise it builds the dialog on
     * AppManager's current reference and also passes the given activity along with the listener
     * and request code.
     */
    public static void showLocationDialog(LocationListener listener, int requestCode, Activity activity) {
        if (isLocationEnabled()) {
            listener.locationOpen();
        } else {
            OpenLocationDialog openLocationDialog = new OpenLocationDialog(AppManager.getInstance().getCurrent(), requestCode, listener, activity);
            openLocationDialog.showDialog();
        }
    }

    public static void showLocationDialog(LocationListener listener, int requestCode, Fragment fragment) {
        if (isLocationEnabled()) {
            listener.locationOpen();
        } else {
            OpenLocationDialog openLocationDialog = new OpenLocationDialog(AppManager.getInstance().getCurrent(), requestCode, listener, fragment);
            openLocationDialog.showDialog();
        }
    }

    public static void checkTradeLocation(LocationListener listener, int requestCode, Fragment fragment) {
        // The lambda runs only when PermissionUtil finds both location permissions granted, either
        // at once or after the result is routed through onRequestPermissionUtil; if the user
        // refuses, showLocationDialog is never reached.
        PermissionUtil.getInstance().requestLocationPermission(() -> {
            LocationUtil.showLocationDialog(listener, requestCode, fragment);
        });
    }

    public interface LocationListener {
        void locationOpen();
    }

}
