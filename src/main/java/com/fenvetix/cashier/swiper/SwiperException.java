package com.fenvetix.cashier.swiper;

/**
 * Extends the swiper package BaseException, not com.fenvetix.cashier.data.BaseException.
 */
public class SwiperException extends com.fenvetix.cashier.swiper.BaseException {
    public SwiperException(String data, String message) {
        super(data, message);
    }
}
