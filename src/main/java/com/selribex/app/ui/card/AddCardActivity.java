/*
 * Screen for adding a bank card, opened in one of two modes chosen by intent extras: a card_no
 * extra that comes with a captured bitmap, or a card_img extra that holds an image URI. Both modes
 * show the card image, fill in the user's mobile number and save the image to a file on a worker
 * thread for upload. Bank and branch are chosen by asking the presenter for a list; its success
 * callback opens BankListActivity for a result, which onActivityResult writes back. Confirm sends
 * all fields to the presenter, and addCardSuccess opens the card list and closes this screen.
 */
package com.selribex.app.ui.card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selribex.app.R;
import com.selribex.app.api.model.advert.BranchBankBean;
import com.selribex.app.api.model.card.AddCard;
import com.selribex.app.api.model.card.BankBean;
import com.selribex.app.contract.card.AddCardContract;
import com.selribex.app.presenter.card.AddCardPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.PromptBouncedDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.IntentConstants;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.common.ThreadUtil;
import com.selribex.app.utils.phone.CameraUtil;
import com.selribex.app.view.CustomEditText;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class AddCardActivity extends BaseActivity<AddCardPresenter> implements AddCardContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.iv_card)
    ImageView ivCard;

    @InjectView(R.id.et_name)
    CustomEditText etName;

    @InjectView(R.id.tv_bank)
    TextView tvBank;

    @InjectView(R.id.et_search)
    CustomEditText etSearch;

    @InjectView(R.id.et_phone)
    CustomEditText etPhone;

    //当前银行
    private BankBean currentBank;

    //当前支行
    private BranchBankBean currentBranch;
    //图片
    private File debitImg;
    /**
     * Copied from the type extra in either mode and passed unchanged to addCard; it stays empty
     * when neither mode's extra is present.
     */
    private String type = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected AddCardPresenter getPresenter() {
        return new AddCardPresenter(this);
    }

    @Override
    protected void initView() {
        //输入法顶起布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tvTitle.setText("添加结算卡");
    }

    @Override
    protected void initData() {
        //更新卡 照相成功
        if (getIntent().getExtras().containsKey("card_no")) {

            type = getIntent().getExtras().getString("type");

            // The bitmap is read from a static field on CaptureActivity, so that field must
            // already be set when this screen opens.
            Bitmap bitmap = CaptureActivity.TakeBitmap;
            ivCard.setImageBitmap(bitmap);
            etName.setText(getIntent().getExtras().getString("card_no"));
            etPhone.setText(LocalData.getUserParams().getMobile());

            etSearch.setFocusable(true);
            etSearch.requestFocus();

            // The watcher is added before any bank name arrives, so its styling applies whenever
            // getBankInfoSuccess or a list choice sets the text.
            tvBank.addTextChangedListener(textWatcher);

            // Looks up the bank from the card number filled in above; getBankInfoSuccess then
            // fills currentBank and tvBank.
            mPresenter.getBankInfo(etName.getText().toString());

            //保存图片
            ThreadUtil.createNewThread(() -> debitImg = CameraUtil.saveFile(bitmap, "bank.png"));
        } else if (getIntent().getExtras().containsKey("card_img")) {

            Uri uri = Uri.parse(getIntent().getExtras().getString("card_img"));
            // Memory and disk caching are both off, so the image is read fresh from the URI.
            Glide.with(this)
                    .load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivCard);

            type = getIntent().getExtras().getString("type");
            etPhone.setText(LocalData.getUserParams().getMobile());

            tvBank.addTextChangedListener(textWatcher);

            // Picasso's get() blocks, so the bitmap is loaded and saved on a worker thread; if it
            // fails the stack trace is printed and debitImg stays unset.
            ThreadUtil.createNewThread(() -> {
                try {
                    Bitmap bitmap = Picasso.with(this)
                            .load(uri)
                            .get();

                    debitImg = CameraUtil.saveFile(bitmap, "bank.png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取银行列表 成功
     *
     * @param list
     */
    @Override
    public void getBankListSuccess(ArrayList<BankBean> list) {
        Bundle bundle = new Bundle();
        // current_bank is passed so the list can show the present choice; the result comes back
        // under BANK_CODE.
        bundle.putSerializable("current_bank", currentBank);
        bundle.putSerializable("bank_list", list);
        AppManager.getInstance().showActivityForResult(BankListActivity.class, bundle, IntentConstants.BANK_CODE);
    }

    /**
     * 获取支行列表 成功
     *
     * @param list
     */
    @Override
    public void getBranchListSuccess(ArrayList<BranchBankBean> list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bank_list", list);
        // BankListActivity is reused here with BRANCH_CODE, which lets onActivityResult tell the
        // two choices apart.
        AppManager.getInstance().showActivityForResult(BankListActivity.class, bundle, IntentConstants.BRANCH_CODE);
    }

    /**
     * 获取银行信息 成功
     *
     * @param bankBean
     */
    @Override
    public void getBankInfoSuccess(BankBean bankBean) {
        currentBank = bankBean;
        tvBank.setText(bankBean.getBankName());
    }

    /**
     * 添加银行卡 成功
     *
     * @param addCard
     */
    @Override
    public void addCardSuccess(AddCard addCard) {
        //返回列表
        if ("1".equals(addCard.getMobileState())) {
            // When the mobile state is "1", navigation waits for the dialog's button, and the
            // return stops the direct navigation below from also running.
            new PromptBouncedDialog(this, "提示", "此号码可用作登录账号", "我知道了", () -> {
                AppManager.getInstance().showActivity(CardListActivity.class, null);
                AppManager.getInstance().finishActivity();
            }).showDialog();
            return;
        }

        AppManager.getInstance().showActivity(CardListActivity.class, null);
        AppManager.getInstance().finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled choice returns no data, so the current bank and branch stay as they were.
        if (data == null || data.getExtras() == null) {
            return;
        }
        // BANK_CODE is the bank list request and BRANCH_CODE the branch list request. Both return their choice
        // under the key "current_bank".
        if (requestCode == IntentConstants.BANK_CODE) {
            currentBank = (BankBean) data.getExtras().getSerializable("current_bank");
            tvBank.setText(currentBank.getBankName());
        } else if (requestCode == IntentConstants.BRANCH_CODE) {
            currentBranch = (BranchBankBean) data.getExtras().getSerializable("current_bank");
            etSearch.setText(currentBranch.getBranchName());
            etPhone.setFocusable(true);
            // After a branch is chosen, focus moves to the phone field with the cursor at the end
            // of its text.
            etPhone.requestFocus();
            etPhone.setSelection(etPhone.getText().toString().length());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.rl_bank, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // When antiShake.check() returns true the click is dropped; this adds to the debounce set
        // when the listeners were bound.
        if (antiShake.check()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_search:

                // Branch search needs a bank, because getBranchList takes currentBank together
                // with the typed search text.
                if (currentBank == null) {
                    showTip("请选择银行");
                    return;
                }

                mPresenter.getBranchList(currentBank, etSearch.getText().toString());
                break;
            case R.id.rl_bank:

                mPresenter.getBankList();
                break;
            case R.id.tv_confirm:
                // debitImg is assigned by the worker thread only once the save finishes, and
                // currentBranch stays null until a branch is chosen.
                mPresenter.addCard(etName.getText().toString(), tvBank.getText().toString(), currentBranch, debitImg, etPhone.getText().toString(), type);
                break;
            default:
                break;
        }
    }

    @Override
    protected void reloadData() {

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, such as "", uses the normal style; any bank name, for example one set by
            // getBankInfoSuccess, turns bold.
            if (TextUtil.isEmpty(tvBank.getText().toString())) {
                tvBank.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                tvBank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    };

}
