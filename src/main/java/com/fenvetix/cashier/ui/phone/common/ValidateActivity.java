/*
 * Runs a payment flow started from another screen and passes its outcome back through a callback
 * action. onCreate sets the layout, calls remove on the shared payment instance, then initUI
 * starts the payment with the "param" extra of the launching intent and the listener field. The
 * listener sends parameter-validation failures and timeouts to a message-and-exit path, and
 * interruptions straight to finish. Every other outcome goes to handleBusinessResult. For the
 * business codes it lists, that method launches the callback action with param and msg extras when
 * some activity can handle it, and then closes this screen.
 */
package com.fenvetix.cashier.ui.phone.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.ui.core.BusinessListener;
import com.fenvetix.cashier.ui.core.FenvetixPayment;
import com.fenvetix.cashier.util.Util;

/**
 * 用于拉卡拉待验证交易的 Activity
 */
public class ValidateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("fenvetix_activity_validate"));

        // This runs before initUI, so the remove call on the shared instance happens before
        // startPayment is called on it.
        FenvetixPayment.getInstance().remove(ValidateActivity.class);
        initUI();
    }

    @Override
    protected void initUI() {

        // If the extra is missing, param is null and is passed to startPayment unchanged.
        String param = this.getIntent().getStringExtra("param");
        // This is set before startPayment so the setting is already in place when the flow begins.
        fenvetixPayment.setSelfDialog(true);
        FenvetixPayment.getInstance().startPayment(this, business, param);

    }

    /**
     * Each callback decides whether the screen shows a message and exits, finishes at once, or
     * hands the outcome to handleBusinessResult.
     */
    private BusinessListener business = new BusinessListener() {

        @Override
        public void onBusinessSucceed(BusinessCode code, String result) {
            handleBusinessResult(code, result, "成功");
        }

        @Override
        public void onBusinessFailed(BusinessCode code, String param, String msg) {
            // For parameter-validation failures, the message is shown and no callback activity is
            // launched.
            if (code == BusinessCode.PARAM_VALIDATION)
                showMessageAndExit(msg);
            else
                handleBusinessResult(code, param, msg);
        }

        @Override
        public void onBusinessTimeout(BusinessCode code) {
            // A parameter-validation timeout shows a fixed network error text; other timeouts are
            // forwarded with a null param.
            if (code == BusinessCode.PARAM_VALIDATION)
                showMessageAndExit("网络连接异常!");
            else
                handleBusinessResult(code, null, "网络异常");
        }

        @Override
        public void onInterrupted(BusinessCode code, int step, String msg) {
            // This finishes whatever the interrupted step was, and starts no callback.
            finish();
        }
    };

    /**
     * In menu mode this returns early and leaves the screen open. For codes not listed, it does
     * nothing and the screen also stays open.
     */
    private void handleBusinessResult(BusinessCode code, String param,
            String msg) {

        if (fenvetixPayment.isMenuMode())
            return;

        switch (code) {
        case COLLECTION:
        case RECORD_QUERY:
        case BALANCE_QUERY:
        case CREDIT_CARD_PAYMENT:
        case MERCHANT_RECHARGE:
        case PHONE_RECHARGE:
        case RECHARGE:
        case ORDER_COLLECTION:
        case MERCHANT_COLLECTION:
        case BARCODE_COLLECTION:
        case BARCODE_REVOCATION:
        case SHOP_COLLECTION:
        case SHOP_BARCODE_COLLECTION:
        case FINANCE_PURCHASE:
        case FINANCE_RECHARGE:
 
            // When no activity handles the action, the launch is skipped, but the screen still
            // finishes below.
            if (isInstalled(fenvetixPayment.getCallBackAction()))
            {
                try {
                    Intent intent = new Intent(fenvetixPayment.getCallBackAction());
                    // Null or empty param and msg values are left out rather than added as empty
                    // extras.
                    if (!TextUtils.isEmpty(param))
                        intent.putExtra("param", param);
                    if (!TextUtils.isEmpty(msg))
                        intent.putExtra("msg", msg);
                    startActivity(intent);
                } catch (Exception e) {
                    // A failed launch is only logged, and finish still runs afterwards.
                    Util.debug(e);
                }
            }

            finish();

            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    // 判断指定action的activity是否已安装
    public boolean isInstalled(String action) {
        // Counts the activities that could resolve an implicit intent with this action; true when
        // at least one matches.
        return getPackageManager().queryIntentActivities(
                new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

}
