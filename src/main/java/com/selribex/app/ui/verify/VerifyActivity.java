/*
 * Drives a three-step checklist made of user, customer and card steps. initData and reloadData ask
 * VerifyPresenter for the user params. getUserParamsSuccess caches them in LocalData, marks each
 * step done or pending, and writes the next action into tvGo. onViewClicked branches on tvGo's
 * exact text, so the labels set in getUserParamsSuccess double as the state the button acts on.
 * For the first step it may request rule info, whose callback shows a VerifyRuleTipDialog that
 * leads, after a camera permission request, to a verify-info request.
 */
package com.selribex.app.ui.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.policy.VerifyRuleBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.api.model.verify.VerifyBean;
import com.selribex.app.contract.verify.VerifyContract;
import com.selribex.app.presenter.verify.VerifyPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.card.ConfirmUserInfoActivity;
import com.selribex.app.ui.dialog.policy.VerifyRuleTipDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.PermissionUtil;

public class VerifyActivity extends BaseActivity<VerifyPresenter> implements VerifyContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_user_status)
    TextView tvUserStatus;
    @InjectView(R.id.tv_customer_status)
    TextView tvCustomerStatus;
    @InjectView(R.id.tv_card_status)
    TextView tvCardStatus;
    @InjectView(R.id.tv_go)
    TextView tvGo;
    @InjectView(R.id.ll_completed)
    LinearLayout llCompleted;
    @InjectView(R.id.ll_completed1)
    LinearLayout llCompleted1;
    @InjectView(R.id.ll_completed2)
    LinearLayout llCompleted2;


    @Override
    protected VerifyPresenter getPresenter() {
        return new VerifyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        tvTitle.setText("开通商户");
    }

    @Override
    protected void initData() {

        mPresenter.getUserInfo();
    }

    @Override
    protected void reloadData() {
        mPresenter.getUserInfo();
    }

    @Override
    public void getUserParamsSuccess(UserParams params) {
        // The params are cached before anything else so onViewClicked and other screens read the
        // same values later. They must be non-null, since they are dereferenced right after.
        LocalData.setUserParams(params);

        // When all three flags are complete, every step is marked done and the button gets the
        // final confirmation label.
        if ("3".equals(params.getVerifyStatus())
                && "1".equals(params.getMccSta())
                && "1".equals(params.getIsMainCard())
        ) {

            tvGo.setText("确认开通商户");

            setTextStatus(tvCardStatus, llCompleted2, true);
            setTextStatus(tvCustomerStatus, llCompleted1, true);
            setTextStatus(tvUserStatus, llCompleted, true);
        }else {

            // The checks run card, then customer, then user, and each pending step overwrites
            // tvGo, so the earliest pending step wins. Example: VerifyStatus "0", MccSta "1",
            // IsMainCard "0" first sets the step-3 label, leaves it alone for the done customer
            // step, then replaces it with the step-1 label.
            if("1".equals(params.getIsMainCard())){
                setTextStatus(tvCardStatus, llCompleted2, true);
            }else {

                setTextStatus(tvCardStatus, llCompleted2, false);
                tvGo.setText("第3步，添加结算卡");
            }

            if("1".equals(params.getMccSta())){
                setTextStatus(tvCustomerStatus, llCompleted1, true);
            }else {

                setTextStatus(tvCustomerStatus, llCompleted1, false);
                tvGo.setText("第2步，填写商户信息");
            }

            if("3".equals(params.getVerifyStatus())){
                setTextStatus(tvUserStatus, llCompleted, true);
            }else {
                // VerifyStatus "1" shows its own fixed text in app_color instead of the pending
                // marker and leaves tvGo untouched. With card and customer also done, the button
                // therefore keeps whatever label it already had.
                if("1".equals(params.getVerifyStatus())){
                    llCompleted.setVisibility(View.GONE);
                    tvUserStatus.setVisibility(View.VISIBLE);
                    tvUserStatus.setText("审核中");
                    tvUserStatus.setTextColor(getResources().getColor(R.color.app_color));
                }else {

                    setTextStatus(tvUserStatus, llCompleted, false);
                    tvGo.setText("第1步，身份认证");
                }
            }
        }
    }

    @Override
    public void getVerifyInfoSuccess(VerifyBean bean) {

    }

    @Override
    public void getVerifyUserInfoSuccess(VerifyRuleBean bean) {

        if(bean == null){
            return;
        }
        // The dialog's confirm callback only requests camera permission, and the presenter fetches
        // verify info only when PermissionUtil runs its callback. The matching view callback
        // getVerifyInfoSuccess is empty here.
        VerifyRuleTipDialog verifyRuleTipDialog = new VerifyRuleTipDialog(this,bean.getTitle(),bean.getContent()
                , bean.getWork_title(),bean.getWork_link()
                ,bean.getMoney_title(),bean.getMoney_link(),()->{
            PermissionUtil.getInstance().requestCameraPermission(()->{
                mPresenter.getVerifyInfo();
            });
        });
        verifyRuleTipDialog.showDialog();
    }



    /**
     * A done step shows its completed layout and hides the text. A pending step hides the layout
     * and shows the text view with a fixed label in app_color.
     */
    public void setTextStatus(TextView textView, LinearLayout linearLayout, boolean isCompleted) {

        if (isCompleted) {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText("未完成");
            textView.setTextColor(getResources().getColor(R.color.app_color));
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_user, R.id.rl_customer, R.id.rl_card, R.id.tv_go})
    public void onViewClicked(View view) {

        // antiShake is inherited from BaseActivity. A true result drops this click, on top of the
        // debouncing done by the injector's listeners.
        if(antiShake.check()){     //判断是否多次点击
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_go:

                // Without cached params, which getUserParamsSuccess stores, the button does
                // nothing, because the branches below read them.
                if(LocalData.getUserParams() == null){
                    return;
                }
                // The label must match the one written by getUserParamsSuccess character for
                // character; text matching none of the four makes the tap a no-op. For the first
                // step, VerifyStatus "1" opens VerifyingActivity, and any other value requests the
                // rule info.
                if ("第1步，身份认证".equals(tvGo.getText().toString())) {

                    if("1".equals(LocalData.getUserParams().getVerifyStatus())){
                        AppManager.getInstance().showActivity(VerifyingActivity.class,null);
                    }else {
                        mPresenter.getVerifyRuleInfo();
                    }
                } else if ("第2步，填写商户信息".equals(tvGo.getText().toString())) {
                    AppManager.getInstance().showWebActivity(LocalData.getUserParams().getUserInfoLink());
                } else if ("第3步，添加结算卡".equals(tvGo.getText().toString())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type","1");
                    AppManager.getInstance().showActivity(ConfirmUserInfoActivity.class,bundle);
                } else if ("确认开通商户".equals(tvGo.getText().toString())) {
                    AppManager.getInstance().showActivity(VerifySuccessActivity.class,null);
                    AppManager.getInstance().finishActivity();
                }
                break;
        }
    }
}
