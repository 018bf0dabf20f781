package com.selribex.app.api.model.advert;

import java.util.ArrayList;

/**
 * A home-feed block: type "0"-"7" picks its look.
 */
public class BannerListBean {
    String type;
    String moreContent;
    String isMoreLink;
    ArrayList<BannerBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoreContent() {
        return moreContent;
    }

    public String getIsMoreLink() {
        return isMoreLink;
    }

    public ArrayList<BannerBean> getList() {
        return list;
    }

    public void setList(ArrayList<BannerBean> list) {
        this.list = list;
    }
}
