/*
 * Shows the details of one transaction record, which arrives as a serializable RecordDetail in the
 * launching Intent under "Record_detail". onCreate sets the layout and then calls initUI, which
 * binds the views, registers this activity as the click listener of both buttons, and passes the
 * record to initViewData. initViewData chooses the rows from the deal type name, takes the status
 * text and its colour from formatState, and hands the finished list to the vertical list view.
 * getRecordDetailList, fillUIbyStatus, date and isToday are other helpers for building the same
 * detail from a record.
 */
package com.fenvetix.cashier.ui.phone.recordsquery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.common.util.DateUtil;
import com.fenvetix.cashier.datadefine.OrderItemData;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.component.VerticalListView;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * 交易记录详情
 */
public class RecordDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set once in initUI from the Intent extra, then passed to initViewData.
	 */
	private RecordDetail recordDetail;
	private VerticalListView mVerticalListView;// 条目列表视图
	private BtnWithTopLine btnAgain;// 再次收款
	private BtnWithTopLine btnHome;// 返回主页
	private TextView transResult;// 交易结果
	/**
	 * Warning area that is shown only for a failed collection (RECEIVE_FAILURE) of a "收款" or
	 * "收款撤销" record.
	 */
	private View layoutTips;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initUI runs, because initUI looks up every view by
		// its resource id.
		setContentView(getLayout("fenvetix_activity_record_detail"));
		initUI();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		navigationBar.setTitle("交易详情");
		//获取相应交易
		recordDetail = (RecordDetail) getIntent().getSerializableExtra("Record_detail");
		
		// The views are looked up before initViewData is called, because it fills
		// mVerticalListView and toggles layoutTips.
		mVerticalListView = (VerticalListView) this.findViewById(getId("verticallistview_recorddetail"));
		layoutTips = this.findViewById(getId("layout_tips"));
		btnHome = (BtnWithTopLine) findViewById(getId("transaction_results_button_backhome"));// 返回主页
		btnAgain = (BtnWithTopLine) findViewById(getId("re_collection"));// 再次收款
		
		btnHome.setOnClickListener(this);
		btnAgain.setOnClickListener(this);
		
		initViewData(recordDetail);
	}
	
	/**
	 * 根据交易类型填充详情条目列表
	 * 
	 * @param detail
	 */
	private void initViewData (RecordDetail detail) {
		
		List<TransferInfoEntity> recordList = new ArrayList<TransferInfoEntity>();
		// The row value is the deal type name in both branches.
		if("转账".equals(detail.getDealTypeName())){
			recordList.add(new TransferInfoEntity("交易类型", "转账"));			
		}else{
		    recordList.add(new TransferInfoEntity("交易类型", detail.getDealTypeName()));
		}
		// tips decides only the status colour: blue when textColorFlag is true, orange when it is
		// false; the message text comes from a second formatState call.
		TipsResult tips = formatState(detail);
		// Collection records and their reversals get the full POS receipt fields; every other deal
		// type takes the shorter layout in the else branch.
		if("收款".equals(detail.getDealTypeName()) || "收款撤销".equals(detail.getDealTypeName())){
			if(tips.textColorFlag){
				recordList.add(new TransferInfoEntity("交易状态", formatState(detail).msg, getResources().getColor(getColor("fenvetix_blue_button_nor"))));
			}else{
				recordList.add(new TransferInfoEntity("交易状态", formatState(detail).msg, getResources().getColor(getColor("fenvetix_orange"))));
			}
			recordList.add(new TransferInfoEntity("商户名称", detail.getMerchantName()));
			recordList.add(new TransferInfoEntity("商户编号", detail.getMerChantCode()));
			recordList.add(new TransferInfoEntity("终端参数", detail.getPasm()));
			recordList.add(new TransferInfoEntity("收单机构号", detail.getPosOGName()));
			recordList.add(new TransferInfoEntity("检索参考号", detail.getSysSeq()));
			recordList.add(new TransferInfoEntity("授权号", detail.getAuthCode()));
			recordList.add(new TransferInfoEntity("批次号", detail.getBatchNo()));
			recordList.add(new TransferInfoEntity("凭证号", detail.getVoucherCode(),getResources().getColor(getColor("fenvetix_black")), true));
			recordList.add(new TransferInfoEntity("付款卡号", StringUtil.formatCardNumberN6S4N4(detail.getPaymentAccount())));
			recordList.add(new TransferInfoEntity("交易时间",DateUtil.formatDateStr(detail.getDealDateTime(), "yyyy/MM/dd HH:mm:ss")));
			recordList.add(new TransferInfoEntity("交易金额",Util.formatDisplayAmount(detail.getDealAmount()), true));
			// The signature row reads "已签名" only for RECEIVE_SUCCESS or REVOCATION_SUCCESS; any
			// other status, including null, shows "未签名".
			if(RecordDetail.EPosStatus.RECEIVE_SUCCESS == detail.getPosStatus() || RecordDetail.EPosStatus.REVOCATION_SUCCESS == detail.getPosStatus()){
				recordList.add(new TransferInfoEntity("电子签购单", "已签名",true));
			}else{
				recordList.add(new TransferInfoEntity("电子签购单", "未签名",true));
			}
			
			if(detail.getPosStatus() == RecordDetail.EPosStatus.RECEIVE_FAILURE){
				layoutTips.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE hides the warning but keeps its space in the layout, so the screen's
				// layout stays the same with or without it.
				layoutTips.setVisibility(View.INVISIBLE);
			}
		}else{
			
			// Same status row as above, built with the four-argument constructor that takes an
			// extra true flag.
			if(tips.textColorFlag){
				recordList.add(new TransferInfoEntity("交易状态", formatState(detail).msg, getResources().getColor(getColor("fenvetix_blue_button_nor")), true));
			}else{
				recordList.add(new TransferInfoEntity("交易状态", formatState(detail).msg, getResources().getColor(getColor("fenvetix_orange")), true));
			}
			//信用卡还款
			if("信用卡还款".equals(detail.getDealTypeName())){
				recordList.add(new TransferInfoEntity("交易流水号", detail.getSysSeq()));
				recordList.add(new TransferInfoEntity("还款信用卡", detail.getCollectionAccount()));
				recordList.add(new TransferInfoEntity("付款卡号", StringUtil.formatCardNumberN6S4N4(detail.getPaymentAccount())));
				recordList.add(new TransferInfoEntity("交易时间", DateUtil.formatDateStr(detail.getDealDateTime(), "yyyy/MM/dd HH:mm:ss")));
				recordList.add(new TransferInfoEntity("充值金额",Util.formatDisplayAmount(detail.getDealAmount()), true));
				recordList.add(new TransferInfoEntity("手续费",Util.formatDisplayAmount(detail.getHandlingCharge()), true));
				// The swiped amount is what Util.addAmount gives for the deal amount and the
				// handling charge, with the deal amount first.
				recordList.add(new TransferInfoEntity("刷卡金额",Util.formatDisplayAmount(Util.addAmount(detail.getDealAmount(),detail.getHandlingCharge())), true));
			}else if("手机充值".equals(detail.getDealTypeName())){//手机充值
				recordList.add(new TransferInfoEntity("交易流水号", detail.getSysSeq()));
				recordList.add(new TransferInfoEntity("充值手机号", detail.getCollectionAccount()));
				recordList.add(new TransferInfoEntity("付款卡号",  StringUtil.formatCardNumberN6S4N4(detail.getPaymentAccount())));
				recordList.add(new TransferInfoEntity("交易时间",  DateUtil.formatDateStr(detail.getDealDateTime(), "yyyy/MM/dd HH:mm:ss")));
				recordList.add(new TransferInfoEntity("充值金额",  Util.formatDisplayAmount(detail.getDealAmount()), true));
				recordList.add(new TransferInfoEntity("刷卡金额",  Util.formatDisplayAmount(Util.addAmount(detail.getDealAmount(),detail.getHandlingCharge())), true));
			}else if("转账".equals(detail.getDealTypeName())){
				recordList.add(new TransferInfoEntity("交易流水号", detail.getSysSeq()));
				recordList.add(new TransferInfoEntity("转入卡号", detail.getCollectionAccount()));
				recordList.add(new TransferInfoEntity("付款卡号", StringUtil.formatCardNumberN6S4N4(detail.getPaymentAccount())));
				recordList.add(new TransferInfoEntity("交易时间",DateUtil.formatDateStr(detail.getDealDateTime(), "yyyy/MM/dd HH:mm:ss")));
				recordList.add(new TransferInfoEntity("转账金额",Util.formatDisplayAmount(detail.getDealAmount()), true));
				recordList.add(new TransferInfoEntity("手续费",Util.formatDisplayAmount(detail.getHandlingCharge()), true));
				recordList.add(new TransferInfoEntity("刷卡金额",Util.formatDisplayAmount(Util.addAmount(detail.getDealAmount(),detail.getHandlingCharge())), true));
			}else if("商户缴费".equals(detail.getDealTypeName())){
				recordList.add(new TransferInfoEntity("交易流水号", detail.getSysSeq()));
				recordList.add(new TransferInfoEntity("转入卡号", detail.getCollectionAccount()));
				recordList.add(new TransferInfoEntity("刷卡卡号", StringUtil.formatCardNumberN6S4N4(detail.getPaymentAccount())));
				recordList.add(new TransferInfoEntity("交易时间", DateUtil.formatDateStr(detail.getDealDateTime(), "yyyy/MM/dd HH:mm:ss")));
				recordList.add(new TransferInfoEntity("交易金额", Util.formatDisplayAmount(detail.getDealAmount()), true));
				recordList.add(new TransferInfoEntity("手续费", Util.formatDisplayAmount(detail.getHandlingCharge()), true));
				recordList.add(new TransferInfoEntity("刷卡金额", Util.formatDisplayAmount(Util.addAmount(detail.getDealAmount(),detail.getHandlingCharge())), true));				
				// The remark row is skipped for an empty string or the literal text "null"; a Java
				// null passes both checks, so it is still added.
				if(!"".equals(detail.getTips())  && !"null".equals(detail.getTips())){
					recordList.add(new TransferInfoEntity("备注",detail.getTips()));
				}
			}else if("社区商城".equals(detail.getDealTypeName())){
				recordList.add(new TransferInfoEntity("交易流水号", detail.getSysSeq()));
				recordList.add(new TransferInfoEntity("付款卡号", StringUtil.formatCardNumberN6S4N4(detail.getPaymentAccount())));
				recordList.add(new TransferInfoEntity("交易时间", DateUtil.formatDateStr(detail.getDealDateTime(), "yyyy/MM/dd HH:mm:ss")));
				recordList.add(new TransferInfoEntity("充值金额", Util.formatDisplayAmount(detail.getDealAmount()), true));
				recordList.add(new TransferInfoEntity("刷卡金额", Util.formatDisplayAmount(Util.addAmount(detail.getDealAmount(),detail.getHandlingCharge())), true));
			}else{
				recordList.add(new TransferInfoEntity("交易流水号", detail.getSysSeq()));
				recordList.add(new TransferInfoEntity("转入卡号", detail.getCollectionAccount()));
				recordList.add(new TransferInfoEntity("刷卡卡号", StringUtil.formatCardNumberN6S4N4(detail.getPaymentAccount())));
				recordList.add(new TransferInfoEntity("交易时间",DateUtil.formatDateStr(detail.getDealDateTime(), "yyyy/MM/dd HH:mm:ss")));
				recordList.add(new TransferInfoEntity("交易金额",Util.formatDisplayAmount(detail.getDealAmount()), true));
				recordList.add(new TransferInfoEntity("手续费",Util.formatDisplayAmount(detail.getHandlingCharge()), true));
				recordList.add(new TransferInfoEntity("刷卡金额",Util.formatDisplayAmount(Util.addAmount(detail.getDealAmount(),detail.getHandlingCharge())), true));
                
                if(!"".equals(detail.getTips())  && !"null".equals(detail.getTips())){
					recordList.add(new TransferInfoEntity("备注",detail.getTips()));
				}
			}
		}
		
		// Only this call puts the rows on screen; the list is handed over all at once after every
		// row has been added.
		mVerticalListView.addList(this, recordList);
	}
	
	/**
	 * Builds an OrderItemData version of the detail. Money items set setMoneyFlag, and the last
	 * amount of each branch also sets setTextRed. The deal time goes through date(), so here
	 * getDealDateTime must be a millisecond timestamp string.
	 */
	private ArrayList<OrderItemData> getRecordDetailList(RecordDetail detail) {
	    ArrayList<OrderItemData> list = new ArrayList<OrderItemData>();
	    String type = detail.getDealTypeName();
   
		// Both transfer and credit-card repayment give the transfer/repayment amount, the fee and
		// then the swiped total, the total being built from the handling charge and the deal
		// amount in that order.
		if("个人转账".equals(type)){
			list.add(new OrderItemData("交易流水号", detail.getSysSeq()));
			list.add(new OrderItemData("转账储蓄卡", detail.getCollectionAccount()));
			list.add(new OrderItemData("付款卡号", Util.formatCardNumberWithStar(detail.getPaymentAccount())));
			list.add(new OrderItemData("交易时间", date(detail.getDealDateTime())));
			
			OrderItemData item1 = new OrderItemData("转账金额",detail.getDealAmount());
			item1.setMoneyFlag(true);
			list.add(item1);
			OrderItemData item2 = new OrderItemData("手续费", detail.getHandlingCharge());
			item2.setMoneyFlag(true);
			list.add(item2);
			OrderItemData item3 = new OrderItemData("刷卡金额",Util.addAmount(detail.getHandlingCharge(), detail.getDealAmount()));
			item3.setMoneyFlag(true);
			item3.setTextRed(true);
			list.add(item3);
		}else if("手机充值".equals(type)) {
			list.add(new OrderItemData("交易流水号", detail.getSysSeq()));
			list.add(new OrderItemData("充值手机号", detail.getCollectionAccount()));
			list.add(new OrderItemData("付款卡号",Util.formatCardNumberWithStar(detail.getPaymentAccount())));
			list.add(new OrderItemData("交易时间", date(detail.getDealDateTime())));
			
			OrderItemData item1 = new OrderItemData("充值金额",detail.getDealAmount());
			item1.setMoneyFlag(true);
			item1.setTextRed(true);
			list.add(item1);
		}else if("信用卡还款".equals(type)) {
			list.add(new OrderItemData("交易流水号", detail.getSysSeq()));
			list.add(new OrderItemData("还款信用卡", detail.getCollectionAccount()));
			list.add(new OrderItemData("付款卡号",Util.formatCardNumberWithStar(detail.getPaymentAccount())));
			list.add(new OrderItemData("交易时间", date(detail.getDealDateTime())));
			
			OrderItemData item1 = new OrderItemData("还款金额",detail.getDealAmount());
			item1.setMoneyFlag(true);
			list.add(item1);
			OrderItemData item2 = new OrderItemData("手续费", detail.getHandlingCharge());
			item2.setMoneyFlag(true);
			list.add(item2);
			OrderItemData item3 = new OrderItemData("刷卡金额",Util.addAmount(detail.getHandlingCharge(), detail.getDealAmount()));
			item3.setMoneyFlag(true);
			item3.setTextRed(true);
			list.add(item3);
		}else{
			list.add(new OrderItemData("商户名称", detail.getMerchantName()));
			list.add(new OrderItemData("商户编号", detail.getMerChantCode()));
			list.add(new OrderItemData("终端参数", detail.getPasm()));
			list.add(new OrderItemData("收单机构号",detail.getPosOGName()));
			list.add(new OrderItemData("付款卡号",Util.formatCardNumberWithStar(detail.getPaymentAccount())));
			list.add(new OrderItemData("交易时间", date(detail.getDealDateTime())));
			list.add(new OrderItemData("授权号",detail.getAuthCode()));
			list.add(new OrderItemData("批次号",detail.getBatchNo()));
			list.add(new OrderItemData("凭证号",detail.getVoucherCode()));
			list.add(new OrderItemData("检索参考号",detail.getSysSeq()));
			OrderItemData item1 = new OrderItemData("金额",detail.getDealAmount());
			item1.setMoneyFlag(true);
			item1.setTextRed(true);
			list.add(item1);
			
			// Unlike initViewData, the signature row is left out entirely unless the status is
			// RECEIVE_SUCCESS or REVOCATION_SUCCESS.
			if(RecordDetail.EPosStatus.RECEIVE_SUCCESS == detail.getPosStatus() || RecordDetail.EPosStatus.REVOCATION_SUCCESS == detail.getPosStatus()){
				list.add(new OrderItemData("电子签名单","已签名"));
			}
		}

	    return list;
	}
	
	/**
	 * Sets the result text from the business name. The text is "成功" only when getStatus() equals
	 * "SUCCESS", and "失败" otherwise; a null status throws here because equals is called on it.
	 */
	private void fillUIbyStatus(RecordDetail detail){
		RecordDetail.EPosStatus posStatus = detail.getPosStatus();
		String status = "失败";
		if(detail.getStatus().equals("SUCCESS")){
			status = "成功";
		}
		// For a mobile card payment the POS status decides the text, and only the two collection
		// cases show the success or failure views. The two reversal cases change the text alone.
		if(detail.getBusname().equals("手机收单消费")){
			switch (posStatus) {
			case RECEIVE_SUCCESS://收款成功
				transResult.setText("收款成功");
				this.findViewById(getId("success")).setVisibility(View.VISIBLE);
				break;
			case RECEIVE_FAILURE://收款失败
				transResult.setText("收款失败");
				this.findViewById(getId("failure")).setVisibility(View.VISIBLE);
				this.findViewById(getId("cash_back_tips")).setVisibility(View.VISIBLE);
				break;
			case REVOCATION_SUCCESS://撤销成功
				transResult.setText("撤销成功");
				break;
			case REVOCATION_FAILURE://撤销失败
				transResult.setText("撤销失败");
				break;
			default:
				break;
			}	
		}else if("手机支付手机充值".equals(detail.getBusname())){
			transResult.setText("手机充值"+status);
		}else if("手机信用卡还款".equals(detail.getBusname())){
			transResult.setText("信用卡还款" + status);
		}else if("手机转账汇款交易".equals(detail.getBusname())){
			transResult.setText("转账汇款" + status);
		}
	}
	
    /**
     * 将毫秒时间戳格式化为 yyyy/MM/dd HH:mm:ss
     * 
     * @return
     */
    public static String date(String dateStr) {
    	// Throws NumberFormatException for a non-numeric string; e.g. "0" gives the epoch shown in
    	// the device's default time zone.
    	long millis = Long.parseLong(dateStr);
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date time = calendar.getTime();
        return dateFormat.format(time);
    }
    
    /** 判断是否当天格式日期 */
    private boolean isToday(Date date){
    	// Today's date is formatted with the first pattern, then "00:00:00" is appended and the
    	// result is parsed back with the second pattern to get the comparison point.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    	
    	String inputJa = dateFormat.format(new Date());
    	String inputJa_start = inputJa + " 00:00:00";
    	boolean flag = true;
		try {
    		// True when the given date is not earlier than that parsed point; a date exactly at
    		// that instant therefore counts as today.
    		flag = !date.before(simpleDateFormat.parse(inputJa_start));
		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure is reported as not today.
			flag = false;
		}
    	
    	return flag;
    }
    
    
    
    
    
    /**
     * Turns the deal type and status into a status message and a colour flag. Only "收款" is judged
     * by the POS status enum; "收款撤销" and all other types are judged by whether getStatus() equals
     * "SUCCESS". For example, type "手机充值" with status "FAIL" gives "手机充值失败" with textColorFlag
     * false.
     */
    public TipsResult formatState(RecordDetail detail){
    	 
    	 TipsResult result = new TipsResult();
    	 if("收款".equals(detail.getDealTypeName())){
    		 // A null POS status makes this switch throw; an unmatched status leaves the defaults,
    		 // an empty message and the normal colour.
    		 switch (detail.getPosStatus()) {
				case RECEIVE_SUCCESS://收款成功
					result.msg = "收款成功";
					result.textColorFlag = true;
			        break;
				case RECEIVE_FAILURE://收款失败
					result.msg = "收款失败";
					result.textColorFlag = false;
					break;
				case REVOCATION_SUCCESS://撤销成功
					// A reversed collection reports both steps, so the message names the original
					// collection as well as the reversal result.
					result.msg = "收款成功,撤销成功";
					result.textColorFlag = true;
					break;
				case REVOCATION_FAILURE://撤销失败
					result.msg = "收款成功,撤销失败";
					result.textColorFlag = false;
					break;
				default:
					break;
			}	
    	 }else if("收款撤销".equals(detail.getDealTypeName())){
    		 if("SUCCESS".equals(detail.getStatus())){
    			 result.msg = "收款成功,撤销成功";
    			 result.textColorFlag = true;
    		 }else{
    			 result.msg = "收款成功,撤销失败";
    			 result.textColorFlag = false;
    		 }
    	 }else{
    		 if("SUCCESS".equals(detail.getStatus())){
        		// Gives the same text as the general rule below, since the type name followed by
        		// "成功" is also "转账成功".
        		if("转账".equals(detail.getDealTypeName())){
        			result.msg = "转账成功";
        		}else{
        			result.msg = detail.getDealTypeName() + "成功";
        		}
        		result.textColorFlag = true;
        	 }else{
        		 if("转账".equals(detail.getDealTypeName())){
        			 result.msg = "转账失败";
        		 }else{
        			 result.msg = detail.getDealTypeName() + "失败";
        		 }	
        		result.textColorFlag = false;
        	 }
    	 }
    		return result;
    }
    
    /**
     * 返回Tips result
     * 
     *
     */
     class TipsResult{
    	/**
    	 * Stays empty when formatState matches no case, so the status row then shows a blank
    	 * value.
    	 */
    	public String msg = "";
    	/**
    	 * Set to false for failure results, which initViewData shows in orange instead of blue.
    	 */
    	public boolean textColorFlag = true;// 是否使用正常（非警示）字体颜色
    }

	@Override
	public void onClick(View v) {
		
	}


	
}
