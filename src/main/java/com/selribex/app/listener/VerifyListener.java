/*
 * Checks the cached UserParams from LocalData to decide whether an action may go ahead. When the
 * checks pass it runs the caller's callback; otherwise it opens VerifyActivity through AppManager.
 * isVerified and verified apply the same three-field rule, while isUserVerified checks only the
 * status. isLoadVerifyDialog stores the last mobile number that was shown the dialog under the
 * preference key "before_verify".
 */
package com.selribex.app.listener;

import android.content.Context;

import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.ui.dialog.verify.VerifyDialog;
import com.selribex.app.ui.verify.VerifyActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

public class VerifyListener {
    public interface OnVerifyListener {
        void OnVerifySuccess();
    }

    /**
     * 是否要完成回调中的方法 , MccSta, IsMainCard 都必须是"1"
     * 3 审核通过才可以下单
     * @param onVerifyListener
     */
    public static void isVerified(OnVerifyListener onVerifyListener) {
        UserParams mUser = LocalData.getUserParams();
        // If no user is cached, this falls to the else branch and opens VerifyActivity. Each
        // comparison puts the constant first, so a null field simply fails the check.
        if (mUser != null && "3".equals(mUser.getVerifyStatus()) &&
                "1".equals(mUser.getMccSta()) &&
                "1".equals(mUser.getIsMainCard())) {
            onVerifyListener.OnVerifySuccess();
        } else {
            AppManager.getInstance().showActivity(VerifyActivity.class, null);
        }
    }

    /**
     * Weaker gate than isVerified: only a verify status of "3" is needed, and MccSta and
     * IsMainCard are ignored.
     */
    public static void isUserVerified(OnVerifyListener onVerifyListener) {
        UserParams mUser = LocalData.getUserParams();
        if (mUser != null && "3".equals(mUser.getVerifyStatus())) {
            onVerifyListener.OnVerifySuccess();
        } else {
            AppManager.getInstance().showActivity(VerifyActivity.class, null);
        }
    }

    /**
     * 是否完成验证
     */
    public static boolean verified() {
        UserParams mUser = LocalData.getUserParams();
        // Same condition as isVerified, returned as a boolean with no navigation.
        return mUser != null && "3".equals(mUser.getVerifyStatus()) &&
                "1".equals(mUser.getMccSta()) &&
                "1".equals(mUser.getIsMainCard());
    }


    /**
     * 当前手机号首次认证时展示Dialog, 否则直接进入认证页面
     */
    public static void isLoadVerifyDialog(Context mContext) {
        String before_mobile = (String) SharedPreferencesUtils.getParam(mContext, "before_verify", "");
        // Expects LocalData to hold user params with a mobile number, because neither is checked
        // here before use.
        if (!LocalData.getUserParams().getMobile().equals(before_mobile)){
            // The number is saved before the dialog opens, so the next call with the same number
            // goes straight to VerifyActivity. Once a different number is cached, the dialog shows
            // again.
            SharedPreferencesUtils.setParam(mContext, "before_verify", LocalData.getUserParams().getMobile());
            new VerifyDialog(mContext).showDialog();
        }else {
            AppManager.getInstance().showActivity(VerifyActivity.class, null);
        }
    }
}
