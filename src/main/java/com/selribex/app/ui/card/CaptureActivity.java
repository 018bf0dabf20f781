package com.selribex.app.ui.card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.idcard.CardInfo;
import com.idcard.CardScanner;
import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.phone.View2BitmapUtil;

/**
 * 银行卡扫描: the OCR engine reads the card in the camera frame; a card it recognises is handed back as
 * result code 1 with "cardinfo", its picture kept in TakeBitmap. "相册" answers result code 100, and the
 * caller opens the image picker instead.
 */
public class CaptureActivity extends BaseActivity<IPresenter> {
    public static Bitmap TakeBitmap;

    private View flCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        flCard = findViewById(R.id.fl_card);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this::onViewClicked);
        findViewById(R.id.tv_take).setOnClickListener(this::onViewClicked);
        findViewById(R.id.tv_album).setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void reloadData() {
    }

    public void onViewClicked(View view) {
        if (antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_take:
                CardInfo cardInfo = CardScanner.scan(flCard);
                if (cardInfo == null) {
                    showTip("未识别到卡号，请重新拍摄");
                    return;
                }
                TakeBitmap = View2BitmapUtil.getViewBitmap(flCard);
                setResult(1, new Intent().putExtra("cardinfo", cardInfo));
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_album:
                setResult(100, new Intent().putExtra("album", true));
                AppManager.getInstance().finishActivity();
                break;
        }
    }
}
