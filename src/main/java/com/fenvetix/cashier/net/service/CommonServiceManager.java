/*
 * Builds the client's HTTP requests to the payment service and returns each reply as a
 * ResultForService. Each method collects name-value parameters, appends an endpoint path to
 * Parameters.serviceURL, and passes both to a GET, POST, PUT or DELETE helper inherited from
 * BaseServiceManager. Callers reach the one shared instance through getInstance. Many methods read
 * shared static state from Parameters, such as the user's name, token, channel code, mobile and
 * the swiper number, so that state must be set before calling them. Several run
 * UserTokenHavingIsValid before they read the token.
 */
package com.fenvetix.cashier.net.service;

import android.text.TextUtils;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.BaseException;
import com.fenvetix.cashier.data.BaseServiceShoudanResponse;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.MultiPartEntity;
import com.fenvetix.cashier.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class CommonServiceManager extends BaseServiceManager {

	/**
	 * Created lazily and assigned only inside the synchronized getInstance.
	 */
	private static CommonServiceManager instance;

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private CommonServiceManager() {
	}

	/**
	 * Because the method is synchronized, the null check and the creation happen as one step, so
	 * concurrent first callers such as SwiperOnlineVerify's worker thread share one instance. The
	 * constructor is empty, so the declared NoSuchAlgorithmException can only come from
	 * generateVercode.
	 */
	public synchronized static CommonServiceManager getInstance() throws NoSuchAlgorithmException{
		if (instance == null) {
			instance = new CommonServiceManager();
			instance.generateVercode();
		}
		return instance;
	}
	/**
	 * Sends a GET to checkUserDeviceInfoWithChannelNo.json with the caller's device details, plus
	 * loginName, channelNo and loginId taken from Parameters. Parameters.user must be non-null
	 * before this runs. SwiperOnlineVerify passes its KSN as psamNo and empty strings for the
	 * other five arguments.
	 */
	public ResultForService checkUserDeviceInfo(String psamNo,
			String deviceId, String telecomOperators, String mobilePhoneModel,
			String mobilePhoneProduct, String mobilePhoneManuFacturer)
			throws ParseException, IOException, BaseException {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		NameValuePair pair = new BasicNameValuePair("loginName",
				Parameters.user.userName);
		nvps.add(pair);
		pair = new BasicNameValuePair("psamNo", psamNo);
		nvps.add(pair);
		pair = new BasicNameValuePair("deviceId", deviceId);
		nvps.add(pair);
		pair = new BasicNameValuePair("telecomOperators", telecomOperators);
		nvps.add(pair);
		pair = new BasicNameValuePair("mobilePhoneModel", mobilePhoneModel);
		nvps.add(pair);
		pair = new BasicNameValuePair("mobilePhoneProduct", mobilePhoneProduct);
		nvps.add(pair);
		pair = new BasicNameValuePair("mobilePhoneManuFacturer",
				mobilePhoneManuFacturer);
		nvps.add(pair);
		pair = new BasicNameValuePair("channelNo",
				Parameters.user.channelCode);
		nvps.add(pair);
		pair = new BasicNameValuePair("loginId",
				Parameters.id);
		nvps.add(pair);

		return getRequest(Parameters.serviceURL
				+ "checkUserDeviceInfoWithChannelNo.json", nvps);
	}

	/**
	 * Runs UserTokenHavingIsValid before it reads Parameters.user.token, then POSTs the binding to
	 * bindPsamCardToUser.json.
	 */
	public ResultForService bindPsamCardToUser(String loginName,
			String psamNo, String deviceId, String telecomOperators,
			String mobilePhoneModel, String mobilePhoneProduct,
			String mobilePhoneManuFacturer) throws ParseException, IOException,
			BaseException {
		String filename = "bindPsamCardToUser.json";
		UserTokenHavingIsValid();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		NameValuePair p1 = new BasicNameValuePair("userToken",
				Parameters.user.token);
		nvps.add(p1);
		p1 = new BasicNameValuePair("loginName", loginName);
		nvps.add(p1);
		p1 = new BasicNameValuePair("psamNo", psamNo);
		nvps.add(p1);
		// The deviceId field takes its value from Util.getIMSI().
		p1 = new BasicNameValuePair("deviceId", Util.getIMSI());
		nvps.add(p1);
		p1 = new BasicNameValuePair("telecomOperators", telecomOperators);
		nvps.add(p1);
		p1 = new BasicNameValuePair("mobilePhoneModel", mobilePhoneModel);
		nvps.add(p1);
		p1 = new BasicNameValuePair("mobilePhoneProduct", mobilePhoneProduct);
		nvps.add(p1);
		p1 = new BasicNameValuePair("mobilePhoneManuFacturer",
				mobilePhoneManuFacturer);
		nvps.add(p1);
		return postRequest(Parameters.serviceURL.concat(filename), nvps);
	}

	/**
	 * POSTs the caller's prepared payParams string as the single param field to business/pay.json,
	 * with verifyType fixed at 1. No token check runs here, and the method declares a plain
	 * Exception, so callers must catch broadly.
	 */
	public ResultForService pay(String payParams) throws Exception {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		NameValuePair p1 = new BasicNameValuePair("param", payParams);
		nvps.add(p1);
		p1 = new BasicNameValuePair("verifyType", "1");
		nvps.add(p1);

		return postRequest(Parameters.serviceURL + "business/pay.json", nvps);
	}

	/**
	 * POSTs a card transaction to partner/commitTransactionS.json after UserTokenHavingIsValid.
	 * Some fields are constants: busid 18X, fee as twelve zeros, issms 0 and an empty mobileno.
	 * mobile comes from Parameters.user.exMobileNum, termid from Parameters.swiperNo, and tdtm
	 * from Util.dateForWallet() at the moment of the call.
	 */
	public ResultForService commitTransaction(String busId, String fee,
			String trancardno, String cardexpire, String balance,
			String totalAmount, String amount, String tips, String lpmercd,
			String sid, String mobile, String mercId, Object locationInfo)
			throws BaseException, IOException {
		UserTokenHavingIsValid();
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"partner/commitTransactionS.json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("busid", "18X"));
		nvps.add(new BasicNameValuePair("lpmercd", lpmercd));
		nvps.add(new BasicNameValuePair("amount", amount));
		nvps.add(new BasicNameValuePair("fee", "000000000000"));
		nvps.add(new BasicNameValuePair("series", sid));
		nvps.add(new BasicNameValuePair("tdtm", Util.dateForWallet()));
		nvps.add(new BasicNameValuePair("mobile", Parameters.user.exMobileNum));
		nvps.add(new BasicNameValuePair("userToken", Parameters.user.token));
		nvps.add(new BasicNameValuePair("issms", "0"));
		nvps.add(new BasicNameValuePair("mobileno", ""));
		nvps.add(new BasicNameValuePair("tips", tips));
		nvps.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		// TextUtils.isEmpty is true for both null and the empty string, so mercId is sent only
		// when it has at least one character; otherwise the field is left out.
		if (!TextUtils.isEmpty(mercId)) {
			nvps.add(new BasicNameValuePair("mercId", mercId));
		}
		return postRequest(Parameters.serviceURL
				+ "partner/commitTransactionS.json", nvps);
	}

	public BaseServiceShoudanResponse synchronousUploadTC(String signData,
			String smsArgcd, Object locationInfo,
			String protocolServerUrl, String smsServerUrl) throws JSONException,
			IOException, BaseException {
		BaseServiceShoudanResponse result = new BaseServiceShoudanResponse();
		return result;

	}

	/**
	 * POSTs TC data to queryTrans.json with cardtype 2, tc_asyflag 1 and termid taken from
	 * Parameters.swiperNo. The arguments go out under other names: tcicc54 as tcicc55, tc_orde as
	 * scpic55, tcscpic55 as tcvalue, and revsal_tc as sid.
	 */
	private ResultForService uploadTC(String sid, String busid,
			String tcicc54, String tc_orde, String tcscpic55,
			String revsal_tc, String revsal_srcsid) throws BaseException,
			IOException {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("busid", busid));
		nvps.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		nvps.add(new BasicNameValuePair("mobile", Parameters.user.exMobileNum));
		nvps.add(new BasicNameValuePair("userToken", Parameters.user.token));
		nvps.add(new BasicNameValuePair("otrack", ""));
		nvps.add(new BasicNameValuePair("cardtype", "2"));
		nvps.add(new BasicNameValuePair("series", sid));
		nvps.add(new BasicNameValuePair("tdtm", Util.dateForWallet()));
		nvps.add(new BasicNameValuePair("tcicc55", tcicc54));
		nvps.add(new BasicNameValuePair("scpic55", tc_orde));
		nvps.add(new BasicNameValuePair("tcvalue", tcscpic55));
		nvps.add(new BasicNameValuePair("sid", revsal_tc));
		nvps.add(new BasicNameValuePair("acinstcode", revsal_srcsid));
		nvps.add(new BasicNameValuePair("tc_asyflag", "1"));
		nvps.add(new BasicNameValuePair("acinstcode", ""));
		nvps.add(new BasicNameValuePair("hsmtrade", "02"));
		nvps.add(new BasicNameValuePair("posemc", "1"));
		return postRequest(Parameters.serviceURL + "queryTrans.json",
				nvps);

	}

	/**
	 * Posts to the same queryTrans.json endpoint as uploadTC, but with tc_asyflag 0 and termid
	 * taken from the argument. srcsid is sent under its own name. The tdtm argument goes out as
	 * sytm and retrefnum as sysref, while the tdtm field itself is regenerated by
	 * Util.dateForWallet().
	 */
	public ResultForService uploadAsyncTC(String sid, String busid,
			String termid, String tcicc54, String tc_orde, String tcscpic55,
			String srcsid, String tdtm, String retrefnum, String rspcode)
			throws BaseException, IOException {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("busid", busid));
		nvps.add(new BasicNameValuePair("termid", termid));
		nvps.add(new BasicNameValuePair("mobile", Parameters.user.exMobileNum));
		nvps.add(new BasicNameValuePair("userToken", Parameters.user.token));
		nvps.add(new BasicNameValuePair("otrack", ""));
		nvps.add(new BasicNameValuePair("cardtype", "2"));
		nvps.add(new BasicNameValuePair("series", sid));
		nvps.add(new BasicNameValuePair("tdtm", Util.dateForWallet()));
		nvps.add(new BasicNameValuePair("tcicc55", tcicc54));
		nvps.add(new BasicNameValuePair("scpic55", tc_orde));
		nvps.add(new BasicNameValuePair("tcvalue", tcscpic55));
		nvps.add(new BasicNameValuePair("srcsid", srcsid));
		nvps.add(new BasicNameValuePair("tc_asyflag", "0"));
		nvps.add(new BasicNameValuePair("acinstcode", ""));
		nvps.add(new BasicNameValuePair("hsmtrade", "02"));
		nvps.add(new BasicNameValuePair("posemc", "1"));
		nvps.add(new BasicNameValuePair("sytm", tdtm));
		nvps.add(new BasicNameValuePair("sysref", retrefnum));
		nvps.add(new BasicNameValuePair("acinstcode", rspcode));
		return postRequest(Parameters.serviceURL + "queryTrans.json",
				nvps);

	}

	/**
	 * Builds the same TC fields as uploadTC with tc_asyflag 1, but posts them to
	 * partner/commitTransactionS.json, the URL held in sb. Here acinstcode carries revsal_srcsid.
	 */
	protected ResultForService uploadTCForPaymentForCall(String sid,
			String busid, String tcicc54, String tc_orde, String tcscpic55,
			String revsal_tc, String revsal_srcsid, String serverUrl,
			String protocolServerUrl, String smsServerUrl)
			throws BaseException, IOException {
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"partner/commitTransactionS.json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("busid", busid));
		nvps.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		nvps.add(new BasicNameValuePair("mobile", Parameters.user.exMobileNum));
		nvps.add(new BasicNameValuePair("userToken", Parameters.user.token));
		nvps.add(new BasicNameValuePair("otrack", ""));
		nvps.add(new BasicNameValuePair("cardtype", "2"));
		nvps.add(new BasicNameValuePair("series", sid));
		nvps.add(new BasicNameValuePair("tdtm", Util.dateForWallet()));
		nvps.add(new BasicNameValuePair("tcicc55", tcicc54));
		nvps.add(new BasicNameValuePair("scpic55", tc_orde));
		nvps.add(new BasicNameValuePair("tcvalue", tcscpic55));
		nvps.add(new BasicNameValuePair("sid", revsal_tc));
		nvps.add(new BasicNameValuePair("tc_asyflag", "1"));
		nvps.add(new BasicNameValuePair("acinstcode", revsal_srcsid));
		nvps.add(new BasicNameValuePair("hsmtrade", "02"));
		nvps.add(new BasicNameValuePair("posemc", "1"));
		return postRequest(sb.toString(), nvps);
	}

	/**
	 * Builds a multipart body with the two image byte arrays named idcard1.jpg and idcard2.jpg. It
	 * passes that entity together with the text fields to postRequest. The path uses
	 * Parameters.user.userName; for a user abc it becomes serviceURL +
	 * idCardImageUploadPOS/abc.json.
	 */
	public ResultForService idCardImageUploadPos(String loginName,
			byte[] idCardImage_1, byte[] idCardImage_2, String userName,
			String idCardType, String idCardId, String email)
			throws ParseException, IOException, BaseException {
		MultiPartEntity reqEntity = new MultiPartEntity();
		reqEntity.addPart("idcard1", "idcard1.jpg", idCardImage_1);
		reqEntity.addPart("idcard2", "idcard2.jpg", idCardImage_2);

		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"idCardImageUploadPOS").append("/").append(Parameters.user.userName).append(".json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userName", userName));
		nvps.add(new BasicNameValuePair("idCardType", idCardType));
		nvps.add(new BasicNameValuePair("idCardId", idCardId));
		nvps.add(new BasicNameValuePair("email", email));
		return postRequest(sb.toString(), reqEntity, nvps);
	}

	/**
	 * Returns the raw response stream from getRequestForStream instead of a ResultForService. The
	 * parameter list starts from createNameValuePair(true), and the token comes from the argument.
	 * The URL already ends in a question mark, for example serviceURL +
	 * getUserIdCardImage/abc.do?.
	 */
	public InputStream getIdcardImg(String userName, String userToken,
			String idCardImageName) throws ClientProtocolException,
			BaseException, IOException {
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"getUserIdCardImage").append("/").append(Parameters.user.userName)
				.append(".do").append("?");
		List<NameValuePair> nvps = createNameValuePair(true);
		nvps.add(new BasicNameValuePair("userToken", userToken));
		nvps.add(new BasicNameValuePair("idCardImageName", idCardImageName));
		return getRequestForStream(sb.toString(), nvps);
	}

	/**
	 * When Util.isEmpty reports busId as non-empty, it is sent with _1 appended, so 12 becomes
	 * 12_1. Otherwise only bankCode is sent.
	 */
	public ResultForService getBankListForPay(String bankType, String busId)
			throws ParseException, IOException, BaseException {

		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL)
				.append("getBankListForPay.json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("bankCode", bankType));
		if(!Util.isEmpty(busId)){
			busId=busId+"_1";
			nvps.add(new BasicNameValuePair("busId", busId));
		}
		return getRequest(sb.toString(), nvps);
	}

	/**
	 * bankId goes through Util.formatString and becomes a path segment, giving
	 * getBankInfo/<formatted id>.json. The token is added as a parameter after
	 * UserTokenHavingIsValid.
	 */
	public ResultForService getBankInfo(String bankId) throws ParseException,
			IOException, BaseException {
		UserTokenHavingIsValid();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userToken", Parameters.user.token));
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL)
				.append("getBankInfo").append("/")
				.append(Util.formatString(bankId)).append(".json");
		return getRequest(sb.toString(), nvps);
	}

	/**
	 * Uses the DELETE helper on deleteUserCard/<Parameters.user.userName>/<cardId>.json. The name
	 * in the path comes from Parameters, and the token is the only parameter.
	 */
	public ResultForService deleteUserCard(String cardId, String userName)
			throws ParseException, IOException, BaseException {
		UserTokenHavingIsValid();
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"deleteUserCard").append("/").append(Parameters.user.userName).append(
				"/").append(cardId).append(".json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userToken", Parameters.user.token));
		return deleteRequest(sb.toString(), nvps);

	}

	/**
	 * Uses the same path shape as deleteUserCard, under updateUserCard, and sends cardMemo and the
	 * token with the PUT helper.
	 */
	public ResultForService updateUserCard(String cardId, String userName,
			String cardMemo) throws ParseException, IOException, BaseException {
		UserTokenHavingIsValid();
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"updateUserCard").append("/").append(Parameters.user.userName).append(
				"/").append(cardId).append(".json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("cardMemo", cardMemo));
		nvps.add(new BasicNameValuePair("userToken", Parameters.user.token));
		return putRequest(sb.toString(), nvps);
	}

	/**
	 * Runs no token check. cardId forms the path getFee/<cardId>.json, and type, level and channel
	 * go as parameters.
	 */
	public ResultForService getFee(String cardId, String type,
			String level, String channel) throws ParseException, IOException,
			BaseException {
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"getFee").append("/").append(cardId).append(".json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("type", type));
		nvps.add(new BasicNameValuePair("level", level));
		nvps.add(new BasicNameValuePair("channel", channel));
		return getRequest(sb.toString(), nvps);

	}

	/**
	 * Sends only the token. The user is identified by Parameters.user.userName in the path.
	 */
	public ResultForService getUserCardRecordForXYKHK(String userName,
			String bankId) throws ParseException, IOException, BaseException {
		UserTokenHavingIsValid();
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"getUserCardRecordForXYKHK").append("/")
				.append(Parameters.user.userName).append(".json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userToken", Parameters.user.token));
		return getRequest(sb.toString(), nvps);
	}

	/**
	 * Starts from createNameValuePair(false) rather than an empty list and adds bankCode_tl. The
	 * card BIN, passed through Util.formatString, is the path segment. The URL is built before
	 * UserTokenHavingIsValid runs.
	 */
	public ResultForService getbankByCardNo(String cardBin, String bankCode)
			throws BaseException, ParseException, IOException {
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL)
				.append("getbankByCardNo").append("/")
				.append(Util.formatString(cardBin)).append(".json");
		UserTokenHavingIsValid();
		List<NameValuePair> nvps = createNameValuePair(false);
		nvps.add(new BasicNameValuePair("bankCode_tl", bankCode));
		return getRequest(sb.toString(), nvps);
	}

	/**
	 * Sends busId unchanged, whereas getBankListForPay appends _1 to it.
	 */
	public ResultForService getBusiDesc(String busId) throws ParseException,
			IOException, BaseException {
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL)
				.append("getBusiDesc.json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("busId", busId));
		return getRequest(sb.toString(), nvps);
	}

	/**
	 * Builds the URL by concatenation as serviceURL +
	 * getUserCardRecord/<Parameters.user.userName>.json, with cardId and the token as parameters.
	 */
	public ResultForService getUserCardRecord(String loginName, String cardId)
			throws ParseException, IOException, BaseException {
		UserTokenHavingIsValid();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("cardId", cardId));
		nvps.add(new BasicNameValuePair("userToken", Parameters.user.token));
		return getRequest(Parameters.serviceURL + "getUserCardRecord" + "/"
				+ Parameters.user.userName + ".json", nvps);
	}

	/**
	 * dictCode must be non-null, because equals is called on it. An empty dictCode leaves that
	 * field out, so only key is sent.
	 */
	public ResultForService getParameter(String key, String dictCode)
			throws ParseException, IOException, BaseException {
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"getParameter.json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		if (!dictCode.equals("")) {
			nvps.add(new BasicNameValuePair("dictCode", dictCode));
		}
		return getRequest(sb.toString(), nvps);
	}

	/**
	 * The four recharge-mobile methods here all use the GET helper, the delete and update calls
	 * included, and none of them checks the user token.
	 */
	public ResultForService getRechargeAmount(String mobile)
			throws ParseException, IOException, BaseException {

		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL)
				.append("getRechargeAmount.json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("mobile", mobile));
		return getRequest(sb.toString(), nvps);
	}

	public ResultForService getRechargeMobile(String mobile)
			throws ParseException, IOException, BaseException {

		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL)
				.append("getRechargeMobile.json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("mobile", mobile));
		return getRequest(sb.toString(), nvps);

	}

	/**
	 * delno goes out under the field name mobileNo, next to mobile.
	 */
	public ResultForService deleteRechargeMobileHis(String mobile, String delno)
			throws ParseException, IOException, BaseException {
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL)
				.append("deleteRechargeMobileHis.json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("mobile", mobile));
		nvps.add(new BasicNameValuePair("mobileNo", delno));
		return getRequest(sb.toString(), nvps);

	}

	/**
	 * Sends mobileMark, with delno again sent as mobileNo.
	 */
	public ResultForService updateRechargeMobileMark(String mobile,
			String delno, String mobileMark) throws ParseException,
			IOException, BaseException {
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL)
				.append("updateRechargeMobileMark.json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("mobile", mobile));
		nvps.add(new BasicNameValuePair("mobileNo", delno));
		nvps.add(new BasicNameValuePair("mobileMark", mobileMark));
		return getRequest(sb.toString(), nvps);

	}


	/**
	 * Queries getShuakaqiList.json with only the version string and no token check.
	 */
	public ResultForService checkAppUpdate(String version)
			throws ParseException, IOException, BaseException {
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"getShuakaqiList").append(".json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("version", version));
		return getRequest(sb.toString(), nvps);
	}

	/**
	 * POSTs to business/thirdPartnerBiopsy/biopsyStatus/<Parameters.user.userName>.json. The token
	 * comes from the argument, and no UserTokenHavingIsValid check runs.
	 */
	public ResultForService getStatustForFaceCheck(String bustype,
			String channelno, String parteneruserid, String userToken,
			String verifyType) throws ParseException, IOException,
			BaseException {
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"business/thirdPartnerBiopsy/biopsyStatus").append("/")
				.append(Parameters.user.userName).append(".json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("bustype", bustype));
		nvps.add(new BasicNameValuePair("channelno", channelno));
		nvps.add(new BasicNameValuePair("parteneruserid", parteneruserid));
		nvps.add(new BasicNameValuePair("userToken", userToken));
		nvps.add(new BasicNameValuePair("verifyType", verifyType));
		return postRequest(sb.toString(), nvps);
	}

	/**
	 * Posts to saveBiopsy using the same path shape as the status query. It adds biopsyresult and
	 * biopsystatus, and sends realname as realName and idcard as idCardId.
	 */
	public ResultForService submitStatustForFaceCheck(String bustype,
			String realname, String idcard, String channelno,
			String parteneruserid, String userToken, String verifyType,
			String biopsyresult, String biopsystatus) throws ParseException,
			IOException, BaseException {
		StringBuffer sb = new StringBuffer().append(Parameters.serviceURL).append(
				"business/thirdPartnerBiopsy/saveBiopsy").append("/")
				.append(Parameters.user.userName).append(".json");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("bustype", bustype));
		nvps.add(new BasicNameValuePair("channelno", channelno));
		nvps.add(new BasicNameValuePair("parteneruserid", parteneruserid));
		nvps.add(new BasicNameValuePair("userToken", userToken));
		nvps.add(new BasicNameValuePair("verifyType", verifyType));
		nvps.add(new BasicNameValuePair("biopsyresult", biopsyresult));
		nvps.add(new BasicNameValuePair("biopsystatus", biopsystatus));
		nvps.add(new BasicNameValuePair("realName", realname));
		nvps.add(new BasicNameValuePair("idCardId", idcard));
		return postRequest(sb.toString(), nvps);
	}

	public BaseServiceShoudanResponse synchronousUploadTCForPaymentForCall(
			String json, String signData, Object paymentForCallResultListener,
			String smsArgcd, String serverUrl, String protocolServerUrl,
			String smsServerUrl, String sid) throws JSONException,
			IOException, BaseException {
		return null;
	}


}
