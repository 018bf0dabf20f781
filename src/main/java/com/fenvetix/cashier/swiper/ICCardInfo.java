package com.fenvetix.cashier.swiper;

import java.io.Serializable;

/**
 * IC卡读卡结果：卡号、卡序列号、二磁道等效数据和55域
 */
public class ICCardInfo implements Serializable {

    public String cardNo;
    public String cardSn;
    public String track2;
    public String icc55;
}
