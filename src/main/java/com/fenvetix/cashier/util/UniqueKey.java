/*
 * Holds constants shared across the app: string keys, integer result and request codes, action
 * strings under the app's package prefix, and opaque item ids. None of it has behaviour.
 * Correctness depends on every writer and reader of a value using the same constant, and on values
 * that must be told apart staying distinct. The two nested classes hold the intent-related keys
 * and the result codes, and everything else sits at top level.
 */
package com.fenvetix.cashier.util;

public class UniqueKey {
	 /**
	  * A Bundle or Intent extra is found only by an exact, case-sensitive match on its key. The
	  * values here mix casing styles, and one contains a space. Changing any text breaks every
	  * reader that still uses the old key.
	  */
	 public static class IntentKey {
	        public static final String ERROR = "Error";
	        public static final String SWIP_INFO = "Swip_Info";
	        public static final String PIN_INTENT_KEY = "Intent_Pin_Key";
	        public static final String CARD_TYPE = "Card_type";
	        public static final String RESULT_CODE = "Result_Code";
	        public static final String TRANS_RESULT = "Trans_Result";
	        public static final String MODIFY_ACCOUNTINFO = "Modify_accountInfo";
	        public static final String AMOUNT_INTENT_KEY = "Intent_Amount";
	        public static final String MRCH_NAME_KEY = "Intent_Merchant_Name_key";
	        public static final String PHONE_NUM = "Phone_Num";
	        public static final String RECORD_DETAL = "Record_detail";
	        public static final String REVOCATION = "Revocation";
	        public static final String INPUTAMMOUNT_TYPE = "inputamount_type";
	        public static final String CLEAR_ALL = "clear_all";
	        public static final String MERCHANT_INFO = "Merchant_info";
	        public static final String CANCELABLE_RECORDS = "Cancelable_Records";
	        public static final String REVOCATION_SUBMIT = "Revocation_Submit";
	        public static final String CREDITCARD_PAYMENT = "creditcard_payment";
	        public static final String PASSWORD = "Password";
	        public static final String REMITTANCE_INFO = "remittance info";
	        public static final String TRANS_INFO = "trans_info";
	        public static final String BANK_INFO = "bank_info";
	    }
	 /**
	  * FAIL shares the value -1 with Android's Activity.RESULT_OK, and TIMEOUT shares 0 with
	  * RESULT_CANCELED. Mixing the two sets of codes would make a success read as FAIL.
	  */
	 public static class ResultCode{
	        public static final int FAIL = -1;
	        public static final int TIMEOUT = 0;
	        public static final int SUCCESS = 1;
	        public static final int UNKNOWN = 2;
	    }
	/**
	 * Forms a two-valued mode flag with tixingUpdate, so 0 and 1 must stay distinct.
	 */
	public static final int tixingAdd = 0;
	/**
	 * 1表示修改交易提醒
	 */
	public static final int tixingUpdate = 1;
	/**
	 * Actions are matched as whole strings, so the ".repeat" variants are separate actions, not
	 * children of the base one.
	 */
	public static final String actionAlarmNotify = "com.fenvetix.cashier.notify";
	public static final String actionAlarmHuDai = "com.fenvetix.cashier.huandai";
	public static final String actionAlarmNotifyRepeat = "com.fenvetix.cashier.notify.repeat";
	public static final String actionAlarmHuDaiRepeat = "com.fenvetix.cashier.huandai.repeat";
	public static final String actionAlarmPush = "com.fenvetix.cashier.Push";
	public static final String actionAlarmDataStatistics = "com.fenvetix.cashier.DataStatistics";
	
	
	public static final String actionSetTimeRepeat = "com.fenvetix.cashier.settimerepeat";
	public static final String dataString = "dataString";
	/**
	 * 交易提醒
	 */
	public static final String notifyConfig = "notifyConfig";
	public static final String notifyDay = "notifyDay";
	public static final String notifyCategory = "notifyCategory";
	public static final String notifyContent = "notifyContent";
	public static final String notifyDateTimeHour = "notifyDateTimeHour";
	public static final String notifyDateTimeMinute = "notifyDateTimeMinute";
	public static final String name = "name";
	public static final String busid = "busid";
	/**
	 * 个人中心
	 */
	public static final String cardNumber = "cardNumber";// 卡号
	public static final String phoneNumber = "phoneNumber";// 号码
	/**
	 * Codes marked requestCode can only be told apart when results return if they differ.
	 */
	public static final int cardNumberRequestCode = 1;// requestCode
	public static final int phoneNumberRequestCode = 2;// requestCode
	/**
	 * 接收支付项目
	 */
	public static final String receiveProject = "receiveProject";
	public static final String creditCardNumber = "creditCardNumber";
	public static final String selectBank = "selectBank";
	public static final String selectBankDetail = "selectBankDetail";
	public static final String cardInfo = "cardInfo";
	/**
	 * 原始订单信息
	 */
	public static final String orderInputInfo = "orderInputInfo";
	public static final String bankCode = "bankCode";
	public static final String userName = "userName";
	/**
	 * 金额
	 */
	public static final String totalAmount = "totalAmount";
	/**
	 * 手续费
	 */
	public static final String handlingCharge = "handlingCharge";
	// requestCode
	public static final int bankListCode = 2457;
	/**
	 * Together with bankListCode, these four codes differ from each other and from 1 and 2. Any
	 * new request code should stay distinct too.
	 */
	public static final int bankDetailListCode = 1911;
	public static final int bankHistoryCode = 2184;
	public static final int bankInputCode = 1638;
	public static final String isDefaultCategory = "isDefaultCategory";
	public static final String pushEnable = "pushEnable";
	public static final String iconId = "iconId";
	public static final String isEnable = "isEnable";
	public static final String announcement = "announcement";
	public static final String isVisible = "isVisible";
	public static final String feature = "feature";
	public static final String categoryID = "categoryID";
	public static final String accmountCode = "accountCode";
	public static final String isRepeat = "isRepeat";
	public static final String tips = "tips";

