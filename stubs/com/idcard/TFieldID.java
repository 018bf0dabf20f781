// Stand-in for the bank-card OCR SDK's field ids (com.idcard), which no registry serves.
package com.idcard;

public class TFieldID {
    public static final int TBANK_NUM = 1;
    public static final int TBANK_NAME = 2;
}
