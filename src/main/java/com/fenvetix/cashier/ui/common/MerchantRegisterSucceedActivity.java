/*
 * Shows the merchant registration success screen. The title bar back button only leaves the SDK.
 * System back first reports the "param" extra through onPaymentSuccess and then leaves the SDK.
 */
package com.fenvetix.cashier.ui.common;

import android.os.Bundle;
import android.view.View;

import com.fenvetix.cashier.ui.BaseActivity;

public class MerchantRegisterSucceedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("fenvetix_activity_merchant_register_succeed"));
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        navigationBar.setTitle("商户开通");
        navigationBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fenvetixPayment.exitSDK();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Any exception while reporting is swallowed, so exitSDK below is still reached.
        try {
            String jsonStr = getIntent().getStringExtra("param");
            fenvetixPayment.onPaymentSuccess(jsonStr);
        } catch (Exception e) {
        }
        fenvetixPayment.exitSDK();
    }
}
