/*
 * Stand-in for the app's content server. It is not the real server and not part of the app: it
 * answers the app's single JSON endpoint (POST /api, switched on "action") from
 * stubs/server/content.json plus state kept in memory (accounts, likes, favourites, orders,
 * feedback), serves stubs/server/media under /media/ and uploaded profile pictures under
 * /uploads/. Media names in the data file are prefixed with this server's own /media/ URL.
 * The stubs directory is "stubs/server" relative to the working directory, or the system
 * property aumaujaya.stubs.
 */
package aumaujaya.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class StubServer {

    private static final Path DIR = Paths.get(System.getProperty("aumaujaya.stubs", "stubs/server")).toAbsolutePath().normalize();
    /** Reply keys whose data-file values are media names, answered as this server's /media/ URLs. */
    private static final Set<String> MEDIA_KEYS = new HashSet<>(Arrays.asList("image", "image_name", "large_image",
            "thumbnail_image", "folder_image", "item_image", "item_pdf", "magazine", "magazine_image", "audio",
            "flash_screen", "flash_music", "profile_picture"));
    /** The full user record, as device_check, registration and edit_profile answer it. */
    private static final String[] PROFILE_KEYS = {"user_id", "name", "email", "mobile_number", "date_of_birth",
            "address", "state", "country", "auysa_push_status", "avms_push_status", "other_push_status", "profile_picture"};
    private static final String[] EDIT_KEYS = {"name", "email", "mobile_number", "date_of_birth", "address", "state", "country"};
    private static final String[] ORDER_KEYS = {"user_id", "category_id", "item_name", "item_price", "item_id",
            "user_name", "email", "mobile_number", "address"};

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JSONObject content;
    private final Path media = DIR.resolve("media");
    private final Path uploads;

    // In-memory state
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Likes in the data file, by item id (about_us, image_items) or "img:" + image id (newgallery). */
    private final Map<String, Integer> baseLikes = new HashMap<>();
    private final Map<String, Set<String>> likedBy = new HashMap<>();
    private final Map<String, JSONObject> tracks = new HashMap<>();
    private final Map<String, JSONObject> trackFolder = new HashMap<>();
    private final Map<String, List<String>> favourites = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private int nextUserId = 1;
    private int uploadCount;

    private StubServer(int port) throws IOException, JSONException {
        content = (JSONObject) expand(new JSONObject(new String(Files.readAllBytes(DIR.resolve("content.json")), StandardCharsets.UTF_8)));
        index();
        uploads = Files.createTempDirectory("aumaujaya-uploads");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", this::api);
        server.createContext("/media/", ex -> file(ex, media, "/media/"));
        server.createContext("/uploads/", ex -> file(ex, uploads, "/uploads/"));
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Stub server failed to start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The URL the app posts to. */
    public String base() {
        return root() + "/api";
    }

    /** The URLs of the files it serves from one folder of stubs/server/media, e.g. "audio". */
    public List<String> mediaUrls(String folder) throws IOException {
        List<String> urls = new ArrayList<>();
        try (Stream<Path> s = Files.list(media.resolve(folder))) {
            s.forEach(p -> urls.add(url(folder + "/" + p.getFileName())));
        }
        return urls;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try (Stream<Path> s = Files.walk(uploads)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println(s.base());
    }

    private String root() {
        return "http://127.0.0.1:" + port();
    }

    // ---- data file -------------------------------------------------------------------------

    /** Replaces each {"repeat": n, "id_from": k, ...} list entry by n items (see content.json's _comment). */
    private static Object expand(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (String k : keys(o)) {
                o.put(k, expand(o.get(k)));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v, out = new JSONArray();
            for (int i = 0; i < a.length(); i++) {
                JSONObject t = a.optJSONObject(i);
                if (t == null || !t.has("repeat")) {
                    out.put(expand(a.get(i)));
                    continue;
                }
                for (int n = 1; n <= t.getInt("repeat"); n++) {
                    JSONObject item = new JSONObject().put("id", String.valueOf(t.getInt("id_from") + n - 1));
                    for (String k : keys(t)) {
                        Object x = t.get(k);
                        if (x instanceof JSONArray) {
                            x = ((JSONArray) x).get((n - 1) % ((JSONArray) x).length());
                        } else if (x instanceof String) {
                            x = ((String) x).replace("{n}", String.valueOf(n));
                        }
                        if (!k.equals("repeat") && !k.equals("id_from")) {
                            item.put(k, x);
                        }
                    }
                    out.put(item);
                }
            }
            return out;
        }
        return v;
    }

    private void index() throws JSONException {
        JSONObject about = content.getJSONObject("about_us");
        for (String c : keys(about)) {
            baseLikes.put(about.getJSONObject(c).getString("id"), about.getJSONObject(c).optInt("likes"));
        }
        JSONObject items = content.getJSONObject("image_items");
        for (String c : keys(items)) {
            for (String l : keys(items.getJSONObject(c))) {
                JSONArray a = items.getJSONObject(c).getJSONArray(l);
                for (int i = 0; i < a.length(); i++) {
                    baseLikes.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i).optInt("likes"));
                }
            }
        }
        JSONObject gallery = content.getJSONObject("newgallery");
        for (String c : keys(gallery)) {
            JSONArray folders = gallery.getJSONArray(c);
            for (int i = 0; i < folders.length(); i++) {
                JSONArray images = folders.getJSONObject(i).getJSONArray("images");
                for (int j = 0; j < images.length(); j++) {
                    baseLikes.put("img:" + images.getJSONObject(j).getString("image_id"), images.getJSONObject(j).optInt("likes"));
                }
            }
        }
        JSONArray folders = content.getJSONArray("bfolders");
        for (int i = 0; i < folders.length(); i++) {
            JSONArray t = folders.getJSONObject(i).getJSONArray("tracks");
            for (int j = 0; j < t.length(); j++) {
                tracks.put(t.getJSONObject(j).getString("id"), t.getJSONObject(j));
                trackFolder.put(t.getJSONObject(j).getString("id"), folders.getJSONObject(i));
            }
        }
        JSONArray accounts = content.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject u = new JSONObject(accounts.getJSONObject(i).toString());
            JSONArray fav = (JSONArray) u.remove("favourites");
            for (int j = 0; fav != null && j < fav.length(); j++) {
                favs(u.getString("user_id")).add(fav.getString(j));
            }
            users.put(u.getString("user_id"), u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.getString("user_id")) + 1);
        }
    }

    private static List<String> keys(JSONObject o) {
        List<String> k = new ArrayList<>();
        o.keys().forEachRemaining(k::add);
        return k;
    }

    private String url(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : root() + "/media/" + name;
    }

    /** Deep copy of data-file content with media names turned into URLs. */
    private Object media(Object v, String key) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject r = new JSONObject();
            for (String k : keys((JSONObject) v)) {
                r.put(k, media(((JSONObject) v).get(k), k));
            }
            return r;
        }
        if (v instanceof JSONArray) {
            JSONArray r = new JSONArray();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                r.put(media(((JSONArray) v).get(i), key));
            }
            return r;
        }
        return v instanceof String && MEDIA_KEYS.contains(key) ? url((String) v) : v;
    }

    private JSONObject copy(JSONObject o) throws JSONException {
        return (JSONObject) media(o, null);
    }

    private JSONArray copy(JSONArray a) throws JSONException {
        return (JSONArray) media(a, null);
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void api(HttpExchange ex) throws IOException {
        JSONObject reply;
        try {
            JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                reply = handle(req);
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                reply = fail("500", "Server error: " + e);
            }
        } catch (JSONException e) {
            reply = fail("400", "Invalid request: " + e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex, Path dir, String prefix) throws IOException {
        Path p = dir.resolve(ex.getRequestURI().getPath().substring(prefix.length())).normalize();
        if (!p.startsWith(dir) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = p.getFileName().toString().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".wav") ? "audio/wav" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(p));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    // ---- actions ---------------------------------------------------------------------------

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("status", "200").put("message", message);
    }

    private static JSONObject fail(String status, String message) {
        try {
            return new JSONObject().put("status", status).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JSONObject handle(JSONObject req) throws JSONException, IOException {
        String action = req.optString("action");
        String user = req.optString("user_id");
        String cat = req.optString("category_id");
        String lang = req.optString("language_id").isEmpty() ? "2" : req.optString("language_id");
        switch (action) {
            case "falsh_screen":
                return copy(content.getJSONObject("falsh_screen")).put("status", 200).put("message", "ok");
            case "user_status":
                return ok("ok").put("user_status", users.containsKey(user) ? "1" : "2");
            case "device_check": {
                if (req.optString("token_id").isEmpty()) {
                    return fail("400", "token_id is required");
                }
                JSONObject found = null;
                for (JSONObject u : users.values()) {
                    if (!req.optString("device_id").isEmpty() && req.optString("device_id").equals(u.optString("device_id"))) {
                        found = u;
                    }
                }
                if (found == null) {
                    return fail("201", "No account found for this device");
                }
                found.put("token_id", req.optString("token_id"));
                return profile(found, "Account found");
            }
            case "registration": {
                JSONObject u = new JSONObject().put("user_id", String.valueOf(nextUserId++));
                for (String k : EDIT_KEYS) {
                    u.put(k, req.optString(k));
                }
                u.put("auysa_push_status", "1").put("avms_push_status", "1").put("other_push_status", "1")
                        .put("profile_picture", "").put("device_id", req.optString("device_id"))
                        .put("token_id", req.optString("token_id"));
                users.put(u.getString("user_id"), u);
                return profile(u, "Registered successfully");
            }
            case "edit_profile": {
                JSONObject u = users.get(user);
                if (u == null) {
                    return fail("404", "Unknown user");
                }
                for (String k : EDIT_KEYS) {
                    if (req.has(k)) {
                        u.put(k, req.optString(k));
                    }
                }
                return profile(u, "Profile updated");
            }
            case "profilepic": {
                JSONObject u = users.get(user);
                if (u == null) {
                    return fail("404", "Unknown user");
                }
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(req.optString("profile_picture"));
                } catch (IllegalArgumentException e) {
                    img = new byte[0];
                }
                if (img.length == 0) {
                    return fail("400", "Invalid picture");
                }
                String name = "u" + user + "-" + (++uploadCount) + (img[0] == (byte) 0x89 ? ".png" : ".jpg");
                Files.write(uploads.resolve(name), img);
                u.put("profile_picture", root() + "/uploads/" + name);
                return ok("Profile picture updated").put("profile_image", u.getString("profile_picture"));
            }
            case "slide_images": {
                JSONArray names = content.getJSONObject("slide_images").optJSONArray(cat);
                return names == null ? fail("201", "No images found") : ok("ok").put("data", images(names, "image_name"));
            }
            case "about_us": {
                JSONObject a = content.getJSONObject("about_us").optJSONObject(cat);
                if (a == null) {
                    return fail("201", "No information found");
                }
                Set<String> s = likers(a.getString("id"));
                JSONObject r = copy(a).put("status", "200").put("message", "ok");
                return r.put("likes", String.valueOf(a.optInt("likes") + s.size())).put("user_status", s.contains(user) ? "1" : "0");
            }
            case "home_page_about_master": {
                JSONObject a = copy(content.getJSONObject("about_us").getJSONObject("6-AB"));
                return ok("ok").put("image", a.getString("image")).put("title", a.getString("title"))
                        .put("description", a.getString("description"));
            }
            case "image_items":
            case "quotes": {
                JSONObject byLang = content.getJSONObject(action).optJSONObject(cat);
                return page(req, byLang == null ? null : byLang.optJSONArray(lang), "No items found");
            }
            case "hit_like":
            case "likes_status": {
                String id = req.optString("item_id");
                if (!baseLikes.containsKey(id)) {
                    return fail("404", "Unknown item");
                }
                Set<String> s = likers(id);
                String message = !action.equals("hit_like") ? "ok" : s.add(user) ? "Liked" : "Already liked";
                return ok(message).put("likes", String.valueOf(baseLikes.get(id) + s.size())).put("user_status", s.contains(user) ? 1 : 0);
            }
            case "hit_images_like": {
                String key = "img:" + req.optString("item_id");
                if (!baseLikes.containsKey(key)) {
                    return fail("404", "Unknown image");
                }
                Set<String> s = likers(key);
                return ok(s.add(user) ? "Liked" : "Already liked").put("likes", String.valueOf(baseLikes.get(key) + s.size()))
                        .put("user_status", 1).put("position", req.optInt("position"));
            }
            case "newgallery": {
                JSONArray folders = content.getJSONObject("newgallery").optJSONArray(cat);
                if (folders == null) {
                    return fail("400", "No images found");
                }
                JSONArray data = copy(folders);
                for (int i = 0; i < data.length(); i++) {
                    JSONArray imgs = data.getJSONObject(i).getJSONArray("images");
                    for (int j = 0; j < imgs.length(); j++) {
                        JSONObject im = imgs.getJSONObject(j);
                        String key = "img:" + im.getString("image_id");
                        im.remove("likes");
                        im.put("large_image", im.optString("large_image", im.getString("image_name")))
                                .put("user_like_status", likers(key).contains(user) ? "1" : "0")
                                .put("likes_count", String.valueOf(baseLikes.get(key) + likers(key).size()));
                    }
                }
                return ok("ok").put("data", data);
            }
            case "folders_videos": {
                JSONArray folders = content.getJSONObject("folders_videos").optJSONArray(cat);
                if (folders == null) {
                    return fail("400", "No videos found");
                }
                JSONArray data = copy(folders);
                for (int i = 0; i < data.length(); i++) {
                    JSONArray v = data.getJSONObject(i).getJSONArray("videos");
                    for (int j = 0; j < v.length(); j++) {
                        v.getJSONObject(j).put("youtube_url", "https://www.youtube.com/watch?v=" + v.getJSONObject(j).getString("youtube_id"));
                    }
                }
                return ok("ok").put("data", data);
            }
            case "bfolders": {
                JSONArray data = copy(content.getJSONArray("bfolders"));
                for (int i = 0; i < data.length(); i++) {
                    data.getJSONObject(i).remove("tracks");
                }
                return ok("ok").put("data", data);
            }
            case "bitems": {
                JSONObject folder = null;
                JSONArray folders = content.getJSONArray("bfolders");
                for (int i = 0; i < folders.length(); i++) {
                    if (folders.getJSONObject(i).getString("folder_id").equals(req.optString("folder_id"))) {
                        folder = folders.getJSONObject(i);
                    }
                }
                if (folder == null) {
                    return fail("201", "No songs found");
                }
                JSONArray data = copy(folder.getJSONArray("tracks"));
                for (int i = 0; i < data.length(); i++) {
                    JSONObject t = data.getJSONObject(i);
                    t.put("folder_id", folder.getString("folder_id")).put("about_price", folder.getString("about_price"))
                            .put("fav_status", favs(user).contains(t.getString("id")) ? 1 : 0);
                }
                return ok("ok").put("folder_name", folder.getString("folder_name"))
                        .put("about_price", folder.getString("about_price")).put("data", data);
            }
            case "add_fav": {
                String id = req.optString("item_id");
                if (!tracks.containsKey(id)) {
                    return fail("404", "Unknown song");
                }
                boolean added = !favs(user).contains(id) && favs(user).add(id);
                JSONObject r = ok(added ? "Added to favourites" : "Already in favourites").put("user_status", 1);
                return req.has("position") ? r.put("position", req.optInt("position")) : r;
            }
            case "my_fav_songs": {
                if (favs(user).isEmpty()) {
                    return ok("No favourite songs yet");
                }
                JSONArray data = new JSONArray();
                for (String id : favs(user)) {
                    data.put(copy(tracks.get(id)).put("song_id", id).put("about_price", trackFolder.get(id).getString("about_price")));
                }
                return ok("ok").put("data", data);
            }
            case "remove_fav":
                return favs(user).remove(req.optString("song_id")) ? ok("Removed from favourites")
                        : fail("404", "Song is not in your favourites");
            case "cds_dvds_fldrs_items":
            case "folders_magzines":
                return ok("ok").put("data", copy(content.getJSONArray(action)));
            case "literature":
                return page(req, content.getJSONObject("literature").optJSONArray(cat), "No books found");
            case "panchayuta":
            case "contactus":
                return page(req, content.getJSONArray(action), "No information found");
            case "notification": {
                JSONArray a = content.getJSONObject("notification").optJSONArray(lang);
                return a == null ? fail("201", "No notifications") : ok("ok").put("data", copy(a));
            }
            case "order":
                for (String k : ORDER_KEYS) {
                    if (req.optString(k).isEmpty()) {
                        return fail("400", "Missing " + k);
                    }
                }
                orders.add(req);
                return ok("Order placed, we will contact you");
            case "feedback":
                if (req.optString("feedback").isEmpty()) {
                    return fail("400", "Please enter your feedback");
                }
                feedbacks.add(req);
                return ok("Thank you for your feedback");
            case "quotation_images":
            case "wallpaper_images":
                return ok("ok").put("data", images(content.getJSONArray(action), "image"));
            default:
                return fail("404", "Unknown action: " + action);
        }
    }

    private JSONObject profile(JSONObject u, String message) throws JSONException {
        JSONObject r = ok(message);
        for (String k : PROFILE_KEYS) {
            r.put(k, k.equals("profile_picture") ? url(u.optString(k)) : u.optString(k));
        }
        return r;
    }

    /** One page of a list: page (1-based) and no_of_records from the request, with total_no_of_records. */
    private JSONObject page(JSONObject req, JSONArray all, String none) throws JSONException {
        if (all == null || all.length() == 0) {
            return fail("201", none);
        }
        int size = number(req.optString("no_of_records"), 10);
        int page = number(req.optString("page"), 1);
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            JSONObject item = copy(all.getJSONObject(i));
            item.remove("likes");
            data.put(item);
        }
        return ok("ok").put("total_no_of_records", all.length()).put("data", data);
    }

    private static int number(String s, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JSONArray images(JSONArray names, String key) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            data.put(new JSONObject().put(key, url(names.getString(i))));
        }
        return data;
    }

    private Set<String> likers(String key) {
        return likedBy.computeIfAbsent(key, k -> new HashSet<>());
    }

    private List<String> favs(String user) {
        return favourites.computeIfAbsent(user, k -> new ArrayList<>());
    }
}
