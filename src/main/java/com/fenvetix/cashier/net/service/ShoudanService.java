package com.fenvetix.cashier.net.service;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.BaseException;
import com.fenvetix.cashier.data.QueryRecordsResponse;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.data.ShoudanRegisterInfo;
import com.fenvetix.cashier.ui.common.FenvetixRegisterBankBranchActivity;
import com.fenvetix.cashier.ui.phone.recordsquery.SerializableRecords;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收单业务服务：用户绑定、保护密码、商户充值费用、交易记录、支行和地区查询。
 */
public class ShoudanService extends BaseServiceManager {

    private static ShoudanService instance;

    private ShoudanService() {
    }

    public synchronized static ShoudanService getInstance() {
        if (instance == null) {
            instance = new ShoudanService();
        }
        return instance;
    }

    public ResultForService bindThirdPartner(String channelCode, String appVersion, String mobile, String params,
            String password) throws IOException, BaseException {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("channelCode", channelCode));
        nvps.add(new BasicNameValuePair("appVersion", appVersion));
        nvps.add(new BasicNameValuePair("mobile", mobile));
        nvps.add(new BasicNameValuePair("params", params));
        nvps.add(new BasicNameValuePair("password", password));
        return postRequest(Parameters.serviceURL + "partner/bindThirdPartner.json", nvps);
    }

    public ResultForService setProtectPassword(String password, String securityParam) throws IOException,
            BaseException {
        List<NameValuePair> nvps = createNameValuePair(true);
        nvps.add(new BasicNameValuePair("protectPassword", password));
        nvps.add(new BasicNameValuePair("securityParam", securityParam));
        return postRequest(Parameters.serviceURL + "setProtectPassword.json", nvps);
    }

    public ResultForService verifyProtectPwd(String password) throws IOException, BaseException {
        UserTokenHavingIsValid();
        List<NameValuePair> nvps = createNameValuePair(true);
        nvps.add(new BasicNameValuePair("protectPassword", password));
        return postRequest(Parameters.serviceURL + "verifyProtectPwd.json", nvps);
    }

    public ResultForService<JSONObject> contributeQuery(String instbill, String bmercid) throws IOException,
            BaseException {
        List<NameValuePair> nvps = createNameValuePair(true);
        nvps.add(new BasicNameValuePair("instbill", instbill));
        nvps.add(new BasicNameValuePair("bmercid", bmercid));
        return getRequest(Parameters.serviceURL + "contributeQuery.json", nvps);
    }

    public ResultForService<JSONObject> openContributePayment(String instbill, String bmercid) throws IOException,
            BaseException {
        List<NameValuePair> nvps = createNameValuePair(true);
        nvps.add(new BasicNameValuePair("instbill", instbill));
        nvps.add(new BasicNameValuePair("bmercid", bmercid));
        return postRequest(Parameters.serviceURL + "openContributePayment.json", nvps);
    }

    /**
     * 查询商户充值手续费，金额单位为元，应答的fee、price单位为分
     */
    public ResultForService queryCtrbtFee(String instbill, String querySid, String amount, String billNo,
            String bmercid) throws IOException, BaseException {
        List<NameValuePair> nvps = createNameValuePair(true);
        nvps.add(new BasicNameValuePair("instbill", instbill));
        nvps.add(new BasicNameValuePair("querySid", querySid));
        nvps.add(new BasicNameValuePair("amount", amount));
        nvps.add(new BasicNameValuePair("billNo", billNo));
        nvps.add(new BasicNameValuePair("bmercid", bmercid));
        return getRequest(Parameters.serviceURL + "queryCtrbtFee.json", nvps);
    }

    /**
     * 开通或完善商户资料，成功时retData的param为给调用方的回调数据
     */
    public ResultForService merchantInfo(ShoudanRegisterInfo info) throws IOException, BaseException {
        List<NameValuePair> nvps = createNameValuePair(true);
        nvps.add(new BasicNameValuePair("realName", info.getRealName()));
        nvps.add(new BasicNameValuePair("idCardNo", info.getIdCardNo()));
        nvps.add(new BasicNameValuePair("businessName", info.getBusinessName()));
        nvps.add(new BasicNameValuePair("accountNo", info.getAccountNo()));
        nvps.add(new BasicNameValuePair("email", info.getEmail()));
        return postRequest(Parameters.serviceURL + "merchantInfo.json", nvps);
    }

    /**
     * 客服电话
     */
    public String queryFenvetixService() throws IOException, BaseException {
        ResultForService result = getRequest(Parameters.serviceURL + "queryService.json", null);
        if ("0000".equals(result.retCode) && result.retData instanceof JSONObject) {
            return ((JSONObject) result.retData).optString("serverTel");
        }
        return "";
    }

    public QueryRecordsResponse queryFullRecords(String dealTypeName, String dealTypeCode, String cardNo,
            String page, String startDate, String endDate, String status) throws IOException, BaseException,
            JSONException {
        UserTokenHavingIsValid();
        List<NameValuePair> nvps = createNameValuePair(true);
        nvps.add(new BasicNameValuePair("dealTypeName", dealTypeName));
        nvps.add(new BasicNameValuePair("dealType", dealTypeCode));
        nvps.add(new BasicNameValuePair("cardNo", cardNo));
        nvps.add(new BasicNameValuePair("page", page));
        nvps.add(new BasicNameValuePair("startDate", startDate));
        nvps.add(new BasicNameValuePair("endDate", endDate));
        nvps.add(new BasicNameValuePair("status", status));
        ResultForService result = getRequest(Parameters.serviceURL + "queryFullRecords.json", nvps);
        QueryRecordsResponse response = new QueryRecordsResponse();
        response.setPass("0000".equals(result.retCode));
        response.setErrMsg(result.errMsg);
        if (response.isPass()) {
            JSONObject data = (JSONObject) result.retData;
            response.setSuccessCount(data.optString("successCount"));
            response.setSuccessAmount(data.optString("successAmount"));
            response.setCancelCount(data.optString("cancelCount"));
            response.setCancelAmount(data.optString("cancelAmount"));
            response.setCancelableRecords(SerializableRecords.construct(data));
        }
        return response;
    }

    public ResultForService getBranchInfo(String bankCode, String areaCode) throws IOException, BaseException {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("bankCode", bankCode));
        nvps.add(new BasicNameValuePair("areaCode", areaCode));
        return getRequest(Parameters.serviceURL + "getBranchInfo.json", nvps);
    }

    /**
     * 地区列表，parentCode为null时查询省份
     */
    public List<FenvetixRegisterBankBranchActivity.LocalInfo> getLocalInfo(String parentCode) throws IOException,
            BaseException, JSONException {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("parentCode", parentCode == null ? "" : parentCode));
        ResultForService result = getRequest(Parameters.serviceURL + "getLocalInfo.json", nvps);
        List<FenvetixRegisterBankBranchActivity.LocalInfo> list = new ArrayList<FenvetixRegisterBankBranchActivity.LocalInfo>();
        if ("0000".equals(result.retCode) && result.retData instanceof JSONArray) {
            JSONArray array = (JSONArray) result.retData;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new FenvetixRegisterBankBranchActivity.LocalInfo(item.optString("name"), item.optString("code")));
            }
        }
        return list;
    }
}
