package com.fenvetix.cashier.ui.phone.merchantrecharege;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.ShoudanService;

import org.json.JSONObject;

/**
 * Static helpers that wrap the ShoudanService calls for contribute payment.
 */
public class MerchantRechargeUtil {

    /**
     * 查询捐赠付款人的绑定信息，未绑定时进行绑定
     *
     * @param merchantPayTransInfo
     * @throws Exception
     */
    public static void queryContributePayment(
            PaymentForCallTransInfo merchantPayTransInfo) throws Exception {
        ResultForService<JSONObject> resultForService = ShoudanService
                .getInstance().contributeQuery(
                        merchantPayTransInfo.getInstbill(),
                        merchantPayTransInfo.getBmercid());
        if ("0000".equals(resultForService.retCode)) {
            String sql;
            JSONObject obj = resultForService.retData;
            // A reply without "sid" or "billno" stores an empty query sid or bill number. The fee
            // query later sends both as is.
            sql = obj.has("sid") ? obj.getString("sid") : "";
            merchantPayTransInfo.setQuerySid(sql);
            sql = obj.has("billno") ? obj.getString("billno") : "";
            merchantPayTransInfo.setBillNo(sql);
            // "isbind" must be present, or getString throws JSONException to the caller. Only "0"
            // triggers binding.
            sql = obj.getString("isbind");
            if ("0".equals(sql)) {
                bindInstbill(merchantPayTransInfo.getInstbill(),
                        merchantPayTransInfo.getBmercid());
            }
        } else {
            // An empty errMsg is replaced with a generic message, so the thrown exception always
            // has text.
            if ("".equals(resultForService.errMsg))
                throw new Exception("未知错误请重试");
            else
                throw new Exception(resultForService.errMsg);
        }
    }

    /**
     * psam注册到服务器
     *
     * @param merchantPayTransInfo
     * @throws Exception
     */
    public static void psamSignUp(
            PaymentForCallTransInfo merchantPayTransInfo) throws Exception {
        StringBuilder panInfo = new StringBuilder();
        // 暂时不做psam卡注册
    }

    /**
     * 绑定服务器
     *
     * @param instbill 机构标识
     * @param bmercid  商户标识
     */
    public static void bindInstbill(String instbill, String bmercid)
            throws Exception {
        ResultForService<JSONObject> resultForService = ShoudanService
                .getInstance().openContributePayment(instbill, bmercid);
        // A failed reply always throws. An empty errMsg is replaced with a generic message.
        if ("0000".equals(resultForService.retCode)) {
        } else {
            if (!"".equals(resultForService.errMsg))
                throw new Exception(resultForService.errMsg);
            else
                throw new Exception("未知错误请重试");
        }
    }

}
