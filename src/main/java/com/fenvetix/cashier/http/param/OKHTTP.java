/*
 * Holds the UTF-8 character-set name as a shared constant.
 */
package com.fenvetix.cashier.http.param;

public class OKHTTP {
    public static final String UTF_8 = "UTF-8";
}
