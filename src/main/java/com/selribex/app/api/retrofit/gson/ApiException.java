package com.selribex.app.api.retrofit.gson;

/**
 * A reply whose respCode is not a success: the code and the server's message.
 */
public class ApiException extends RuntimeException {
    /** The session key is missing or no longer valid: the user must log in again. */
    public static final String CODE_NO_SESSION = "1001";

    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
