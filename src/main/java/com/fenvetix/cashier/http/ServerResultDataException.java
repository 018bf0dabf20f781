/*
 * An exception type that adds no state of its own: each of its five constructors passes its
 * message, exception code and cause straight to the matching BaseException constructor.
 */
package com.fenvetix.cashier.http;

public class ServerResultDataException extends BaseException {

    public ServerResultDataException(String message, String exceptionCode, Exception e) {
        super(message, exceptionCode, e);
    }

    public ServerResultDataException(String message, String exceptionCode) {
        super(message, exceptionCode);
    }

    public ServerResultDataException(String message, Exception e) {
        super(message, e);
    }

    public ServerResultDataException(String message) {
        super(message);
    }

    public ServerResultDataException(Exception e) {
        super(e);
    }

}
