// Stand-in for the app's servers: see StubServer. The platform SDK's server side under /platform/ (start check,
// configuration, version check, maintenance, ids, device registration, notifications, contents, banners) and the
// MoEngage stand-ins' server side under /moengage/ (inbox, in-app messages). Data: the keys "platform" and "moengage".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class PlatformRoutes implements StubServer.Routes {
    /** Written in the data as "${site}" where a link points at the shop's web site, "${server}" for this server. */
    private static final String SITE = "${site}";
    private static final String SERVER = "${server}";
    /** Where the shop's web site lives on this server unless the option siteBaseUrl or the data says otherwise. */
    private static final String SITE_PATH = "shop.example/";
    /** Reads "2025-06-01T10:00:00+09:00", "2025-06-01T10:00:00+0900" and "2025-06-01T10:00:00.000Z". */
    private static final DateTimeFormatter DATE_TIME = new DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
            .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
            .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
            .optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
            .toFormatter(Locale.ROOT);

    private StubServer server;
    private JsonObject platform;
    private JsonObject moengage;
    private final Map<String, String> pids = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> favorites = new HashMap<>();
    private final Map<Integer, Integer> opens = new HashMap<>();
    private final List<JsonObject> bannerLogs = new ArrayList<>();
    private final Map<String, Set<Long>> inboxClicks = new HashMap<>();
    private int nextPid;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("GET", "/platform/app/initialize", this::initialize);
        server.route("GET", "/platform/config", r -> Response.json(map("values", resolve(platform.getAsJsonObject("config")))));
        server.route("GET", "/platform/version", this::version);
        server.route("GET", "/platform/maintenance", r -> maintenance());
        server.route("POST", "/platform/identify", this::identify);
        server.route("POST", "/platform/devices", this::registerDevice);
        server.route("GET", "/platform/notifications", this::notifications);
        server.route("POST", "/platform/notifications/{id}/open", this::openNotification);
        server.route("GET", "/platform/contents", this::contents);
        server.route("GET", "/platform/contents/count", this::contentCount);
        server.route("POST", "/platform/contents/favorites", this::updateFavorites);
        server.route("GET", "/platform/contents/{id}", this::content);
        server.route("GET", "/platform/banners", this::banners);
        server.route("POST", "/platform/banners/logs", this::bannerLogs);
        server.route("GET", "/moengage/inbox", this::inbox);
        server.route("POST", "/moengage/inbox/{id}/clicked", this::inboxClicked);
        server.route("GET", "/moengage/inapp", this::inApp);
    }

    @Override
    public void reset(StubServer server) {
        platform = server.data().has("platform") ? server.data().getAsJsonObject("platform").deepCopy() : new JsonObject();
        moengage = server.data().has("moengage") ? server.data().getAsJsonObject("moengage").deepCopy() : new JsonObject();
        for (String key : new String[]{"app", "config", "versioning", "maintenance"}) {
            if (!platform.has(key)) platform.add(key, new JsonObject());
        }
        pids.clear();
        devices.clear();
        favorites.clear();
        opens.clear();
        bannerLogs.clear();
        inboxClicks.clear();
        nextPid = 1;
        JsonObject initial = platform.getAsJsonObject("content_favorites");
        if (initial != null) {
            for (Map.Entry<String, JsonElement> e : initial.entrySet()) {
                Set<Integer> ids = new HashSet<>();
                e.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
                favorites.put(e.getKey(), ids);
            }
        }
    }

    // ---- start, configuration, version, maintenance ----

    /** available, or refused: "unavailable" (the platform does not accept the app) or "restricted". */
    private Response initialize(Request r) {
        JsonObject app = platform.getAsJsonObject("app");
        String status = first(server.option("appStatus"), str(app, "status"), "available");
        if (status.equals("available")) return Response.json(map("status", status));
        String message = status.equals("unavailable")
                ? first(str(app, "unavailable_message"), "このアプリはご利用いただけません")
                : first(str(app, "restricted_message"), "現在アプリの機能が制限されています");
        return Response.json(403, map("status", status, "message", message));
    }

    /**
     * Compares the app's version with required_version and latest_version; the option "update" (required,
     * available, none) or "versionCheck=fail" and the data's "update"/"fail" override it.
     */
    private Response version(Request r) {
        JsonObject v = platform.getAsJsonObject("versioning");
        boolean fail = "fail".equals(server.option("versionCheck")) || bool(v, "fail");
        if (fail) {
            return Response.json(500, map("error_code", "VERSION_CHECK_FAILED",
                    "error_message", first(str(v, "fail_message"), "バージョン情報を取得できませんでした")));
        }
        String appVersion = first(r.q("app_version"), "");
        String update = first(server.option("update"), str(v, "update"), null);
        if (update == null) {
            if (appVersion.isEmpty()) update = "none";
            else if (compareVersions(appVersion, first(str(v, "required_version"), "0")) < 0) update = "required";
            else if (compareVersions(appVersion, first(str(v, "latest_version"), "0")) < 0) update = "available";
            else update = "none";
        }
        if (!List.of("required", "available", "none").contains(update)) {
            return Response.json(400, map("error_code", "BAD_OPTION", "error_message", "update=" + update));
        }
        return Response.json(map("update", update, "app_version", appVersion,
                "latest_version", str(v, "latest_version"), "store_url", str(v, "store_url")));
    }

    /** In maintenance when the option "maintenance" is given (other than false) or the data says so. */
    private Response maintenance() {
        JsonObject m = platform.getAsJsonObject("maintenance");
        String option = server.option("maintenance");
        boolean on = option != null ? !option.equalsIgnoreCase("false") && !option.equals("off") : bool(m, "enabled");
        return Response.json(map("maintenance", on,
                "title", first(str(m, "title"), "メンテナンスのお知らせ"),
                "message", first(str(m, "message"), "ただいまメンテナンス中です。")));
    }

    // ---- ids and devices ----

    /** Gives a cId its pId: the same one again for a known cId (or a pId it already holds), a new one otherwise. */
    private Response identify(Request r) {
        JsonObject body = r.json();
        String cid = str(body, "cid");
        if (cid == null || cid.isEmpty()) return error(400, "INVALID_PARAMETER", "cid is required");
        String pid = pids.get(cid);
        if (pid == null) {
            String given = str(body, "pid");
            pid = given != null && !given.isEmpty() ? given : String.format("P%08d", nextPid++);
            pids.put(cid, pid);
        }
        return Response.json(map("cid", cid, "pid", pid));
    }

    private Response registerDevice(Request r) {
        JsonObject body = r.json();
        String cid = str(body, "cid");
        if (cid == null || cid.isEmpty()) return error(400, "INVALID_PARAMETER", "cid is required");
        devices.put(cid, body);
        return Response.json(map("registered", true, "device_id", cid, "devices", devices.size()));
    }

    // ---- notifications ----

    /** The sent messages after "since", newest first, paged by offset and limit. */
    private Response notifications(Request r) {
        OffsetDateTime since = date(r.q("since"));
        List<JsonObject> list = objects(platform.getAsJsonArray("notifications"));
        list.removeIf(n -> since != null && !date(str(n, "send_date")).isAfter(since));
        list.sort(Comparator.comparing((JsonObject n) -> date(str(n, "send_date"))).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject n : page(list, r)) out.add(resolve(n));
        return Response.json(map("notifications", out, "total", list.size()));
    }

    private Response openNotification(Request r) {
        int id = Integer.parseInt(r.params.get("id"));
        boolean known = objects(platform.getAsJsonArray("notifications")).stream().anyMatch(n -> n.get("push_id").getAsInt() == id);
        if (!known) return error(404, "NOT_FOUND", "no notification " + id);
        opens.merge(id, 1, Integer::sum);
        return Response.json(map("push_id", id, "opened", opens.get(id)));
    }

    // ---- contents ----

    /** The contents of a type, with this user's favourite state, filtered, sorted and paged as the query says. */
    private Response contents(Request r) {
        String cid = first(r.q("cid"), "");
        List<JsonObject> list = objects(platform.getAsJsonArray("contents"));
        list.removeIf(contentFilter(r, cid).negate());
        list.sort(contentOrder(first(r.q("sort"), "sort_number:asc")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : page(list, r)) out.add(withFavorite(c, cid));
        return Response.json(map("contents", out, "total", list.size()));
    }

    private Response contentCount(Request r) {
        List<JsonObject> list = objects(platform.getAsJsonArray("contents"));
        list.removeIf(contentFilter(r, first(r.q("cid"), "")).negate());
        return Response.json(map("count", list.size()));
    }

    private Response content(Request r) {
        int id;
        try {
            id = Integer.parseInt(r.params.get("id"));
        } catch (NumberFormatException e) {
            return error(400, "INVALID_PARAMETER", "content id " + r.params.get("id"));
        }
        JsonObject c = findContent(id);
        if (c == null) return error(404, "NOT_FOUND", "コンテンツが見つかりません");
        return Response.json(map("content", withFavorite(c, first(r.q("cid"), ""))));
    }

    /** Adds the ids "add" to this cId's favourites and removes "remove"; unknown ids are refused. */
    private Response updateFavorites(Request r) {
        JsonObject body = r.json();
        String cid = str(body, "cid");
        if (cid == null || cid.isEmpty()) return error(400, "INVALID_PARAMETER", "cid is required");
        List<Integer> add = ints(body.getAsJsonArray("add"));
        List<Integer> remove = ints(body.getAsJsonArray("remove"));
        for (int id : add) if (findContent(id) == null) return error(404, "NOT_FOUND", "no content " + id);
        Set<Integer> set = favorites.computeIfAbsent(cid, k -> new HashSet<>());
        set.addAll(add);
        set.removeAll(remove);
        return Response.json(map("favorites", set.stream().sorted().toList()));
    }

    private Predicate<JsonObject> contentFilter(Request r, String cid) {
        String type = r.q("type");
        OffsetDateTime since = date(r.q("since"));
        String keyword = r.q("keyword");
        List<Integer> ids = r.q("ids") == null ? null : splitInts(r.q("ids"));
        List<Integer> categories = r.q("category_ids") == null ? null : splitInts(r.q("category_ids"));
        boolean favoriteOnly = "true".equals(r.q("favorite"));
        Set<Integer> fav = favorites.getOrDefault(cid, Set.of());
        return c -> (type == null || type.equals(str(c, "content_type")))
                && (since == null || date(str(c, "publish_start_date_time")).isAfter(since))
                && (keyword == null || (first(str(c, "title"), "") + first(str(c, "body"), "")).contains(keyword))
                && (ids == null || ids.contains(c.get("content_id").getAsInt()))
                && (categories == null || categories.contains(c.has("category_id") ? c.get("category_id").getAsInt() : -1))
                && (!favoriteOnly || fav.contains(c.get("content_id").getAsInt()));
    }

    /** "key:asc,key:desc" over sort_number, publish_start_date_time, event_start_date_time and content_id. */
    private static Comparator<JsonObject> contentOrder(String sort) {
        Comparator<JsonObject> order = null;
        for (String part : sort.split(",")) {
            String[] kv = part.trim().split(":");
            String key = kv[0];
            Comparator<JsonObject> c = switch (key) {
                case "sort_number", "content_id" -> Comparator.comparingInt((JsonObject o) -> o.has(key) ? o.get(key).getAsInt() : 0);
                case "publish_start_date_time", "event_start_date_time" ->
                        Comparator.comparing((JsonObject o) -> date(first(str(o, key), "1970-01-01T00:00:00Z")));
                default -> null;
            };
            if (c == null) continue;
            if (kv.length > 1 && kv[1].equals("desc")) c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        return order != null ? order : Comparator.comparingInt(o -> 0);
    }

    private JsonElement withFavorite(JsonObject c, String cid) {
        JsonObject out = resolve(c).getAsJsonObject();
        out.addProperty("is_favorited", favorites.getOrDefault(cid, Set.of()).contains(c.get("content_id").getAsInt()));
        return out;
    }

    private JsonObject findContent(int id) {
        for (JsonObject c : objects(platform.getAsJsonArray("contents"))) {
            if (c.get("content_id").getAsInt() == id) return c;
        }
        return null;
    }

    // ---- banners ----

    private Response banners(Request r) {
        String category = r.q("category");
        List<JsonObject> list = objects(platform.getAsJsonArray("banners"));
        list.removeIf(b -> category != null && !category.equals(str(b, "category")));
        list.sort(Comparator.comparingInt(b -> b.has("sort") ? b.get("sort").getAsInt() : 0));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject b : list) out.add(resolve(b));
        return Response.json(map("banners", out));
    }

    private Response bannerLogs(Request r) {
        JsonArray logs = r.json().getAsJsonArray("logs");
        if (logs == null) return error(400, "INVALID_PARAMETER", "logs is required");
        for (JsonElement e : logs) bannerLogs.add(e.getAsJsonObject());
        return Response.json(map("received", logs.size(), "total", bannerLogs.size()));
    }

    // ---- MoEngage ----

    /** The inbox, newest first, with what this unique id has clicked. */
    private Response inbox(Request r) {
        Set<Long> clicked = inboxClicks.getOrDefault(first(r.q("unique_id"), ""), Set.of());
        List<JsonObject> list = objects(moengage.getAsJsonArray("inbox"));
        list.sort(Comparator.comparing((JsonObject m) -> date(str(m, "received_time"))).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject m : list) {
            JsonObject o = resolve(m).getAsJsonObject();
            o.addProperty("clicked", clicked.contains(m.get("id").getAsLong()));
            out.add(o);
        }
        return Response.json(map("messages", out));
    }

    private Response inboxClicked(Request r) {
        long id = Long.parseLong(r.params.get("id"));
        boolean known = objects(moengage.getAsJsonArray("inbox")).stream().anyMatch(m -> m.get("id").getAsLong() == id);
        if (!known) return error(404, "NOT_FOUND", "no inbox message " + id);
        inboxClicks.computeIfAbsent(first(str(r.json(), "unique_id"), ""), k -> new HashSet<>()).add(id);
        return Response.json(map("id", id, "clicked", true));
    }

    private Response inApp(Request r) {
        String type = r.q("type");
        List<JsonObject> list = objects(moengage.getAsJsonArray("inapp"));
        list.removeIf(c -> type != null && !type.equals(str(c, "type")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : list) out.add(resolve(c));
        return Response.json(map("campaigns", out));
    }

    // ---- helpers ----

    /**
     * A copy of [e] with "${site}" replaced by the shop site's base URL (option siteBaseUrl, data site_base_url,
     * else this server's /shop.example/) and "${server}" by this server's base URL.
     */
    private JsonElement resolve(JsonElement e) {
        if (e == null || e.isJsonNull()) return e;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (!p.isString()) return p;
            String v = p.getAsString();
            return v.contains("${") ? new JsonPrimitive(v.replace(SITE, siteBase()).replace(SERVER, serverBase())) : p;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(resolve(x)));
            return out;
        }
        JsonObject out = new JsonObject();
        e.getAsJsonObject().entrySet().forEach(en -> out.add(en.getKey(), resolve(en.getValue())));
        return out;
    }

    private String siteBase() {
        String base = first(server.option("siteBaseUrl"), str(platform, "site_base_url"), serverBase() + SITE_PATH);
        return base.endsWith("/") ? base : base + "/";
    }

    private String serverBase() {
        return "http://localhost:" + server.port() + "/";
    }

    private static List<JsonObject> page(List<JsonObject> list, Request r) {
        int offset = Math.max(0, parseInt(r.q("offset"), 0));
        int limit = parseInt(r.q("limit"), Integer.MAX_VALUE);
        if (offset >= list.size() || limit <= 0) return List.of();
        return list.subList(offset, (int) Math.min(list.size(), (long) offset + limit));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[.-]");
        String[] y = b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? parseInt(x[i], 0) : 0, i < y.length ? parseInt(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static OffsetDateTime date(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            return OffsetDateTime.parse(s, DATE_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        if (a != null) a.forEach(e -> out.add(e.getAsInt()));
        return out;
    }

    private static List<Integer> splitInts(String s) {
        List<Integer> out = new ArrayList<>();
        for (String part : s.split(",")) if (!part.isBlank()) out.add(parseInt(part.trim(), -1));
        return out;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String first(String... values) {
        for (String v : values) if (v != null) return v;
        return null;
    }

    private static Response error(int status, String code, String message) {
        return Response.json(status, map("error_code", code, "error_message", message));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
