// Replaces xUtils 2's ResponseInfo; written from the app's calls (onSuccess's argument, its result).
package com.lidroid.xutils.http;

/**
 * A successful response: the body text (send) or the written file (download).
 */
public class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
