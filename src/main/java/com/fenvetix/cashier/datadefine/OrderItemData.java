/*
 * One left/right text pair for an order detail list, plus display hints: money styling, red text,
 * a null marker and an optional coloured span. Flags are set one by one through setters and read
 * back by the list code.
 */
package com.fenvetix.cashier.datadefine;

/**
 * 支付订单详情列表主键值类
 */
public class OrderItemData {
    public String left;//左
    public String right;//右
    private boolean isMoneyFlag = false;
    private boolean isTextRed = false;
    private boolean isNull = false;
    /**
     * False until setTextColor runs; no method turns it back off.
     */
    private boolean spanText;//字体部分显示样式
    private int start;
    private int end;
    private int color;

    public OrderItemData(String left, String right) {
        this.left = left;
        this.right = right;
    }

    /**
     * 金额样式
     */
    public boolean isMoneyFlag() {
        return isMoneyFlag;
    }

    public void setMoneyFlag(boolean flag) {
        isMoneyFlag = flag;
    }

    public void setTextRed(boolean flag) {
        isTextRed = flag;
    }

    public boolean isTextRed() {
        return isTextRed;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    /**
     * Stores start, end and color as given, with no range check, and turns spanText on. Before
     * this call getStart, getEnd and getColor all return 0 and isSpanText returns false.
     */
    public void setTextColor(int start, int end, int color) {
        this.start = start;
        this.end = end;
        this.color = color;
        spanText = true;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getColor() {
        return color;
    }

    public boolean isSpanText() {
        return spanText;
    }
}
