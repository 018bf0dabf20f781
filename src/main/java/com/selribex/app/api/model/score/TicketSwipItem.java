package com.selribex.app.api.model.score;

/**
 * A coupon that a card trade can use.
 */
public class TicketSwipItem {
    String couponId;
    String amount;
    String title;
    String expire;
    boolean select;

    public String getCouponId() {
        return couponId;
    }

    public String getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getExpire() {
        return expire;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
