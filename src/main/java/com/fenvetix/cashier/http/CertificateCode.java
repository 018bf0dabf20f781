/*
 * Holds shared, mutable static state for the HTTP code: an environment name and production flag,
 * the Application, and streams and bytes for the trust and client keystores.
 */
package com.fenvetix.cashier.http;

import android.app.Application;

import java.io.InputStream;

public class CertificateCode {

    /**
     * 环境
     */
    public static String envir;
    /**
     * Stays null until other code assigns it, because static object fields default to null.
     */
    public static Application application;

    /**
     * 是否是正式环境
     */
    public static boolean isProduce = true;

    // 信任库输入流
    public static InputStream tsIn;
    // 客户端密钥库输入流
    public static InputStream ksIn;

    // 信任库内容（占位，需填入实际数据）
    public static byte[] TRUST = {};

    // PKCS#12 客户端密钥库内容（占位，需填入实际数据）
    public static final byte[] CLIENT = {};
}
