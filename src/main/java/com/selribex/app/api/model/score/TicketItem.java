package com.selribex.app.api.model.score;

import java.util.ArrayList;

/**
 * A coupon of the coupon list.
 */
public class TicketItem {
    String id;
    String title;
    String amount;
    String content;
    String expire;
    ArrayList<String> rule;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getExpire() {
        return expire;
    }

    public ArrayList<String> getRule() {
        return rule;
    }
}
