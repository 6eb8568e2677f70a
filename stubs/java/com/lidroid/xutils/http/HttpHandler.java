// Replaces xUtils 2's HttpHandler; written from the app's calls (returned by HttpUtils.send/download,
// kept to cancel() the request and to ask isCancelled()).
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

/**
 * One request, run on HttpUtils' thread pool over java.net.HttpURLConnection (so the JVM's
 * http.proxyHost/http.proxyPort apply). Callbacks are posted to the main looper. A status below 300
 * is success (redirects are followed); any other status or an I/O error is a failure.
 */
public class HttpHandler<T> implements Runnable {

    private static Handler mainHandler;

    /**
     * Progress is throttled at this fixed interval whatever the callback asks for, unlike xUtils
     * 2, where the RequestCallBack's own rate (1000 ms by default) sets the spacing of onLoading
     * calls.
     */
    private static final long LOADING_INTERVAL_MS = 200;

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final int timeout;
    private final String responseCharset;
    /** Non-null for a download: the file the body is written to. */
    private final File target;
    private final boolean autoResume;

    private volatile boolean cancelled;
    /** Set on the main thread when the final callback is delivered. */
    private boolean finished;
    private volatile HttpURLConnection connection;
    private volatile Future<?> future;
    private long lastLoading;
    private int lastStatus;

