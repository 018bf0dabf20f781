/*
 * Builds the request parameters for each terminal business call and sends them to the server,
 * returning the server's answer as a ResultForService. One shared instance, created by
 * getInstance, serves every call. Most methods work the same way: they call the inherited
 * UserTokenHavingIsValid first, then add the caller's values in a fixed order. They then add the
 * session values Parameters.user.token and Parameters.swiperNo, tag the list with a busid code
 * naming the operation, and pass it to the inherited postRequest or getRequest at a path appended
 * to Parameters.serviceURL. Several busids share one endpoint, so the busid is what tells them
 * apart.
 */
package com.fenvetix.cashier.net;

import android.content.Context;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.BaseException;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.BaseServiceManager;
import com.fenvetix.cashier.util.Util;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付管理类
 *
 */
public class PaymentServiceManager extends BaseServiceManager {

	/**
	 * The single shared object, created lazily. It is written only inside the synchronized
	 * getInstance, so all callers see the same instance once it exists.
	 */
	private static PaymentServiceManager instance;
	/**
	 * Sent under the chncode key by ctXinYongKaHuanKuan and qtShouXuFeiChaXun. qtYuEchaXun and
	 * qtZhuanZhangHuiKuanChaXun write the same text as a literal instead. Editing this constant
	 * therefore changes only the first two requests.
	 */
	public static final String CHN_CODE = "LAKALASH";

	/**
	 * Private so that getInstance is the only way to get an object, which keeps the one-instance
	 * rule.
	 */
	private PaymentServiceManager() {
	}

	/**
	 * Synchronized and static, so two threads that both find instance null cannot each build an
	 * object. Every caller must come through here before using any request method.
	 */
	public synchronized static PaymentServiceManager getInstance()
			throws NoSuchAlgorithmException {
		if (instance == null) {
			// The field is assigned before generateVercode runs. A later call therefore finds it
			// non-null and returns it without calling generateVercode again, even if this first
			// call threw NoSuchAlgorithmException.
			instance = new PaymentServiceManager();
			// Runs only on the call that creates the instance, so generateVercode happens once for
			// the life of the singleton, not once per request.
			instance.generateVercode();
		}

		// Every call after the first returns the same object without doing any further work.
		return instance;
	}

