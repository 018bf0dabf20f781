package com.fenvetix.cashier.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class InputStreamUtils {

    public static InputStream byteTOInputStream(byte[] in) {
        return new ByteArrayInputStream(in);
    }
}
