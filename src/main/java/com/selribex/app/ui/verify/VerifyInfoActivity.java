/*
 * Shows user info fetched by VerifyInfoPresenter and saves it after the user confirms. initData
 * requests the info and reads an optional numeric threshold from the "person_value" extra.
 * getUserInfoSuccess fills the name, id and address fields, loads both images with Glide, and
 * compares the returned score with that threshold to set type. Confirming shows a UserDialog, and
 * its confirm listener saves the current field texts plus type; saveSuccess then closes the
 * screen.
 */
package com.selribex.app.ui.verify;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.verify.AliVerifyUserInfoBean;
import com.selribex.app.contract.verify.VerifyInfoContract;
import com.selribex.app.presenter.verify.VerifyInfoPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.verify.UserDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.view.CustomEditText;

public class VerifyInfoActivity extends BaseActivity<VerifyInfoPresenter> implements VerifyInfoContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_name)
    TextView etName;
    @InjectView(R.id.et_id)
    TextView etId;
    @InjectView(R.id.et_address)
    CustomEditText etAddress;
    @InjectView(R.id.iv_id)
    ImageView ivId;
    @InjectView(R.id.iv_id_back)
    ImageView ivIdBack;

    /**
     * The threshold the fetched score is compared with. It stays 100 unless the intent supplies
     * "person_value".
     */
    private Double identifyValue = 100d;
    /**
     * Set to "1" when the fetched score reaches the threshold and "0" otherwise. It stays "0"
     * until getUserInfoSuccess runs, so a confirm before then saves "0".
     */
    private String type = "0";

    @Override
    protected VerifyInfoPresenter getPresenter() {
        return new VerifyInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_info;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        tvTitle.setText("身份确认");
    }

    @Override
    protected void initData() {

        mPresenter.getUserInfo();

        if(getIntent().getExtras() !=null && getIntent().getExtras().containsKey("person_value")){
            // The extra is read as a String and parsed. A non-numeric string makes
            // Double.parseDouble throw, and so does a null one.
            identifyValue = Double.parseDouble(getIntent().getExtras().getString("person_value"));
        }
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void saveSuccess() {

        AppManager.getInstance().finishActivity();
    }

    @Override
    public void getUserInfoSuccess(AliVerifyUserInfoBean bean) {

        etName.setText(bean.getName());
        etId.setText(bean.getIdNo());
        etAddress.setText(bean.getAddress());

        Glide.with(this).load(bean.getFrontImage()).into(ivId);
        Glide.with(this).load(bean.getBackImage()).into(ivIdBack);

        // The score arrives as a string, and a score equal to the threshold passes. Example:
        // threshold 80 and score "80" give 80 <= 80.0, so type "1"; score "79.5" gives "0". With
        // the default 100, only a score of at least 100 passes.
        Double value = Double.parseDouble(bean.getScore());

        if(identifyValue <= value){
            type = "1";
        }else {
            type = "0";
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {

        //判断是否多次点击
        if(antiShake.check()){
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_confirm:

                // The dialog shows the name and id as they are now, but the listener rereads all
                // three fields when confirm fires and sends them with the type computed earlier.
                UserDialog userDialog = new UserDialog(this,etName.getText().toString(),etId.getText().toString());
                userDialog.setmOnConfirmListener(()->{
                    mPresenter.saveUserInfo(
                            etId.getText().toString(),
                            etName.getText().toString(),
                            etAddress.getText().toString(),
                            type);
                });
                userDialog.showDialog();
                break;
        }
    }
}