	/**
	 * 信用卡还款-提交交易 M90000
	 * 
	 * @param mobile
	 * @param localPartnerId
	 * @param inPan
	 * @param amount
	 * @param oTrack
	 * @param pinKey
	 * @param issms
	 * @param mobileno
	 * @param iccCardSeq
	 * @param userToken
	 * @param reserved
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctXinYongKaHuanKuan(String mobile,
                                                String localPartnerId, String inPan, String amount, String oTrack,
                                                String pinKey, String issms, String mobileno, String iccCardSeq,
                                                String userToken, Object reserved) throws ParseException, IOException,
            BaseException {
		// The token check runs before any list is built. If it throws, nothing is sent and the
		// exception reaches the caller through the declared throws clause.
		UserTokenHavingIsValid();
		// 业务参数
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		// ArrayList keeps insertion order, so the pairs go to postRequest in exactly the order
		// they are added here.
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid",
				localPartnerId));
		// The card number passes through Util.formatString before it is sent. qtShouXuFeiChaXun
		// does the same to inpan, so the fee query and this commit send the number in the same
		// form.
		m_NameValuePairs.add(new BasicNameValuePair("inpan", Util
				.formatString(inPan)));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", oTrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinKey));
		m_NameValuePairs.add(new BasicNameValuePair("issms", issms));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		// chntype is fixed at "02101" here and in qtShouXuFeiChaXun. qtYuEchaXun instead takes its
		// chntype from its caller.
		m_NameValuePairs
				.add(new BasicNameValuePair("chntype", "02101"));
		m_NameValuePairs.add(new BasicNameValuePair("chncode", CHN_CODE));
		// The iccCardSeq argument travels under the key rnd. This is the same key the other commit
		// methods fill from a parameter named rnd.
		m_NameValuePairs.add(new BasicNameValuePair("rnd", iccCardSeq));
		// series is made fresh inside this method by Util.createSeries rather than passed in by
		// the caller. qtShouXuFeiChaXun and qtYuEchaXun do the same.
		String series = Util.createSeries();
		m_NameValuePairs.add(new BasicNameValuePair("series", series));
		// The token comes from the global Parameters.user, not from the userToken argument. If
		// Parameters.user is null, reading .token throws a NullPointerException here, before any
		// request is made.
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		// termid is taken from the global Parameters.swiperNo. Only the login and check-in methods
		// take termid from an argument.
		m_NameValuePairs.add(new BasicNameValuePair("termid",Parameters.swiperNo));
		// M90000 is one of several busids posted to partner/commitTransactionS.json. The others
		// are M50001, M30000 and M50010, and the server can tell these calls apart only by this
		// value.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M90000"));
		// concat glues the path straight onto serviceURL with no separator. serviceURL must
		// therefore already end in a slash, or the last segment of the base and "partner" run
		// together.
		return postRequest(Parameters.serviceURL.concat("partner/commitTransactionS.json"), m_NameValuePairs);
	}

	/**
	 * 移动、联通、电信手机充值-提交交易
	 * 
	 * @param mobile
	 * @param srcsid
	 * @param billno
	 * @param amount
	 * @param userToken
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctShouJiChongZhi(String mobile, String srcsid,
                                             String billno, String amount, Object userToken)
            throws ParseException, IOException, BaseException {
		UserTokenHavingIsValid();
		return null;
	}

	/**
	 * 对公、对私账单通付款-提交交易 M20013
	 * 
	 * @param mobile
	 * @param srcsid
	 * @param billno
	 * @param amount
	 * @param otrack
	 * @param pinkey
	 * @param rnd
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctZhangDanHaoFuKuan(String mobile, String srcsid,
                                                String billno, String amount, String otrack, String pinkey,
                                                String rnd) throws ParseException, IOException, BaseException {
		// M20013 sends the same keys in the same order as payforPayPlatform. This one posts to
		// partner/commitTransactionS.json, while payforPayPlatform posts to
		// commitTransaction.json.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		// srcsid is sent as given, with no formatting step and no null check, so a null argument
		// goes to BasicNameValuePair as a null value.
		m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", rnd));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",
				Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid",
				Parameters.swiperNo));
		
		// busid is added last, after the session values. Queries built on
		// createNameValuePair(true) add it last as well.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M20013"));

		// Same partner endpoint as the credit-card commit above, chosen here by busid M20013.
		return postRequest(Parameters.serviceURL.concat("partner/commitTransactionS.json"), m_NameValuePairs);
	}

	/**
	 * 对公、对私游戏点卡-提交交易 M20015
	 * 
	 * @param mobile
	 * @param srcsid
	 * @param billno
	 * @param mobileno
	 * @param otrack
	 * @param pinkey
	 * @param rnd
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctYouXiDianKaFuKuan(String mobile, String srcsid,
                                                String billno, String mobileno, String otrack, String pinkey,
                                                String rnd) throws ParseException, IOException, BaseException {
		// The key set matches ctZhangDanHaoFuKuan except that mobileno takes the place of amount.
		// No amount key is sent for M20015.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		// mobileno sits in the fourth position where sibling methods take amount. Callers must put
		// it there even though its type is the same String.
		m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", rnd));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M20015"));

		// Posted to the partner endpoint, the same one used by M20013 and M90000.
		return postRequest(Parameters.serviceURL.concat("partner/commitTransactionS.json"), m_NameValuePairs);
	}

	/**
	 * 彩富通手机充值-提交交易 M20012
	 * 
	 * @param mobile
	 * @param srcsid
	 * @param billno
	 * @param amount
	 * @param otrack
	 * @param pinkey
	 * @param rnd
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctCaiFuTongChongZhiFuKuan(String mobile,
                                                      String srcsid, String billno, String amount, String otrack,
                                                      String pinkey, String rnd) throws ParseException, IOException,
            BaseException {
		// This method and the four that follow (ctZhiFuBaoJiaoJiHaoFuKuan,
		// ctZhiFuBaoChongZhiFuKuan, ctGongYiJuanKuanFuKuan, ctZhangHuZhiChongFuKuan) build the
		// same list apart from busid. ctZhiFuBaoChongZhiFuKuan differs in one more way: it sends
		// mobileno where the others send billno.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", rnd));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		// M20012, told apart from its siblings on commitTransaction.json only by this code.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M20012"));

		// Unlike M20013 and M20015, this goes to commitTransaction.json with no partner/ prefix.
		return postRequest(Parameters.serviceURL.concat("commitTransaction.json"), m_NameValuePairs);
	}

	/**
	 * 支付宝交即耐号-提交交易 M20010
	 * 
	 * @param mobile
	 * @param srcsid
	 * @param billno
	 * @param amount
	 * @param otrack
	 * @param pinkey
	 * @param rnd
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctZhiFuBaoJiaoJiHaoFuKuan(String mobile,
                                                      String srcsid, String billno, String amount, String otrack,
                                                      String pinkey, String rnd) throws ParseException, IOException,
            BaseException {
		// Same key set as ctCaiFuTongChongZhiFuKuan, with busid M20010.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", rnd));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		// M20010 selects this operation on commitTransaction.json.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M20010"));

		return postRequest(Parameters.serviceURL.concat("commitTransaction.json"), m_NameValuePairs);
	}

	/**
	 * 支付宝充值-提交交易 M20011
	 * 
	 * @param mobile
	 * @param srcsid
	 * @param amount
	 * @param mobileno
	 * @param otrack
	 * @param pinkey
	 * @param rnd
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctZhiFuBaoChongZhiFuKuan(String mobile,
                                                     String srcsid, String amount, String mobileno, String otrack,
                                                     String pinkey, String rnd) throws ParseException, IOException,
            BaseException {
		// The parameter order here is (srcsid, amount, mobileno), while the siblings use (srcsid,
		// billno, amount). A call copied from a sibling would put values in the wrong slots
		// without any compile error, since all of them are Strings.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
		// There is no billno key in this request. mobileno is added in its place, before amount.
		m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", rnd));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		// M20011 on commitTransaction.json.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M20011"));

		return postRequest(Parameters.serviceURL.concat("commitTransaction.json"), m_NameValuePairs);
	}

	/**
	 * 公翼卷款-提交交易 M20016
	 * 
	 * @param mobile
	 * @param srcsid
	 * @param billno
	 * @param amount
	 * @param otrack
	 * @param pinkey
	 * @param rnd
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctGongYiJuanKuanFuKuan(String mobile, String srcsid,
                                                   String billno, String amount, String otrack, String pinkey,
                                                   String rnd) throws ParseException, IOException, BaseException {
		// Same keys as ctCaiFuTongChongZhiFuKuan, with busid M20016.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", rnd));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		// M20016 on commitTransaction.json.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M20016"));

		return postRequest(Parameters.serviceURL.concat("commitTransaction.json"), m_NameValuePairs);
	}

	/**
	 * 账户直充-提交交易 M20014
	 * 
	 * @param mobile
	 * @param srcsid
	 * @param billno
	 * @param amount
	 * @param otrack
	 * @param pinkey
	 * @param rnd
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctZhangHuZhiChongFuKuan(String mobile,
                                                    String srcsid, String billno, String amount, String otrack,
                                                    String pinkey, String rnd) throws ParseException, IOException,
            BaseException {
		// Same keys as ctCaiFuTongChongZhiFuKuan, with busid M20014.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", rnd));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		// M20014 on commitTransaction.json.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M20014"));

		return postRequest(Parameters.serviceURL.concat("commitTransaction.json"), m_NameValuePairs);
	}

	/**
	 * 终端登录 M10003
	 * 
	 * @param mobile
	 * @param term_id
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctZhongDuanDengLu(String mobile, String term_id)
			throws ParseException, IOException, BaseException {
		// Even login runs the token check first, so it cannot be the step that first sets
		// Parameters.user. That object must already exist, because its token field is read below.
		UserTokenHavingIsValid();

		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		// termid comes from the term_id argument here, not from Parameters.swiperNo. This lets the
		// caller log in a terminal before swiperNo is set.
		m_NameValuePairs.add(new BasicNameValuePair("termid", term_id));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M10003"));
		// Login alone adds device identifiers, read through Util.getIMEI and Util.getIMSI at call
		// time. Check-in sends the same first four keys but no identifiers.
		m_NameValuePairs.add(new BasicNameValuePair("imei", Util.getIMEI()));
		m_NameValuePairs.add(new BasicNameValuePair("imsi", Util.getIMSI()));
		// Posted to login.json with busid M10003.
		return postRequest(Parameters.serviceURL.concat("login.json"), m_NameValuePairs);
	}

	/**
	 * 终端签到 M10002
	 * 
	 * @param mobile
	 * @param term_id
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctZhongDuanQianDao(String mobile, String term_id)
			throws ParseException, IOException, BaseException {
		// Check-in sends mobile, userToken, termid from the argument, and busid M10002 to
		// checkin.json, with no other keys.
		UserTokenHavingIsValid();

		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid", term_id));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M10002"));

		return postRequest(Parameters.serviceURL.concat("checkin.json"), m_NameValuePairs);
	}

	/**
	 * 个人账本转账汇款-提交交易
	 * 
	 * @param mobile
	 * @param srcsid
	 * @param billno
	 * @param amount
	 * @param otrack
	 * @param pinkey
	 * @param mobileno
	 * @param iccCardSeq
	 * @param itemId
	 * @param orderId
	 * @param fee
	 * @param reserved
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctZhuanZhangHuiKuanFuKuan(String mobile,
                                                      String srcsid, String billno, String amount, String otrack,
                                                      String pinkey, String mobileno, String iccCardSeq,
                                                      String itemId, String orderId, String fee, Object reserved)
            throws ParseException, IOException, BaseException {
		UserTokenHavingIsValid();
		return null;
	}

	/**
	 * 我要收款–提交交易 17M
	 * 
	 * @return ResultForService
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctWoYaoShouKuan(String mobile, String srcsid,
                                            String billno, String amount, String otrack, String pinkey,
                                            String mobileno, String iccCardSeq, String itemId, String orderId, String fee,
                                            String chnCode) throws ParseException, IOException, BaseException {
		// Commit for busid "17M" on commitRemitTransaction.json. It shares that endpoint with
		// ctShouZhangBao and ctGeRenHuanDai, but it is the only one of the three that formats
		// billno and sends a caller-given chncode.
		UserTokenHavingIsValid();

		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
		// The argument is replaced by its Util.formatString result before use. The pair therefore
		// holds the formatted number, not what the caller passed.
		billno = Util.formatString(billno);
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		// The mobileno argument is sent under the key savMark, not mobileno. iccCardSeq on the
		// next line goes out as rnd.
		m_NameValuePairs.add(new BasicNameValuePair("savMark", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", iccCardSeq));
		m_NameValuePairs.add(new BasicNameValuePair("itemId", itemId));
		m_NameValuePairs.add(new BasicNameValuePair("orderId", orderId));
		m_NameValuePairs.add(new BasicNameValuePair("fee", fee));
		// chncode comes from the chnCode argument rather than CHN_CODE, so the caller decides the
		// value sent.
		m_NameValuePairs.add(new BasicNameValuePair("chncode", chnCode));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",
				Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid",
				Parameters.swiperNo));
		// "17M" is the busid; the server routes on it.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "17M"));

		return postRequest(Parameters.serviceURL.concat("commitRemitTransaction.json"), m_NameValuePairs);
	}

	/**
	 * 首账包-提交交易 M80002
	 * 
	 * @param mobile
	 * @param srcsid
	 * @param billno
	 * @param amount
	 * @param otrack
	 * @param pinkey
	 * @param mobileno
	 * @param iccCardSeq
	 * @param itemId
	 * @param orderId
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctShouZhangBao(String mobile, String srcsid,
                                           String billno, String amount, String otrack, String pinkey,
                                           String mobileno, String iccCardSeq, String itemId, String orderId)
            throws ParseException, IOException, BaseException {
		// Same keys as ctWoYaoShouKuan minus fee and chncode. billno is sent unformatted.
		UserTokenHavingIsValid();

		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid",srcsid));
		m_NameValuePairs.add(new BasicNameValuePair("billno",billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount",amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		// As in the other remittance commits, mobileno is sent as savMark and iccCardSeq as rnd.
		m_NameValuePairs.add(new BasicNameValuePair("savMark", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", iccCardSeq));
		m_NameValuePairs.add(new BasicNameValuePair("itemId", itemId));
		m_NameValuePairs.add(new BasicNameValuePair("orderId", orderId));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid",Parameters.swiperNo));
		// M80002 on commitRemitTransaction.json.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M80002"));

		return postRequest(Parameters.serviceURL.concat("commitRemitTransaction.json"), m_NameValuePairs);
	}

	/**
	 * 彩富通手机充值-交易查询
	 * 
	 * @param mobile
	 * @param billno
	 * @param amount
	 * @param mobileno
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService qtCaiFuTongChongZhiChaXun(String mobile,
                                                      String billno, String amount, String mobileno)
            throws ParseException, IOException, BaseException {
		// A query that builds its list by hand, with userToken and termid added explicitly. The
		// queries below that start from createNameValuePair(true) leave those two keys out.
		UserTokenHavingIsValid();

		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("userToken", Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		// M50004 on queryTrans.json. Most queries share this endpoint, so the busid alone picks
		// the operation.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M50004"));
		return postRequest(Parameters.serviceURL.concat("queryTrans.json"), m_NameValuePairs);
	}

	/**
	 * 公翼卷-公翼卷款-交易查询
	 * 
	 * @param mobile
	 * @param billno
	 * @param amount
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService qtGongYiJuanKuanChaXun(String mobile,
                                                   String billno, String amount) throws ParseException, IOException,
            BaseException {
		UserTokenHavingIsValid();

		// The list starts from the inherited createNameValuePair(true), and this method adds no
		// userToken or termid of its own. It relies on that helper for anything beyond mobile,
		// billno, amount and busid.
		List<NameValuePair> m_NameValuePairs = createNameValuePair(true);
		m_NameValuePairs.add(new BasicNameValuePair("mobile",mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount",amount));
		// M50008 on queryTrans.json.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M50008"));
		return postRequest(Parameters.serviceURL.concat("queryTrans.json"), m_NameValuePairs);
	}

	/**
	 * 手续费查询
	 * 
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService qtShouXuFeiChaXun(String mobile, String inpan,
                                              String amount, String otrack, String pinkey, String issms,
                                              String mobileno, String iccCardSeq, String chntype,
                                              Object userToken) throws ParseException, IOException,
            BaseException {
		// The fee query posts to the partner commit endpoint with busid M50001, not to
		// queryTrans.json. Its keys mirror ctXinYongKaHuanKuan, so the fee can be computed from
		// the same card data later committed.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("inpan", Util
				.formatString(inpan)));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("issms", issms));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", iccCardSeq));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs
				.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		// Fixed chntype "02101", matching the value ctXinYongKaHuanKuan sends.
		m_NameValuePairs.add(new BasicNameValuePair("chntype", "02101"));
		// series is generated inline here rather than held in a local, but it comes from the same
		// Util.createSeries call as in the commit.
		m_NameValuePairs.add(new BasicNameValuePair("series", Util.createSeries()));
		m_NameValuePairs.add(new BasicNameValuePair("chncode", CHN_CODE));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M50001"));
		// The argument named chntype is sent under the key track1. The chntype key itself is the
		// fixed value two lines above.
		m_NameValuePairs.add(new BasicNameValuePair("track1", chntype));
		return postRequest(Parameters.serviceURL.concat("partner/commitTransactionS.json"), m_NameValuePairs);
	}

	/**
	 * 有信电卡-游戏点卡-交易查询
	 */
	public ResultForService qtYouXiDianKaChaXun(String mobile, String billno,
                                                String mobileno) throws ParseException, IOException, BaseException {
		// Built on createNameValuePair(true) like the other light queries. It adds only mobile,
		// billno, mobileno and busid M50007, with no amount.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = createNameValuePair(true);
		m_NameValuePairs.add(new BasicNameValuePair("mobile",mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno",mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M50007"));
		return postRequest(Parameters.serviceURL.concat("queryTrans.json"), m_NameValuePairs);
	}

