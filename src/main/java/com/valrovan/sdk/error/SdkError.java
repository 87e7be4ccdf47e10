/*
 * Built by OkHttpAsyncTask and handed to onError; -1 cannot be mistaken for an HTTP status, which
 * is always positive.
 */
package com.valrovan.sdk.error;

/**
 * The server's HTTP status and body, or -1 and the failure's message when no answer came.
 */
public class SdkError {
    private final int code;
    private final String message;

    public SdkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
