// Replaces xUtils 2's HttpException; written from the app's calls (onFailure's argument, getMessage).
package com.lidroid.xutils.exception;

/**
 * A failed request: an HTTP status of 300 or more (its code kept), or an I/O error.
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }

    /**
     * The HTTP status, or 0 when no response came.
     */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
