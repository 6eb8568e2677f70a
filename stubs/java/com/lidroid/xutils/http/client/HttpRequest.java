// Replaces xUtils 2's HttpRequest; written from the app's calls (only its HttpMethod constants).
package com.lidroid.xutils.http.client;

/**
 * Holds the request methods HttpUtils.send and download take.
 */
public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
