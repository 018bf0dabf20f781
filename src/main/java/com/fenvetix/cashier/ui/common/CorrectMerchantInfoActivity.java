package com.fenvetix.cashier.ui.common;

/**
 * 完善商户资料：同注册商户的资料表单，提交后进入开通成功页
 */
public class CorrectMerchantInfoActivity extends MerchantRegisterActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("商户资料");
    }
}
