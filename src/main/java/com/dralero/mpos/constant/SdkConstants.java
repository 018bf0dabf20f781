package com.dralero.mpos.constant;

/**
 * Fixed values of the library: its date and the codes it reports through CommunicationListener.
 */
public class SdkConstants {

    public static final String SDK_DATE = "2019.1.28.1";

    /**
     * Transaction type sent with the PIN entry: 0, a purchase, as tag 9C "00".
     */
    public static final int TRANSACTION_TYPE = 0;

    /**
     * onTimeout codes: the app reopens the device search on a connect timeout (0) and shows a tip
     * on a card timeout.
     */
    public static final int CODE_CONNECT_TIMEOUT = 0;
    public static final int CODE_TIMEOUT = 1;

    public static final int CODE_SWIPE_CANCELLED = 2;
    public static final int CODE_CARD_NOT_READ = 3;
    public static final int CODE_PBOC_ABORT = 4;
}
