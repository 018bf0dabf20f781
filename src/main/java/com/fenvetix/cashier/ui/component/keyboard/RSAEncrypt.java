package com.fenvetix.cashier.ui.component.keyboard;

/**
 * 同com.fenvetix.cashier.encrypt.RSAEncrypt(安全键盘密文的解密)
 */
public class RSAEncrypt extends com.fenvetix.cashier.encrypt.RSAEncrypt {
}
