/*
 * Runs the startup screen as a chain of callbacks. initData shows the location dialog, which
 * continues to requestPermission; after permissions, init starts location, seeds cached timing
 * values and asks the presenter for update info. showUpdateInfo leads to the advert request, and
 * showAdvertImg either starts the presenter's counter or loads the image into the shared Picasso
 * target, whose callbacks start a counter too. endCounterTime and adToHome open the next screen
 * and finish this one.
 */
package com.selribex.app.ui.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.selribex.app.R;
import com.selribex.app.api.model.VersionBean;
import com.selribex.app.api.model.advert.AdvertBean;
import com.selribex.app.contract.system.WelcomeContract;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.presenter.system.WelcomePresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.policy.LimitTipDialog;
import com.selribex.app.ui.dialog.system.UpdateDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.BaiDuLocationUtil;
import com.selribex.app.utils.common.CommonUtil;
import com.selribex.app.utils.common.LocationUtil;
import com.selribex.app.utils.common.PermissionUtil;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * APP启动加载页面
 */
public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements WelcomeContract.View {
    @InjectView(R.id.iv_welcome)
    ImageView ivWelcome;

    /**
     * Created only inside the permission callback of init, so it stays null if that callback never
     * runs.
     */
    private BaiDuLocationUtil baiDuLocationUtil;
    private AdvertBean advertBean;

    @Override
    protected WelcomePresenter getPresenter() {
        return new WelcomePresenter(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // WELCOME_LOCATION_CODE is the request code. onActivityResult checks it after the user returns from
        // location settings.
        LocationUtil.showLocationDialog(this::requestPermission, LocationUtil.WELCOME_LOCATION_CODE, this);
    }

    public void showUpdateInfo(VersionBean versionBean) {
        // A null version means no update dialog: the user is marked logged in locally and the
        // advert is requested at once; otherwise the dialog's callback requests it.
        if (versionBean == null) {
            LocalData.setIsLogin(true);
            mPresenter.getAdvertImg();
        } else {
            new UpdateDialog(this, versionBean, () -> mPresenter.getAdvertImg()).showDialog();
        }
    }

    public void showAdvertImg(AdvertBean bean) {
        // Account info and scheme URL are requested whether or not an advert exists; without one
        // the normal counter starts, with one the Target picks the counter.
        mPresenter.getMineInfo();
        mPresenter.getSchemeUrl();
        if (bean == null) {
            mPresenter.startCounterTime();
        } else {
            advertBean = bean;
            Picasso.with(this).load(bean.getImage()).into(target);
        }
    }

    public void adToHome() {
        mPresenter.getMineInfo();
        // Opens the home screen without checking the login flag, unlike endCounterTime.
        AppManager.getInstance().showActivity(HomeActivity.class, null);
        AppManager.getInstance().finishActivity();
    }

    @Override
    public void endCounterTime() {
        mPresenter.cancelCounterTime();
        // The login flag picks the next screen: true opens HomeActivity, false opens
        // LoginActivity; either way this activity is finished afterwards.
        if (LocalData.isIsLogin()) {
            AppManager.getInstance().showActivity(HomeActivity.class, null);
        } else {
            AppManager.getInstance().showActivity(LoginActivity.class, null);
        }
        AppManager.getInstance().finishActivity();
    }

    /**
     * Kept in a field because Picasso holds targets only weakly; a local target could be collected
     * before the load finishes.
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            ivWelcome.setBackground(new BitmapDrawable(bitmap));
            // A loaded image switches to the three-second counter; the click handler is added only
            // when the advert has a non-empty link.
            mPresenter.startCounterTime3Seconds();
            if (!TextUtil.isEmpty(advertBean.getLink())) {
                ivWelcome.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        mPresenter.cancelCounterTime();
                        AppManager.getInstance().showWebActivityFromWelcome(advertBean.getLink());
                        AppManager.getInstance().finishActivity();
                    }
                });
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed load falls back to the regular counter, the same path as having no advert.
            mPresenter.startCounterTime();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    protected void reloadData() {

    }

    public void requestPermission() {
        // When permissions are missing, the tip dialog comes first and init runs only after the
        // user confirms; otherwise init runs directly.
        if (PermissionUtil.lacksPermissions()) {
            new LimitTipDialog(this, () -> {
                //用户点击了确定
                init();
            }).showDialog();
        } else {
            init();
        }
    }

    private void init() {
        PermissionUtil.getInstance().requestPermissions(() -> {
            baiDuLocationUtil = new BaiDuLocationUtil(WelcomeActivity.this);
            baiDuLocationUtil.initLocationOption();
            mPresenter.getUpdateInfo();
            // The (int) cast relies on the stored value being an integer; a result of 0 means
            // nothing was saved yet, so the current timestamp in seconds is stored.
            int timeStamp = (int) SharedPreferencesUtils.getParam(this, "save_timeStamp", 0);
            if (TextUtil.isEmpty(timeStamp + "") || timeStamp == 0) {
                SharedPreferencesUtils.setParam(this, "save_timeStamp", CommonUtil.getSecondTimestamp());
            }
            int timeCount = (int) SharedPreferencesUtils.getParam(this, "save_timeCount", 0);
            // Same rule for the cache duration: a result of 0 stores 60 * 60 = 3600 seconds.
            if (TextUtil.isEmpty(timeCount + "") || timeCount == 0) {
                //默认缓存时间为1小时
                SharedPreferencesUtils.setParam(this, "save_timeCount", 60 * 60);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's counter and the location client when the screen is destroyed; each
        // is null-checked first.
        if (mPresenter != null) {
            mPresenter.cancelCounterTime();
        }
        if (baiDuLocationUtil != null) {
            baiDuLocationUtil.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On returning with code WELCOME_LOCATION_CODE the dialog check runs again, and it continues to init rather
        // than requestPermission.
        if (requestCode == LocationUtil.WELCOME_LOCATION_CODE) {
            LocationUtil.showLocationDialog(() -> WelcomeActivity.this.init(), requestCode, this);
        }
    }
}
