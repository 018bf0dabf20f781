package com.fenvetix.cashier.ui.phone.myaccount;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.ui.BaseActivity;

/**
 * 关于：收银台版本
 */
public class AccountAboutFenvetixActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("fenvetix_activity_about");
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("关于");
        ((TextView) findViewById("version")).setText("版本 " + Parameters.PV);
    }
}
