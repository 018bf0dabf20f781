/*
 * Shows a signature-slip image loaded by Picasso from a file whose path arrives in the
 * "bitmap_uri" intent extra. The back button and the back key both close the screen through
 * AppManager. It fills BaseActivity's layout, view and data hooks and returns no presenter.
 */
package com.selribex.app.ui.trade;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SignImgActivity extends BaseActivity {


    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_sign)
    ImageView ivSign;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_img;
    }

    @Override
    protected void initView() {
        tvTitle.setText("签购单");
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("bitmap_uri")) {
                File imgFile = new File(getIntent().getExtras().getString("bitmap_uri"));
                // A missing file leaves the image view as laid out rather than passing Picasso a
                // path that does not exist.
                if (imgFile.exists()) {
                    Picasso.with(this).load(imgFile).into(ivSign);
                }
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishActivity();
            // Returning true consumes the back key, so the default handling does not also run
            // after AppManager has finished the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        if (antiShake.check()){
            return;
        }
        AppManager.getInstance().finishActivity();
    }
}
