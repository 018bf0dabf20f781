/*
 * Base activity for the cashier screens, which sets up the window and registers itself with the
 * payment singleton in onCreate, then offers shared helpers. Layouts, ids, styles and other
 * resources are looked up by name through ResourceUtil, not through generated constants. The toast
 * and dialog helpers post their work through runOnUiThread, so code running in tasks started with
 * runOnBackThread can call them. The title-bar back icon and the system back key both go through
 * cancelClick, which finishes the activity unless a subclass overrides it. One lazily built
 * progress dialog is shared by the show and hide helpers and is released in onDestroy.
 */
package com.fenvetix.cashier.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.ui.component.NavigationBar;
import com.fenvetix.cashier.ui.core.FenvetixPayment;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.util.ExceptionHandler;
import com.fenvetix.cashier.util.ResourceUtil;
import com.fenvetix.cashier.util.Util;

/**
 * 说明：拉卡拉界面基础类
 */
public class BaseActivity extends FragmentActivity implements Handler.Callback {

    /**
     * Context used for the name-based resource lookups and for building the progress dialog; same
     * object as context.
     */
    private Context me = this;

    protected Context context = this;


    /**
     * Built with this activity as its callback, on the thread that constructs the activity;
     * messages reach handleMessage first.
     */
    protected Handler defaultHandler = new Handler(this);
    protected NavigationBar navigationBar;
    /**
     * Singleton captured once when the activity is constructed; the SDK interruption and exit
     * calls go through it.
     */
    protected FenvetixPayment fenvetixPayment = FenvetixPayment.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so it comes before
        // super.onCreate and before any setContentView in a subclass.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setWindowFeature();
        FenvetixPayment.getInstance().addActivity(this);
        // Set again after setWindowFeature so the keyboard stays hidden even when a subclass
        // overrides setWindowFeature without it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Stores this activity in a shared static field, so the most recently created screen
        // replaces the earlier one.
        Parameters.context = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置横竖屏与软键盘等属性
     */
    protected void setWindowFeature() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 初始化导航栏
     */
    protected void initUI() {
        initNavigation();
    }


