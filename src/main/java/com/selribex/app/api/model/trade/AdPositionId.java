/*
 * Groups four AdPositionIdItem slots, ysf, Alipay, WeChat and slotCard, each null until set and
 * each independent of the others. Two fields begin with capitals while their accessors use the
 * usual getAlipay and getWeChat style, and their setters assign without "this." because the
 * parameter names differ from the fields only in case.
 */
package com.selribex.app.api.model.trade;

public class AdPositionId {
    AdPositionIdItem ysf;
    AdPositionIdItem Alipay;
    AdPositionIdItem WeChat;
    AdPositionIdItem slotCard;

    public AdPositionIdItem getSlotCard() {
        return slotCard;
    }

    public void setSlotCard(AdPositionIdItem slotCard) {
        this.slotCard = slotCard;
    }

    public AdPositionIdItem getAlipay() {
        return Alipay;
    }

    public void setAlipay(AdPositionIdItem alipay) {
        // The parameter alipay and the field Alipay differ only in their first letter, so this
        // line writes the field.
        Alipay = alipay;
    }

    public AdPositionIdItem getWeChat() {
        return WeChat;
    }

    public void setWeChat(AdPositionIdItem weChat) {
        WeChat = weChat;
    }

    public AdPositionIdItem getYsf() {
        return ysf;
    }

    public void setYsf(AdPositionIdItem ysf) {
        this.ysf = ysf;
    }
}
