package com.fenvetix.cashier.collection;

import com.fenvetix.cashier.binding.CommandProtocolBindingActivity;

/**
 * 收款的刷卡交易页，与设备绑定走同一套刷卡和上送流程(accessToken、刷卡、输密、consumption)
 */
public abstract class CommandProtocolPaymentActivity extends CommandProtocolBindingActivity {
}
