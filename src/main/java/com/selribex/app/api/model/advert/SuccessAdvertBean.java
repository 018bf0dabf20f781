package com.selribex.app.api.model.advert;

import java.util.ArrayList;

/**
 * Reply of getSuccessAdvert: the ads of the success screens.
 */
public class SuccessAdvertBean {
    ArrayList<SuspensionIcon> ad;

    public ArrayList<SuspensionIcon> getAd() {
        return ad;
    }
}
