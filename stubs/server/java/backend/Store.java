package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's records and its generic rules (server.md 8.3-8.5): collections keyed
 * "role:/controller/path/Noun", loaded from seed/&lt;role&gt;/&lt;controller path&gt;/&lt;Noun or _&gt;.json and
 * seed/users.json; the verb of the action's name decides read, create, update or delete.
 */
class Store {
    static final String USERS = "app:/Service/User/";
    static final int PAGE_SIZE = 20;
    static final Set<String> CONTROL = new HashSet<String>(Arrays.asList("page", "Page", "PageIndex", "PageSize",
            "strLastTime", "LastTime", "LastId", "lastId", "ChangeCode", "appMenuVersion", "configVersion", "version"));
    static final Set<String> CURSORS = new HashSet<String>(Arrays.asList("strLastTime", "LastTime", "LastId", "lastId"));
    static final Set<String> SEARCH = new HashSet<String>(Arrays.asList("title", "keyword", "Keyword", "key", "searchKey"));
    static final String[][] VERBS = {
            {"create", "Add", "Save", "Create", "Submit", "Post", "Register", "Upload", "Bind", "Copy"},
            {"update", "Update", "Edit", "Confirm", "Refuse", "Read", "Clear", "Set", "Finance"},
            {"delete", "Delete", "Del", "Remove", "UnBind", "Cancel"},
            {"read", "Get", "Query", "Search", "Find", "List", "Detail"}};

    final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
    private long nextId = 1000;
    private int uploads;

    /** Loads users.json and every seed/&lt;role&gt;/.../&lt;Noun&gt;.json file. */
    void load(File seedDir) throws IOException {
        collections.clear();
        nextId = 1000;
        File users = new File(seedDir, "users.json");
        if (users.isFile()) addAll(USERS, users);
        File[] roles = seedDir.listFiles();
        if (roles == null) return;
        for (File role : roles) {
            if (role.isDirectory()) walk(role.getName() + ":", role);
        }
    }

