// Stand-in for the dzads REST API server (app.api.ApiClient's base URL), which cannot be had here: it serves every
// endpoint of app.api.ApiService from an in-memory store seeded from a JSON file (stubs/server/seed.json).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
    private static final int PAGE_SIZE = 5, LIST_LIMIT = 10;
    private static final Pattern NAME = Pattern.compile(" name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
    /** The base URL ApiClient takes, e.g. http://127.0.0.1:8080/api/; pictures are under ../pics/. */
    public final String baseUrl;
    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> marks = new HashSet<>();
    private final Map<String, Float> ratings = new HashMap<>();
    private int seq = 1000;

    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private static final class Req {
        final Map<String, String> fields = new HashMap<>();
        final List<String> pics = new ArrayList<>();
        Integer me, uid;
    }

    public static ApiServer start(int port, Path seed) throws IOException { return new ApiServer(port, seed); }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json"));
        System.out.println("dzads API stand-in at " + s.baseUrl);
    }

    private ApiServer(int port, Path seed) throws IOException {
        db = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() { http.stop(0); }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        int code = 200;
        JsonElement out;
        try {
            if (path.startsWith("/pics/")) {
                byte[] b = files.get(path.substring(6));
                send(x, b == null ? 404 : 200, b == null ? new byte[0] : b, "image/*");
                return;
            }
            if (!path.startsWith("/api/")) throw new Fail(404, "not found");
            Req r = read(x);
            Matcher m = Pattern.compile("/(\\d+)").matcher(path);
            int id = m.find() ? Integer.parseInt(m.group(1)) : 0;
            out = route(x.getRequestMethod() + " " + path.substring(5).replaceAll("/\\d+", "/#").replaceAll("/$", ""), id, r);
        } catch (Fail f) {
            code = f.code;
            out = with(new JsonObject(), "status", "failed", "message", f.getMessage());
        } catch (RuntimeException e) {
            code = 422;
            out = with(new JsonObject(), "status", "failed", "message", e.toString());
        }
        send(x, code, new Gson().toJson(out).getBytes(UTF_8), "application/json");
    }

    private static void send(HttpExchange x, int code, byte[] b, String type) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
        x.close();
    }

    private Req read(HttpExchange x) throws IOException {
        Req r = new Req();
        byte[] body = x.getRequestBody().readAllBytes();
        String type = Objects.toString(x.getRequestHeaders().getFirst("Content-Type"), "");
        form(x.getRequestURI().getRawQuery(), r.fields);
        if (type.startsWith("multipart/")) multipart(new String(body, ISO_8859_1), "--" + type.substring(type.indexOf("boundary=") + 9), r);
        else form(new String(body, UTF_8), r.fields);
        String auth = x.getRequestHeaders().getFirst("Authorization"), uid = x.getRequestHeaders().getFirst("uid");
        r.me = auth == null ? null : sessions.get(auth.replaceFirst("^Bearer ", ""));
        r.uid = uid == null || !uid.matches("\\d+") ? null : Integer.valueOf(uid);
        return r;
    }

    private static void form(String s, Map<String, String> f) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) f.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    /** Fields go to r.fields; each file is kept under a new name, which goes to r.pics. */
    private void multipart(String body, String boundary, Req r) {
        for (String part : body.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            Matcher n = NAME.matcher(head), file = FILE.matcher(head);
            if (file.find()) {
                String name = "p" + (++seq) + "_" + file.group(1).replaceAll("[^\\w.-]", "");
                files.put(name, value.getBytes(ISO_8859_1));
                r.pics.add(name);
            } else if (n.find()) r.fields.put(n.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
        }
    }

    private JsonElement route(String key, int id, Req r) {
        return switch (key) {
            case "POST login" -> {
                String email = required(r, "email"), password = required(r, "password");
                JsonObject u = find("users", o -> strOf(o, "email").equalsIgnoreCase(email) && strOf(o, "password").equals(password));
                if (u == null) throw new Fail(401, "invalid credentials");
                yield session(u);
            }
            case "POST sociallogin" -> {
                String email = param(r, "email"), pid = param(r, "provider_user_id");
                if (email.isEmpty() && pid.isEmpty()) throw new Fail(422, "email or provider_user_id required");
                JsonObject u = find("users", o -> !email.isEmpty() && strOf(o, "email").equalsIgnoreCase(email)
                        || !pid.isEmpty() && strOf(o, "provider_user_id").equals(pid) && strOf(o, "provider_name").equals(param(r, "provider_name")));
                if (u == null) col("users").add(u = with(new JsonObject(), "id", ++seq, "name", r.fields.get("name"), "lastName", r.fields.get("lname"),
                        "email", email, "userPic", r.fields.get("picture"), "provider_name", r.fields.get("provider_name"), "provider_user_id", pid, "created_at", now()));
                yield session(u);
            }
            case "POST u/feedback" -> log("feedback", "user_id", me(r), "feedback", required(r, "feedback"));
            case "GET profile" -> user(get("users", me(r)));
            case "GET profile/page/#" -> {
                JsonObject u = get("users", id);
                yield with(pick(u, "id", "name", "lastName", "bio", "userPic", "created_at"), "rating", avg("user:" + id + ":"));
            }
            case "POST update/psw" -> {
                JsonObject u = get("users", me(r));
                if (!strOf(u, "password").equals(param(r, "old_password"))) throw new Fail(422, "wrong password");
                if (!required(r, "new_password").equals(param(r, "new_password_confirmation"))) throw new Fail(422, "passwords differ");
                u.addProperty("password", r.fields.get("new_password"));
                yield ok();
            }
            case "POST profile/update/avatar" -> {
                JsonObject u = get("users", me(r));
                if (r.pics.isEmpty()) throw new Fail(422, "no picture");
                u.addProperty("userPic", r.pics.get(0));
                yield ok("userPic", r.pics.get(0));
            }
            case "POST profile/update/ud" -> {
                JsonObject u = get("users", me(r));
                if (r.fields.containsKey("last_name")) r.fields.put("lastName", r.fields.get("last_name"));
                fill(u, r, "name", "lastName", "bio", "birth_date");
                yield ok();
            }
            case "POST u/tok" -> log("push_tokens", "user_id", r.me != null ? r.me : r.uid, "token", required(r, "_token"));
            case "POST similar/ads" -> {
                Set<String> words = Arrays.stream(param(r, "title").toLowerCase().split("\\W+")).filter(w -> w.length() > 2).collect(Collectors.toSet());
                yield ads(newest(where("ads", a -> words.stream().anyMatch(strOf(a, "title").toLowerCase()::contains))), r, LIST_LIMIT);
            }
            case "POST ads", "POST ads/edit" -> {
                int me = me(r);
                JsonObject a = key.endsWith("edit") ? own("ads", intParam(r, "adid"), me) : null;
                if (a == null) {
                    required(r, "title");
                    col("ads").add(a = with(new JsonObject(), "id", ++seq, "user_id", me, "views", 0, "shares_count", 0, "created_at", now()));
                }
                get("categories", r.fields.containsKey("category_id") ? intParam(r, "category_id") : intOf(a, "category_id"));
                fill(a, r, "category_id", "store_id", "phone", "title", "description", "condition", "country", "state", "city", "price", "type", "model", "year", "validity");
                if (!r.pics.isEmpty()) {
                    JsonArray p = new JsonArray();
                    r.pics.forEach(n -> p.add(with(new JsonObject(), "picture", n)));
                    with(a, "picture", r.pics.get(0), "pictures", p);
                }
                yield ad(a, r);
            }
            case "POST ad/comments" -> arr(newest(where("comments", c -> intOf(c, "ad_id") == intParam(r, "ad_id"))), this::comment);
            case "POST comments" -> {
                int me = me(r), ad = intOf(get("ads", intParam(r, "ad_id")), "id");
                JsonObject c = with(new JsonObject(), "id", ++seq, "ad_id", ad, "user_id", me, "comment", required(r, "comment"), "created_at", now());
                col("comments").add(c);
                yield ok("id", intOf(c, "id"));
            }
            case "PUT comments/#" -> {
                own("comments", id, me(r)).addProperty("comment", required(r, "comment"));
                yield ok();
            }
            case "DELETE comments/#" -> remove("comments", own("comments", id, me(r)));
            case "GET ads/#" -> {
                JsonObject a = get("ads", id);
                a.addProperty("views", intOf(a, "views") + 1);
                yield ad(a, r);
            }
            case "POST favorites/add" -> {
                String k = "wish:" + intOf(get("ads", intParam(r, "ad_id")), "id") + ":" + me(r);
                yield ok("is_wishing", toggle(k, !marks.contains(k)));
            }
            case "GET favorites" -> {
                int me = me(r);
                yield ads(newest(where("ads", a -> marks.contains("wish:" + intOf(a, "id") + ":" + me))), r, 0);
            }
            case "DELETE ads/#" -> remove("ads", own("ads", id, me(r)));
            case "POST report/ad" -> log("reports", "user_id", me(r), "ad_id", intOf(get("ads", intParam(r, "ad_id")), "id"), "report_id", intParam(r, "report_id"));
            case "POST ad/like" -> {
                int ad = intOf(get("ads", intParam(r, "ad_id")), "id");
                toggle("like:" + ad + ":" + me(r), intParam(r, "like") == 1);
                yield ok("total_likes", count("like:" + ad + ":"));
            }
            case "GET latest/ads" -> ads(newest(all("ads")), r, LIST_LIMIT);
            case "GET hot/ads" -> ads(sort(all("ads"), a -> count("like:" + intOf(a, "id") + ":") * 1000L + intOf(a, "views")), r, LIST_LIMIT);
            case "GET user/ads" -> {
                int me = me(r);
                yield ads(newest(where("ads", a -> intOf(a, "user_id") == me)), r, 0);
            }
            case "GET profile/user/ads/#" -> ads(newest(where("ads", a -> intOf(a, "user_id") == id)), r, 0);
            case "GET restricted/contents" -> col("report_options");
            case "GET categories" -> col("categories");
            case "GET cars/ads", "GET estates/ads", "GET electronics/ads" -> {
                int cat = db.getAsJsonObject("sections").get(key.substring(4, key.indexOf('/'))).getAsInt();
                yield ads(newest(where("ads", a -> intOf(a, "category_id") == cat)), r, LIST_LIMIT);
            }
            case "POST cat/ads" -> {
                List<JsonObject> l = newest(where("ads", a -> intOf(a, "category_id") == intParam(r, "category")));
                yield r.fields.containsKey("page") ? page(l, a -> ad(a, r), r, "cat/ads") : ads(l, r, 0);
            }
            case "GET store/get/#", "POST store/get" -> {
                JsonObject s = get("stores", id > 0 ? id : intParam(r, "store"));
                s.addProperty("views", intOf(s, "views") + 1);
                yield store(s, r);
            }
            case "POST store" -> ads(newest(where("ads", a -> intOf(a, "store_id") == intParam(r, "store"))), r, 0);
            case "POST store/new", "POST store/edit" -> {
                int me = me(r);
                JsonObject s = key.endsWith("edit") ? own("stores", intParam(r, "storeid"), me) : null;
                if (s == null) {
                    required(r, "name");
                    col("stores").add(s = with(new JsonObject(), "id", ++seq, "user_id", me, "views", 0, "created_at", now()));
                }
                fill(s, r, "name", "description", "phone", "country", "state", "city");
                if (!r.pics.isEmpty()) s.addProperty("picture", r.pics.get(0));
                yield store(s, r);
            }
            case "GET stores/latest" -> arr(newest(all("stores")).stream().limit(LIST_LIMIT).collect(Collectors.toList()), s -> store(s, r));
            case "GET stores" -> page(newest(all("stores")), s -> store(s, r), r, "stores");
            case "GET hot/stores" -> arr(sort(all("stores"), s -> count("follow:" + intOf(s, "id") + ":") * 1000L + (long) (avg("store:" + intOf(s, "id") + ":") * 100))
                    .stream().limit(LIST_LIMIT).collect(Collectors.toList()), s -> store(s, r));
            case "GET user/stores" -> {
                int me = me(r);
                yield arr(newest(where("stores", s -> intOf(s, "user_id") == me)), s -> store(s, r));
            }
            case "GET profile/user/stores/#" -> arr(newest(where("stores", s -> intOf(s, "user_id") == id)), s -> store(s, r));
            case "POST store/comments" -> arr(newest(where("store_comments", c -> intOf(c, "store_id") == intParam(r, "store"))), this::comment);
            case "POST store/comment" -> {
                int me = me(r), s = intOf(get("stores", intParam(r, "store")), "id");
                JsonObject c = with(new JsonObject(), "id", ++seq, "store_id", s, "user_id", me, "comment", required(r, "text"), "created_at", now());
                col("store_comments").add(c);
                yield ok("id", intOf(c, "id"));
            }
            case "POST store/like" -> {
                int s = intOf(get("stores", intParam(r, "store")), "id");
                yield ok("is_liking", toggle("slike:" + s + ":" + me(r), intParam(r, "like") == 1));
            }
            case "POST store/comment/like" -> {
                int c = intOf(get("store_comments", intParam(r, "comment")), "id");
                yield ok("is_liking", toggle("clike:" + c + ":" + me(r), intParam(r, "like") == 1));
            }
            case "DELETE store/comments/del/#" -> remove("store_comments", own("store_comments", id, me(r)));
            case "POST store/del" -> remove("stores", own("stores", intParam(r, "store"), me(r)));
            case "POST store/rate", "POST rate/user" -> {
                String k = (key.endsWith("user") ? "user:" + intOf(get("users", intParam(r, "user")), "id") : "store:" + intOf(get("stores", intParam(r, "store")), "id")) + ":";
                ratings.put(k + me(r), Float.parseFloat(required(r, "rating")));
                yield ok("rating", avg(k));
            }
            case "POST store/follow" -> {
                String k = "follow:" + intOf(get("stores", intParam(r, "store")), "id") + ":";
                toggle(k + me(r), param(r, "follow").isEmpty() ? !marks.contains(k + me(r)) : intParam(r, "follow") == 1);
                yield ok("is_following", marks.contains(k + me(r)) ? 1 : 0, "followersCount", count(k));
            }
            case "POST report/store" -> log("reports", "user_id", me(r), "store_id", intOf(get("stores", intParam(r, "store")), "id"), "report_id", intParam(r, "report_id"));
            case "POST messages/ad/get", "POST messages/store/get" -> {
                String k = key.contains("/ad/") ? "ad" : "store";
                int me = me(r);
                yield arr(newest(where("messages", m -> intOf(m, k + "_id") == intParam(r, k) && mine(m, me))), this::message);
            }
            case "POST c/messages" -> {
                int me = me(r), u = intParam(r, "user");
                yield arr(newest(where("messages", m -> mine(m, me) && mine(m, u))), this::message);
            }
            case "POST messages/send" -> {
                int me = me(r), to = intOf(get("users", intParam(r, "user")), "id");
                JsonObject m = with(new JsonObject(), "id", ++seq, "sender", me, "receiver", to, "ad_id", intParam(r, "ad") > 0 ? intParam(r, "ad") : null,
                        "store_id", intParam(r, "store") > 0 ? intParam(r, "store") : null, "body", required(r, "body"), "created_at", now(), "read", 0);
                col("messages").add(m);
                yield ok("id", intOf(m, "id"));
            }
            case "GET messages" -> {
                int me = me(r);
                Map<Integer, JsonObject> last = new LinkedHashMap<>();
                for (JsonObject m : newest(where("messages", m -> mine(m, me)))) last.putIfAbsent(intOf(m, "sender") + intOf(m, "receiver") - me, m);
                yield page(new ArrayList<>(last.values()), this::message, r, "messages");
            }
            case "POST message/delete" -> {
                int me = me(r);
                JsonObject m = get("messages", intParam(r, "msgid"));
                if (!mine(m, me)) throw new Fail(403, "not yours");
                yield remove("messages", m);
            }
            case "GET msg/total" -> {
                int me = me(r);
                yield new JsonPrimitive(where("messages", m -> intOf(m, "receiver") == me && intOf(m, "read") == 0).size());
            }
            case "POST msg/mark" -> {
                int me = me(r);
                JsonObject m = get("messages", intParam(r, "msgid"));
                where("messages", o -> intOf(o, "receiver") == me && intOf(o, "sender") == intOf(m, "sender") + intOf(m, "receiver") - me).forEach(o -> o.addProperty("read", 1));
                yield ok();
            }
            case "POST report/user" -> log("reports", "user_id", me(r), "reported", intOf(get("users", intParam(r, "user")), "id"), "description", param(r, "description"));
            case "POST flag/user" -> log("reports", "user_id", me(r), "flagged", intOf(get("users", intParam(r, "user")), "id"));
            case "POST search" -> {
                String term = param(r, "term").toLowerCase(), cond = param(r, "condition"), model = param(r, "model").toLowerCase();
                Set<Integer> cats = Arrays.stream(param(r, "categories").split("\\D+")).filter(c -> !c.isEmpty()).map(Integer::valueOf).collect(Collectors.toSet());
                float min = floatParam(r, "min_price"), max = floatParam(r, "max_price");
                long since = (long) floatParam(r, "add_date");
                int year = intParam(r, "year");
                JsonObject p = page(newest(where("ads", a -> (strOf(a, "title") + " " + strOf(a, "description")).toLowerCase().contains(term)
                        && (cats.isEmpty() || cats.contains(intOf(a, "category_id"))) && (cond.isEmpty() || cond.equalsIgnoreCase(strOf(a, "condition")))
                        && price(a) >= min && (max <= 0 || price(a) <= max) && (year == 0 || intOf(a, "year") == year)
                        && strOf(a, "model").toLowerCase().contains(model) && a.get("created_at").getAsLong() >= since)), a -> ad(a, r), r, "search");
                yield p;
            }
            case "POST stats" -> log("stats", "user_id", r.me != null ? r.me : r.uid, "usage_times", intParam(r, "usage_times"), "duration", intParam(r, "duration"));
            default -> throw new Fail(404, "no endpoint " + key);
        };
    }

    // Answers

    private JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, intOf(u, "id"));
        return with(new JsonObject(), "token", token, "user", user(u));
    }

    private JsonObject user(JsonObject u) { return pick(u, "id", "name", "lastName", "email", "bio", "userPic", "birth_date", "created_at"); }

    private JsonObject ad(JsonObject a, Req r) {
        int id = intOf(a, "id");
        String me = ":" + r.me;
        return with(a.deepCopy(), "user", user(get("users", intOf(a, "user_id"))), "comments_count", where("comments", c -> intOf(c, "ad_id") == id).size(),
                "total_likes", count("like:" + id + ":"), "is_liking", marks.contains("like:" + id + me) ? 1 : 0, "is_wishing", marks.contains("wish:" + id + me) ? 1 : 0);
    }

    private JsonArray ads(List<JsonObject> l, Req r, int limit) {
        return arr(limit > 0 ? l.stream().limit(limit).collect(Collectors.toList()) : l, a -> ad(a, r));
    }

    private JsonObject store(JsonObject s, Req r) {
        int id = intOf(s, "id");
        return with(s.deepCopy(), "rating", avg("store:" + id + ":"), "adsCount", where("ads", a -> intOf(a, "store_id") == id).size(),
                "followersCount", count("follow:" + id + ":"), "is_following", marks.contains("follow:" + id + ":" + r.me) ? 1 : 0,
                "is_liking", marks.contains("slike:" + id + ":" + r.me) ? 1 : 0);
    }

    private JsonObject comment(JsonObject c) {
        return with(pick(c, "comment", "id", "created_at"), "user", user(get("users", intOf(c, "user_id"))));
    }

    private JsonObject message(JsonObject m) {
        JsonObject u = get("users", intOf(m, "sender"));
        return with(m.deepCopy(), "senderName", u.get("name"), "picture", u.get("userPic"));
    }

    private JsonObject page(List<JsonObject> l, Function<JsonObject, JsonElement> f, Req r, String path) {
        int p = Math.max(1, intParam(r, "page"));
        return with(new JsonObject(), "current_page", p, "data", arr(l.subList(Math.min(l.size(), (p - 1) * PAGE_SIZE), Math.min(l.size(), p * PAGE_SIZE)), f),
                "next_page_url", p * PAGE_SIZE < l.size() ? baseUrl + path + "?page=" + (p + 1) : null);
    }

    private static JsonObject ok(Object... kv) { return with(with(new JsonObject(), "status", "success"), kv); }

    // Store

    private JsonArray col(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> all(String name) { return where(name, o -> true); }

    private List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : col(name)) if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String name, Predicate<JsonObject> p) { return where(name, p).stream().findFirst().orElse(null); }

    private JsonObject get(String name, int id) {
        JsonObject o = find(name, e -> intOf(e, "id") == id);
        if (o == null) throw new Fail(404, name + " " + id + " not found");
        return o;
    }

    private JsonObject own(String name, int id, int me) {
        JsonObject o = get(name, id);
        if (intOf(o, "user_id") != me) throw new Fail(403, "not yours");
        return o;
    }

    private JsonObject remove(String name, JsonObject o) {
        col(name).remove(o);
        return ok();
    }

    private JsonObject log(String name, Object... kv) {
        col(name).add(with(new JsonObject(), kv));
        return ok();
    }

    private int toggle(String k, boolean on) {
        if (on) marks.add(k); else marks.remove(k);
        return on ? 1 : 0;
    }

    private int count(String prefix) { return (int) marks.stream().filter(k -> k.startsWith(prefix)).count(); }

    private float avg(String prefix) {
        return (float) ratings.entrySet().stream().filter(e -> e.getKey().startsWith(prefix)).mapToDouble(Map.Entry::getValue).average().orElse(0);
    }

    private static boolean mine(JsonObject m, int user) { return intOf(m, "sender") == user || intOf(m, "receiver") == user; }

    private static List<JsonObject> newest(List<JsonObject> l) { return sort(l, o -> o.get("created_at").getAsLong() * 100000 + intOf(o, "id")); }

    private static List<JsonObject> sort(List<JsonObject> l, Function<JsonObject, Long> key) {
        l.sort(Comparator.comparing(key).reversed());
        return l;
    }

    private static JsonArray arr(List<JsonObject> l, Function<JsonObject, JsonElement> f) {
        JsonArray a = new JsonArray();
        l.forEach(o -> a.add(f.apply(o)));
        return a;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject p = new JsonObject();
        for (String k : keys) if (o.has(k)) p.add(k, o.get(k));
        return p;
    }

    /** Copies the given request fields that were sent; whole numbers stay numbers except price and phone. */
    private static void fill(JsonObject o, Req r, String... keys) {
        for (String k : keys) {
            String v = r.fields.get(k);
            if (v != null) with(o, k, v.matches("-?\\d+") && !k.equals("price") && !k.equals("phone") ? (Object) Long.valueOf(v) : v);
        }
    }

    private static JsonObject with(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement e ? e : v instanceof Number n ? new JsonPrimitive(n) : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    // Request values

    private static int me(Req r) {
        if (r.me == null) throw new Fail(401, "unauthenticated");
        return r.me;
    }

    private static String param(Req r, String k) { return r.fields.getOrDefault(k, "").trim(); }

    private static String required(Req r, String k) {
        if (param(r, k).isEmpty()) throw new Fail(422, k + " is required");
        return r.fields.get(k);
    }

    private static int intParam(Req r, String k) { return (int) floatParam(r, k); }

    private static float floatParam(Req r, String k) { return param(r, k).isEmpty() ? 0 : Float.parseFloat(param(r, k)); }

    private static int intOf(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }

    private static String strOf(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private static float price(JsonObject a) { return strOf(a, "price").isEmpty() ? 0 : Float.parseFloat(strOf(a, "price")); }

    private static long now() { return System.currentTimeMillis() / 1000; }
}
