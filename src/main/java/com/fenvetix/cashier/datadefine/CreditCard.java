package com.fenvetix.cashier.datadefine;

import java.io.Serializable;

/**
 * 还款的信用卡及其发卡行
 */
public class CreditCard implements Serializable {

    public String creditCardNo;
    public String bankNo;
    public String bankName;
    public String bankimg;
}
