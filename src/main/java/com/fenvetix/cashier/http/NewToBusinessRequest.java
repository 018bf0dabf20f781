package com.fenvetix.cashier.http;

import android.content.Context;

import com.fenvetix.cashier.common.Parameters;

/**
 * 交易前检查等订单接口(transaction/...)：参数以JSON发送。
 */
public class NewToBusinessRequest extends BusinessRequest {

    protected NewToBusinessRequest(Context context, String path, RequestMethod method) {
        super(context, path, method);
    }

    public static NewToBusinessRequest obtainRequest(String path, RequestMethod method) {
        return new NewToBusinessRequest(Parameters.context, path, method);
    }

    @Override
    protected void onExecuteBefore() {
        isOldInte = false;
    }
}
