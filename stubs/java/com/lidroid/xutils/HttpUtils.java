// Replaces xUtils 2's HttpUtils; written from the app's calls (new HttpUtils() / HttpUtils(timeout),
// configRequestThreadPoolSize, configResponseTextCharset, configCurrentHttpCacheExpiry, send, download).
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends HTTP requests on a thread pool shared by all instances and reports to a RequestCallBack on
 * the main thread (see HttpHandler). send's result is the response text in the configured charset;
 * download's is the written file.
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final int DEFAULT_POOL_SIZE = 3;

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE,
            30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private final int timeout;
    private String responseTextCharset = "UTF-8";

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /**
     * {@code connTimeout} in ms, for connecting and for each read.
     */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Sets the size of the pool every HttpUtils sends on.
     */
    public void configRequestThreadPoolSize(int threadPoolSize) {
        if (threadPoolSize <= 0) {
            return;
        }
        synchronized (EXECUTOR) {
            if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
                EXECUTOR.setMaximumPoolSize(threadPoolSize);
                EXECUTOR.setCorePoolSize(threadPoolSize);
            } else {
                EXECUTOR.setCorePoolSize(threadPoolSize);
                EXECUTOR.setMaximumPoolSize(threadPoolSize);
            }
        }
    }

    public void configResponseTextCharset(String charSet) {
        if (charSet != null && charSet.length() > 0) {
            this.responseTextCharset = charSet;
        }
    }

    /**
     * No effect: responses are not cached, so every request goes to the server.
     */
    public void configCurrentHttpCacheExpiry(long currRequestExpiry) {
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, timeout, responseTextCharset,
                null, false);
        handler.start(EXECUTOR);
        return handler;
    }

    /**
     * GET of the URL into the file {@code target}; with {@code autoResume} an existing partial file
     * is continued (Range request).
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
        return download(HttpRequest.HttpMethod.GET, url, target, null, autoResume, callback);
    }

    public HttpHandler<File> download(HttpRequest.HttpMethod method, String url, String target, RequestParams params,
                                      boolean autoResume, RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(method, url, params, callback, timeout,
                responseTextCharset, new File(target), autoResume);
        handler.start(EXECUTOR);
        return handler;
    }
}
