package com.fenvetix.cashier.data;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ResultForServiceTest {

    private static int code(String retCode) {
        ResultForService result = new ResultForService();
        result.retCode = retCode;
        return result.parseRetCode2Integer();
    }

    @Test
    public void successTimeoutAndFailureCodes() {
        assertEquals(1, code("0000"));
        assertEquals(0, code("1030"));
        assertEquals(0, code("00PX"));
        assertEquals(-1, code("1023"));
        assertEquals(-1, code(null));
    }
}