    private void walk(String prefix, File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                walk(prefix + "/" + name, f);
            } else if (name.endsWith(".json")) {
                String noun = name.substring(0, name.length() - 5);
                addAll(prefix + "/" + (noun.equals("_") ? "" : noun), f);
            }
        }
    }

    private void addAll(String key, File f) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8);
        try {
            add(key, JsonParser.parseReader(in));
        } finally {
            in.close();
        }
    }

    /** Adds a record or an array of records; later created Ids stay above the highest seeded one. */
    void add(String key, JsonElement e) {
        JsonArray items = new JsonArray();
        if (e.isJsonArray()) items = e.getAsJsonArray();
        else items.add(e);
        for (JsonElement item : items) {
            JsonObject rec = item.getAsJsonObject();
            list(key).add(rec);
            BigDecimal id = number(rec.get("Id"));
            if (id != null && id.longValue() >= nextId) nextId = id.longValue() + 1;
        }
    }

    List<JsonObject> list(String key) {
        List<JsonObject> l = collections.get(key);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            collections.put(key, l);
        }
        return l;
    }

    String newUploadName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String ext = dot >= 0 && fileName.length() - dot <= 5 ? fileName.substring(dot) : ".jpg";
        return "up" + (++uploads) + ext;
    }

    /** {verb, controller path, noun} of a request path, e.g. /Service/Seed/List gives {read, /Service/Seed, ""}. */
    static String[] classify(String path) {
        int slash = path.lastIndexOf('/');
        String ctrl = slash > 0 ? path.substring(0, slash) : "";
        String last = path.substring(slash + 1).replaceAll("(_v\\d+|_Ext|V\\d+)$", "");
        String verb = "read";
        String rest = last;
        int best = 0;
        for (String[] group : VERBS) {
            for (int i = 1; i < group.length; i++) {
                String v = group[i];
                int n = v.length();
                if (n > best && last.startsWith(v) && (last.length() == n || !Character.isLowerCase(last.charAt(n)))) {
                    verb = group[0];
                    best = n;
                    rest = last.substring(n);
                }
            }
        }
        if (best == 0 && last.matches(".+[a-z](Add|Edit|Delete)")) {
            verb = last.endsWith("Add") ? "create" : last.endsWith("Edit") ? "update" : "delete";
            rest = last.replaceAll("(Add|Edit|Delete)$", "");
        }
        String noun = rest;
        for (String prev = null; !noun.equals(prev); ) {
            prev = noun;
            noun = noun.replaceAll("(PageList|List|Details|Detail|ById|ByID|ByUser)$", "");
        }
        String ctrlName = ctrl.substring(ctrl.lastIndexOf('/') + 1);
        if (!ctrlName.equals("Circle")) noun = noun.replaceFirst("^(My|All|Self|Circle)(?![a-z])", "");
        if (noun.equals(ctrlName) || noun.equals(ctrlName.replaceAll("s$", ""))) noun = "";
        return new String[]{verb, ctrl, noun};
    }

    /** The collection key of a request, e.g. key("app", "/Service/Seed/List") is "app:/Service/Seed/". */
    static String key(String role, String path) {
        String[] c = classify(path);
        return role + ":" + c[1] + "/" + c[2];
    }

    /** Records of the collection matching the request's fields, newest first, one page of them. */
    JsonArray read(String key, JsonObject p) {
        List<JsonObject> all = sorted(list(key));
        List<JsonObject> recs = new ArrayList<JsonObject>(all);
        for (Map.Entry<String, JsonElement> en : p.entrySet()) {
            String k = en.getKey();
            String v = text(en.getValue());
            if (CONTROL.contains(k) || SEARCH.contains(k) || v == null || v.isEmpty()
                    || (k.toLowerCase(Locale.ROOT).endsWith("id") && v.equals("0")) || !anyHas(all, k)) continue;
            for (Iterator<JsonObject> it = recs.iterator(); it.hasNext(); ) {
                if (!matches(get(it.next(), k), v)) it.remove();
            }
        }
        for (String s : SEARCH) {
            String v = text(p.get(s));
            if (v == null || v.isEmpty()) continue;
            for (Iterator<JsonObject> it = recs.iterator(); it.hasNext(); ) {
                if (!contains(it.next(), v)) it.remove();
            }
        }
        JsonArray page = new JsonArray();
        for (String c : CURSORS) {
            String v = text(p.get(c));
            if (v != null && !v.isEmpty() && !v.equals("0")) return page;
        }
        int from = 0;
        int size = recs.size();
        for (String k : new String[]{"page", "Page", "PageIndex"}) {
            BigDecimal n = number(p.get(k));
            if (n != null) {
                BigDecimal s = number(p.get("PageSize"));
                size = s != null && s.intValue() > 0 ? s.intValue() : PAGE_SIZE;
                from = Math.max(0, n.intValue() - 1) * size;
            }
        }
        for (int i = from; i < recs.size() && i < from + size; i++) page.add(recs.get(i));
        return page;
    }

    /** Stores a new record; answers it, or its parent when a param names a parent record (server.md 8.5). */
    JsonObject create(String role, String[] c, JsonObject p, Map<String, String> files, String userId) {
        String key = role + ":" + c[1] + "/" + c[2];
        List<JsonObject> like = samples(role, c);
        JsonObject rec = writable(p);
        BigDecimal id = number(rec.get("Id"));
        // A sent Id that already names one of the collection's records gives way to a new one.
        if (id == null || id.signum() == 0 || named(like, id)) rec.addProperty("Id", nextId++);
        else if (id.longValue() >= nextId) nextId = id.longValue() + 1;
        if (!rec.has("CreateTime")) rec.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (userId != null && (!rec.has("CreateMan") || "0".equals(text(rec.get("CreateMan"))))) rec.addProperty("CreateMan", userId);
        addPics(rec, files);
        // A reference (a comment's ReplyId) or a count (ReplyNum) the collection's records carry is 0 when the request sent none;
        // a field some record holds as text is a quantity typed in (a seed collection's GatherNum "500粒"), no count.
        Set<String> texts = new HashSet<String>();
        for (JsonObject r : like) {
            for (String k : r.keySet()) {
                if (number(r.get(k)) == null) texts.add(k);
            }
        }
        for (JsonObject r : like) {
            for (String k : r.keySet()) {
                boolean ref = k.length() > 2 && k.endsWith("Id");
                boolean count = k.matches(".+(Num|Count)") && !texts.contains(k);
                if ((ref || count) && name(rec, k) == null) rec.addProperty(k, 0);
            }
        }
        // The author's names and picture, where the collection's records carry them.
        JsonObject user = userId == null ? null : find(USERS, userId);
        for (String k : new String[]{"NickName", "UserName", "HeadPic"}) {
            if (user != null && name(rec, k) == null && anyHas(like, k)) rec.add(k, user.has(k) ? user.get(k) : new JsonPrimitive(""));
        }
        if (!rec.has("PicList") && anyHas(like, "PicList")) rec.add("PicList", new JsonArray());
        stampNested(rec, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        list(key).add(rec);
        JsonObject parent = parentOf(role, c, p);
        if (parent != null) {
            JsonArray children = parent.has(c[2] + "List") && parent.get(c[2] + "List").isJsonArray()
                    ? parent.getAsJsonArray(c[2] + "List") : new JsonArray();
            children.add(rec);
            parent.add(c[2] + "List", children);
            // A question's ReplyNum counts the comments stored under it.
            String replies = name(parent, "ReplyNum");
            if (c[2].equals("Comment") && replies != null) {
                String ref = c[1].substring(c[1].lastIndexOf('/') + 1) + "Id";
                int n = 0;
                for (JsonObject r : list(key)) {
                    if (matches(get(r, ref), text(parent.get("Id")))) n++;
                }
                parent.addProperty(replies, String.valueOf(n));
            }
            return parent;
        }
        return rec;
    }

    /** The collection's records, and the entries of the main collection's &lt;Noun&gt;List fields that a create adds to. */
    private List<JsonObject> samples(String role, String[] c) {
        List<JsonObject> l = new ArrayList<JsonObject>(list(role + ":" + c[1] + "/" + c[2]));
        if (c[2].isEmpty()) return l;
        for (JsonObject parent : list(role + ":" + c[1] + "/")) {
            if (!(parent.get(c[2] + "List") instanceof JsonArray)) continue;
            for (JsonElement e : parent.getAsJsonArray(c[2] + "List")) {
                if (e.isJsonObject()) l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    private static boolean named(List<JsonObject> recs, BigDecimal id) {
        for (JsonObject r : recs) {
            if (matches(r.get("Id"), id.toPlainString())) return true;
        }
        return false;
    }

    /** Merges the fields into the record with the request's Id anywhere in the controller; creates when there is none. */
    JsonObject update(String role, String[] c, JsonObject p, Map<String, String> files, String userId) {
        String id = text(get(p, "Id"));
        JsonObject target = id == null ? null : find(role + ":" + c[1] + "/", id);
        if (target == null) return create(role, c, p, files, userId);
        JsonObject changes = writable(p);
        String idName = name(changes, "Id");
        if (idName != null) changes.remove(idName);
        stampNested(changes, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        merge(target, changes);
        addPics(target, files);
        return target;
    }

    /** Removes the record with the request's Id from the controller's collections (and from a parent's list). */
    JsonObject delete(String role, String[] c, JsonObject p, String userId) {
        String id = text(get(p, "Id"));
        JsonObject removed = null;
        if (id != null) {
            for (Map.Entry<String, List<JsonObject>> en : collections.entrySet()) {
                if (!en.getKey().startsWith(role + ":" + c[1] + "/")) continue;
                for (Iterator<JsonObject> it = en.getValue().iterator(); it.hasNext(); ) {
                    JsonObject r = it.next();
                    if (matches(r.get("Id"), id)) {
                        removed = r;
                        it.remove();
                    }
                }
            }
        }
        JsonObject parent = parentOf(role, c, p);
        if (parent != null && parent.get(c[2] + "List") instanceof JsonArray) {
            JsonArray children = parent.getAsJsonArray(c[2] + "List");
            for (int i = children.size() - 1; i >= 0; i--) {
                JsonObject ch = children.get(i).getAsJsonObject();
                if (id != null ? matches(ch.get("Id"), id) : userId == null || matches(ch.get("CreateMan"), userId)) {
                    children.remove(i);
                    if (id == null) break;
                }
            }
            return parent;
        }
        return removed;
    }

    JsonObject find(String keyPrefix, String id) {
        for (Map.Entry<String, List<JsonObject>> en : collections.entrySet()) {
            if (!en.getKey().startsWith(keyPrefix)) continue;
            for (JsonObject r : en.getValue()) {
                if (matches(r.get("Id"), id)) return r;
            }
        }
        return null;
    }

    /** The user a token stands for: the one login gave it, or "t" + Id (tokens outlive a reset). */
    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonObject u : list(USERS)) {
            if (token.equals(text(u.get("token"))) || token.equals("t" + text(u.get("Id")))) {
                if (!u.has("token")) u.addProperty("token", token);
                return u;
            }
        }
        return null;
    }

    /** The seeded user whose LoginName or Mobile is name, or null. */
    JsonObject userByLogin(String name) {
        for (JsonObject u : list(USERS)) {
            if (name != null && (name.equals(text(u.get("LoginName"))) || name.equals(text(u.get("Mobile"))))) return u;
        }
        return null;
    }

    /** Sets fields, matching existing names case-insensitively (loginName updates LoginName). */
    static void merge(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> en : changes.entrySet()) {
            String k = name(target, en.getKey());
            target.add(k == null ? en.getKey() : k, en.getValue());
        }
    }

    private JsonObject parentOf(String role, String[] c, JsonObject p) {
        if (c[2].isEmpty()) return null;
        List<JsonObject> main = collections.get(role + ":" + c[1] + "/");
        if (main == null) return null;
        for (Map.Entry<String, JsonElement> en : p.entrySet()) {
            String v = text(en.getValue());
            if (en.getKey().length() <= 2 || !en.getKey().endsWith("Id") || v == null) continue;
            for (JsonObject r : main) {
                if (matches(r.get("Id"), v)) return r;
            }
        }
        return null;
    }

    private static JsonObject writable(JsonObject p) {
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, JsonElement> en : p.entrySet()) {
            if (!CONTROL.contains(en.getKey())) rec.add(en.getKey(), en.getValue().deepCopy());
        }
        return rec;
    }

    private static void addPics(JsonObject rec, Map<String, String> files) {
        if (files.isEmpty() || rec.has("PicList")) return;
        JsonArray pics = new JsonArray();
        for (String f : files.values()) {
            JsonObject pic = new JsonObject();
            pic.addProperty("PicUrl", f);
            pic.addProperty("ThumbnailPicUrl", f);
            pic.addProperty("ThumbnailImgPic", f);
            pics.add(pic);
        }
        rec.add("PicList", pics);
    }

    /** Gives each record nested in e (in its lists and fields) that has no CreateTime the time given. */
    private static void stampNested(JsonElement e, String time) {
        List<JsonElement> children = new ArrayList<JsonElement>();
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) children.add(child);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) children.add(en.getValue());
        }
        for (JsonElement child : children) {
            if (child.isJsonObject() && name(child.getAsJsonObject(), "CreateTime") == null) {
                child.getAsJsonObject().addProperty("CreateTime", time);
            }
            stampNested(child, time);
        }
    }

    /**
     * A read of one user's records, as a CreateMan filter: the UserId sent, else for My... actions
     * the token's user.
     */
    static JsonObject byUser(String action, JsonObject p, String userId) {
        String sent = text(get(p, "UserId"));
        String who = action.matches("My[A-Z].*") ? (sent != null ? sent : userId) : action.endsWith("ByUser") ? sent : null;
        if (who == null) return p;
        JsonObject q = p.deepCopy();
        q.addProperty("CreateMan", who);
        return q;
    }

    private static List<JsonObject> sorted(List<JsonObject> l) {
        List<JsonObject> copy = new ArrayList<JsonObject>(l);
        Collections.sort(copy, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                BigDecimal x = number(a.get("Id"));
                BigDecimal y = number(b.get("Id"));
                if (x == null || y == null) return (x == null ? 1 : 0) - (y == null ? 1 : 0);
                return y.compareTo(x);
            }
        });
        return copy;
    }

    private static boolean anyHas(List<JsonObject> recs, String k) {
        for (JsonObject r : recs) {
            if (name(r, k) != null) return true;
        }
        return false;
    }

    private static boolean contains(JsonObject r, String v) {
        for (Map.Entry<String, JsonElement> en : r.entrySet()) {
            JsonElement e = en.getValue();
            if (e.isJsonPrimitive() && e.getAsString().toLowerCase(Locale.ROOT).contains(v.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /** Equal as text or as numbers; "a,b,c" matches any of its parts. */
    static boolean matches(JsonElement field, String v) {
        String f = text(field);
        if (f == null) return false;
        if (f.equals(v)) return true;
        for (String part : v.split(",")) {
            if (f.equals(part)) return true;
            BigDecimal a = number(field);
            BigDecimal b = number(new JsonPrimitive(part));
            if (a != null && b != null && a.compareTo(b) == 0) return true;
        }
        return false;
    }

    /** The record's actual key for k, matched case-insensitively, or null. */
    static String name(JsonObject r, String k) {
        if (r.has(k)) return k;
        for (String n : r.keySet()) {
            if (n.equalsIgnoreCase(k)) return n;
        }
        return null;
    }

    static JsonElement get(JsonObject r, String k) {
        String n = name(r, k);
        return n == null ? null : r.get(n);
    }

    static String text(JsonElement e) {
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static BigDecimal number(JsonElement e) {
        String t = text(e);
        if (t == null) return null;
        try {
            return new BigDecimal(t.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
