/*
 * Sends large-amount transfer requests (open, query and close) to the cashier service through one
 * shared instance. Each request method first runs the inherited user-token check. It then builds
 * its URL from Parameters.serviceURL, starts a parameter list with createNameValuePair(true), and
 * appends the caller's fields plus the fixed channel code. Finally it passes URL and list to
 * getRequest and returns that ResultForService unchanged. The instance is created on the first
 * getInstance call, which also runs generateVercode once; later calls reuse it.
 */
package com.fenvetix.cashier.net.service;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.BaseException;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.util.Util;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;

/**
 * 大额转账
 */
public class Service_ZhuanZhang extends BaseServiceManager {
    /**
     * Stays null until the first getInstance call, then holds the instance every later call
     * returns.
     */
    private static Service_ZhuanZhang instance;
    /**
     * Sent as the chncode parameter in every request this class builds.
     */
    private final String CHNCODE = "LAKALASH";
    /**
     * Private so that instances come only from getInstance, which also runs generateVercode.
     */
    private Service_ZhuanZhang() {

    }

    /**
     * Creates the instance only when none exists yet; any NoSuchAlgorithmException from
     * generateVercode passes straight to the caller.
     */
    public static Service_ZhuanZhang getInstance() throws NoSuchAlgorithmException {
        if (instance == null) {
            instance = new Service_ZhuanZhang();
            instance.generateVercode();
        }
        return instance;
    }
    /**
     * 开通大额转账业务
     */
    public ResultForService openBigAmountRemitBusiness(String busid, String mobile,
                                                      String vercode, String bkcustid, String bkcustlev, String ebkname, String ebkcode,
                                                      String blname, String pan, String curcode)
            throws BaseException, ParseException, IOException {

        // The token check runs before the URL and parameter list are built.
        this.UserTokenHavingIsValid();
        String url = Parameters.serviceURL + "queryTrans.json";

        // The fields below are appended after whatever entries createNameValuePair(true) puts in
        // the list.
        List<BasicNameValuePair> params = this.createNameValuePair(true);
        params.add(new BasicNameValuePair("busid", busid));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("chncode", CHNCODE));
        params.add(new BasicNameValuePair("bkcustid", bkcustid));
        params.add(new BasicNameValuePair("bkcustlev", bkcustlev));
        params.add(new BasicNameValuePair("ebkname", ebkname));
        params.add(new BasicNameValuePair("ebkcode", ebkcode));
        params.add(new BasicNameValuePair("blname", blname));
        // The card number goes through Util.formatString before it is sent, as in
        // closeBigAmountRemitBusiness.
        params.add(new BasicNameValuePair("pan", Util.formatString(pan)));
        params.add(new BasicNameValuePair("curcode", curcode));
        // Any BaseException, ParseException or IOException from getRequest reaches the caller
        // unhandled.
        ResultForService result = this.getRequest(url, params);
        return result;
    }

    /**
     * 大额转账业务查询
     */
    public ResultForService queryBigAmountRemitBusiness(String busid, String mobile,
                                                        String vercode, String bkcustid, String bkcustlev, String rownum)
            throws BaseException, ParseException, IOException {

        this.UserTokenHavingIsValid();
        // This path differs from the one used by the open and close requests.
        String url = Parameters.serviceURL + "partner/commitTransactionS.json";

        List<BasicNameValuePair> params = this.createNameValuePair(true);
        params.add(new BasicNameValuePair("busid", busid));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("chncode", CHNCODE));
        params.add(new BasicNameValuePair("bkcustid", bkcustid));
        params.add(new BasicNameValuePair("bkcustlev", bkcustlev));
        // rownum is sent exactly as the caller gives it, as a string.
        params.add(new BasicNameValuePair("rownum", rownum));
        ResultForService result = this.getRequest(url, params);
        return result;
    }

    /**
     * 关闭大额转账业务
     */
    public ResultForService closeBigAmountRemitBusiness(String busid, String mobile,
                                                        String vercode, String bkcustid, String bkcustlev, String pan)
            throws BaseException, ParseException, IOException {

        this.UserTokenHavingIsValid();
        String url = Parameters.serviceURL + "queryTrans.json";

        List<BasicNameValuePair> params = this.createNameValuePair(true);
        params.add(new BasicNameValuePair("busid", busid));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("chncode", CHNCODE));
        params.add(new BasicNameValuePair("bkcustid", bkcustid));
        params.add(new BasicNameValuePair("bkcustlev", bkcustlev));
        params.add(new BasicNameValuePair("pan", Util.formatString(pan)));
        ResultForService result = this.getRequest(url, params);
        return result;
    }

}