    /**
     * Used by HttpUtils: {@code target} null for send, the download's file otherwise.
     */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
                       int timeout, String responseCharset, File target, boolean autoResume) {
        this.method = method != null ? method : HttpRequest.HttpMethod.GET;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.timeout = timeout;
        this.responseCharset = responseCharset;
        this.target = target;
        this.autoResume = autoResume;
    }

    /**
     * Used by HttpUtils: posts onStart, then runs the request on the executor's thread.
     */
    public void start(java.util.concurrent.ExecutorService executor) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && callBack != null) {
                    callBack.onStart();
                }
            }
        });
        future = executor.submit(this);
    }

    /**
     * Stops the request; if its result hasn't been delivered yet, onCancelled is (at once on the
     * main thread, otherwise posted to it) and no onSuccess/onFailure follows.
     */
    public void cancel() {
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
        }
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
        Future<?> f = future;
        if (f != null) {
            f.cancel(true);
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    finished = true;
                    if (callBack != null) {
                        callBack.onCancelled();
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            post(deliver);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        try {
            Object result = execute();
            final ResponseInfo<T> info = newInfo(result);
            deliver(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (HttpException e) {
            deliverFailure(e);
        } catch (IOException e) {
            deliverFailure(new HttpException(e));
        } catch (RuntimeException e) {
            deliverFailure(new HttpException(e));
        } finally {
            connection = null;
        }
    }

    @SuppressWarnings("unchecked")
    private ResponseInfo<T> newInfo(Object result) {
        return new ResponseInfo<T>((T) result, lastStatus);
    }

    private void deliverFailure(final HttpException e) {
        deliver(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    private void deliver(final Runnable callback) {
        if (cancelled || callBack == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || finished) {
                    return;
                }
                finished = true;
                callback.run();
            }
        });
    }

    private void loading(final long total, final long current, final boolean uploading, boolean force) {
        long now = System.currentTimeMillis();
        if (callBack == null || cancelled || (!force && now - lastLoading < LOADING_INTERVAL_MS)) {
            return;
        }
        lastLoading = now;
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && !finished) {
                    callBack.onLoading(total, current, uploading);
                }
            }
        });
    }

    private static synchronized void post(Runnable r) {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    // ---------------------------------------------------------------- the request

    private static String appendQuery(String url, String query) {
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
    }

    private Object execute() throws IOException, HttpException {
        RequestParams p = params != null ? params : new RequestParams();
        boolean get = method == HttpRequest.HttpMethod.GET;
        String fullUrl = appendQuery(url, p.toQueryString());
        if (get && p.getBodyContent() == null) {
            fullUrl = appendQuery(fullUrl, p.toFormString());
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
        connection = conn;
        if (cancelled) {
            throw new IOException("cancelled");
        }
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setInstanceFollowRedirects(true);
        conn.setUseCaches(false);
        conn.setRequestMethod(method.name());
        for (String[] h : p.getHeaders()) {
            conn.addRequestProperty(h[0], h[1]);
        }
        long existing = 0;
        if (target != null && autoResume && target.isFile() && target.length() > 0) {
            existing = target.length();
            conn.setRequestProperty("Range", "bytes=" + existing + "-");
        }
        if (!get) {
            writeBody(conn, p);
        }

        int status = conn.getResponseCode();
        lastStatus = status;
        if (status == 416 && existing > 0) {
            // The file is already whole.
            return target;
        }
        if (status >= 300) {
            String reason = conn.getResponseMessage();
            InputStream err = conn.getErrorStream();
            if (err != null) {
                err.close();
            }
            throw new HttpException(status, reason != null ? reason : "HTTP " + status);
        }
        InputStream in = conn.getInputStream();
        if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        long length = conn.getContentLength();
        try {
            if (target != null) {
                return download(in, length, status == 206 ? existing : 0);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, length, 0, false);
            return new String(out.toByteArray(), responseCharset);
        } finally {
            in.close();
        }
    }

    private File download(InputStream in, long length, long append) throws IOException {
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target, append > 0);
        try {
            copy(in, out, length < 0 ? -1 : length + append, append, false);
        } finally {
            out.close();
        }
        return target;
    }

    private void copy(InputStream in, OutputStream out, long total, long start, boolean uploading) throws IOException {
        byte[] buf = new byte[8192];
        long current = start;
        int n;
        while ((n = in.read(buf)) != -1) {
            if (cancelled) {
                throw new IOException("cancelled");
            }
            out.write(buf, 0, n);
            current += n;
            loading(total, current, uploading, false);
        }
        loading(total, current, uploading, true);
    }

    private void writeBody(HttpURLConnection conn, RequestParams p) throws IOException {
        conn.setDoOutput(true);
        String charset = p.getCharset();
        if (p.getBodyContent() != null) {
            byte[] body = p.getBodyContent().getBytes(charset);
            conn.setRequestProperty("Content-Type", p.getContentType() != null
                    ? p.getContentType() : "text/plain; charset=" + charset);
            writeBytes(conn, body);
        } else if (p.hasFiles()) {
            writeMultipart(conn, p);
        } else {
            byte[] body = p.toFormString().getBytes(charset);
            conn.setRequestProperty("Content-Type", p.getContentType() != null
                    ? p.getContentType() : "application/x-www-form-urlencoded; charset=" + charset);
            writeBytes(conn, body);
        }
    }

    private void writeBytes(HttpURLConnection conn, byte[] body) throws IOException {
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        loading(body.length, body.length, true, true);
    }

    private void writeMultipart(HttpURLConnection conn, RequestParams p) throws IOException {
        String charset = p.getCharset();
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        List<Object> pieces = new ArrayList<Object>();
        long total = 0;
        for (RequestParams.Param param : p.getBodyParams()) {
            String name = param.name == null ? "" : param.name.replace("\"", "%22");
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(name).append('"');
            if (param.file != null) {
                String fileName = param.file.getName().replace("\"", "%22");
                String type = URLConnection.guessContentTypeFromName(fileName);
                head.append("; filename=\"").append(fileName).append("\"\r\n")
                        .append("Content-Type: ").append(type != null ? type : "application/octet-stream")
                        .append("\r\n\r\n");
            } else {
                head.append("\r\nContent-Type: text/plain; charset=").append(charset).append("\r\n\r\n");
            }
            byte[] headBytes = head.toString().getBytes(charset);
            pieces.add(headBytes);
            total += headBytes.length;
            if (param.file != null) {
                if (!param.file.isFile()) {
                    throw new IOException("file not found: " + param.file.getPath());
                }
                pieces.add(param.file);
                total += param.file.length();
            } else {
                byte[] value = (param.value != null ? param.value : "").getBytes(charset);
                pieces.add(value);
                total += value.length;
            }
            byte[] crlf = "\r\n".getBytes(charset);
            pieces.add(crlf);
            total += crlf.length;
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(charset);
        pieces.add(end);
        total += end.length;

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        try {
            long written = 0;
            for (Object piece : pieces) {
                if (piece instanceof File) {
                    InputStream in = new FileInputStream((File) piece);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (cancelled) {
                                throw new IOException("cancelled");
                            }
                            out.write(buf, 0, n);
                            written += n;
                            loading(total, written, true, false);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    byte[] bytes = (byte[]) piece;
                    out.write(bytes);
                    written += bytes.length;
                }
            }
        } finally {
            out.close();
        }
        loading(total, total, true, true);
    }
}
