/*
 * Shows an in-progress title with no presenter and no data loading. Of its controls, the back icon
 * finishes the top activity tracked by AppManager, and the go button finishes everything except
 * the home activity.
 */
package com.selribex.app.ui.verify;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;

public class VerifyingActivity extends BaseActivity {

  @InjectView(R.id.tv_title)
  TextView tvTitle;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_verify_ing;
  }

  @Override
  protected IPresenter getPresenter() {
    return null;
  }

  @Override
  protected void initView() {
    tvTitle.setText("认证中");
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initListener() {

  }

  @Override
  protected void reloadData() {

  }

  @OnClick({R.id.iv_back, R.id.tv_go})
  public void onViewClicked(View view) {
    if (antiShake.check()) return;
    switch (view.getId()) {
      case R.id.iv_back:
        // finishActivity closes the last activity added to AppManager's stack, which is this
        // screen only if nothing was added after it.
        AppManager.getInstance().finishActivity();
        break;
      case R.id.tv_go:
        AppManager.getInstance().backToHomeActivity();
        break;
      default:
        break;
    }
  }
}
