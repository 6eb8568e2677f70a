// Replaces xUtils 2's RequestCallBack; written from the app's calls (anonymous subclasses passed to
// HttpUtils.send/download, overriding onStart/onLoading/onSuccess/onFailure/onCancelled).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives a request's progress and result, always on the main thread: onStart first, then any
 * number of onLoading, then one of onSuccess, onFailure or onCancelled.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /**
     * {@code total} is -1 when the length is unknown; {@code isUploading} tells the request body's
     * progress from the response's.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /**
     * {@code msg}: the status line's reason, or the I/O error's message.
     */
    public abstract void onFailure(HttpException error, String msg);

    public void onCancelled() {
    }
}
