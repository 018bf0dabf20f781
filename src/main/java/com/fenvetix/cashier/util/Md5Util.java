/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hexadecimal, using one
 * MessageDigest shared by all calls.
 */
package com.fenvetix.cashier.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Util {
	private static MessageDigest md5; 
    static 
    { 
        try
        { 
            md5 = MessageDigest.getInstance( "MD5" ); 
        }
        catch( Exception e )
        { 
            // If MD5 is unavailable, class initialization fails instead of leaving the digest
            // null.
            throw new RuntimeException( e ); 
        } 
    }
    /**
     * Synchronized because the shared MessageDigest is stateful; a null input throws
     * NullPointerException.
     */
    public static synchronized String getMd5(String srcString)
    {
    	try
        {
            byte[] strTemp = srcString.getBytes("UTF-8");
            byte[] btResult = md5.digest(strTemp);
            StringBuilder sb = new StringBuilder(40);
            for (byte b : btResult)
            {
                int bt = b&0xff;
                // A zero high nibble means toHexString gives one digit, so "0" is prepended: 0x0a
                // becomes "0a".
                if (bt >> 4 == 0)
                {
                    sb.append("0");
                    sb.append(Integer.toHexString(bt));
                }
                else
                {
                    sb.append(Integer.toHexString(bt));
                }
            }
            return sb.toString();
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }
    
    public static void main(String[] args) throws Exception 
    {
        System.out.println(getMd5("HelloWorld"));
    }
}
