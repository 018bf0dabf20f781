package com.fenvetix.cashier.binding;

import android.content.Intent;
import android.view.View;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransactionType;
import com.fenvetix.cashier.swiper.bean.BindingInfo;
import com.fenvetix.cashier.ui.common.ShouKuanDetailActivity;
import com.fenvetix.cashier.util.ConstKey;

/**
 * 设备绑定的订单页：显示"trans_info"中的订单，下一步用刷卡器刷卡完成绑定(BindingActivity)
 */
public class BindingInfoActivity extends ShouKuanDetailActivity {

    @Override
    protected void initUI() {
        super.initUI();
        navigationBar.setTitle("设备绑定");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getId("next")) {
            PaymentForCallTransInfo transInfo = (PaymentForCallTransInfo) getIntent().getSerializableExtra("trans_info");
            BindingInfo bindingInfo = new BindingInfo();
            bindingInfo.setAmount(transInfo.getAmount());
            Intent intent = new Intent(context, BindingActivity.class);
            intent.putExtra("trans_info", bindingInfo);
            ConstKey.transactionType = TransactionType.SHOUDAN;
            startActivity(intent);
        }
    }
}
