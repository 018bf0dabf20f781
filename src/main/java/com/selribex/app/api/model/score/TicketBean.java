/*
 * Combines three strings, no_use, has_use and expire, with a list of TicketItem entries. Nothing
 * here keeps the strings consistent with the list contents or size, so they can disagree.
 */
package com.selribex.app.api.model.score;

import java.util.ArrayList;

public class TicketBean {
    private String no_use;
    private String has_use;
    private String expire;
    /**
     * Null until setList runs; the getter returns the same list object, so a caller's edits change
     * the bean.
     */
    private ArrayList<TicketItem> list;

    public String getNo_use() {
        return no_use;
    }

    public void setNo_use(String no_use) {
        this.no_use = no_use;
    }

    public String getHas_use() {
        return has_use;
    }

    public void setHas_use(String has_use) {
        this.has_use = has_use;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public ArrayList<TicketItem> getList() {
        return list;
    }

    public void setList(ArrayList<TicketItem> list) {
        this.list = list;
    }
}
