/*
 * Prompt that sends the user to the system location settings screen through startActivityForResult
 * with the caller's requestCode. There are two constructors, one for a Fragment host and one for
 * an Activity host. Each calls the initDialog overload of the same parameter type, so the result
 * comes back to that host's onActivityResult. Both paths build the same layout and window
 * settings, differing only in which object starts the settings screen.
 */
package com.selribex.app.ui.dialog.system;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selribex.app.R;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.common.LocationUtil;
import com.selribex.app.utils.phone.ScreenConfig;

public class OpenLocationDialog extends Dialog{

    /**
     * Fragment host: the settings request is started from the fragment, so it receives requestCode
     * back.
     */
    public OpenLocationDialog(Context context, final int requestCode, LocationUtil.LocationListener listener, final Fragment fragment){
        super(context, R.style.processDialog);
        initDialog(context,requestCode,listener, fragment);
    }

    public OpenLocationDialog(Context context, final int requestCode, LocationUtil.LocationListener listener, final Activity activity){
        super(context, R.style.processDialog);
        initDialog(context,requestCode,listener, activity);
    }

    /**
     * activity is used only when confirm is tapped, so it must still be valid at that point.
     */
    public void initDialog(Context context, final int requestCode, LocationUtil.LocationListener listener, final Activity activity){
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_location, null, false);

        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Dismissing first means the prompt is gone when the settings screen opens, and
                // the user returns to the host rather than to this dialog.
                dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivityForResult(intent,requestCode);
            }
        });

        this.setContentView(inflate);

        //获取对话框所在的窗体
        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = (int) (ScreenConfig.screenWidth*0.8);
        // The dialog is not cancelable and only tv_confirm gets a listener here, so the back key
        // does not close it.
        this.setCancelable(false);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
    }

    /**
     * Same as the Activity overload except that the request starts from the fragment, so its own
     * onActivityResult sees requestCode.
     */
    public void initDialog(Context context, final int requestCode, LocationUtil.LocationListener listener, final Fragment fragment){
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_location, null, false);

        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                fragment.startActivityForResult(intent,requestCode);
            }
        });

        this.setContentView(inflate);

        //获取对话框所在的窗体
        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = (int) (ScreenConfig.screenWidth*0.8);
        this.setCancelable(false);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
    }

    public void showDialog(){
        show();
    }
}
