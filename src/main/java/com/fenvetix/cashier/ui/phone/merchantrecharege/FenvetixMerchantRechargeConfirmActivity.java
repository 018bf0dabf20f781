/*
 * Confirms a merchant recharge, fetches its fee and then passes the amount on to card payment.
 * onCreate keeps the PaymentForCallTransInfo from the "trans_info" extra in a field that initUI
 * and feeQuery share. The button runs feeQuery on a background thread. feeQuery calls
 * ShoudanService.queryCtrbtFee, writes price, fee and fee sid into that object, and starts
 * CollectionPaymentActivity on the UI thread. Failures are shown through toastError, and both
 * navigation back and hardware back end in usrCancel.
 */
package com.fenvetix.cashier.ui.phone.merchantrecharege;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.ShoudanService;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.util.Util;

import org.json.JSONObject;

/**
 * Confirmation screen for a merchant recharge. "确定" queries the fee; on success it goes on to
 * the card payment of the recharge amount.
 */
public class FenvetixMerchantRechargeConfirmActivity extends BaseActivity {

    /**
     * Read once in onCreate and shared by initUI and feeQuery; feeQuery writes the fee results
     * into this same object.
     */
    private PaymentForCallTransInfo merchantPayTransInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("fenvetix_activity_merchant_recharge_confirm"));
        // Must be assigned before initUI, which reads its amount and title.
        this.merchantPayTransInfo = (PaymentForCallTransInfo) this
                .getIntent().getSerializableExtra("trans_info");
        this.initUI();
    }

    @Override
    protected void initUI() {
        TextView amount = (TextView) this.findViewById(this.getId("amount"));
        TextView organization = (TextView) this
                .findViewById(this.getId("tv_organization_value"));

        // The view with id amount gets the user's mobile number, and the organization value view
        // below gets the formatted amount.
        amount.setText(Parameters.user.exMobileNum);

        organization.setText(Util.formatDisplayAmount(this.merchantPayTransInfo
                .getAmount()));

        BtnWithTopLine btn = (BtnWithTopLine) this.findViewById(this
                .getId("next"));
        btn.setBtnText("确定");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                FenvetixMerchantRechargeConfirmActivity.this.feeQuery();
            }
        });

        // super.initUI is not called here. Instead the navigation is set up directly, titled with
        // the transaction's own title and given a back button.
        this.initNavigation();
        this.setTitle(this.merchantPayTransInfo.getTransTitle());
        this.showNavigationBack();
    }

    @Override
    protected void onNavigationBackPressed() {
        this.usrCancel();
    }

    private void feeQuery() {
        // The service call runs off the UI thread under the name "feequery", and UI work inside it
        // goes back through runOnUiThread.
        this.runOnBackThread("feequery", new Runnable() {
            @Override
            public void run() {
                try {
                    showProgressDialog(null);

                    // Sends instbill, query sid, amount, bill number and bmercid, all read from
                    // the shared transaction info.
                    ResultForService<JSONObject> res = (ResultForService<JSONObject>) ShoudanService
                            .getInstance().queryCtrbtFee(
                                    merchantPayTransInfo.getInstbill(),
                                    merchantPayTransInfo.getQuerySid(),
                                    merchantPayTransInfo.getAmount(),
                                    merchantPayTransInfo.getBillNo(),
                                    merchantPayTransInfo.getBmercid());

                    // Only a retCode of "0000" reads retData and moves on. Any other code shows
                    // errMsg and stays on this screen.
                    if ("0000".equals(res.retCode)) {
                        JSONObject obj = res.retData;
                        // A reply without fee, price or sid makes getString throw, which falls
                        // into the catch below and shows the network error message.
                        String fee = Util.fen2Yuan(obj.getString("fee"));
                        String price = Util.fen2Yuan(obj.getString("price"));

                        merchantPayTransInfo.setPrice(price);
                        merchantPayTransInfo.setFee(fee);
                        merchantPayTransInfo.setFeeSid(obj.getString("sid"));

                        // The payment screen starts on the UI thread, only after price, fee and
                        // fee sid are stored.
                        FenvetixMerchantRechargeConfirmActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CollectionPaymentActivity.start(FenvetixMerchantRechargeConfirmActivity.this,
                                        merchantPayTransInfo.getSwipeAmount());
                            }
                        });

                    } else {
                        toastError(res.errMsg);
                    }
                } catch (Exception e) {
                    // Any exception, including a null result or bad JSON, is logged only in debug
                    // mode and reported with the same network message.
                    if (Parameters.debug)
                        Log.d(this.getClass().getName(), "ctrbtfee", e);
                    toastError("网络连接异常");
                } finally {
                    // The progress dialog is hidden on every path, including right after the
                    // payment start is posted.
                    hideProgressDialog();
                }
            }
        });
    }

    private void toastError(final String errMsg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty message shows no toast.
                if (!"".equals(errMsg))
                    Util.toastCenter(errMsg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so hardware back also ends in usrCancel.
        this.usrCancel();
    }
}
