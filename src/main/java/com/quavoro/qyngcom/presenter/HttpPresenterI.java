/*
 * Declares one call that requests data for a URL with xUtils RequestParams.
 */
package com.quavoro.qyngcom.presenter;

import com.lidroid.xutils.http.RequestParams;

public interface HttpPresenterI {
    void requestData(String url, RequestParams params);
}
