package com.fenvetix.cashier.encrypt;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class MabFilterTest {

    @Test
    public void fieldsInFixedOrderWithTheAmountAsTwelveDigitsOfFen() {
        List<NameValuePair> fields = new ArrayList<NameValuePair>(Arrays.<NameValuePair>asList(
                new BasicNameValuePair("fee", "0"),
                new BasicNameValuePair("amount", "12.34"),
                new BasicNameValuePair("pan", "622848*********8901"),
                new BasicNameValuePair("inpan", ""),
                new BasicNameValuePair("mobile", "13800138000"),
                new BasicNameValuePair("busid", "18X"),
                new BasicNameValuePair("termid", "4D48-0001")));

        assertEquals("18X 4D480001 6228488901  000000001234 0", MabFilter.resolveMacData(fields));
        assertEquals("000000001234", fields.get(1).getValue());
    }
}
