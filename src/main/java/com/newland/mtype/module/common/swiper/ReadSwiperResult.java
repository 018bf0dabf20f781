package com.newland.mtype.module.common.swiper;

/** The tracks of a swiped card as the reader gives them. */
public class ReadSwiperResult {
    private final int resultCode;
    private final String pan;
    private final String expiryDate;
    private final String serviceCode;
    private final byte[] ksn;
    private final byte[] random;
    private final byte[] firstTrackData;
    private final byte[] secondThirdTrackData;
    private final int firstTrackLen;
    private final int secondTrackLen;
    private final int thirdTrackLen;

    public ReadSwiperResult(int resultCode, String pan, String expiryDate, String serviceCode, byte[] ksn,
                            byte[] random, byte[] firstTrackData, byte[] secondThirdTrackData,
                            int firstTrackLen, int secondTrackLen, int thirdTrackLen) {
        this.resultCode = resultCode;
        this.pan = pan;
        this.expiryDate = expiryDate;
        this.serviceCode = serviceCode;
        this.ksn = ksn;
        this.random = random;
        this.firstTrackData = firstTrackData;
        this.secondThirdTrackData = secondThirdTrackData;
        this.firstTrackLen = firstTrackLen;
        this.secondTrackLen = secondTrackLen;
        this.thirdTrackLen = thirdTrackLen;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getPan() {
        return pan;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    // the expiry as the card holds it, YYMM
    public String getValidateDate() {
        return expiryDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public byte[] getRandom() {
        return random;
    }

    public byte[] getFirstTrackData() {
        return firstTrackData;
    }

    public byte[] getSecondThirdTrackData() {
        return secondThirdTrackData;
    }

    public int getFistTrackLen() {
        return firstTrackLen;
    }

    public int getSecondTrackLen() {
        return secondTrackLen;
    }

    public int getThirdTrackLen() {
        return thirdTrackLen;
    }
}
