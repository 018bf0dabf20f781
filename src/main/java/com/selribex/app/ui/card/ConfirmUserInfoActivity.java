/*
 * First step of adding a settlement card. It shows the masked name and ID number from local user
 * data and asks the presenter for bank tip text. Next requests camera permission and then starts a
 * card scan. onActivityResult turns a scan result (code 1) into a card number and bank name, or a
 * taken photo (RESULT_OK) into an image URI. Either is forwarded with type to AddCardActivity, and
 * this screen is then closed. Code 100 opens the image picker first, which the photo path depends
 * on.
 */
package com.selribex.app.ui.card;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.selribex.app.R;
import com.selribex.app.contract.card.ConfirmUserInfoContract;
import com.selribex.app.listener.OnPermissionListener;
import com.selribex.app.presenter.card.ConfirmUserInfoPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.card.BankTipDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.CardScanUtil;
import com.selribex.app.utils.common.CommonUtil;
import com.selribex.app.utils.common.PermissionUtil;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.ImagePickUtil;

public class ConfirmUserInfoActivity extends BaseActivity<ConfirmUserInfoPresenter> implements ConfirmUserInfoContract.View {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_id)
    TextView tvId;
    private String bankTipStr;
    private Uri imgUri;
    private ImagePickUtil util;
    /**
     * Sent on to AddCardActivity. It is "2" when the intent has no extras; otherwise it is the
     * "type" extra, which Bundle.getString returns as null when the key is missing.
     */
    private String type = "";

    @Override
    protected ConfirmUserInfoPresenter getPresenter() {
        return new ConfirmUserInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_user;
    }

    @Override
    protected void initView() {
        tvTitle.setText("添加结算卡");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        } else {
            type = "2";
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        if (LocalData.getUserParams() != null) {
            tvName.setText(CommonUtil.hideName(LocalData.getUserParams().getName()));
            tvId.setText(CommonUtil.hideIdNum(LocalData.getUserParams().getIdno()));
        }
        // The tip text arrives later through showBankTip; until then, tapping the tip view does
        // nothing.
        mPresenter.getBankTip();
    }

    @Override
    public void showBankTip(String bankTip) {
        bankTipStr = bankTip;
    }

    @Override
    protected void reloadData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_tip, R.id.tv_next})
    public void onViewClicked(View view) {
        if (antiShake.check()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;

            case R.id.tv_tip:
                if (TextUtil.isEmpty(bankTipStr)) {
                    return;
                }
                new BankTipDialog(this, bankTipStr)
                        .showDialog();
                break;

            case R.id.tv_next:
                // Scanning starts only from the permission-granted callback.
                PermissionUtil.getInstance().requestCameraPermission(new OnPermissionListener() {
                    @Override
                    public void onGetPermission() {
                        CardScanUtil.doScan(ConfirmUserInfoActivity.this);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {//扫描结果
            // The scan's CardInfo travels in the extras, so a result without extras is ignored.
            if (data == null || data.getExtras() == null) return;
            Bundle bundle = new Bundle();
            CardInfo cardinfo = (CardInfo) data.getSerializableExtra("cardinfo");
            // No screen change happens when the scan recognised no card number.
            if (TextUtil.isEmpty(cardinfo.getFieldString(TFieldID.TBANK_NUM))) {
                return;
            }
            // Spaces are removed from the number, so "6222 0212 3456" is forwarded as
            // "622202123456".
            bundle.putString("card_no", cardinfo.getFieldString(TFieldID.TBANK_NUM).replaceAll(" ", "").trim());
            bundle.putString("card_name", cardinfo.getFieldString(TFieldID.TBANK_NAME));
            bundle.putString("type", type);
            AppManager.getInstance().showActivity(AddCardActivity.class, bundle);
            AppManager.getInstance().finishActivity();
        } else if (resultCode == 100) {
            // The picker helper is created lazily and kept in util, so the later RESULT_OK result
            // can be handed to that same instance.
            if (data == null || data.getExtras() == null) return;
            if (util == null) {
                util = new ImagePickUtil(this, null);
            }
            util.show();
        } else if (resultCode == RESULT_OK) {//拍照结果
            // A RESULT_OK that arrives before any code-100 result is ignored, because no picker
            // exists yet.
            if (util == null) {
                return;
            }
            // The callback stores the picked image's URI in imgUri, which the lines below check
            // and forward.
            util.onActivityResult(requestCode, resultCode, data, new ImagePickUtil.MyUri() {
                @Override
                public void getUri(Uri uri) {
                    imgUri = uri;
                }
            });
            if (TextUtil.isEmpty(imgUri.toString())) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("card_img", imgUri.toString());
            bundle.putString("type", type);
            AppManager.getInstance().showActivity(AddCardActivity.class, bundle);
            AppManager.getInstance().finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scanner started by CardScanUtil.doScan after the activity's own teardown.
        CardScanUtil.doDestory();
    }
}