	// 大E卡开通

	public static final String daEKaiTongOpenId = "M20021";
	// 充值类型
	public static final String mobileChargeId = "M20020";
	// 支付宝
	public static final String alipayCodeId = "M50002";
	// 支付宝充值
	public static final String alipaychargeId = "M50003";
	// 信用卡
	public static final String xinyongkaId = "M50001";
	// 财付通充值
	public static final String tenpayId = "M50004";
	// 还信用卡账单
	public static final String zhangdanId = "M50005";
	// 账单分期
	public static final String zhangdanfeiqiId = "16X";
	// 基金公益
	public static final String gongyiId = "M50008";
	// 游戏空间
	public static final String youxiId = "M50007";
	/**
	 * Ids in this block are opaque strings in two styles: values starting with M, and short
	 * alphanumerics such as 16X or 18X_2. They must be compared with equals, not as numbers.
	 */
	public static final String AAFenZhangId = "M50011";
	// 还代
	public static final String HUANDAIID = "169";
	/**
	 * Every id in this block differs from the others, so each one can serve as a unique key.
	 */
	public static final String zhichongId = "M50006";
	/**
	 * 转账 单位id
	 */
	public static final String companyId = "18X_2";
	// 转账前充值
	public static final String zhuanzhangId = "M50010";
	// 还贷
	public static final String huanDaiKuaniId = "168";
	// 签约卡
	public static final String qianyueka_xyk = "18I";
	// 个人车贷划款
	public static final String individualId = "18X";
	/**
	 * 转账
	 */
	public static final String zhuanzhangyinhangka = "300007";
	/**
	 * 我要收款缴费接口
	 */
	public static final String woYaoShouKuanId = "17L";
	public static final String exitApplication = "exitApplication";
	public static final String payAmount = "payAmount";
	public static final String backgroundId = "backgroundId";
	public static final String flagCategory = "flagCategory";
}