	/**
	 * 余额查询
	 * 
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService qtYuEchaXun(String mobile, String otrack,
                                        String iccCardSeq, String pinkey, String chntype, String posemc,
                                        String icc55, String cardsn, String track2, String pan,
                                        String track1) throws ParseException, IOException, BaseException {
		// Balance query, busid M30000, posted to the partner commit endpoint. Unlike the commits
		// there, chntype is the first key and comes from the caller.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs.add(new BasicNameValuePair("chntype", chntype));
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", iccCardSeq));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid",Parameters.swiperNo));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M30000"));
		m_NameValuePairs.add(new BasicNameValuePair("posemc", posemc));
		m_NameValuePairs.add(new BasicNameValuePair("icc55", icc55));
		m_NameValuePairs.add(new BasicNameValuePair("cardsn", cardsn));
		m_NameValuePairs.add(new BasicNameValuePair("track2", track2));
		// Like the other partner-endpoint calls, series is generated here rather than passed in.
		String series = Util.createSeries();
		m_NameValuePairs.add(new BasicNameValuePair("series", series));
		m_NameValuePairs.add(new BasicNameValuePair("track1", track1));
		// 有55域数据时才上传卡号
		if ((icc55 != null) && icc55.length() != 0) {
			m_NameValuePairs.add(new BasicNameValuePair("pan", pan));
		}
		// A literal, not CHN_CODE, so this value does not follow changes to that constant.
		m_NameValuePairs.add(new BasicNameValuePair("chncode", "LAKALASH"));
		
		return postRequest(Parameters.serviceURL.concat("partner/commitTransactionS.json"), m_NameValuePairs);
	}

	/**
	 * 获取车辆类型代码
	 * 
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService getCarType() throws ParseException, IOException, BaseException {
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		// Unlike every other method except payplatformGetShortcut, this runs no token check. It
		// issues a GET to getViolationsVoitureType.json with a null parameter list.
		return getRequest(Parameters.serviceURL.concat("getViolationsVoitureType.json"), null);

	}

	/**
	 * 对公、对私账单通查询
	 */
	public ResultForService qtZhangDanHaoFuKuanChaXun(String mobile,
                                                      String billno, String amount, String mobileno)
            throws ParseException, IOException, BaseException {
		// Built on createNameValuePair(true), busid M50005. queryBillNoPayPlatform sends the same
		// four keys and the same busid to the same endpoint.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = createNameValuePair(true);
		m_NameValuePairs.add(new BasicNameValuePair("mobile",mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno",mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M50005"));
		return postRequest(Parameters.serviceURL.concat("queryTrans.json"), m_NameValuePairs);
	}

