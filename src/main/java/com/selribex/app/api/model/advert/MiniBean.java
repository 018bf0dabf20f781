package com.selribex.app.api.model.advert;

import java.util.ArrayList;

/**
 * A goods poster: background images and the product shown on them.
 */
public class MiniBean implements java.io.Serializable {
    ArrayList<String> bgList;
    String nimicode;
    String price;
    String proImg;
    String proName;
    String proPrice;

    public ArrayList<String> getBgList() {
        return bgList;
    }

    public String getNimicode() {
        return nimicode;
    }

    public String getPrice() {
        return price;
    }

    public String getProImg() {
        return proImg;
    }

    public String getProName() {
        return proName;
    }

    public String getProPrice() {
        return proPrice;
    }
}
