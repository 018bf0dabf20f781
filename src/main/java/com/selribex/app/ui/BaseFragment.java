/*
 * Fragment version of BaseActivity: onCreateView inflates the layout, injects views into the
 * fragment, then runs presenter creation, initView, status bar setup, initData and initListener in
 * that order. The reload flag skips reloadData on the first resume, as the activity does, and
 * onDestroy releases the status bar helper and the presenter. Loading and tip calls are forwarded
 * to the host activity.
 */
package com.selribex.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.selribex.app.R;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.base.BaseView;
import com.selribex.app.utils.common.AntiShake;
import com.selribex.app.utils.common.PermissionUtil;

/**
 * Fragment基类
 *
 * @param <P> Presenter
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    public boolean isWhiteTitle = true;

    protected Toolbar toolbar;

    protected ImmersionBar mImmersionBar;

    public P mPresenter;

    public AntiShake antiShake;

    protected boolean reload = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, v);

        mPresenter = getPresenter();
        initView();
        // antiShake is created after initView, so it is still null inside initView and can only be
        // used from listeners and later calls.
        antiShake = new AntiShake();

        // The toolbar is looked up in the inflated view because getView() returns null until
        // onCreateView returns; immersionInit reads this field.
        toolbar = v.findViewById(R.id.toolbar);
        immersionInit();

        initData();
        initListener();
        return v;
    }

    /**
     * XML 布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * TODO: 动态加载 Presenter
     */
    protected abstract P getPresenter();

    /**
     * TODO: 界面初始化
     */
    protected abstract void initView();

    /**
     * TODO: 加载数据（不加载变量数据，初始化即得到的数据）
     */
    protected abstract void initData();

    /**
     * TODO: 设置监听器（处理点击事件）
     */
    protected abstract void initListener();

    /**
     * TODO: 设置沉浸式状态栏
     */
    protected void immersionInit() {
        if (toolbar != null) {
            mImmersionBar = ImmersionBar.with(this)
                    .titleBar(toolbar)
                    .statusBarDarkFont(this.isWhiteTitle, 0.2f);
        } else {
            mImmersionBar = ImmersionBar.with(this)
                    .statusBarDarkFont(true);
        }
        mImmersionBar.init();
    }

    /**
     * TODO: 每次获取到焦点需要加载的数据
     */
    public void loadDataAllTime() {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDataAllTime();

        // The first resume only sets the flag; a later resume, for example after returning from a
        // child screen, calls reloadData.
        if (reload) {
            reloadData();
        }
        reload = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * TODO: 页面重新加载数据
     */
    protected abstract void reloadData();


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mImmersionBar != null) {
            mImmersionBar.destroy();
            mImmersionBar = null;
        }

        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    /**
     * This method and the three below cast the host to BaseActivity, so the fragment must be
     * attached to a BaseActivity or the call throws ClassCastException.
     */
    @Override
    public void showLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    @Override
    public void endLoading() {
        ((BaseActivity) getActivity()).endLoading();
    }

    /**
     * TODO: 显示提示框
     */
    @Override
    public void showTip(String message) {
        ((BaseActivity) getActivity()).showTip(message);
    }

    /**
     * TODO ： 显示提示框
     *
     * @param message content
     * @param status  成功或失败
     */
    @Override
    public void showTipDialog(String message, int status) {
        ((BaseActivity) getActivity()).showTipDialog(message, status);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.getInstance().onRequestPermissionUtil(requestCode);
    }

}
