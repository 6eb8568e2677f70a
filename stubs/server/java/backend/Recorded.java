package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request the backend stand-in received: host, host role, path, every parameter (query string,
 * form fields, multipart text parts, a raw JSON body, and the keys of the JSON carried in strJson,
 * data or strUserJson), the uploaded files and the reply. Tests read it through
 * {@link BackendServer#last(String)} and {@link BackendServer#requests()}.
 */
public class Recorded {
    /** Form fields whose value may be a JSON document; an object's keys are merged, an array becomes items. */
    static final String[] JSON_FIELDS = {"strJson", "data", "strUserJson"};
    /** Fields every request of the app carries; never stored in a record. */
    static final String[] ENVELOPE = {"token", "isAndroid", "version", "AppId"};

    public final String method;
    public final String host;
    /** app, fch, crmmanage, crmapp, coupon, activation, stock, or external. */
    public final String role;
    public final String path;
    /** Every parameter as text, last value wins; JSON-in-field keys are added after the plain ones. */
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    /** Upload part name to the stored file name. */
    public final Map<String, String> files = new LinkedHashMap<String, String>();
    /** Request headers, names in lower case, first value of each. */
    public final Map<String, String> headers = new LinkedHashMap<String, String>();
    /** Raw body text (empty for multipart). */
    public String body = "";
    /** The reply sent (null for GETs). */
    public JsonObject reply;
    /** The parameters as they are stored: envelope fields out, text coerced, "" dropped. */
    public final JsonObject fields = new JsonObject();

    Recorded(HttpExchange ex, File uploadDir, Store store) throws IOException {
        method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = ex.getRequestURI();
        String h = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 && uri.getPort() != 80 ? ":" + uri.getPort() : "")
                : ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.toLowerCase(Locale.ROOT);
        role = BackendServer.roleOf(host);
        path = uri.getPath() == null ? "/" : uri.getPath();
        for (Map.Entry<String, List<String>> en : ex.getRequestHeaders().entrySet()) {
            if (!en.getValue().isEmpty()) headers.put(en.getKey().toLowerCase(Locale.ROOT), en.getValue().get(0));
        }
        parseForm(uri.getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        String jsonBody = null;
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && m.find()) {
            parseMultipart(raw, m.group(1), uploadDir, store);
        } else {
            body = new String(raw, StandardCharsets.UTF_8);
            String t = body.trim();
            if (type.contains("json") || t.startsWith("{") || t.startsWith("[")) {
                jsonBody = t;
            } else {
                parseForm(body);
            }
        }
        normalise(jsonBody);
    }

    /** The parameter's text, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** The last path segment, e.g. "Login". */
    public String action() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public String toString() {
        return method + " " + role + ":" + path + " " + params + (files.isEmpty() ? "" : " files=" + files);
    }

    private void parseForm(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] raw, String boundary, File uploadDir, Store store) throws IOException {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf(delim, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            part = part.replaceFirst("^\r?\n", "").replaceFirst("\r?\n$", "");
            int split = part.indexOf("\r\n\r\n");
            int skip = 4;
            if (split < 0) { split = part.indexOf("\n\n"); skip = 2; }
            if (split >= 0) {
                String headers = part.substring(0, split);
                byte[] content = part.substring(split + skip).getBytes(StandardCharsets.ISO_8859_1);
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (fileName != null) {
                    String stored = store.newUploadName(fileName);
                    OutputStream out = new FileOutputStream(new File(uploadDir, stored));
                    out.write(content);
                    out.close();
                    files.put(name == null ? "" : name, stored);
                } else if (name != null) {
                    params.put(new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                            new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** Adds a JSON object's keys to params and fields, or an array as items. */
    private boolean addJson(String text) {
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (RuntimeException ignored) {
            return false;
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                params.put(en.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                put(fields, en.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? coerce(v.getAsString()) : v);
            }
            return true;
        }
        if (e.isJsonArray()) {
            params.put("items", e.toString());
            fields.add("items", e);
            return true;
        }
        return false;
    }

    /** Plain fields first, then a JSON body and the JSON carried in strJson/data/strUserJson (their keys win). */
    private void normalise(String jsonBody) {
        Map<String, String> plain = new LinkedHashMap<String, String>(params);
        for (Map.Entry<String, String> en : plain.entrySet()) {
            put(fields, en.getKey(), coerce(en.getValue()));
        }
        if (jsonBody != null) addJson(jsonBody);
        for (String f : JSON_FIELDS) {
            String v = plain.get(f);
            if (v != null && (v.trim().startsWith("{") || v.trim().startsWith("[")) && addJson(v.trim())) {
                fields.remove(f);
            }
        }
        for (String f : ENVELOPE) fields.remove(f);
    }

    /** "true"/"false" to booleans, short numbers to numbers (phone numbers stay text), "" dropped. */
    static JsonElement coerce(String v) {
        if (v == null || v.isEmpty()) return null;
        if (v.equals("true") || v.equals("false")) return new JsonPrimitive(Boolean.valueOf(v));
        if (v.matches("-?(0|[1-9]\\d{0,8})(\\.\\d{1,6})?")) return new JsonPrimitive(new java.math.BigDecimal(v));
        return new JsonPrimitive(v);
    }

    /** Sets o[k] = v, or removes k when v is null or JSON null. */
    static void put(JsonObject o, String k, JsonElement v) {
        if (v == null || v.isJsonNull()) o.remove(k);
        else o.add(k, v);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
