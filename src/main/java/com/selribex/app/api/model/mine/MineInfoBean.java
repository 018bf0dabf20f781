package com.selribex.app.api.model.mine;

import java.util.ArrayList;

/**
 * Reply of getMineInfo: the menu of the mine page and its banner.
 */
public class MineInfoBean {
    String image;
    String link;
    ArrayList<MineItemBean> list;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public ArrayList<MineItemBean> getList() {
        return list;
    }
}
