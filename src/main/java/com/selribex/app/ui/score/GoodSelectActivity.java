/*
 * Shows a pager of poster pages for one product and lets the user save or share the page on
 * screen. initData reads a MiniBean from the "good_info" extra and hands it to GoodSelectAdapter
 * inside a pager that fades pages with AlphaPageTransformer. Save and share both render the
 * adapter's current primary page to a bitmap. Save stores it in the gallery. Share posts it to the
 * WEIXIN_CIRCLE target and, on success, notifies the listener held in LocalData. Taps arrive
 * through onViewClicked, which drops repeats caught by antiShake.
 */
package com.selribex.app.ui.score;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.advert.MiniBean;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.adapter.score.GoodSelectAdapter;
import com.selribex.app.utils.common.ShareUtil;
import com.selribex.app.utils.phone.SaveBitmapUtil;
import com.selribex.app.utils.phone.View2BitmapUtil;
import com.selribex.app.view.AlphaPageTransformer;
import com.selribex.app.view.HomeViewPage;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 商品海报 选择
 */
public class GoodSelectActivity extends BaseActivity {


    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.vp_content)
    HomeViewPage vpContent;


    private MiniBean minData;
    GoodSelectAdapter mAdapter;

    @Override
    protected IPresenter getPresenter() {
        // This screen has no presenter, so the base class receives null.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_select;
    }

    @Override
    protected void initView() {
        tvTitle.setText("海报分享商品");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Without the "good_info" extra, minData stays null and the adapter is still built with
        // null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("good_info")) {
            minData = (MiniBean) getIntent().getExtras().getSerializable("good_info");
        }

        mAdapter = new GoodSelectAdapter(this, minData);
        vpContent.setPageTransformer(false, new AlphaPageTransformer());
        vpContent.setAdapter(mAdapter);

        // The offscreen limit is set only when there is at least one background; otherwise the
        // pager keeps its default.
        if (minData != null && minData.getBgList() != null && minData.getBgList().size() > 0) {
            // Keeps every other page alive alongside the current one. For example, four
            // backgrounds give a limit of 3, so all four pages stay attached.
            vpContent.setOffscreenPageLimit(minData.getBgList().size() - 1);
        }
    }

    @Override
    protected void reloadData() {

    }

    public void saveImg() {
        // Renders whichever page the adapter reports as primary, which is the page the pager
        // currently shows.
        Bitmap bitmap = View2BitmapUtil.getViewBitmap(mAdapter.getPrimaryItem());
        SaveBitmapUtil.saveImageToGallery(this, bitmap);
        showTip("保存成功");
    }

    public void shareImg() {
        Bitmap bitmap = View2BitmapUtil.getViewBitmap(mAdapter.getPrimaryItem());

        new ShareUtil(this).shareBigImg(bitmap, SHARE_MEDIA.WEIXIN_CIRCLE, new ShareUtil.OnShareSuccessListener() {
            @Override
            public void onShareSuccess() {
                // The LocalData listener may be unset, so it is checked before onConfirm is
                // called.
                if (LocalData.getListener() != null) LocalData.getListener().onConfirm();
            }

            @Override
            public void onShareFail() {

            }
        });
    }


    @OnClick({R.id.iv_back, R.id.tv_save, R.id.tv_share})
    public void onViewClicked(View view) {
        // When antiShake.check() returns true the tap is ignored, so quick repeats cannot save or
        // share twice.
        if (antiShake.check()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_save:
                saveImg();
                break;
            case R.id.tv_share:
                shareImg();
                break;
        }
    }
}
