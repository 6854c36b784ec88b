/*
 * A stand-in for the app's REST backend, written for this project (not the real server). It answers
 * every endpoint of ApiClientHelper.ApiClient under /api/v1, and serves photos under /img, from the
 * seed data in stubs/server/data/seed.json (data directory: system property stub.data, default
 * stubs/server/data relative to the working directory). State lives in memory and is reloaded from
 * the seed by every start(). Plain JDK HttpServer + Gson; see seed.json's "_about" for the links.
 */
package com.lorvivel.dokktor.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    public static final int PAGE_SIZE = 10;
    static final String PREFIX = "/api/v1";
    /** The key ApiClientHelper.signMessage signs the registration e-mail with. */
    static final String HMAC_KEY = "HMAC_SECRET_PLACEHOLDER";
    static final List<String> DAYS = Arrays.asList("MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN");
    static final List<String> PLACE_TYPES = Arrays.asList("CLINIC", "HOSPITAL", "LABORATORY");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern IMG = Pattern.compile("/img/([A-Za-z0-9._-]+)");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File dataDir;

    // State, loaded from the seed; every access holds the instance lock.
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> insurances = new LinkedHashMap<>();
    private final Map<String, JsonObject> locations = new LinkedHashMap<>();
    private final Map<String, JsonObject> places = new LinkedHashMap<>();
    private final Map<String, JsonObject> professionals = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> services = new HashMap<>();  // service id -> {id, name}
    private final Map<String, JsonObject> plans = new HashMap<>();     // plan id -> {id, name}
    private final List<JsonObject> emergency = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();        // access token -> user id
    private final Map<String, byte[]> uploads = new HashMap<>();       // "/img/..." -> uploaded bytes
    private final List<String> emails = new ArrayList<>();
    private int photoCounter;

    private StubServer(int port) throws IOException {
        dataDir = new File(System.getProperty("stub.data", "stubs/server/data"));
        load(JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Messages received by POST /email, oldest first. */
    public synchronized List<String> getEmails() {
        return new ArrayList<>(emails);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.getBaseUrl());
    }

    // ------------------------------------------------------------------ seed

    private void load(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.put(str(c, "id"), c);
            for (JsonElement s : arr(c, "services")) services.put(str(s.getAsJsonObject(), "id"), s.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("insurances")) {
            JsonObject i = e.getAsJsonObject();
            insurances.put(str(i, "id"), i);
            for (JsonElement p : arr(i, "plans")) plans.put(str(p.getAsJsonObject(), "id"), p.getAsJsonObject());
        }
        index(seed, "locations", locations);
        index(seed, "places", places);
        index(seed, "professionals", professionals);
        index(seed, "users", users);
        for (JsonElement e : seed.getAsJsonArray("emergency")) emergency.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("reviews")) reviews.add(e.getAsJsonObject());
        // Check the links now, so a broken seed fails at start rather than in a response.
        for (JsonObject p : places.values()) {
            need(locations, str(p.getAsJsonObject("location"), "parent"), "location");
            if (!PLACE_TYPES.contains(str(p, "type"))) throw new IllegalStateException("bad place type " + p);
        }
        for (JsonObject p : professionals.values()) {
            for (JsonElement c : arr(p, "categories")) {
                need(categories, str(c.getAsJsonObject(), "category"), "category");
                for (JsonElement s : arr(c.getAsJsonObject(), "services")) need(services, s.getAsString(), "service");
            }
            for (JsonElement i : arr(p, "insurances")) {
                need(insurances, str(i.getAsJsonObject(), "insurance"), "insurance");
                for (JsonElement pl : arr(i.getAsJsonObject(), "plans")) need(plans, pl.getAsString(), "plan");
            }
            for (JsonElement s : arr(p, "schedule")) need(places, str(s.getAsJsonObject(), "place"), "place");
            if (arr(p, "categories").size() == 0 || arr(p, "schedule").size() == 0) {
                throw new IllegalStateException("professional without category or schedule: " + str(p, "id"));
            }
        }
        for (JsonObject r : reviews) {
            need(professionals, str(r, "professional"), "professional");
            need(users, str(r, "user"), "user");
        }
    }

    private static void index(JsonObject seed, String key, Map<String, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) into.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** An error answer: status plus {"error": message}. */
    static class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A ready answer; a null body is sent as an empty body. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request: method, path, decoded query, headers, body. */
    static class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getPath();
            query = parseForm(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String param(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int intParam(String name, int def) {
            String v = param(name);
            try {
                return v == null ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new HttpError(400, "bad number " + name);
            }
        }

        Map<String, String> form() {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (!e.isJsonObject()) throw new HttpError(400, "JSON object expected");
                return e.getAsJsonObject();
            } catch (RuntimeException e) {
                if (e instanceof HttpError) throw e;
                throw new HttpError(400, "bad JSON");
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                reply = route(r);
            }
        } catch (HttpError e) {
            reply = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e));
        }
        try {
            if (reply.contentType != null) ex.getResponseHeaders().set("Content-Type", reply.contentType);
            boolean empty = reply.body == null || reply.body.length == 0;
            ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
            if (!empty) {
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
                out.flush();
            }
        } finally {
            ex.close();
        }
    }

    private static Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return new Reply(status, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** 200 with an empty body: what the app's Callback&lt;Void&gt; methods get. */
    private static Reply ok() {
        return new Reply(200, null, null);
    }

    private static Matcher match(Req r, String method, String regex) {
        if (!r.method.equals(method)) return null;
        Matcher m = Pattern.compile(regex).matcher(r.path.substring(PREFIX.length()));
        return m.matches() ? m : null;
    }

    private Reply route(Req r) {
        Matcher m = IMG.matcher(r.path);
        if ("GET".equals(r.method) && m.matches()) return image(m.group(1));
        if (!r.path.startsWith(PREFIX + "/")) throw new HttpError(404, "not found");

        // Accounts
        if (match(r, "POST", "/auth") != null) return login(r);
        if (match(r, "DELETE", "/auth") != null) return logout(r);
        if (match(r, "POST", "/auth/facebook") != null) return facebookLogin(r);
        if (match(r, "POST", "/account/new") != null) return register(r);
        if (match(r, "POST", "/account/recover") != null) return recover(r);
        // Signed-in user
        if (match(r, "GET", "/user/me") != null) return json(ownUser(caller(r)));
        if (match(r, "POST", "/user/me") != null) return updateProfile(r);
        if (match(r, "PUT", "/user/me/photo") != null) return setPhoto(r);
        if (match(r, "GET", "/user/me/friends") != null) return friends(r);
        if (match(r, "GET", "/user/me/favorites") != null) return favorites(r);
        if (match(r, "POST", "/user/me/favorite") != null) return setFavorite(r);
        if (match(r, "GET", "/review") != null) return getReview(r);
        if (match(r, "POST", "/review") != null) return postReview(r);
        // Lists and details
        if (match(r, "GET", "/categories") != null) return items(r, categories.values());
        if (match(r, "GET", "/insurances") != null) return items(r, insurances.values());
        if (match(r, "GET", "/locations") != null) return items(r, locations.values());
        if ((m = match(r, "GET", "/insurance/([^/]+)/plans")) != null) return plans(r, m.group(1));
        if (match(r, "GET", "/professionals") != null) return professionals(r);
        if ((m = match(r, "GET", "/professional/([^/]+)")) != null) {
            return json(professionalJson(need(professionals, m.group(1), "professional"), optionalCaller(r)));
        }
        if ((m = match(r, "GET", "/professional/([^/]+)/reviews")) != null) return professionalReviews(r, m.group(1));
        if ((m = match(r, "GET", "/place/([^/]+)")) != null) return json(placeJson(need(places, m.group(1), "place")));
        if (match(r, "GET", "/places") != null) return places(r);
        if (match(r, "GET", "/emergency") != null) return emergency(r);
        if (match(r, "POST", "/email") != null) return email(r);
        throw new HttpError(404, "not found");
    }

    /** The entry for id, else 404 (at start, a broken seed link fails the same way). */
    private static <T> T need(Map<String, T> map, String id, String what) {
        T t = id == null ? null : map.get(id);
        if (t == null) throw new HttpError(404, "unknown " + what + " " + id);
        return t;
    }

    // ------------------------------------------------------------------ accounts

    /** The signed-in user named by the user-id/access-token headers, or 401. */
    private JsonObject caller(Req r) {
        JsonObject u = optionalCaller(r);
        if (u == null) throw new HttpError(401, "not signed in");
        return u;
    }

    /** The signed-in user, or null when the headers are empty or don't match a live token. */
    private JsonObject optionalCaller(Req r) {
        String userId = r.header("user-id");
        String token = r.header("access-token");
        if (userId == null || token == null || !userId.equals(tokens.get(token))) return null;
        return users.get(userId);
    }

    private JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonObject u : users.values()) {
            if (email.trim().equalsIgnoreCase(str(u, "email"))) return u;
        }
        return null;
    }

    private Reply session(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(user, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(user, "id"));
        o.addProperty("accessToken", token);
        o.addProperty("date", iso(new Date()));
        return json(o);
    }

    private Reply login(Req r) {
        JsonObject u = userByEmail(r.header("username"));
        String password = r.header("password");
        if (u == null || password == null || !password.equals(str(u, "password"))) {
            throw new HttpError(401, "wrong username or password");
        }
        return session(u);
    }

    private Reply logout(Req r) {
        // Ends the caller's token; answers 200 even when there was none, so signing out always works.
        if (optionalCaller(r) != null) tokens.remove(r.header("access-token"));
        return ok();
    }

    private Reply facebookLogin(Req r) {
        String token = r.header("facebook-token");
        if (token != null && token.startsWith("fb-")) {
            String fbId = token.substring(3);
            for (JsonObject u : users.values()) {
                for (JsonElement e : arr(u, "externalIds")) {
                    JsonObject x = e.getAsJsonObject();
                    if ("facebook".equals(str(x, "provider")) && fbId.equals(str(x, "userId"))) return session(u);
                }
            }
        }
        throw new HttpError(401, "unknown facebook account");
    }

    private Reply register(Req r) {
        JsonObject body = r.json();
        String email = str(body, "email");
        String password = str(body, "password");
        if (email == null || email.trim().isEmpty()) throw new HttpError(400, "email required");
        if (!hmacSha1Hex(email).equals(r.header("signature"))) throw new HttpError(403, "bad signature");
        if (userByEmail(email) != null) throw new HttpError(409, "email already registered");
        if (password == null || password.isEmpty()) throw new HttpError(400, "password required");
        String id;
        int n = users.size();
        do {
            id = "u" + (++n);
        } while (users.containsKey(id));
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("name", str(body, "name") != null ? str(body, "name") : "");
        u.addProperty("email", email.trim());
        u.addProperty("password", password);
        u.addProperty("photo", "");
        u.add("externalIds", new JsonArray());
        u.add("friends", new JsonArray());
        u.add("favorites", new JsonArray());
        users.put(id, u);
        return session(u);
    }

    static String hmacSha1Hex(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(HMAC_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply recover(Req r) {
        if (userByEmail(r.form().get("username")) == null) throw new HttpError(404, "user not registered");
        return json(new JsonObject());
    }

    // ------------------------------------------------------------------ profile

    /** The caller's own view: {name, username, photo: {url}, externalIds}. */
    private static JsonObject ownUser(JsonObject u) {
        JsonObject o = publicUser(u);
        o.addProperty("username", str(u, "email"));
        o.add("externalIds", arr(u, "externalIds").deepCopy());
        return o;
    }

    /** What others see of a user (friends, review authors): {name, photo: {url}}. */
    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("name", str(u, "name"));
        o.add("photo", photo(str(u, "photo")));
        return o;
    }

    private static JsonObject photo(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url == null ? "" : url);
        return o;
    }

    private Reply updateProfile(Req r) {
        JsonObject u = caller(r);
        JsonObject body = r.json();
        String name = str(body, "name");
        String password = str(body, "password");
        if (name != null && name.trim().isEmpty()) throw new HttpError(400, "empty name");
        if (password != null && password.isEmpty()) throw new HttpError(400, "empty password");
        if (name != null) u.addProperty("name", name.trim());
        if (password != null) u.addProperty("password", password);
        return ok();
    }

    private Reply setPhoto(Req r) {
        JsonObject u = caller(r);
        byte[] bytes = multipartPart(r, "photo");
        if (bytes == null || bytes.length == 0) throw new HttpError(400, "part 'photo' missing");
        String ext = isJpeg(bytes) ? ".jpg" : ".png";
        String url = "/img/user-" + str(u, "id") + "-" + (++photoCounter) + ext;
        uploads.put(url, bytes);
        u.addProperty("photo", url);
        return ok();
    }

    /** The bytes of one part of a multipart/form-data body, or null when absent. */
    private static byte[] multipartPart(Req r, String name) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (m == null || !m.find()) throw new HttpError(400, "multipart/form-data expected");
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
            Matcher n = Pattern.compile("(?i)content-disposition:[^\r\n]*[; ]name=\"([^\"]*)\"").matcher(headers);
            if (n.find() && n.group(1).equals(name)) {
                int end = next - 2;  // the CRLF before the next delimiter
                return Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, end));
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static boolean isJpeg(byte[] b) {
        return b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
    }

    /** GET /img/NAME, also NAME_256 (the app's thumbnail URL): an uploaded photo or a file of data/img. */
    private Reply image(String name) {
        if (name.endsWith("_256")) name = name.substring(0, name.length() - 4);
        byte[] bytes = uploads.get("/img/" + name);
        if (bytes == null) {
            File f = new File(new File(dataDir, "img"), name);
            if (name.startsWith(".") || !f.isFile()) throw new HttpError(404, "no such image");
            try {
                bytes = Files.readAllBytes(f.toPath());
            } catch (IOException e) {
                throw new HttpError(500, "cannot read image");
            }
        }
        boolean png = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N';
        return new Reply(200, png ? "image/png" : isJpeg(bytes) ? "image/jpeg" : "application/octet-stream", bytes);
    }

    // ------------------------------------------------------------------ friends and favourites

    private Reply friends(Req r) {
        JsonObject u = caller(r);
        String professionalId = r.param("professionalId");
        List<String> knownBy = null;
        if (professionalId != null) knownBy = strings(arr(need(professionals, professionalId, "professional"), "knownBy"));
        JsonArray list = new JsonArray();
        for (String friendId : strings(arr(u, "friends"))) {
            JsonObject friend = users.get(friendId);
            if (friend != null && (knownBy == null || knownBy.contains(friendId))) list.add(publicUser(friend));
        }
        JsonObject o = new JsonObject();
        o.add("friends", list);
        return json(o);
    }

    private Reply favorites(Req r) {
        JsonObject u = caller(r);
        List<JsonElement> all = new ArrayList<>();
        for (String id : strings(arr(u, "favorites"))) {
            JsonObject p = professionals.get(id);
            if (p != null) all.add(professionalJson(p, u));
        }
        int offset = Math.max(0, r.intParam("offset", 0));
        return json(slice("professionals", all, offset, offset + PAGE_SIZE));
    }

    private Reply setFavorite(Req r) {
        JsonObject u = caller(r);
        Map<String, String> form = r.form();
        String id = form.get("professionalId");
        String flag = form.get("favorite");
        need(professionals, id, "professional");
        if (!"true".equals(flag) && !"false".equals(flag)) throw new HttpError(400, "favorite must be true or false");
        JsonArray favorites = arr(u, "favorites");
        boolean favorite = Boolean.parseBoolean(flag);
        favorites.remove(new JsonPrimitive(id));
        if (favorite) favorites.add(id);
        JsonObject o = new JsonObject();
        o.addProperty("favorite", favorite);
        o.addProperty("favoritesCount", favoritesCount(id));
        return json(o);
    }

    private int favoritesCount(String professionalId) {
        int n = 0;
        for (JsonObject u : users.values()) {
            if (strings(arr(u, "favorites")).contains(professionalId)) n++;
        }
        return n;
    }

    // ------------------------------------------------------------------ reviews

    private Reply professionalReviews(Req r, String id) {
        need(professionals, id, "professional");
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject review : reviewsOf(id)) all.add(reviewJson(review));
        return json(page("reviews", all, r.intParam("page", 1)));
    }

    /** The reviews of a professional, newest first (the later one first on equal dates). */
    private List<JsonObject> reviewsOf(String professionalId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject review : reviews) {
            if (professionalId.equals(str(review, "professional"))) list.add(0, review);
        }
        list.sort((a, b) -> str(b, "updatedAt").compareTo(str(a, "updatedAt")));
        return list;
    }

    private JsonObject reviewJson(JsonObject review) {
        JsonObject o = new JsonObject();
        o.addProperty("updatedAt", str(review, "updatedAt"));
        o.add("user", publicUser(users.get(str(review, "user"))));
        for (String key : new String[]{"professional", "comments", "place", "service", "time"}) o.add(key, review.get(key));
        return o;
    }

    private JsonObject findReview(String userId, String professionalId) {
        for (JsonObject review : reviews) {
            if (userId.equals(str(review, "user")) && professionalId.equals(str(review, "professional"))) return review;
        }
        return null;
    }

    private Reply getReview(Req r) {
        JsonObject u = caller(r);
        String id = r.param("professionalId");
        if (id == null) throw new HttpError(400, "professionalId required");
        need(professionals, id, "professional");
        JsonObject review = findReview(str(u, "id"), id);
        return review == null ? json(JsonNull.INSTANCE) : json(reviewJson(review));
    }

    private Reply postReview(Req r) {
        JsonObject u = caller(r);
        JsonObject body = r.json();
        String id = str(body, "professional");
        if (id == null) throw new HttpError(400, "professional required");
        need(professionals, id, "professional");
        JsonObject review = new JsonObject();
        review.addProperty("professional", id);
        review.addProperty("user", str(u, "id"));
        review.addProperty("comments", str(body, "comments") != null ? str(body, "comments") : "");
        for (String key : new String[]{"place", "service", "time"}) {
            double score;
            try {
                score = body.get(key).getAsDouble();
            } catch (RuntimeException e) {
                throw new HttpError(400, key + " required");
            }
            if (score <= 0 || score > 5) throw new HttpError(400, key + " must be in (0, 5]");
            review.addProperty(key, score);
        }
        review.addProperty("updatedAt", iso(new Date()));
        reviews.remove(findReview(str(u, "id"), id));
        reviews.add(review);
        return ok();
    }

    /** {review: {place, service, time} means, count}; zeros when there is no review. */
    private JsonObject reviewsAverage(String professionalId) {
        List<JsonObject> list = reviewsOf(professionalId);
        JsonObject mean = new JsonObject();
        for (String key : new String[]{"place", "service", "time"}) {
            double sum = 0;
            for (JsonObject review : list) sum += review.get(key).getAsDouble();
            mean.addProperty(key, list.isEmpty() ? 0 : sum / list.size());
        }
        JsonObject o = new JsonObject();
        o.add("review", mean);
        o.addProperty("count", list.size());
        return o;
    }

    // ------------------------------------------------------------------ lists

    private Reply items(Req r, Iterable<JsonObject> source) {
        String search = r.param("search");
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject item : source) {
            if (!contains(str(item, "name"), search)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(item, "id"));
            o.addProperty("name", str(item, "name"));
            if (item.has("viewport")) o.add("viewport", item.get("viewport").deepCopy());
            all.add(o);
        }
        return json(page("items", all, r.intParam("page", 1)));
    }

    private Reply plans(Req r, String insuranceId) {
        JsonObject insurance = need(insurances, insuranceId, "insurance");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement p : arr(insurance, "plans")) list.add(p.getAsJsonObject());
        return items(r, list);
    }

    private Reply professionals(Req r) {
        JsonObject caller = optionalCaller(r);
        String location = r.param("location");
        String category = r.param("category");
        String insurance = r.param("insurance");
        String plan = r.param("plan");
        String place = r.param("place");
        String search = r.param("search");
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject p : professionals.values()) {
            if (!contains(displayName(p), search)) continue;
            if (category != null && !hasRef(arr(p, "categories"), "category", category)) continue;
            if (insurance != null && !hasRef(arr(p, "insurances"), "insurance", insurance)) continue;
            if (plan != null && !hasPlan(p, insurance, plan)) continue;
            if (place != null && !hasRef(arr(p, "schedule"), "place", place)) continue;
            if (location != null && !inLocation(p, location)) continue;
            all.add(professionalJson(p, caller));
        }
        return json(page("professionals", all, r.intParam("page", 1)));
    }

    private static boolean hasRef(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (id.equals(str(e.getAsJsonObject(), key))) return true;
        }
        return false;
    }

    /** The plan among the plans of the given insurance (of any insurance when none is given). */
    private static boolean hasPlan(JsonObject p, String insurance, String plan) {
        for (JsonElement e : arr(p, "insurances")) {
            JsonObject ip = e.getAsJsonObject();
            if ((insurance == null || insurance.equals(str(ip, "insurance"))) && strings(arr(ip, "plans")).contains(plan)) return true;
        }
        return false;
    }

    private boolean inLocation(JsonObject p, String location) {
        for (JsonElement s : arr(p, "schedule")) {
            JsonObject place = places.get(str(s.getAsJsonObject(), "place"));
            if (location.equals(str(place.getAsJsonObject("location"), "parent"))) return true;
        }
        return false;
    }

    private Reply places(Req r) {
        String type = r.param("type");
        String location = r.param("location");
        String search = r.param("search");
        if (type != null && !PLACE_TYPES.contains(type)) throw new HttpError(400, "unknown place type " + type);
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject p : places.values()) {
            if (type != null && !type.equals(str(p, "type"))) continue;
            if (location != null && !location.equals(str(p.getAsJsonObject("location"), "parent"))) continue;
            if (!contains(str(p, "name"), search)) continue;
            all.add(placeJson(p));
        }
        return json(page("places", all, r.intParam("page", 1)));
    }

    /** offset carries the 1-based page number (EmergencyListFragment sends 1, 2, ...). */
    private Reply emergency(Req r) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject phone : emergency) all.add(phone.deepCopy());
        return json(page("items", all, r.intParam("offset", 1)));
    }

    private Reply email(Req r) {
        String message = r.form().get("message");
        if (message == null) throw new HttpError(400, "message required");
        emails.add(message);
        return ok();
    }

    /** Page 1.. of PAGE_SIZE (0 counts as 1); -1 gives every match. total is always the match count. */
    private static JsonObject page(String key, List<JsonElement> all, int page) {
        if (page == -1) return slice(key, all, 0, all.size());
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        return slice(key, all, from, from + PAGE_SIZE);
    }

    private static JsonObject slice(String key, List<JsonElement> all, int from, int to) {
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(to, all.size()); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add(key, list);
        o.addProperty("total", all.size());
        return o;
    }

    // ------------------------------------------------------------------ model shapes

    /** A place as the app's Place model reads it, with location.parent expanded to {id, name}. */
    private JsonObject placeJson(JsonObject seed) {
        JsonObject o = seed.deepCopy();
        for (String key : new String[]{"phones", "photos", "externalIds"}) if (!o.has(key)) o.add(key, new JsonArray());
        JsonObject location = o.getAsJsonObject("location");
        JsonObject parent = locations.get(str(location, "parent"));
        JsonObject p = new JsonObject();
        p.addProperty("id", str(parent, "id"));
        p.addProperty("name", str(parent, "name"));
        location.add("parent", p);
        return o;
    }

    /** A professional as the app's Professional model reads it, with the caller's view of the counts. */
    private JsonObject professionalJson(JsonObject seed, JsonObject caller) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "salutation", "firstName", "lastName", "medicalId", "email"}) {
            if (seed.has(key)) o.add(key, seed.get(key));
        }
        for (String key : new String[]{"phones", "education", "certifications", "awards", "externalIds"}) {
            o.add(key, arr(seed, key).deepCopy());
        }
        o.add("photo", seed.has("photo") ? seed.get("photo").deepCopy() : photo(""));
        JsonArray cats = new JsonArray();
        for (JsonElement e : arr(seed, "categories")) {
            JsonObject c = e.getAsJsonObject();
            cats.add(pair("category", item(categories.get(str(c, "category"))), "services", refs(arr(c, "services"), services)));
        }
        o.add("categories", cats);
        JsonArray ins = new JsonArray();
        for (JsonElement e : arr(seed, "insurances")) {
            JsonObject i = e.getAsJsonObject();
            ins.add(pair("insurance", item(insurances.get(str(i, "insurance"))), "plans", refs(arr(i, "plans"), plans)));
        }
        o.add("insurances", ins);
        JsonArray schedule = new JsonArray();
        for (JsonElement e : arr(seed, "schedule")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject place = placeJson(places.get(str(s, "place")));
            JsonObject location = new JsonObject();
            location.add("place", place);
            location.add("geometry", place.getAsJsonObject("location").get("geometry").deepCopy());
            if (s.has("floor")) location.add("floor", s.get("floor"));
            if (s.has("office")) location.add("office", s.get("office"));
            schedule.add(pair("location", location, "days", arr(s, "days").deepCopy()));
        }
        o.add("schedule", schedule);
        String id = str(seed, "id");
        o.add("reviewsAverage", reviewsAverage(id));
        o.addProperty("favoritesCount", favoritesCount(id));
        o.addProperty("myFavorite", caller != null && strings(arr(caller, "favorites")).contains(id));
        int friends = 0;
        if (caller != null) {
            List<String> knownBy = strings(arr(seed, "knownBy"));
            for (String friendId : strings(arr(caller, "friends"))) if (knownBy.contains(friendId)) friends++;
        }
        o.addProperty("friendsCount", friends);
        return o;
    }

    private static String displayName(JsonObject p) {
        return str(p, "salutation") + " " + str(p, "firstName") + " " + str(p, "lastName");
    }

    private static JsonObject item(JsonObject source) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(source, "id"));
        o.addProperty("name", str(source, "name"));
        return o;
    }

    private static JsonArray refs(JsonArray ids, Map<String, JsonObject> from) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) list.add(item(from.get(id.getAsString())));
        return list;
    }

    private static JsonObject pair(String k1, JsonElement v1, String k2, JsonElement v2) {
        JsonObject o = new JsonObject();
        o.add(k1, v1);
        o.add(k2, v2);
        return o;
    }

    // ------------------------------------------------------------------ small helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The array under key, created (and kept) empty when missing. */
    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(key, e);
        }
        return e.getAsJsonArray();
    }

    static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsString());
        return list;
    }

    private static boolean contains(String name, String search) {
        return search == null || (name != null && name.toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT)));
    }

    /** ISO-8601 with millis in UTC, e.g. 2026-12-16T10:00:00.000Z (what the app's Date deserializer parses). */
    static String iso(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw new HttpError(400, "bad form encoding");
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
