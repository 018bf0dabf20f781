/*
 * Fee rule of ID, transaction name, minimum, maximum and rate, each a string starting empty, not
 * null.
 */
package com.fenvetix.cashier.datadefine;

/**
 * 手续费规则
 *
 */
public class FeeRule {

	public String feeId;// 手续费ID
	public String transName;// 交易名称
	public String minFee;// 保底金额
	public String maxFee;// 封顶金额
	public String chargeRate;// 收费比例
	
	public FeeRule(){
		feeId = "";
		transName = "";
		minFee = "";
		maxFee = "";
		chargeRate = "";
	}
}
