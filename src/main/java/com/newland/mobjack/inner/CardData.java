/*
 * Holds the fields parsed from one card-data packet: card number, expiry, first part and last four
 * of the number, a display width, three length values and the raw track bytes. SwipeSession fills
 * it through the setters and then posts it, so readers only use the getters afterwards.
 * getMaskedNumber builds a display string from firstPart, lastFour and totalWidth, and getRawHex
 * walks rawData one byte at a time.
 */
package com.newland.mobjack.inner;

final class CardData {
    private String track2;
    private String firstPart;
    private String lastFour;
    private String serviceCode;
    private String expiry;
    private String cardNumber;
    private int checksum;
    private int sequence;
    private int statusCode;
    /**
     * The setter keeps the array reference it is given, so later changes to that array show up
     * here.
     */
    private byte[] rawData;
    private int mode;
    private String track1;
    /**
     * Target length of the masked number, counting the first part and last four but not the two
     * spaces added between them.
     */
    private int totalWidth;

    public CardData()
    {
    }

    public String getTrack1() {
        return this.track1;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public String getRawHex() {
        StringBuffer hex = new StringBuffer();
        int i = 0;
        // The null test is part of the loop condition, so a null rawData yields an empty string
        // instead of throwing.
        while (this.rawData != null && i < this.rawData.length) {
            hex.append(String.format("", this.rawData[i]));
            ++i;
        }

        return hex.toString();
    }

    public void setStatusCode(int code) {
        this.statusCode = code;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiry() {
        return this.expiry;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public void setFirstPart(String first)
    {
        this.firstPart = first;
    }

    public int getChecksum() {
        return this.checksum;
    }

    public void setLastFour(String lastFour)
    {
        this.lastFour = lastFour;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getServiceCode()
    {
        return this.serviceCode;
    }

    // first part, a run of '*' up to totalWidth, then the last four digits
    public String getMaskedNumber()
    {
        // Both parts must be set and lastFour must be exactly four characters; otherwise an empty
        // string is returned.
        if (this.firstPart == null || this.lastFour == null || this.lastFour.length() != 4) {
            return "";
        }
        StringBuffer s = new StringBuffer();
        s.append(this.firstPart);
        s.append(" ");
        // Example: totalWidth 16, firstPart "123456" and lastFour "7890" give maskLen 6 and
        // "123456 ****** 7890". A width smaller than the two parts gives a negative maskLen, the
        // loop is skipped and no stars appear.
        int maskLen = this.totalWidth - this.firstPart.length() - this.lastFour.length();
        int i = 0;
        while (i < maskLen) {
            s.append("*");
            ++i;
        }

        s.append(" ");
        s.append(this.lastFour);
        return s.toString();
    }
}
