// Replaces xUtils 2's RequestParams; written from the app's calls (new RequestParams() /
// RequestParams(charset), addBodyParameter with text or File, addHeader, setContentType,
// setBodyContent, addQueryStringParameter, toString).
package com.lidroid.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a request carries besides its URL. Body parameters go as a form
 * (application/x-www-form-urlencoded), as multipart/form-data once any of them is a file, or into
 * the query string of a GET. A body set with setBodyContent is sent as it is instead of them.
 * Query-string parameters go into the URL whatever the method.
 * Names may repeat; a null text value is sent as the bare name.
 */
public class RequestParams {

    private String charset = "UTF-8";
    private final List<String[]> headers = new ArrayList<String[]>();
    private final List<Param> bodyParams = new ArrayList<Param>();
    private final List<Param> queryParams = new ArrayList<Param>();
    private String bodyContent;
    private String contentType;

    public RequestParams() {
    }

    public RequestParams(String charset) {
        if (charset != null && charset.length() > 0) {
            this.charset = charset;
        }
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Param(name, value, null));
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new Param(name, value, null));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Param(name, null, file));
    }

    /**
     * The request body's Content-Type (for a raw body or a form).
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * A raw request body (e.g. a JSON document), encoded in the params' charset.
     */
    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public String getCharset() {
        return charset;
    }

    public List<String[]> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    public List<Param> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean hasFiles() {
        for (Param p : bodyParams) {
            if (p.file != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text body parameters URL-encoded as "a=1&b=2" (files left out).
     */
    public String toFormString() {
        return encodeAll(bodyParams);
    }

    /**
     * The query-string parameters URL-encoded as "a=1&b=2".
     */
    public String toQueryString() {
        return encodeAll(queryParams);
    }

    private String encodeAll(List<Param> params) {
        StringBuilder sb = new StringBuilder();
        for (Param p : params) {
            if (p.file != null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(p.name));
            if (p.value != null) {
                sb.append('=').append(encode(p.value));
            }
        }
        return sb.toString();
    }

    private String encode(String s) {
        try {
            return URLEncoder.encode(s, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * For the log: the parameters as "name=value" pairs (files by path), or the raw body.
     */
    @Override
    public String toString() {
        if (bodyContent != null) {
            return bodyContent;
        }
        StringBuilder sb = new StringBuilder();
        for (Param p : bodyParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(p.name).append('=').append(p.file != null ? p.file.getPath() : p.value);
        }
        return sb.toString();
    }

    /**
     * One body parameter: a text value or a file.
     */
    public static final class Param {
        public final String name;
        public final String value;
        public final File file;

        Param(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }
}
