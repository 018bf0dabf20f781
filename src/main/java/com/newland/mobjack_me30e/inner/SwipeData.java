/*
 * Holds one decoded card swipe, filled field by field through setters and read back through
 * getters. Its only logic is a per-byte dump of the raw track bytes and a masked card number built
 * from the prefix, the suffix and the total card length.
 */
package com.newland.mobjack_me30e.inner;

final class SwipeData {
    private int type;
    private int track1Length;
    private String cardPrefix;
    private String cardSuffix;
    private String serialNumber;
    private String expiryDate;
    private String cardholderName;
    /**
     * Total number of digits in the card number; getMaskedNumber uses it to work out how many
     * digits to hide.
     */
    private int cardLength;
    private int track2Length;
    /**
     * Kept by reference: setRawData assigns the caller's array and does not copy it.
     */
    private byte[] rawData;
    private String randomNumber;
    private int track3Length;

    public SwipeData() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    /**
     * Appends one formatted piece per byte, in array order. With no raw data set, the result is
     * empty.
     */
    public String getRawDataHex() {
        StringBuffer sb = new StringBuffer();
        if (this.rawData != null) {
            for (int i = 0; i < this.rawData.length; i++) {
                sb.append(String.format("", new Object[] { this.rawData[i] }));
            }
        }
        return sb.toString();
    }

    public void setTrack1Length(int track1Length) {
        this.track1Length = track1Length;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setTrack2Length(int track2Length) {
        this.track2Length = track2Length;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getTrack1Length() {
        return track1Length;
    }

    public void setTrack3Length(int track3Length) {
        this.track3Length = track3Length;
    }

    public void setCardPrefix(String cardPrefix) {
        this.cardPrefix = cardPrefix;
    }

    public int getTrack2Length() {
        return track2Length;
    }

    public void setCardLength(int cardLength) {
        this.cardLength = cardLength;
    }

    public void setCardSuffix(String cardSuffix) {
        this.cardSuffix = cardSuffix;
    }

    public int getTrack3Length() {
        return track3Length;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getMaskedNumber() {
        // Masking needs both parts and a suffix of exactly four characters; in any other case an
        // empty string is returned.
        if (this.cardPrefix != null && this.cardSuffix != null && this.cardSuffix.length() == 4) {
            StringBuffer sb = new StringBuffer();
            sb.append(this.cardPrefix);
            sb.append(" ");

            int i;
            // Stars stand for the digits between prefix and suffix. For example, prefix "123456",
            // suffix "1234" and cardLength 16 give 16 - 6 - 4 = 6 stars, "123456 ****** 1234". If
            // cardLength is not larger than both parts combined, no stars are added.
            for (i = 0; i < this.cardLength - this.cardPrefix.length() - this.cardSuffix.length(); i++) {
                sb.append("*");
            }

            sb.append(" ");
            sb.append(this.cardSuffix);
            return sb.toString();
        }
        else {
            return "";
        }
    }

}
