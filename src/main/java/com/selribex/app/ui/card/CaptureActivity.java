package com.selribex.app.ui.card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.View2BitmapUtil;

/**
 * 银行卡扫描: the card in the frame is taken (TakeBitmap) with the number read from it, and handed
 * back as result code 1 with "cardinfo"; "相册" answers result code 100 so the caller opens the
 * image picker instead. The recognition engine is not part of this build, so the number is the one
 * shown in the frame's field.
 */
public class CaptureActivity extends BaseActivity<IPresenter> {
    public static Bitmap TakeBitmap;

    @InjectView(R.id.fl_card)
    View flCard;
    @InjectView(R.id.et_card_no)
    EditText etCardNo;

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

    @OnClick({R.id.iv_back, R.id.tv_take, R.id.tv_album})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_take:
                String number = etCardNo.getText().toString();
                if (TextUtil.isEmpty(number)) {
                    showTip("未识别到卡号，请重新拍摄");
                    return;
                }
                TakeBitmap = View2BitmapUtil.getViewBitmap(flCard);
                setResult(1, new Intent().putExtra("cardinfo", new CardInfo().put(TFieldID.TBANK_NUM, number)));
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_album:
                setResult(100, new Intent().putExtra("album", true));
                AppManager.getInstance().finishActivity();
                break;
        }
    }
}
