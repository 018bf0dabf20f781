/*
 * Groups six TradeItemBean slots, credit, debit, ylDebit, ylCredit, ali and wx, each set and read
 * independently and null until its setter runs. Nothing here requires any slot to be present, so
 * callers must check each one before use. The accessors are declared in a different order than the
 * fields, which does not change behaviour.
 */
package com.selribex.app.api.model.trade;

public class TradeInfoBean {
    TradeItemBean credit;
    TradeItemBean debit;
    TradeItemBean ylDebit;
    TradeItemBean ylCredit;
    TradeItemBean ali;
    TradeItemBean wx;

    /**
     * Returns the stored object itself, so edits through it change this bean.
     */
    public TradeItemBean getCredit() {
        return credit;
    }

    public void setCredit(TradeItemBean credit) {
        this.credit = credit;
    }

    public TradeItemBean getAli() {
        return ali;
    }

    public void setAli(TradeItemBean ali) {
        this.ali = ali;
    }

    public TradeItemBean getWx() {
        return wx;
    }

    public void setWx(TradeItemBean wx) {
        this.wx = wx;
    }

    public TradeItemBean getDebit() {
        return debit;
    }

    public void setDebit(TradeItemBean debit) {
        this.debit = debit;
    }

    public TradeItemBean getYlDebit() {
        return ylDebit;
    }

    public void setYlDebit(TradeItemBean ylDebit) {
        this.ylDebit = ylDebit;
    }

    public TradeItemBean getYlCredit() {
        return ylCredit;
    }

    public void setYlCredit(TradeItemBean ylCredit) {
        this.ylCredit = ylCredit;
    }
}
