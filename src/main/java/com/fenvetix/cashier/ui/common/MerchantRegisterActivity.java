package com.fenvetix.cashier.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.data.ShoudanRegisterInfo;
import com.fenvetix.cashier.net.service.ShoudanService;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.util.Util;

import org.json.JSONObject;

/**
 * 注册商户：填写商户资料(校验接口返回的资料已填入，其中已有的不可修改)，提交后进入开通成功页
 */
public class MerchantRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 资料项：ShoudanRegisterInfo中的名称、输入框id、未填时的提示；邮箱可不填
     */
    private static final String[][] FIELDS = {{"realName", "real_name", "请输入真实姓名"},
            {"idCardId", "id_card_no", "请输入身份证号"}, {"businessName", "merchant_name", "请输入商户名称"},
            {"accountNo", "account_no", "请输入结算卡号"}, {"email", "email", null}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("fenvetix_activity_merchant_info");
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("商户注册");
        ShoudanRegisterInfo info = Parameters.merchantInfo;
        String[] values = {info.getRealName(), info.getIdCardNo(), info.getBusinessName(), info.getAccountNo(), info.getEmail()};
        for (int i = 0; i < FIELDS.length; i++) {
            TextView field = (TextView) findViewById(FIELDS[i][1]);
            field.setText(values[i]);
            field.setEnabled(!info.getDisable().contains(FIELDS[i][0]));
        }
        ((TextView) findViewById("mobile_no")).setText(Parameters.user.exMobileNum);
        findViewById("submit").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String[] values = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = ((TextView) findViewById(FIELDS[i][1])).getText().toString().trim();
            if (values[i].length() == 0 && FIELDS[i][2] != null) {
                Util.toast(FIELDS[i][2]);
                return;
            }
        }
        final ShoudanRegisterInfo form = new ShoudanRegisterInfo();
        form.setRealName(values[0]);
        form.setIdCardNo(values[1]);
        form.setBusinessName(values[2]);
        form.setAccountNo(Util.formatString(values[3]));
        form.setEmail(values[4]);
        runOnBackThread("merchant info", new Runnable() {
            @Override
            public void run() {
                showProgressBar();
                try {
                    ResultForService result = ShoudanService.getInstance().merchantInfo(form);
                    if ("0000".equals(result.retCode)) {
                        final Intent intent = new Intent(MerchantRegisterActivity.this, MerchantRegisterSucceedActivity.class);
                        intent.putExtra("param", ((JSONObject) result.retData).optString("param"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(intent);
                            }
                        });
                    } else {
                        showToast(result.errMsg);
                    }
                } catch (Exception e) {
                    exceptionFilter(e);
                } finally {
                    hideProgressBar();
                }
            }
        });
    }

    @Override
    protected void cancelClick() {
        usrCancel();
    }
}
