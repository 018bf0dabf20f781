package com.fenvetix.cashier.ui.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.swiper.bean.BaseTransInfo;
import com.fenvetix.cashier.swiper.bean.TransResult;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.component.VerticalListView2;

/**
 * 交易结果页：成功、超时或失败。完成后把结果回调给调用方(成功时带交易应答中的回调参数)并退出收银台。
 */
public class ConfirmResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("fenvetix_activity_confirm_result");
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        hideNavigationBack();
        final BaseTransInfo transInfo = (BaseTransInfo) getIntent().getSerializableExtra("trans_info");
        setTitle(transInfo.getTransTypeName());
        TextView state = (TextView) findViewById("result_state");
        if (transInfo.getTransResult() == TransResult.SUCCESS) {
            state.setText(transInfo.getTransTypeName() + "成功");
            ((VerticalListView2) findViewById("result_info")).addList(this, transInfo.getResultInfo());
        } else if (transInfo.getTransResult() == TransResult.TIMEOUT) {
            state.setText("交易超时，结果未知，请勿重复" + transInfo.getRepayName());
        } else {
            state.setText(transInfo.getTransTypeName() + "失败：" + transInfo.getMsg());
        }
        BtnWithTopLine done = (BtnWithTopLine) findViewById("complete");
        done.setBtnText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transInfo.getTransResult() == TransResult.SUCCESS) {
                    fenvetixPayment.onPaymentSuccess(transInfo.getCallBackParam());
                } else if (transInfo.getTransResult() == TransResult.TIMEOUT) {
                    fenvetixPayment.onPaymentTimeout();
                } else {
                    fenvetixPayment.onPaymentFailed(transInfo.getRetCode(), transInfo.getMsg());
                }
                fenvetixPayment.exitSDK();
            }
        });
    }

    /**
     * 只能点完成离开
     */
    @Override
    protected void cancelClick() {
    }
}
