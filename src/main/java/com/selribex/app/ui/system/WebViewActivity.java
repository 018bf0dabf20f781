package com.selribex.app.ui.system;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selribex.app.R;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.contract.system.WebviewContract;
import com.selribex.app.presenter.system.WebviewPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.policy.CancelErrorActivity;
import com.selribex.app.ui.policy.CancelVerifyActivity;
import com.selribex.app.ui.policy.EnpowerApplyActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;

/**
 * 网页: shows the page of the "load_url" extra. Links whose scheme the backend listed
 * (LocalData.schemes) open in the app they belong to. The page reaches the app through the
 * "android" bridge, which answers the app's own pages only: getUserInfo() answers with
 * userInfo(json), and enpowerApply(img, name) asks the user to authorise the app; the answer comes
 * back as enpowerResult(1 agreed / 2 declined). The account-cancel page goes on with cancelVerify()
 * to the app's own identity check, or with cancelError() to the screen saying that the account
 * can't be cancelled. Opened from the welcome screen ("from_welcome"), leaving goes on to the home
 * screen.
 */
public class WebViewActivity extends BaseActivity<WebviewPresenter> implements WebviewContract.View {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.web_view)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected WebviewPresenter getPresenter() {
        return new WebviewPresenter(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (LocalData.getSchemes() != null && LocalData.getSchemes().contains(uri.getScheme())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (android.content.ActivityNotFoundException e) {
                        showTip("未安装相应的应用");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("load_url") != null) {
            webView.loadUrl(extras.getString("load_url"));
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void reloadData() {
        if (LocalData.getLoadJs() != 0) {
            webView.evaluateJavascript("javascript:enpowerResult(" + LocalData.getLoadJs() + ")", null);
            LocalData.setLoadJs(0);
        }
    }

    /** Only the app's own pages, the backend's and those of ApiConstants, reach the bridge. */
    private boolean isOwnPage() {
        String host = Uri.parse(String.valueOf(webView.getUrl())).getHost();
        return host != null && (host.equals(Uri.parse(ApiConstants.BASE_URL).getHost()) || host.equals(Uri.parse(ApiConstants.URL_CANCEL).getHost()));
    }

    /** Runs a bridge call on the UI thread, where the shown page is read, if it is the app's own. */
    private void onOwnPage(Runnable call) {
        runOnUiThread(() -> {
            if (isOwnPage()) call.run();
        });
    }

    @JavascriptInterface
    public void getUserInfo() {
        onOwnPage(() -> mPresenter.getUserParams());
    }

    @JavascriptInterface
    public void enpowerApply(String imgUrl, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("apply_img_url", imgUrl);
        bundle.putString("apply_name", name);
        onOwnPage(() -> AppManager.getInstance().showActivity(EnpowerApplyActivity.class, bundle));
    }

    @JavascriptInterface
    public void cancelVerify() {
        onOwnPage(() -> AppManager.getInstance().showActivity(CancelVerifyActivity.class, null));
    }

    @JavascriptInterface
    public void cancelError() {
        onOwnPage(() -> AppManager.getInstance().showActivity(CancelErrorActivity.class, null));
    }

    @Override
    public void saveUserInfo(UserParams userParams) {
        LocalData.setUserParams(userParams);
        webView.evaluateJavascript("javascript:userInfo(" + new Gson().toJson(userParams) + ")", null);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        leave();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                leave();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void leave() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("from_welcome")) {
            AppManager.getInstance().showActivity(HomeActivity.class, null);
        }
        AppManager.getInstance().finishActivity();
    }
}
