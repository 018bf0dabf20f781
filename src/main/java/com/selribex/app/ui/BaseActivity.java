/*
 * Base screen that pairs a layout with a presenter and runs a fixed startup in onCreate: screen
 * adaptation, layout, registration with AppManager, view injection, creation of the presenter and
 * helpers, status bar setup, then the subclass hooks initView, initListener and initData in that
 * order. onResume calls loadDataAllTime on every resume but calls reloadData only from the second
 * resume on, driven by the reload flag. onDestroy releases the status bar helper and detaches the
 * presenter. The BaseView methods show a shared loading dialog, toasts or a tip dialog, and onStop
 * may show a notice from a worker thread.
 */
package com.selribex.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.selribex.app.R;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.dialog.system.LoadingDialog;
import com.selribex.app.ui.dialog.system.TipDialog;
import com.selribex.app.ui.trade.SignActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.AntiShake;
import com.selribex.app.utils.common.PermissionUtil;
import com.selribex.app.utils.common.ToastUtil;
import com.selribex.app.utils.phone.AntiHijackingUtil;
import com.selribex.app.utils.phone.ScreenConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类
 *
 * @param <P> Presenter
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements BaseView {
    /**
     * Passed to immersionInit as the dark-font flag when a toolbar exists, so a subclass must set
     * it before onCreate calls immersionInit, for example in a field initializer.
     */
    public boolean isWhiteTitle = true;

    protected Toolbar toolbar;

    protected ImmersionBar mImmersionBar;

    public P mPresenter;

    public AntiShake antiShake;

    public LoadingDialog loadingDialog;

    /**
     * False until the first onResume ends, so reloadData is skipped on the first resume and runs
     * on each later one, for example after returning from a child screen.
     */
    protected boolean reload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //如果不是签名页(全面屏幕适配)
        if(getClass()!= SignActivity.class) {
            // Runs ahead of setContentView and ahead of ScreenConfig.init below.
            ScreenConfig.adaptScreen4VerticalSlide(BaseActivity.this, 360);
        }

        setContentView(getLayoutId());

        AppManager.getInstance().addActivity(this);       // activity 加入 AppManager 堆栈中
        ScreenConfig.init(this);                             // 适配屏幕
        ButterKnife.inject(this);                       // 初始化 ButterKnife

        // The presenter, anti-shake helper and loading dialog are built before the hooks below
        // run, so initView, initListener and initData may use them.
        mPresenter = getPresenter();
        antiShake = new AntiShake();
        loadingDialog = new LoadingDialog(this);

        immersionInit();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadDataAllTime();

        if (reload) {
            reloadData();
        }
        reload = true;

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mImmersionBar != null) {
            mImmersionBar.destroy();
            mImmersionBar = null;
        }

        // The presenter is detached and nulled here, so any subclass callback that arrives after
        // destruction must check mPresenter for null.
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    @Override
    public void showLoading() {
        // loadingDialog exists only once onCreate has run, so showLoading and endLoading must not
        // be called before then.
        loadingDialog.showDialog();
    }

    @Override
    public void endLoading() {
        loadingDialog.dismissDialog();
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
        // toolbar stays null when the layout has no view with id toolbar, and the bar is then set
        // up without a title bar and always with dark font.
        toolbar = findViewById(R.id.toolbar);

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
    public void loadDataAllTime() {}

    /**
     * TODO: 页面重新加载数据
     */
    protected abstract void reloadData();

    /**
     * TODO: 显示提示框
     */
    @Override
    public void showTip(String message) {
        ToastUtil.showToast(this, message);
    }

    /**
     * TODO ： 显示提示框
     *
     * @param message content
     * @param status  成功或失败
     */
    @Override
    public void showTipDialog(String message, int status) {
        new TipDialog(this, message, status).showDialog();
    }

    /**
     * TODO: 关闭键盘
     */
    public void closeKeyboard() {
        // peekDecorView returns null before the window's decor exists, and in that case nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * TODO: 退出当前 Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key goes to AppManager.finishActivity and super is not called for it; every
            // other key takes the default path.
            AppManager.getInstance().finishActivity();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * TODO: 重写onStop，切换到后台运行时 提示
     */
    @Override
    protected void onStop() {
        super.onStop();

        // The three checks run off the main thread; the tip is shown only when all of them return
        // false, otherwise the thread ends without preparing a Looper.
        new Thread(() -> {
            boolean topPackage = AntiHijackingUtil.checkActivity(getApplicationContext());
            boolean isHome = AntiHijackingUtil.isHome(getApplicationContext());
            boolean isRef = AntiHijackingUtil.isReflectScreen(getApplicationContext());

            if (!topPackage && !isHome && !isRef) {
                // A toast needs a Looper on the calling thread, and loop() then runs this thread's
                // message queue until the toast (3500 ms at most) and ToastUtil's reset are done.
                Looper.prepare();
                showTip("示例应用已切换至后台运行");
                // Without this quit, loop() would never return and the worker thread would stay
                // alive; quitSafely still runs messages that are already due before it ends the
                // loop.
                new Handler().postDelayed(() -> Looper.myLooper().quitSafely(), 4000);
                Looper.loop();
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is passed on; the permission names and grant results are not given
        // to PermissionUtil.
        PermissionUtil.getInstance().onRequestPermissionUtil(requestCode);
    }

}
