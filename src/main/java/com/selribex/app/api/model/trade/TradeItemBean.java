package com.selribex.app.api.model.trade;

/**
 * A rate: value and fixed fee dvalue, amount limits start-end.
 */
public class TradeItemBean {
    String value;
    String dvalue;
    String start;
    String end;
    String limitTitle;

    public String getValue() {
        return value;
    }

    public String getDvalue() {
        return dvalue;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getLimitTitle() {
        return limitTitle;
    }
}
