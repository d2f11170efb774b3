// Part of the RxEasyHttp replacement.
package com.zhouyou.http.exception;

/**
 * A failed request. A server refusal carries the envelope's code and msg, an HTTP error its
 * status; other failures have code -1.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
        code = -1;
    }

    public int getCode() {
        return code;
    }
}
