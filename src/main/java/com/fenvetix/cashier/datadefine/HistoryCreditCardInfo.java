package com.fenvetix.cashier.datadefine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从其他业务(如分期)带入的信用卡
 */
public class HistoryCreditCardInfo implements Parcelable {

    public String cardno;

    public HistoryCreditCardInfo(String cardno) {
        this.cardno = cardno;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardno);
    }

    public static final Creator<HistoryCreditCardInfo> CREATOR = new Creator<HistoryCreditCardInfo>() {
        @Override
        public HistoryCreditCardInfo createFromParcel(Parcel source) {
            return new HistoryCreditCardInfo(source.readString());
        }

        @Override
        public HistoryCreditCardInfo[] newArray(int size) {
            return new HistoryCreditCardInfo[size];
        }
    };
}