	/**
	 * 手机号汇款查询
	 */
	public ResultForService qtShouJiHaoHuiKuanChaXun(String mobile,
                                                     String billno, String amount, String mobileno)
            throws ParseException, IOException, BaseException {
		// Same shape as qtZhangDanHaoFuKuanChaXun, but tagged with busid "199", which has no M
		// prefix.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = createNameValuePair(true);
		m_NameValuePairs.add(new BasicNameValuePair("mobile",mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount",amount));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno",mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "199"));
		return postRequest(Parameters.serviceURL.concat("queryTrans.json"), m_NameValuePairs);
	}

	/**
	 * 账户直充查询
	 */
	public ResultForService qtZhangHuZhiChongChaXun(String mobile,
                                                    String billno, String amount, String mobileno)
            throws ParseException, IOException, BaseException {
		// Same four caller keys as qtZhangDanHaoFuKuanChaXun. This one builds its own list and
		// adds userToken and termid itself, with busid M50006.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs.add(new BasicNameValuePair("mobile",mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount",amount));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno",mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("userToken", Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		m_NameValuePairs.add(new BasicNameValuePair("busid",  "M50006"));
		return postRequest(Parameters.serviceURL.concat("queryTrans.json"), m_NameValuePairs);
	}

	/**
	 * 支付宝充值查询
	 */
	public ResultForService qtZhiFuBaoChongZhiChaXun(String mobile,
                                                     String amount, String mobileno) throws ParseException, IOException,
            BaseException {
		// There is no billno. Only mobile, amount and mobileno come from the caller, plus the
		// session values and busid M50003.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs.add(new BasicNameValuePair("mobile",mobile));
		m_NameValuePairs.add(new BasicNameValuePair("amount",amount));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno",mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("userToken", Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M50003"));
		return postRequest(Parameters.serviceURL.concat("queryTrans.json"), m_NameValuePairs);
	}

	/**
	 * 支付宝交即耐号查询
	 */
	public ResultForService qtZhiFuBaoJiaoJiHaoFuKuanChaXun(String mobile,
                                                            String billno, String amount) throws ParseException, IOException,
            BaseException {
		// Sends mobile, billno and amount with the session values under busid M50002; there is no
		// mobileno.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs.add(new BasicNameValuePair("mobile",mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno",billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount",amount));
		m_NameValuePairs.add(new BasicNameValuePair("userToken", Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid", Parameters.swiperNo));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M50002"));
		return postRequest(Parameters.serviceURL.concat("queryTrans.json"), m_NameValuePairs);
	}

	/**
	 * 转账汇款查询
	 */
	public ResultForService qtZhuanZhangHuiKuanChaXun(String mobile,
                                                      String billno, String blname, String bankname, String ebkcode,
                                                      String qscode, String ebkname, String amount, String mobileno,
                                                      String tranType, String remark, String chncode,
                                                      String bkcustid, String bkcustlev, Object reserved)
            throws ParseException, IOException, BaseException {
		// Busid M50010 is a query, but it posts to partner/commitTransactionS.json rather than
		// queryTrans.json. The endpoint and busid must stay paired as they are.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		// billno is replaced by its Util.formatString result before being added, as in
		// ctWoYaoShouKuan.
		billno = Util.formatString(billno);
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("blname", blname));
		m_NameValuePairs.add(new BasicNameValuePair("bankname", bankname));
		m_NameValuePairs.add(new BasicNameValuePair("ebkcode", ebkcode));
		m_NameValuePairs.add(new BasicNameValuePair("qscode", qscode));
		m_NameValuePairs.add(new BasicNameValuePair("ebkname", ebkname));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("tranType", tranType));
		m_NameValuePairs.add(new BasicNameValuePair("remark", remark));
		// Literal chncode even though a chncode argument exists. The argument is not what gets
		// sent.
		m_NameValuePairs.add(new BasicNameValuePair("chncode", "LAKALASH"));
		m_NameValuePairs.add(new BasicNameValuePair("bkcustid", bkcustid));
		m_NameValuePairs.add(new BasicNameValuePair("bkcustlev", bkcustlev));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid",Parameters.swiperNo));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M50010"));
		return postRequest(Parameters.serviceURL.concat("partner/commitTransactionS.json"), m_NameValuePairs);
	}

	/**
	 * 针对单独查询的交互 16M
	 * 
	 * @param billno
	 * @param srcsid
	 * @param pinkey
	 * @param installment
	 * @param desc
	 * @param verCode
	 * @param mobileno
	 * @param bankcode
	 * @param bankname
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService queryTrans(String billno, String srcsid,
                                       String pinkey, String installment, String desc, String verCode,
                                       String mobileno, String bankcode, String bankname) throws ParseException,
            IOException, BaseException {
		// This nine-argument overload sends busid "16M". The seven-argument overload below sends
		// "177". Java picks between them by the number of String arguments, so adding or dropping
		// an argument silently switches the operation.
		StringBuffer request = new StringBuffer();
		request.append(Parameters.serviceURL).append(
				"queryTrans.json");
		// The log line writes "***" in the places of pinkey and verCode, so neither value appears
		// in the log output.
		Util.log("err", "kaitong:  " + Parameters.user.userName + "---" + billno
				+ "---" + srcsid + "----" + "***" + "---" + installment
				+ "---" + desc + "---" + "***" + "---" + mobileno + "---"
				+ bankcode + "  " + bankname);
		List<NameValuePair> m_NameValuePairs = createNameValuePair(true);
		m_NameValuePairs.add(new BasicNameValuePair("busid", "16M"));
		// mobile is taken from Parameters.user.userName, not from an argument. The caller cannot
		// choose it, and Parameters.user must be non-null.
		m_NameValuePairs.add(new BasicNameValuePair("mobile",
				Parameters.user.userName));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		// installment and desc are the two keys only this overload sends. They are what separate
		// "16M" from "177".
		m_NameValuePairs.add(new BasicNameValuePair("installment", installment));
		m_NameValuePairs.add(new BasicNameValuePair("desc", desc));
		m_NameValuePairs.add(new BasicNameValuePair("verCode", verCode));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("bankcode", bankcode));
		m_NameValuePairs.add(new BasicNameValuePair("bankname", bankname));
		return postRequest(request.toString(), m_NameValuePairs);
	}

	/**
	 * 针对单独查询的交互 177
	 */
	public ResultForService queryTrans(String billno, String srcsid,
                                       String pinkey, String verCode, String mobileno, String bankcode,
                                       String bankname) throws ParseException, IOException, BaseException {
		// Same as the "16M" overload without installment and desc, tagged with busid "177".
		// Neither overload calls UserTokenHavingIsValid.
		StringBuffer request = new StringBuffer();
		request.append(Parameters.serviceURL).append(
				"queryTrans.json");
		Util.log("err", "kaitong:  " + Parameters.user.userName + "---" + billno
				+ "---" + srcsid + "----" + "***" + "------" + "***" + "---"
				+ mobileno + "---" + bankcode + "  " + bankname);
		List<NameValuePair> m_NameValuePairs = createNameValuePair(true);
		// "177" selects this interaction on queryTrans.json.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "177"));
		m_NameValuePairs.add(new BasicNameValuePair("mobile",
				Parameters.user.userName));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("verCode", verCode));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("bankcode", bankcode));
		m_NameValuePairs.add(new BasicNameValuePair("bankname", bankname));

		return postRequest(request.toString(), m_NameValuePairs);
	}

	/**
	 * 违章缴费查询
	 * 
	 * @return
	 */
	public ResultForService qtWeiZhangZZBL(String mobile, String subbusid,
                                           String billno, String jfdate, String carno, String pztype,
                                           String amount, String ft_cust_no, String ft_product_id)
            throws ParseException, IOException, BaseException {
		// Each optional field is sent only when it is not the empty string. For example, with
		// carno "" and amount "50", only amount goes out. Calling equals on the argument means a
		// null value throws a NullPointerException rather than being skipped.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("subbusid", subbusid));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		// jfdate "" leaves the key out entirely, so the server sees no date at all rather than an
		// empty one.
		if (!jfdate.equals("")) {
			m_NameValuePairs.add(new BasicNameValuePair("jfdate", jfdate));
		}
		if (!carno.equals("")) {
			m_NameValuePairs.add(new BasicNameValuePair("carno", carno));
		}
		if (!pztype.equals("")) {
			m_NameValuePairs.add(new BasicNameValuePair("pztype", pztype));
		}
		if (!amount.equals("")) {
			m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		}
		// ft_cust_no goes out as custid and ft_product_id as productid. The same renaming happens
		// in ctWeiZhangZZBL.
		if (!ft_cust_no.equals("")) {
			m_NameValuePairs
					.add(new BasicNameValuePair("custid", ft_cust_no));
		}
		if (!ft_product_id.equals("")) {
			m_NameValuePairs.add(new BasicNameValuePair("productid",
					ft_product_id));
		}
		m_NameValuePairs.add(new BasicNameValuePair("userToken",
				Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid",
				Parameters.swiperNo));
		// M50020 is also used by qtGongjiao, on the same endpoint.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M50020"));

		return postRequest(Parameters.serviceURL.concat("queryTrans.json"), m_NameValuePairs);
	}

	/**
	 * 违章缴费转账汇款
	 * 
	 * @param srcsid
	 * @param mobile
	 * @param billno
	 * @param subBusId
	 * @param amount
	 * @param mobileno
	 * @param jfdate
	 * @param pztype
	 * @param carno
	 * @param ft_cust_no
	 * @param ft_product_id
	 * @param otrack
	 * @param pinkey
	 * @param rnd
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService ctWeiZhangZZBL(String srcsid, String mobile,
                                           String billno, String subBusId, String amount, String mobileno,
                                           String jfdate, String pztype, String carno, String ft_cust_no,
                                           String ft_product_id, String otrack, String pinkey, String rnd)
            throws ParseException, IOException, BaseException {

		// Commit for the same business as qtWeiZhangZZBL, but optional fields are tested against
		// null, not against "". An empty mobileno or jfdate is therefore still sent, as an empty
		// value.
		UserTokenHavingIsValid();

		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("subbusid", subBusId));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		if (mobileno != null) {
			m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		}
		if (jfdate != null) {
			m_NameValuePairs.add(new BasicNameValuePair("jfdate", jfdate));
		}
		// pztype, carno, custid and productid are always sent here, even when empty. In
		// qtWeiZhangZZBL the same values are left out when empty.
		m_NameValuePairs.add(new BasicNameValuePair("pztype", pztype));
		m_NameValuePairs.add(new BasicNameValuePair("carno", carno));
		m_NameValuePairs.add(new BasicNameValuePair("custid", ft_cust_no));
		m_NameValuePairs
				.add(new BasicNameValuePair("productid", ft_product_id));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", rnd));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",
				Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid",
				Parameters.swiperNo));
		// srcsid decides the operation. A non-null srcsid adds a srcsid key and busid M80003. A
		// null one sends busid M80004 with no srcsid key, so the same method can make two
		// different requests.
		if (srcsid != null) {
			m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
			m_NameValuePairs.add(new BasicNameValuePair("busid", "M80003"));
		} else
			m_NameValuePairs.add(new BasicNameValuePair("busid", "M80004"));
		return postRequest(Parameters.serviceURL.concat("commitTransaction.json"), m_NameValuePairs);
	}

	
	/**
	 * 公交查询
	 * 
	 * @param mobile
	 * @param billno  订单编号
	 * @param subBusId  缴费类型
	 * @param amount    金额
	 * @param mobileno
	 * @param jfdate
	 * @param blPw   密码
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 * @throws BaseException
	 */
	public ResultForService qtGongjiao(String mobile, String billno,String subBusId, String amount, 
                                           String mobileno,String jfdate,String blPw)
            throws ParseException, IOException, BaseException {
		// Starts from createNameValuePair(true) and adds no session keys itself. mobileno, jfdate
		// and blPw are each sent only when non-null.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = createNameValuePair(true);
		m_NameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("subbusid", subBusId));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		if (mobileno != null) {
			m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		}
		if (jfdate != null) {
			m_NameValuePairs.add(new BasicNameValuePair("jfdate", jfdate));
		}
		if (blPw != null) {
			// The blPw argument is sent under the lower-case key blpw.
			m_NameValuePairs.add(new BasicNameValuePair("blpw", blPw));
		}
		// Shares busid M50020 and queryTrans.json with qtWeiZhangZZBL. The two differ only in
		// which keys are sent.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M50020"));
		return postRequest(Parameters.serviceURL.concat("queryTrans.json"), m_NameValuePairs);
	}
	
	//公交支付
	public ResultForService ctGongjiao(String srcsid, String mobile,
                                           String billno, String subBusId, String amount, String mobileno,
                                           String jfdate, String blPw, String otrack, String pinkey, String rnd)
            throws ParseException, IOException, BaseException {

		// Mirrors ctWeiZhangZZBL with an optional blpw key in place of the vehicle fields. It uses
		// the same srcsid-based choice between M80003 and M80004.
		UserTokenHavingIsValid();

		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("subbusid", subBusId));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		if (mobileno != null) {
			m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		}
		if (jfdate != null) {
			m_NameValuePairs.add(new BasicNameValuePair("jfdate", jfdate));
		}
		// blPw is left out only when null; an empty string is sent as blpw with an empty value.
		if (blPw != null) {
			m_NameValuePairs.add(new BasicNameValuePair("blpw", blPw));
		}
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", rnd));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",
				Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid",
				Parameters.swiperNo));
		// As in ctWeiZhangZZBL, a null srcsid gives M80004 with no srcsid key, and a non-null one
		// gives M80003 plus srcsid.
		if (srcsid != null) {
			m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
			m_NameValuePairs.add(new BasicNameValuePair("busid", "M80003"));
		} else
			m_NameValuePairs.add(new BasicNameValuePair("busid", "M80004"));
		return postRequest(Parameters.serviceURL.concat("commitTransaction.json"), m_NameValuePairs);
	}

	/**
	 * payplatformgetshortcut
	 */
	public ResultForService payplatformGetShortcut(String ver, String merId,
                                                   String orderId, String amount, String minCode, String macType,
                                                   String mac, String expriredtime, String desc, String randnum,
                                                   String productName)
            throws BaseException, ParseException, IOException,
            NoSuchAlgorithmException {

		// No token check runs. The request is a GET to createBill.json that carries the caller's
		// order, amount and mac fields as given.
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		Util.log("err", "ver:" + ver + " merId:" + merId + " orderId:"
				+ orderId + " amount:" + amount + " minCode:" + minCode
				+ "  expriredtime:" + expriredtime + "  randnum" + randnum
				+ "  mactype:" + macType + " mac:" + mac + " desc:"
				+ desc + " productName:" + productName + "  redirectURL:");
		m_NameValuePairs.add(new BasicNameValuePair("ver", ver));
		m_NameValuePairs.add(new BasicNameValuePair("merId", merId));
		m_NameValuePairs.add(new BasicNameValuePair("orderId", orderId));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("minCode", minCode));
		m_NameValuePairs.add(new BasicNameValuePair("expriredtime", expriredtime));
		m_NameValuePairs.add(new BasicNameValuePair("randnum", randnum));
		m_NameValuePairs.add(new BasicNameValuePair("macType", macType));
		m_NameValuePairs.add(new BasicNameValuePair("mac", mac));
		// desc is encoded to UTF-8 bytes and decoded back into a String. A null desc throws a
		// NullPointerException here. UnsupportedEncodingException is an IOException, so it fits
		// the declared throws.
		m_NameValuePairs.add(new BasicNameValuePair("desc", new String(
				desc.getBytes("UTF-8"), "UTF-8")));
		m_NameValuePairs.add(new BasicNameValuePair("productName", productName));
		// redirectURL is always sent, with an empty value.
		m_NameValuePairs.add(new BasicNameValuePair("redirectURL", ""));
		return getRequest(Parameters.serviceURL.concat("createBill.json"), m_NameValuePairs);
	}

	/**
	 * 个人汇款查询
	 */
	public ResultForService qtGeRenHuanDai(String mobile, String billno,
                                           String blname, String bankname, String ebkcode, String qscode,
                                           String ebkname, String amount, String mobileno, String tranType)
            throws ParseException, IOException, BaseException {
		// Posts to queryRemitTrans.json with busid "168". This method is the only user of that
		// endpoint, and it adds the session keys itself.
		UserTokenHavingIsValid();
		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("blname", blname));
		m_NameValuePairs.add(new BasicNameValuePair("bankname", bankname));
		m_NameValuePairs.add(new BasicNameValuePair("ebkcode", ebkcode));
		m_NameValuePairs.add(new BasicNameValuePair("qscode", qscode));
		m_NameValuePairs.add(new BasicNameValuePair("ebkname", ebkname));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("tranType", tranType));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid",Parameters.swiperNo));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "168"));
		return postRequest(Parameters.serviceURL.concat("queryRemitTrans.json"), m_NameValuePairs);

	}

	/**
	 * 持卡个人汇款
	 */
	public ResultForService ctGeRenHuanDai(String mobile, String srcsid,
                                           String billno, String amount, String otrack, String pinkey,
                                           String mobileno, String iccCardSeq, String itemId, String orderId,
                                           String fee) throws ParseException, IOException, BaseException {
		// Remittance commit with busid "169". It takes the same arguments as ctWoYaoShouKuan apart
		// from chncode, and its billno is sent unformatted.
		UserTokenHavingIsValid();

		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid", srcsid));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		// mobileno is sent as savMark and iccCardSeq as rnd, following the other
		// commitRemitTransaction.json callers.
		m_NameValuePairs.add(new BasicNameValuePair("savMark", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", iccCardSeq));
		m_NameValuePairs.add(new BasicNameValuePair("itemId", itemId));
		m_NameValuePairs.add(new BasicNameValuePair("orderId", orderId));
		m_NameValuePairs.add(new BasicNameValuePair("fee", fee));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid",Parameters.swiperNo));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "169"));
		return postRequest(Parameters.serviceURL.concat("commitRemitTransaction.json"), m_NameValuePairs);
	}

	/**
	 * Sends the same keys, busid M50005 and endpoint as qtZhangDanHaoFuKuanChaXun. Only the
	 * leading Context parameter differs.
	 */
	public ResultForService queryBillNoPayPlatform(Context context,
                                                   String mobile, String billno, String amount, String mobileno)
            throws ParseException, IOException, BaseException {
		UserTokenHavingIsValid();

		List<NameValuePair> m_NameValuePairs = createNameValuePair(true);
		m_NameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("billno", billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount", amount));
		m_NameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M50005"));

		return postRequest(Parameters.serviceURL.concat("queryTrans.json"), m_NameValuePairs);
	}

	/**
	 * Same keys and busid M20013 as ctZhangDanHaoFuKuan. This one posts to commitTransaction.json
	 * rather than partner/commitTransactionS.json, so the two are not interchangeable.
	 */
	public ResultForService payforPayPlatform(Context context, String mobile,
                                              String srcsid, String billno, String amount, String otrack,
                                              String pinkey, String rnd) throws ParseException, IOException,
            BaseException {
		UserTokenHavingIsValid();

		List<NameValuePair> m_NameValuePairs = new ArrayList<NameValuePair>();
		m_NameValuePairs
				.add(new BasicNameValuePair("mobile", mobile));
		m_NameValuePairs.add(new BasicNameValuePair("srcsid",srcsid));
		m_NameValuePairs.add(new BasicNameValuePair("billno",billno));
		m_NameValuePairs.add(new BasicNameValuePair("amount",amount));
		m_NameValuePairs.add(new BasicNameValuePair("otrack", otrack));
		m_NameValuePairs.add(new BasicNameValuePair("pinkey", pinkey));
		m_NameValuePairs.add(new BasicNameValuePair("rnd", rnd));
		m_NameValuePairs.add(new BasicNameValuePair("userToken",Parameters.user.token));
		m_NameValuePairs.add(new BasicNameValuePair("termid",Parameters.swiperNo));
		
		// M20013 here reaches a different endpoint from the same busid in ctZhangDanHaoFuKuan. The
		// path in the return line is what separates them.
		m_NameValuePairs.add(new BasicNameValuePair("busid", "M20013"));

		return postRequest(Parameters.serviceURL.concat("commitTransaction.json"), m_NameValuePairs);
	}
}
