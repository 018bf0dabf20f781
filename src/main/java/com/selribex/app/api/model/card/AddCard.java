/*
 * Serializable holder for one string, mobileState, which the setter stores as given, null
 * included.
 */
package com.selribex.app.api.model.card;

import java.io.Serializable;

public class AddCard implements Serializable {
    String mobileState;

    public String getMobileState() {
        return mobileState;
    }

    public void setMobileState(String mobileState) {
        this.mobileState = mobileState;
    }
}
