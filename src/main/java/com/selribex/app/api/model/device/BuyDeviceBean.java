/*
 * Pairs one is_receive string with a list of BuyDeviceItem entries, both null until their setters
 * run.
 */
package com.selribex.app.api.model.device;

import java.util.ArrayList;

public class BuyDeviceBean {
    String is_receive;
    ArrayList<BuyDeviceItem> pos_list;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public ArrayList<BuyDeviceItem> getPos_list() {
        return pos_list;
    }

    public void setPos_list(ArrayList<BuyDeviceItem> pos_list) {
        this.pos_list = pos_list;
    }

    public String getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }
}
