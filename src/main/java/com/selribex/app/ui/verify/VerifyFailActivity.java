/*
 * Resubmits a VerifyUserBean's stored values. initData takes the bean from the intent extra
 * "person_value" or falls back to a new one. Tapping tv_go passes all its values to
 * VerifyFailPresenter.saveUserInfo. The contract callback saveSuccess returns to the home
 * activity, and iv_back just closes the screen.
 */
package com.selribex.app.ui.verify;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.verify.VerifyUserBean;
import com.selribex.app.contract.verify.VerifyFailContract;
import com.selribex.app.presenter.verify.VerifyFailPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;

public class VerifyFailActivity extends BaseActivity<VerifyFailPresenter> implements VerifyFailContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Set in initData to either the passed bean or a fresh one, so the click handler reads it
     * without a null check.
     */
    private VerifyUserBean userData;

    @Override
    protected VerifyFailPresenter getPresenter() {
        return new VerifyFailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_fail;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        tvTitle.setText("认证失败");
    }

    @Override
    protected void initData() {

        // The extra must hold a VerifyUserBean; any other Serializable under this key fails the
        // cast.
        if(getIntent().getExtras() !=null && getIntent().getExtras().containsKey("person_value")){
            userData = (VerifyUserBean) getIntent().getExtras().getSerializable("person_value");
        }else {
            userData = new VerifyUserBean();
        }
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void saveSuccess() {

        // A successful save leaves the whole flow rather than just this screen.
        AppManager.getInstance().backToHomeActivity();
    }

    @OnClick({R.id.iv_back, R.id.tv_go})
    public void onViewClicked(View view) {

        //判断是否多次点击
        if(antiShake.check()){
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_go:
                // The argument order must match saveUserInfo's parameters. With the fallback bean,
                // every value is whatever a new VerifyUserBean's getters return.
                mPresenter.saveUserInfo(
                        userData.getIdNo(),
                        userData.getName(),
                        userData.getAddress(),
                        userData.getValidate(),
                        userData.getImg(),
                        userData.getImgBack(),
                        userData.getImgLive(),
                        userData.getAllValue()
                        );
                break;
        }
    }
}