    /**
     * 初始化导航栏控件
     */
    public void initNavigation() {
        // The current layout must contain all three title-bar ids; if the back view is missing,
        // findViewById returns null and setOnClickListener throws. Call this after setContentView.
        ImageView backView = (ImageView) findViewById(getId("fenvetix_cashier_id_titlebar_back"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationBackPressed();
            }
        });
        TextView tvTitle = (TextView) findViewById(getId("fenvetix_cashier_id_titlebar_title"));
        TextView tvAction = (TextView) findViewById(getId("fenvetix_cashier_id_titlebar_action"));
        // navigationBar stays null until this runs, so showNavigationBack, hideNavigationBack and
        // setTitle need initNavigation (or initUI) first.
        navigationBar = new NavigationBar(backView, tvTitle, tvAction);
    }

    /**
     * 显示导航栏后退按钮
     */
    protected void showNavigationBack() {
        navigationBar.setBackVisibility(View.VISIBLE);
    }

    protected void hideNavigationBack() {
        // INVISIBLE, not GONE, so the back icon keeps its space and the title does not shift.
        navigationBar.setBackVisibility(View.INVISIBLE);
    }

    /**
     * 设置导航栏标题
     *
     * @param title
     */
    protected void setTitle(String title) {
        navigationBar.setTitle(title);
    }

    /**
     * 用户点击返回键
     */
    protected void onNavigationBackPressed() {
        // Sends the title-bar back icon to the same handler as the system back key
        // (onBackPressed), so overriding cancelClick changes both.
        cancelClick();
    }


    /**
     * 用户点击取消按钮事件
     */
    protected void cancelClick() {
        finish();
    }

    protected void showToast(final String msg) {
        // Posted to the UI thread so background tasks can call it; makeText throws if called on a
        // thread without a Looper.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 显示正在加载进度条
     */
    protected void showProgressDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built once and reused; onDestroy clears it, so a later call builds
                // a new one.
                if (progressDialog == null) {
                    progressDialog = new Dialog(me, getSyle("fenvetix_progress_dialog"));
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                // Already on the UI thread, so runOnUiThread in hideProgressDialog runs the
                // dismiss at once, before the new content view is set.
                if (progressDialog.isShowing()) hideProgressDialog();

                // A fresh view is inflated on every call, which replaces the previous message
                // view.
                View view = LayoutInflater.from(BaseActivity.this).inflate(getLayout("fenvetix_progress_dialog"), null);
                TextView tv_dialog_tips = (TextView) view.findViewById(getId("tv_dialog_tips"));
                progressDialog.setContentView(view);
                // A null or empty message hides the tip line, leaving only the spinner;
                // showProgressBar relies on this by passing null.
                if (msg != null && !"".equals(msg)) {
                    tv_dialog_tips.setText(msg);
                    tv_dialog_tips.setVisibility(View.VISIBLE);
                } else {
                    tv_dialog_tips.setVisibility(View.GONE);
                }
                progressDialog.show();
            }
        });
    }

    /**
     * 隐藏正在加载进度条
     */
    protected void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the dialog was never built or is not showing, so extra hide
                // calls have no effect.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示一个异常的提示消息
     *
     * @param e
     */
    protected void showErrorMessage(Exception e) {
        // ExceptionHandler.filter turns the exception into the text shown, then the String
        // overload displays it.
        String str = ExceptionHandler.filter(e);
        showErrorMessage(str);
    }

    /**
     * 显示一个提示消息，确定后退出SDK
     *
     * @param msg
     */
    protected void showErrorMsgAndExitSdk(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomDialog dialog = new CustomDialog(BaseActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage(msg);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports code 0 with the same message before the SDK exits; usrCancel
                        // uses code 1 for a user cancel.
                        fenvetixPayment.onInterrupted(0, msg);
                        fenvetixPayment.exitSDK();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 显示一个提示消息 自动退出界面
     *
     * @param msg
     */
    protected void showErrorMessageAndFinish(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomDialog dialog = new CustomDialog(BaseActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage(msg);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only this screen closes, unlike showErrorMsgAndExitSdk, which exits the
                        // whole SDK.
                        finish();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 显示一个提示消息
     *
     * @param msg
     */
    protected void showErrorMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomDialog dialog = new CustomDialog(BaseActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage(msg);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Goes through onBackPressed, so a subclass's cancelClick decides what
                        // happens after the user confirms.
                        onBackPressed();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 进度框
     */
    private Dialog progressDialog;

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler run its own handleMessage; subclasses override this to
        // handle defaultHandler messages.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭进度条
        if (progressDialog != null) {
            // Dismissed and cleared here so the dialog window is not left attached after the
            // activity is destroyed.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 语法糖，在非主线程中执行
     *
     * @param groupName
     * @param task
     */
    protected final void runOnBackThread(String groupName, Runnable task) {
        if (groupName == null || "".equals(groupName)) {
            // With a null or empty group, tasks are grouped by the runtime subclass name, so every
            // task of one screen type shares a group.
            groupName = me.getClass().getName();
        }
        MutexThreadManager.runThread(groupName, task);
    }

    /**
     * 判断界面布局typeString名称
     *
     * @param code
     * @return
     */
    protected int getSyle(String code) {
        // Every lookup helper resolves a resource name to its int id at runtime through
        // ResourceUtil, using this activity's context.
        return ResourceUtil.getStyleIdentifier(me, code);
    }

    /**
     * 判断界面布局typeString名称
     *
     * @param code
     * @return
     */
    protected int getStyleable(String code) {
        return ResourceUtil.getStyleableIdentifier(me, code);
    }

    /**
     * 判断界面布局id名称
     *
     * @param code
     * @return
     */
    protected int getId(String code) {
        return ResourceUtil.getIdIdentifier(me, code);
    }

    /**
     * 根据layoutString获取布局
     *
     * @param layoutString
     * @return layoutId
     */
    protected int getLayout(String layoutString) {
        return ResourceUtil.getLayoutIdentifier(me, layoutString);
    }

    protected int getDrawable(String drawable) {
        return ResourceUtil.getDrawableIdentifier(me, drawable);
    }

    protected int getArray(String array) {

        return ResourceUtil.getArrayIdentifier(me, array);
    }

    protected int getColor(String color) {
        return ResourceUtil.getColorIdentifier(me, color);
    }


    /**
     * 通知用户取消退出系统
     */
    protected void usrCancel() {
        fenvetixPayment.onInterrupted(1, "用户取消退出");
        fenvetixPayment.exitSDK();
    }


    @Override
    public void onBackPressed() {
        cancelClick();
    }

    protected void disableButton(Button button) {
        // Acts only on an enabled button; setPressed(true) keeps it looking pressed while it is
        // disabled, and enableButton reverses both.
        if (button != null && button.isEnabled()) {
            button.setEnabled(false);
            button.setPressed(true);
        }
    }

    protected void disableView(View v) {
        if (v != null && v.isEnabled()) {
            v.setEnabled(false);
            v.setPressed(true);
        }
    }

    protected void enableView(View v) {
        if (v != null && !v.isEnabled()) {
            v.setEnabled(true);
            v.setPressed(false);
        }
    }

    protected void enableButton(Button button) {
        if (button != null && !button.isEnabled()) {
            button.setEnabled(true);
            button.setPressed(false);
        }
    }


    /**
     * 提示网络异常
     *
     * @param e
     */
    protected void exceptionFilter(Exception e) {
        // The exception is not inspected; every call shows the same network-error toast.
        Util.toastCenter("网络异常");
    }

    protected void showProgressBar() {
        this.showProgressDialog(null);
    }

    protected void hideProgressBar() {
        this.hideProgressDialog();
    }

    protected void showMessageAndExit(String msg) {
        showErrorMessageAndFinish(msg);
    }

    protected void showMessage(String msg) {
        showErrorMessage(msg);
    }

    protected boolean isUserTokenOk() {
        // Only an empty token gives false; any other value, including null, counts as set.
        return !"".equals(Parameters.user.token);
    }

    /**
     * 添加部分常用重写的方法，参数均转换成对应id
     */
    public void setContentView(String layoutname) {
        // Overload that takes a layout name instead of an id, resolved through getLayout.
        super.setContentView(getLayout(layoutname));
    }

    public View findViewById(String id) {
        // Overload that takes an id name; returns null if the name does not resolve to a view in
        // the current layout.
        return super.findViewById(getId(id));
    }


}
