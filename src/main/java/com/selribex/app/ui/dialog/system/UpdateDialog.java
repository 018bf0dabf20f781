/*
 * Offers an app update, showing the version's explanation text. When force is "1", the close
 * button is hidden, and since the dialog is not cancelable only the confirm button leaves it.
 * Otherwise the close button calls the listener. Confirm passes the version to onDialogConfirm. An
 * .apk link goes to UpdateManager; any other link opens through a view intent, and then every
 * activity is finished.
 */
package com.selribex.app.ui.dialog.system;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.api.model.VersionBean;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.common.UpdateManager;
import com.selribex.app.utils.phone.ScreenConfig;

public class UpdateDialog extends Dialog {

    /**
     * Must be a BaseActivity, because onDialogConfirm casts it to show a tip when the link is
     * empty.
     */
    private Context mContext;

    public UpdateDialog(Context context, VersionBean version, OnUpdateListener listener) {
        super(context, R.style.processDialog);
        this.mContext= context;
        initDialog(context, version, listener);
    }

    public void initDialog(Context context, final VersionBean version, final OnUpdateListener listener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_update, null, false);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        tv_content.setText(version.getExplain());
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        // Only the exact string "1" forces the update. null or any other value shows the close
        // button.
        if ("1".equals(version.getForce())) {//强制更新
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    listener.close();
                    dismiss();
                }
            });
        }
        tv_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog closes after onDialogConfirm on every path, including the empty-link
                // tip.
                onDialogConfirm(version);
                dismiss();
            }
        });
        setContentView(inflate);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenConfig.screenWidth * 0.8); // 宽度
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_in_and_out);
    }

    public void showDialog() {
        show();
    }

    public interface OnUpdateListener {
        void close();
    }


    public void onDialogConfirm(VersionBean versionBean) {
        // An empty link shows an error tip and returns, so nothing is downloaded or opened.
        if (TextUtil.isEmpty(versionBean.getLink())) {
            ((BaseActivity)mContext).showTip("地址错误");
            return;
        } else {
            // endsWith is case-sensitive, so a link ending in ".APK" takes the view-intent branch
            // instead.
            if (versionBean.getLink().endsWith(".apk")) {
                // UpdateManager is built on the current activity rather than on this dialog's
                // context.
                UpdateManager updateManager = new UpdateManager(AppManager.getInstance().getCurrent(), versionBean.getLink());
                updateManager.checkUpdate();
            } else {
                Intent intent = new Intent();     //创建Intent对象
                intent.setAction(Intent.ACTION_VIEW);    //为Intent设置动作
                Uri content_url = Uri.parse(versionBean.getLink());
                intent.setData(content_url);
                AppManager.getInstance().getCurrent().startActivity(intent);             //为Activity设置Intent并启动
                // The app's own activities all close right after the link is handed to
                // startActivity.
                AppManager.getInstance().finishAllActivity();
            }
        }
    }
}
