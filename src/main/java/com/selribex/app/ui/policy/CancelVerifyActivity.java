/*
 * Shows the user's identity details before account cancellation and starts the verification step.
 * initData reads UserParams from LocalData and fills in the name, the masked phone, the masked ID
 * number and a registration-type badge, with the placeholder "暂无" for any empty value. Tapping
 * next calls realNameAccountUser on the presenter. The checkOldPwdSuccess callback then does one
 * of two things. When an ID number is on record it requests camera permission with a callback that
 * fetches verification info. Otherwise it opens CancelSuccessActivity, whose initData sends the
 * cancellation itself.
 */
package com.selribex.app.ui.policy;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.contract.policy.CancelVerifyContract;
import com.selribex.app.presenter.policy.CancelVerifyPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.PermissionUtil;
import com.selribex.app.utils.common.TextUtil;

public class CancelVerifyActivity extends BaseActivity<CancelVerifyPresenter> implements CancelVerifyContract.View {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_phone)
    TextView tvPhone;
    @InjectView(R.id.tv_idno)
    TextView tvIdno;
    @InjectView(R.id.tv_userRegiater)
    TextView tvUserRegiater;

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected CancelVerifyPresenter getPresenter() {
        return new CancelVerifyPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("安全验证");
    }

    @Override
    protected void initData() {
        // With no stored UserParams the method does nothing, and the views keep the text from the
        // layout.
        if (LocalData.getUserParams() != null) {
            UserParams userParams = LocalData.getUserParams();
            String mobile = userParams.getMobile();
            String idno = userParams.getIdno();
            String name = userParams.getName();
            String userRegiater = userParams.getUserRegiater();
            if (mobile != null && mobile.length() > 0) {
                // Keeps the first three and last four digits of an 11-digit run, so 13812345678
                // becomes 138****5678; a shorter number doesn't match and is shown unchanged.
                mobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                tvPhone.setText(mobile);
            } else {
                // The same placeholder is used for an empty phone, ID number or name; a null value
                // and an empty string are treated alike.
                tvPhone.setText("暂无");
            }
            if (idno != null && idno.length() > 0) {
                // Keeps the first 3 and last 4 of an 18-character run (17 digits and a digit or
                // letter check character) with eleven stars between. For example
                // 110101199001011234 becomes 110***********1234.
                idno = idno.replaceAll("(\\d{3})\\d{11}(\\d{3}[\\dA-Za-z])", "$1***********$2");
                tvIdno.setText(idno);
            } else {
                tvIdno.setText("暂无");
            }
            if (name != null && name.length() > 0) {
                tvName.setText(name);
            } else {
                tvName.setText("暂无");
            }
            // Only the exact string "0" picks the phone-registered label and its background; null
            // or any other value gets the other label and background.
            if ("0".equals(userRegiater)) {
                tvUserRegiater.setText("手机注册用户");
                tvUserRegiater.setBackgroundResource(R.drawable.bg_appcolor_10rad);
            } else {
                tvUserRegiater.setText("微信注册用户");
                tvUserRegiater.setBackgroundResource(R.drawable.bg_appcolorwx_10rad);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_verify;
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_next:
                mPresenter.realNameAccountUser();
                break;
        }
    }

    @Override
    public void checkOldPwdSuccess() {
        // Reads UserParams from LocalData again instead of reusing the copy from initData, so it
        // sees whatever is stored when the callback runs.
        if (LocalData.getUserParams() != null && !TextUtil.isEmpty(LocalData.getUserParams().getIdno())) {
            // 发起身份验证请求
            PermissionUtil.getInstance().requestCameraPermission(() -> mPresenter.getVerifyInfo());
        } else {
            // Without an ID number the camera step is skipped and the cancellation screen opens
            // directly.
            AppManager.getInstance().showActivity(CancelSuccessActivity.class, null);
        }
    }
}
