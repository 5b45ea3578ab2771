// Stand-in for every server the app calls (the shop API, search, recommendation, video, the shop web site and the
// platform's server side). It is not the real service: a small HTTP server that does the work on a data file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes are added by the route groups in {@link #GROUPS}; each keeps its own state and reads its part of the data.
 * Start: {@code java stubserver.StubServer [--port N] [--option key=value ...]}.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18089;
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A route group registers its routes and (re)loads its state from the data when reset. */
    public interface Routes {
        void register(StubServer server);

        void reset(StubServer server);
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final Routes[] GROUPS = {new PlatformRoutes(), new ShopRoutes(), new SearchRoutes(), new MediaRoutes(),
            new SiteRoutes()};

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> options;
    private final List<String> requests = new ArrayList<>();
    private JsonObject data;

    private StubServer(int port, Map<String, String> options) throws IOException {
        this.options = options;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.createContext("/", this::dispatch);
        for (Routes g : GROUPS) g.register(this);
        reset();
    }

    public static StubServer start(int port, Map<String, String> options) throws IOException {
        StubServer s = new StubServer(port, options);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        Map<String, String> options = new LinkedHashMap<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--option")) {
                String[] kv = args[++i].split("=", 2);
                options.put(kv[0], kv.length > 1 ? kv[1] : "true");
            }
        }
        start(port, options);
        System.out.println("stub server on http://localhost:" + port + "/ options " + options);
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the data file's state (carts, favourites, logins and switches as the file gives them). */
    public synchronized void reset() {
        data = load();
        requests.clear();
        for (Routes g : GROUPS) g.reset(this);
    }

    /** The data file: stub-data.json on the class path, or the file named by the option "data". */
    private JsonObject load() {
        try {
            String file = options.get("data");
            InputStream in = file != null ? new java.io.FileInputStream(file)
                    : StubServer.class.getResourceAsStream("/stub-data.json");
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonObject data() {
        return data;
    }

    /** A start option (--option key=value), or null. */
    public String option(String key) {
        return options.get(key);
    }

    public void setOption(String key, String value) {
        if (value == null) options.remove(key);
        else options.put(key, value);
    }

    /** The requests served since the last reset, oldest first: method, path and decoded query ("GET /search/...?q=..."). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** pattern: a path with {name} parts, e.g. "/api/item/sku/{sku}". */
    public void route(String method, String pattern, Handler handler) {
        Matcher m = Pattern.compile("\\{([A-Za-z0-9_]+)}").matcher(pattern);
        List<String> names = new ArrayList<>();
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(pattern.substring(last))).append("/?");
        routes.add(new Route(method, Pattern.compile(re.toString()), names, handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Response res;
        try {
            res = Response.status(404, "no route for " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            String path = ex.getRequestURI().getPath();
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!r.method.equals(ex.getRequestMethod()) || !m.matches()) continue;
                Map<String, String> params = new LinkedHashMap<>();
                for (int i = 0; i < r.names.size(); i++) params.put(r.names.get(i), decode(m.group(i + 1)));
                synchronized (this) {
                    String query = ex.getRequestURI().getRawQuery();
                    requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + decode(query)));
                    res = r.handler.handle(new Request(ex, params));
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.status(500, String.valueOf(e));
        }
        for (Map.Entry<String, List<String>> h : res.headers.entrySet()) {
            for (String v : h.getValue()) ex.getResponseHeaders().add(h.getKey(), v);
        }
        if (res.contentType != null) ex.getResponseHeaders().set("Content-Type", res.contentType);
        byte[] body = res.body == null ? new byte[0] : res.body;
        boolean empty = res.status == 204 || res.status == 304 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(res.status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler) {
    }

    /** One HTTP request: path parameters, query, headers, cookies and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        public final Map<String, String> cookies = new LinkedHashMap<>();
        private final HttpExchange ex;
        public final String body;

        Request(HttpExchange ex, Map<String, String> params) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.params = params;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) parseForm(q, query);
            for (String c : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String part : c.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && !kv[0].isEmpty()) cookies.put(kv[0], kv[1]);
                }
            }
            this.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        static void parseForm(String s, Map<String, List<String>> into) {
            for (String part : s.split("&")) {
                if (part.isEmpty()) continue;
                String[] kv = part.split("=", 2);
                into.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
            }
        }

        /** The first value of a query parameter, or null. */
        public String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** Every value of a query parameter (name and name[] both count). */
        public List<String> qAll(String name) {
            List<String> out = new ArrayList<>(query.getOrDefault(name, List.of()));
            out.addAll(query.getOrDefault(name + "[]", List.of()));
            return out;
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The body as a JSON object (empty when there is none). */
        public JsonObject json() {
            if (body.isBlank()) return new JsonObject();
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The body as a form (application/x-www-form-urlencoded). */
        public Map<String, List<String>> form() {
            Map<String, List<String>> m = new LinkedHashMap<>();
            parseForm(body, m);
            return m;
        }
    }

    /** One HTTP response. */
    public static final class Response {
        public int status = 200;
        public String contentType;
        public byte[] body;
        public final Map<String, List<String>> headers = new LinkedHashMap<>();

        public static Response json(Object o) {
            Response r = new Response();
            r.contentType = "application/json; charset=utf-8";
            r.body = (o instanceof JsonElement e ? e.toString() : GSON.toJson(o)).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Response json(int status, Object o) {
            Response r = json(o);
            r.status = status;
            return r;
        }

        public static Response html(String html) {
            Response r = new Response();
            r.contentType = "text/html; charset=utf-8";
            r.body = html.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Response status(int status, String text) {
            Response r = new Response();
            r.status = status;
            r.contentType = "text/plain; charset=utf-8";
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public Response header(String name, String value) {
            headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }
    }
}
