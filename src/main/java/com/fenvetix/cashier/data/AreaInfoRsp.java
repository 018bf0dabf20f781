/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.fenvetix.cashier.data;

public class AreaInfoRsp {
}
