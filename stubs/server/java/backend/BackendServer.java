package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stands in for the app's backend: every host API.java names (production and training addresses)
 * is answered by this one loopback server, which the app reaches through the JVM proxy setting
 * (http.proxyHost/http.proxyPort). Replies use the app's envelope {"isOk","info","data","datas"}
 * (the activation host {"apiCode","info","data"}), always HTTP 200 with UTF-8 JSON. It is a generic
 * record store (see Store and shared/map/server.md section 8): the seed under stubs/server/seed/
 * is data a person edits, stubs/server/overrides.json holds the few per-endpoint reply fragments.
 * Code rules: login, the token's user (CurrentUser, User/Update*), registration (SMS key, code, Register),
 * Customer/AllCustomerList (filter and counts), uploads, GET files and images.
 *
 * Tests: BackendServer.start() (free port, proxy properties set), reset(), last("/User/Login"),
 * stop(). Alone: java -cp target/test-classes:&lt;gson jar&gt; backend.BackendServer [port].
 */
public class BackendServer {
    static final String[][] HOSTS = {
            {"app.agri-app.example", "app"}, {"203.0.113.10:1002", "app"},
            {"fch.agri-app.example", "fch"}, {"203.0.113.10:1001", "fch"},
            {"crmapi.manage.agri-app.example", "crmmanage"}, {"203.0.113.12:30007", "crmmanage"},
            {"crmapi.app.agri-app.example", "crmapp"}, {"203.0.113.12:30008", "crmapp"},
            {"api.wxticket.agri-app.example", "coupon"}, {"203.0.113.11:1002", "coupon"},
            {"swxticket.agri-app.example", "activation"}, {"172.16.70.221:10054", "activation"},
            {"order.agri-app.example", "stock"}};
    private static final String[] PROXY_PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "http.nonProxyHosts"};
    /** An 8x8 grey PNG for any picture the store does not hold. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gwMwDC0JAMg9mQEkEhIxAAAAAElFTkSuQmCC");
    private static final String KEY_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static BackendServer running;

    private final HttpServer http;
    private final File dir;
    private final File uploads;
    private final Store store = new Store();
    private final List<Recorded> log = new ArrayList<Recorded>();
    private final Map<String, String> savedProps = new HashMap<String, String>();
    private JsonObject overrides = new JsonObject();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(int port) throws IOException {
        dir = findDir();
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        }));
        http.start();
    }

    /**
     * Starts the stand-in on a free loopback port (or returns the running one) and points the JVM
     * proxy setting at it; http.nonProxyHosts is emptied so no address bypasses it.
     */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(0);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            String port = String.valueOf(running.port());
            String[] values = {"127.0.0.1", port, "127.0.0.1", port, ""};
            for (int i = 0; i < PROXY_PROPS.length; i++) {
                running.savedProps.put(PROXY_PROPS[i], System.getProperty(PROXY_PROPS[i]));
                System.setProperty(PROXY_PROPS[i], values[i]);
            }
        }
        return running;
    }

    /** Stops the running stand-in and puts the proxy properties back as they were. */
    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        for (Map.Entry<String, String> en : running.savedProps.entrySet()) {
            if (en.getValue() == null) System.clearProperty(en.getKey());
            else System.setProperty(en.getKey(), en.getValue());
        }
        running = null;
    }

    /** The running stand-in, or null. */
    public static synchronized BackendServer running() {
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Reloads the seed and overrides.json; forgets written records, uploads and the request log. */
    public synchronized void reset() {
        try {
            store.load(new File(dir, "seed"));
            File o = new File(dir, "overrides.json");
            overrides = o.isFile() ? parse(o).getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend seed unreadable", e);
        }
        File[] files = uploads.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
        log.clear();
    }

    /** Every request received since the last reset, oldest first. */
    public synchronized List<Recorded> requests() {
        return new ArrayList<Recorded>(log);
    }

    /** The latest request whose path ends with pathEnd (e.g. "/User/Login"), or null. */
    public synchronized Recorded last(String pathEnd) {
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).path.endsWith(pathEnd)) return log.get(i);
        }
        return null;
    }

    /** The records of a collection (live objects), e.g. records(key("app", "/Service/Seed/List")). */
    public synchronized List<JsonObject> records(String key) {
        return new ArrayList<JsonObject>(store.list(key));
    }

    /** Adds records (a JSON object or array) to a collection, as a seed file would. */
    public synchronized void add(String key, String json) {
        store.add(key, JsonParser.parseString(json));
    }

    /** The collection key of an endpoint: key("app", "/Service/Seed/Add") is "app:/Service/Seed/". */
    public static String key(String role, String path) {
        return Store.key(role, path);
    }

    public File uploadDir() {
        return uploads;
    }

    static String roleOf(String host) {
        for (String[] h : HOSTS) {
            if (h[0].equals(host)) return h[1];
        }
        return host.startsWith("127.0.0.1") || host.startsWith("localhost") ? "app" : "external";
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type;
        synchronized (this) {
            Recorded r = new Recorded(ex, uploads, store);
            log.add(r);
            if (r.method.equals("GET") || r.method.equals("HEAD")) {
                File f = new File(uploads, fileName(r));
                boolean image = r.param("fileName") != null || r.path.contains("/Img/") || r.path.contains("ViewFile");
                if (f.isFile()) {
                    out = Files.readAllBytes(f.toPath());
                    type = f.getName().endsWith(".png") ? "image/png" : f.getName().matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
                } else if (!image && r.path.matches(".*(\\.html?|View|Detail|Index|Index_v\\d+)")) {
                    out = "<html><body>stand-in page</body></html>".getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    out = PNG;
                    type = "image/png";
                }
            } else {
                try {
                    r.reply = answer(r);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    r.reply = envelope(false, "stand-in error: " + e, null, null);
                }
                out = new Gson().toJson(r.reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(200, head ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        if (!head) os.write(out);
        os.close();
    }

    /** The stored name a GET asks for: the innermost fileName= of a (nested) image URL, else the last path segment. */
    private static String fileName(Recorded r) {
        String name = r.param("fileName");
        if (name == null) name = r.path;
        int i = name.lastIndexOf("fileName=");
        if (i >= 0) name = name.substring(i + 9);
        name = name.replaceAll("[?&].*$", "");
        return name.substring(name.lastIndexOf('/') + 1);
    }

    private JsonObject answer(Recorded r) {
        if (r.role.equals("external")) return envelope(false, "stand-in", null, null);
        String[] c = Store.classify(r.path);
        String key = r.role + ":" + c[1] + "/" + c[2];
        JsonObject ov = overrides.has(r.role + ":" + r.path) ? overrides.getAsJsonObject(r.role + ":" + r.path).deepCopy() : new JsonObject();
        if (ov.has("as")) c[0] = ov.remove("as").getAsString();
        JsonObject p = r.fields;
        JsonObject user = store.userByToken(r.param("token"));
        String userId = user == null ? null : Store.text(user.get("Id"));
        String action = r.action();
        if (c[0].equals("read")) p = Store.byUser(action, p, userId);
        JsonObject reply;
        if (r.role.equals("app") && c[1].equals("/Service/User") && action.equals("Login")) {
            reply = login(r);
        } else if (r.role.equals("app") && c[1].equals("/Service/User") && action.startsWith("RegistSendSms")) {
            reply = action.equals("RegistSendSmsKey") ? smsKey() : sendSms(r);
        } else if (r.role.equals("app") && c[1].equals("/Service/User") && action.equals("Register")) {
            reply = register(r, c);
        } else if (r.role.equals("crmapp") && r.path.equals("/Customer/AllCustomerList")) {
            reply = allCustomers(key, p);
        } else if (r.role.equals("app") && c[1].equals("/Service/User") && (action.equals("CurrentUser") || action.startsWith("Update"))) {
            reply = user == null ? envelope(false, "请先登录", null, null)
                    : action.equals("CurrentUser") ? envelope(true, "", user.deepCopy(), null) : updateUser(r, user);
        } else if (c[1].endsWith("/Upload")) {
            JsonArray names = new JsonArray();
            for (String f : r.files.values()) names.add(f);
            reply = envelope(true, "上传成功", names.size() > 0 ? names.get(0) : null, names);
        } else if (c[0].equals("read")) {
            JsonArray page = store.read(key, p);
            reply = envelope(true, "", page.size() > 0 ? page.get(0) : null, page);
        } else if (c[0].equals("create")) {
            reply = envelope(true, "操作成功", store.create(r.role, c, p, r.files, userId), null);
        } else if (c[0].equals("update")) {
            reply = envelope(true, "操作成功", store.update(r.role, c, p, r.files, userId), null);
        } else {
            reply = envelope(true, "删除成功", store.delete(r.role, c, p, userId), null);
        }
        if (r.role.equals("activation")) {
            JsonObject a = new JsonObject();
            a.addProperty("apiCode", reply.get("isOk").getAsBoolean() ? 1 : 0);
            a.add("info", reply.get("info"));
            JsonArray list = reply.get("datas") instanceof JsonArray ? reply.getAsJsonArray("datas") : new JsonArray();
            if (list.size() == 0 && reply.get("data") instanceof JsonObject) list.add(reply.get("data"));
            a.add("data", list);
            reply = a;
        }
        for (Map.Entry<String, JsonElement> en : ov.entrySet()) reply.add(en.getKey(), en.getValue());
        return reply;
    }

    /** User/Login: LoginName (a login name or mobile) and Password against seed/users.json. */
    private JsonObject login(Recorded r) {
        String name = r.param("LoginName") != null ? r.param("LoginName") : r.param("Mobile");
        JsonObject u = store.userByLogin(name);
        if (u == null || !String.valueOf(r.param("Password")).equals(Store.text(u.get("Password")))) {
            return envelope(false, "用户名或密码错误", null, null);
        }
        if (!u.has("token")) u.addProperty("token", "t" + Store.text(u.get("Id")));
        return envelope(true, "登录成功", u.deepCopy(), null);
    }

    /** User/Update*: merge into the token's user and answer the whole user; an uploaded picture becomes the head picture. */
    private JsonObject updateUser(Recorded r, JsonObject user) {
        JsonObject changes = r.fields.deepCopy();
        if (r.param("newPassword") != null) {
            if (!String.valueOf(r.param("oldPassword")).equals(Store.text(user.get("Password")))) {
                return envelope(false, "原密码错误", null, null);
            }
            user.addProperty("Password", r.param("newPassword"));
        }
        for (String k : new String[]{"oldPassword", "newPassword", "sms", "Id", "id"}) changes.remove(k);
        Store.merge(user, changes);
        for (String f : r.files.values()) {
            user.addProperty("HeadPic", f);
            user.addProperty("ThumbnailPicUrl", f);
        }
        return envelope(true, "修改成功", user.deepCopy(), null);
    }

    /** User/RegistSendSmsKey: a new key text, kept, and sent DES-encoded with the day's date (yyyyMMdd) as the app decodes it. */
    private JsonObject smsKey() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 24; i++) text.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        JsonObject issued = new JsonObject();
        issued.addProperty("Key", text.toString());
        store.add(key("app", "/Service/User/RegistSendSmsKey"), issued);
        try {
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            return envelope(true, "", new JsonPrimitive(des(true, day, text.toString())), null);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * User/RegistSendSmsV2: the header encrypt is an issued key text (DES with MMddyyyy), mobile the phone
     * (DES with the 8 characters of the key text from the day of the month's last digit). The code "sent"
     * is kept with the phone in the request's fields and in the collection User/Register checks.
     */
    private JsonObject sendSms(Recorded r) {
        String phone;
        try {
            String text = des(false, new SimpleDateFormat("MMddyyyy").format(new Date()), r.headers.get("encrypt"));
            boolean issued = false;
            for (JsonObject k : store.list(key("app", "/Service/User/RegistSendSmsKey"))) {
                issued |= text.equals(Store.text(k.get("Key")));
            }
            int cut = Calendar.getInstance().get(Calendar.DATE) % 10;
            phone = issued ? des(false, text.substring(cut, cut + 8), r.headers.get("mobile")) : null;
        } catch (GeneralSecurityException | RuntimeException e) {
            phone = null;
        }
        if (phone == null) return envelope(false, "验证失败，请重新获取", null, null);
        r.fields.addProperty("mobile", phone);
        r.fields.addProperty("verifyCode", String.format("%06d", random.nextInt(1000000)));
        store.add(key("app", r.path), r.fields.deepCopy());
        return envelope(true, "验证码已发送", null, null);
    }

    /** User/Register: the code last sent to the phone, a login name not yet taken; the user is a new 普通用户 with no circle. */
    private JsonObject register(Recorded r, String[] c) {
        String phone = r.param("mobile") != null ? r.param("mobile") : r.param("LoginName");
        String code = null;
        for (JsonObject sent : store.list(key("app", "/Service/User/RegistSendSmsV2"))) {
            if (String.valueOf(Store.text(sent.get("mobile"))).equals(phone)) code = Store.text(sent.get("verifyCode"));
        }
        if (code == null || !code.equals(r.param("verifyCode"))) return envelope(false, "验证码错误", null, null);
        if (store.userByLogin(r.param("LoginName")) != null || store.userByLogin(phone) != null) {
            return envelope(false, "该手机号已注册", null, null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("LoginName", r.param("LoginName"));
        user.addProperty("Mobile", phone);
        user.addProperty("Password", r.param("Password"));
        user.addProperty("UserType", "普通用户");
        user.add("CurrentUserCircleList", new JsonArray());
        store.create(r.role, c, user, r.files, null);
        return envelope(true, "注册成功", null, null);
    }

    /** DES-CBC with PKCS5 padding as the app's Des: the key text's first 8 bytes are key and IV, the data Base64. */
    static String des(boolean encode, String key, String data) throws GeneralSecurityException {
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(encode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
        return encode ? Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)))
                : new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    /**
     * Customer/AllCustomerList: the customers matching the filter (the generic match, ProNames against ProName,
     * Areas as the start of province-city-district, BeginDate/EndDate on CreateTime's day; -1 means all),
     * one page of them, with sptNum/xjsNum/lssNum counted by ChannelType over all that match.
     */
    private JsonObject allCustomers(String key, JsonObject p) {
        JsonObject q = p.deepCopy();
        for (String k : new String[]{"Page", "ProNames", "Areas", "BeginDate", "EndDate"}) q.remove(k);
        for (String k : new String[]{"StopFlag", "ExceptionState"}) {
            if ("-1".equals(Store.text(q.get(k)))) q.remove(k);
        }
        String begin = Store.text(p.get("BeginDate"));
        String end = Store.text(p.get("EndDate"));
        List<String> types = Arrays.asList("省平台", "县级商", "零售商");
        int[] counts = new int[types.size()];
        List<JsonElement> found = new ArrayList<JsonElement>();
        for (JsonElement e : store.read(key, q)) {
            JsonObject cu = e.getAsJsonObject();
            String day = String.valueOf(Store.text(cu.get("CreateTime")));
            day = day.length() > 10 ? day.substring(0, 10) : day;
            String area = Store.text(cu.get("CustomerProvince")) + "-" + Store.text(cu.get("CustomerCity"))
                    + "-" + Store.text(cu.get("CustomerDistrict")) + "-";
            if (!chosen(p.get("ProNames"), "," + Store.text(cu.get("ProName")) + ",", ",", ",")
                    || !chosen(p.get("Areas"), area, "", "-")
                    || (begin != null && day.compareTo(begin) < 0) || (end != null && day.compareTo(end) > 0)) continue;
            found.add(cu);
            int t = types.indexOf(Store.text(cu.get("ChannelType")));
            if (t >= 0) counts[t]++;
        }
        int page = p.has("Page") ? Math.max(1, p.get("Page").getAsInt()) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * Store.PAGE_SIZE; i < found.size() && i < page * Store.PAGE_SIZE; i++) list.add(found.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("sptNum", counts[0]);
        data.addProperty("xjsNum", counts[1]);
        data.addProperty("lssNum", counts[2]);
        data.add("list", list);
        return envelope(true, "", data, null);
    }

    /** True when no choice is made (no or an empty array), or value holds one choice as before + choice + after. */
    private static boolean chosen(JsonElement choices, String value, String before, String after) {
        if (!(choices instanceof JsonArray) || choices.getAsJsonArray().size() == 0) return true;
        for (JsonElement ch : choices.getAsJsonArray()) {
            String c = before + ch.getAsString() + after;
            if (before.isEmpty() ? value.startsWith(c) : value.contains(c)) return true;
        }
        return false;
    }

    static JsonObject envelope(boolean ok, String info, JsonElement data, JsonElement datas) {
        JsonObject o = new JsonObject();
        o.addProperty("isOk", ok);
        o.addProperty("info", info);
        o.add("data", data);
        o.add("datas", datas);
        return o;
    }

    private static JsonElement parse(File f) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(in);
        } finally {
            in.close();
        }
    }

    /** stubs/server: the system property backend.dir, else found from the working directory upwards. */
    private static File findDir() {
        String p = System.getProperty("backend.dir");
        if (p != null) return new File(p);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File s = new File(d, "stubs/server");
            if (new File(s, "seed").isDirectory()) return s;
        }
        throw new IllegalStateException("stubs/server/seed not found; set -Dbackend.dir");
    }

    public static void main(String[] args) throws IOException {
        running = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in on 127.0.0.1:" + running.port()
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + running.port() + " -Dhttp.nonProxyHosts=)");
    }
}
