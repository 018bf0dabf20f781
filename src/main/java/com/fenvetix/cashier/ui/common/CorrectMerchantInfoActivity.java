package com.fenvetix.cashier.ui.common;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.ui.BaseActivity;

/**
 * 完善商户资料：显示校验接口返回的商户资料(Parameters.merchantInfo)
 */
public class CorrectMerchantInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("fenvetix_activity_merchant_info");
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("商户资料");
        if (Parameters.merchantInfo != null) {
            ((TextView) findViewById("merchant_name")).setText(Parameters.merchantInfo.getBusinessName());
            ((TextView) findViewById("real_name")).setText(Parameters.merchantInfo.getRealName());
            ((TextView) findViewById("mobile_no")).setText(Parameters.merchantInfo.getMobileNo());
            ((TextView) findViewById("account_no")).setText(Parameters.merchantInfo.getAccountNo());
        }
    }

    @Override
    protected void cancelClick() {
        usrCancel();
    }
}
