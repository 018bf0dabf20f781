/*
 * Shows an authorization request screen. initData fills an image and a name from the intent
 * extras, the next button asks EnpowerPresenter to submit the request, and the presenter's success
 * callback closes the screen. Leaving by the back icon or the back key stores 2 via
 * LocalData.setLoadJs, while a successful submit stores 1, so the two ways of leaving record
 * different values.
 */
package com.selribex.app.ui.policy;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.policy.EnpowerAppBean;
import com.selribex.app.contract.policy.EnpowerContract;
import com.selribex.app.presenter.policy.EnpowerPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;

import java.util.ArrayList;

public class EnpowerApplyActivity extends BaseActivity<EnpowerPresenter> implements EnpowerContract.View{

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_name)
    ImageView ivName;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_enpower_apply;
    }

    @Override
    protected EnpowerPresenter getPresenter() {
        return new EnpowerPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("授权申请");
    }

    @Override
    protected void initData() {
        // The name and the image are set only when the extras carry "apply_img_url"; otherwise
        // both views keep whatever the layout gave them.
        if (getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("apply_img_url")) {
            Glide.with(this).load(getIntent().getExtras().getString("apply_img_url")).into(ivName);
            tvName.setText(getIntent().getExtras().getString("apply_name"));
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void enpowerAppSuccess() {
        // Closes the screen, then records 1, the value that marks a completed submit.
        AppManager.getInstance().finishActivity();
        LocalData.setLoadJs(1);
    }

    @Override
    public void getEnpowerAppSuccess(ArrayList<EnpowerAppBean> list) {

    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void onViewClicked(View view) {
        // Returns before any action when antiShake.check() reports true, on top of the debouncing
        // done by the click wrapper.
        if (antiShake.check()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                LocalData.setLoadJs(2);
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_next:
                // Submits whatever name initData put in tvName, together with the fixed argument
                // "1". The screen stays open until enpowerAppSuccess runs.
                mPresenter.enpowerApp(tvName.getText().toString(),"1");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果返回键按下
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // Mirrors the back icon, then returns false without calling super, so the default
            // back-key handling is not run.
            LocalData.setLoadJs(2);
            AppManager.getInstance().finishActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
