package com.fenvetix.cashier.ui.component.keyboard;

/**
 * 一个安全输入框及其键盘设置
 */
public class SecurityInfo {

    private final SecurityEditText securityEditText;
    private final short softkbdType;
    private final short maxLength;
    private short softkbdView = 1;
    private int contentType = 0;
    private boolean softkbdRandom = false;

    /**
     * @param softkbdType 键盘类型，2为数字键盘
     */
    public SecurityInfo(SecurityEditText securityEditText, short softkbdType, short maxLength) {
        this.securityEditText = securityEditText;
        this.softkbdType = softkbdType;
        this.maxLength = maxLength;
    }

    public SecurityEditText getSecurityEditText() {
        return securityEditText;
    }

    public short getSoftkbdType() {
        return softkbdType;
    }

    public short getMaxLength() {
        return maxLength;
    }

    public short getSoftkbdView() {
        return softkbdView;
    }

    public int getContentType() {
        return contentType;
    }

    public boolean isSoftkbdRandom() {
        return softkbdRandom;
    }
}
