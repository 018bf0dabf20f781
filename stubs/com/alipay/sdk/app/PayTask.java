// Stand-in for the Alipay payment SDK (com.alipay.sdk.app), which no registry serves. Payments are a
// billing service and are not rebuilt: payV2 answers unpaid ("6001", cancelled by the user) unless a
// test sets `resultStatus` itself (e.g. "9000" for paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String resultStatus = "6001";
    public static String lastOrder;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrder = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "9000".equals(resultStatus) ? "{\"out_trade_no\":\"\"}" : "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        return result;
    }
}
