/*
 * Shows a CustomerBean's title, message and button text under a fixed screen title. The bean is
 * either passed in the launching intent or requested through CustomerPresenter, and
 * getCustomerStatusSuccess only fills the three text views. Tapping tv_go may close the screen,
 * depending on the LklStatus in the user params cached in LocalData. iv_back just closes it.
 */
package com.selribex.app.ui.verify;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.verify.CustomerBean;
import com.selribex.app.contract.verify.CustomerContract;
import com.selribex.app.presenter.verify.CustomerPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.CommonUtil;

public class CustomerReusltActivity extends BaseActivity<CustomerPresenter> implements CustomerContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_status)
    TextView tvStatus;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.tv_go)
    TextView tvGo;

    @Override
    protected CustomerPresenter getPresenter() {
        return new CustomerPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_status;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        tvTitle.setText("商户审核");
    }

    @Override
    protected void initData() {

        // A bean passed under "customer_status" is shown directly, with no request. getExtras() is
        // checked first because it returns null when the intent was started without extras.
        if(getIntent().getExtras() !=null && getIntent().getExtras().containsKey("customer_status")){
            CustomerBean orderBean = (CustomerBean) getIntent().getExtras().getSerializable("customer_status");
            getCustomerStatusSuccess(orderBean);
        }else {
            mPresenter.getCustomerStatus();
        }
    }

    @Override
    protected void reloadData() {

    }


    @Override
    public void getCustomerStatusSuccess(CustomerBean bean) {

        // A null bean leaves the views with their layout text instead of throwing.
        if(bean == null){
            return;
        }
        tvStatus.setText(bean.getTitle());
        tvTip.setText(bean.getMessage());

        tvGo.setText(bean.getButtonText());
    }

    @OnClick({R.id.iv_back, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_go:
                // LklStatus is read from the params cached in LocalData, so they must have been
                // stored before this tap; VerifyActivity stores them when it loads. "2" closes
                // this screen and then calls CommonUtil.startKefu with this activity and the
                // params. "3" only closes it. Any other value does nothing.
                if("2".equals(LocalData.getUserParams().getLklStatus())){
                    AppManager.getInstance().finishActivity();
                    CommonUtil.startKefu(this,LocalData.getUserParams());
                }else if("3".equals(LocalData.getUserParams().getLklStatus())){
                    AppManager.getInstance().finishActivity();

                }
                break;
        }
    }
}
