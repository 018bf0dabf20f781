package com.fenvetix.cashier.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvetix.cashier.util.ResourceUtil;

/**
 * 常用提示框
 */
public class DialogCreator {

    /**
     * 处理中的提示(不可取消)
     */
    public static Dialog getCustomProgressDialog(Context context) {
        Dialog dialog = new Dialog(context, ResourceUtil.getStyleIdentifier(context, "fenvetix_progress_dialog"));
        dialog.setContentView(ResourceUtil.getLayoutIdentifier(context, "fenvetix_progress_dialog"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 只有消息、没有按钮的提示框(如"正在验证密码...")
     */
    public static CustomDialog createDialogWithMessage(Context context, String message) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(message);
        dialog.setCanable(false);
        return dialog;
    }

    /**
     * 一个按钮，点击关闭
     */
    public static CustomDialog createConfirmDialog(Activity activity, String buttonText, String message) {
        return createOneConfirmButtonDialog(activity, buttonText, message, null);
    }

    public static CustomDialog createOneConfirmButtonDialog(Activity activity, String buttonText, String message,
            DialogInterface.OnClickListener listener) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessage(message);
        dialog.setPositiveButton(buttonText, listener);
        return dialog;
    }

    /**
     * 两个按钮，文字为null的按钮不显示；第一个按钮为BUTTON_POSITIVE
     */
    public static CustomDialog createFullContentDialog(Context context, String positiveText, String negativeText,
            String message, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(message);
        if (positiveText != null) {
            dialog.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setNegativeButton(negativeText, negativeListener);
        }
        return dialog;
    }

    /**
     * 提示一句话，cancelable决定能否用返回键关闭
     */
    public static CustomDialog createPromptDialog(Activity activity, boolean cancelable, String message) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessage(message);
        dialog.setCanable(cancelable);
        return dialog;
    }

    public static CustomDialog createConnectionTimeOutDialog(Context context) {
        return createFullContentDialog(context, "确定", null, "网络连接超时，请稍后再试", null, null);
    }

    public static CustomDialog createSocketExceptionDialog(Context context) {
        return createFullContentDialog(context, "确定", null, "网络异常，请检查网络连接", null, null);
    }

    public static CustomDialog createSocketExceptionDialog(Context context, DialogInterface.OnClickListener retryListener) {
        return createFullContentDialog(context, "重试", "取消", "网络异常，请检查网络连接", retryListener, null);
    }
}
